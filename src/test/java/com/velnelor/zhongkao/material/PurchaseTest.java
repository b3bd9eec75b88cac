/*
 * Checks the purchases list and the bought-goods detail screen against the stub catalog, whose
 * paid marks are set by `Catalog.markMaterialPaid`. The first test opens the purchases list twice
 * from the same main screen, before and after marking the material paid. That way, the empty state
 * and the single paid material are each seen on a newly started screen. The second test starts the
 * goods screen straight from an intent and checks that a recycled row shows the right picture
 * before downloading a file from it.
 */
package com.velnelor.zhongkao.material;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.me.MeBuyActivity;
import com.velnelor.zhongkao.activity.me.MeBuyGoodsDetialActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;
import apistub.Catalog;

@RunWith(AppTestRunner.class)
public class PurchaseTest {

    @Test
    public void myPurchasesShowWhatIsPaidFor() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeBuy).performClick();
        MeBuyActivity empty = Screens.awaitNext(MeBuyActivity.class);
        Screens.until(() -> Screens.text(empty).contains("还没有购买的内容"));
        // With nothing bought, tapping the empty-state row leads to the shop screen.
        empty.findViewById(R.id.layMeBuyItemEmpty).performClick();
        Screens.awaitNext(MeYouzanActivity.class);

        Catalog.markMaterialPaid(1001, 1);
        main.findViewById(R.id.layMeBuy).performClick();
        MeBuyActivity bought = Screens.awaitNext(MeBuyActivity.class);
        ListView pdfs = bought.findViewById(R.id.lvMeBuyPdfItem);
        // Exactly one PDF row is expected, since one material was marked paid. Tapping it opens
        // that material's detail with its files ready to download.
        Screens.until(() -> pdfs.getChildCount() == 1);
        assertTrue(Screens.text(bought).contains("2025中考真题汇编"));
        pdfs.performItemClick(pdfs.getChildAt(0), 0, 0);
        MaterialDetailActivity detail = Screens.awaitNext(MaterialDetailActivity.class);
        Screens.until(() -> Screens.text(detail).contains("数学真题\n下载"));
    }

    @Test
    public void boughtGoodsFilesDownload() {
        Catalog.markMaterialPaid(1001, 1);
        Session.logIn();
        // Services are run before any file is tapped, as `Materials.download` does, so the later
        // tap can carry the download through to the open state.
        Screens.runServices();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeBuyGoodsDetialActivity.class)
                .putExtra("num_iid", 5001).putExtra("title", "2025中考真题汇编");
        MeBuyGoodsDetialActivity goods = Screens.show(MeBuyGoodsDetialActivity.class, intent);
        Screens.until(() -> Screens.text(goods).contains("英语真题\n下载"));
        // the list hands the first row back for the second file, which has its own picture
        ListView files = goods.findViewById(R.id.lvMeBuyItem);
        View row = files.getChildAt(0);
        // Rebinding the first row as position 1 must switch the image loader's pending URI to the
        // second file's picture. The prefix check lets the URI carry a trailing query.
        files.getAdapter().getView(1, row, files);
        String picture = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.imgMeBuy));
        assertTrue(picture, picture.startsWith(ApiServer.BASE_URL + "files/material/material2.png"));
        // The second file is then downloaded from this screen, and the wait ends when its row
        // shows the open state.
        Materials.tapFile(goods, "英语真题");
        Materials.pickStorageIfAsked();
        Screens.until(() -> Screens.text(goods).contains("英语真题\n打开"));
    }
}
