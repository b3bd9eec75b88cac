package com.velnelor.zhongkao.material;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailEditActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;
import com.velnelor.zhongkao.activity.pdfreader.PDFReaderActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import apistub.Catalog;
import apistub.MaterialRoutes;

@RunWith(AppTestRunner.class)
public class MaterialTest {

    @Test
    public void paidMaterialsFileDownloadsAndOpensInAViewer() throws Exception {
        Catalog.markMaterialPaid(1001, 1);
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "中考真题");
        Screens.runServices();
        Materials.tapFile(detail, "数学真题");
        Materials.pickInternalStorage();
        Screens.until(() -> Materials.fileRow(detail, "数学真题").contains("打开"));
        File pdf = new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"), "数学真题-11.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/material/m1_math.pdf")), Files.readAllBytes(pdf.toPath()));

        // no PDF viewer on the phone: the offer to get one
        Materials.tapFile(detail, "数学真题");
        Screens.until(() -> Screens.text(ShadowDialog.getLatestDialog()).contains("没有阅读器"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogCancel).performClick();

        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        Materials.tapFile(detail, "数学真题");
        Intent chooser = Screens.awaitIntent();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(viewer, view.getComponent());
        assertEquals(Uri.fromFile(pdf), view.getData());
    }
    @Test
    public void waitingDownloadPausesAndResumes() throws Exception {
        Catalog.markMaterialPaid(1001, 1);
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "中考真题");
        Screens.runServices();
        Materials.tapFile(detail, "英语真题");
        Materials.pickInternalStorage();
        assertTrue(Materials.fileRow(detail, "英语真题").contains("等待下载"));
        Materials.tapFile(detail, "英语真题");
        Thread.sleep(1500);
        assertTrue(Materials.fileRow(detail, "英语真题").contains("已暂停"));

        Materials.tapFile(detail, "英语真题");
        Screens.until(() -> Materials.fileRow(detail, "英语真题").contains("打开"));
    }

    @Test
    public void downloadedFilesAreDeletedOnTheEditScreen() {
        Catalog.markMaterialPaid(1001, 1);
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "中考真题");
        Screens.runServices();
        Materials.tapFile(detail, "数学真题");
        Materials.pickInternalStorage();
        Screens.until(() -> Materials.fileRow(detail, "数学真题").contains("打开"));

        detail.findViewById(R.id.btnMaterialdelete).performClick();
        MaterialDetailEditActivity edit = Screens.awaitNext(MaterialDetailEditActivity.class);
        ListView files = edit.findViewById(R.id.lvMaterial);
        Screens.until(() -> files.getChildCount() == 1);
        files.getChildAt(0).findViewById(R.id.layMaterialItemEdit).performClick();
        edit.findViewById(R.id.btnBottomDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();

        assertTrue(edit.isFinishing());
        assertFalse(new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"), "数学真题-11.pdf").exists());
        Screens.until(() -> Materials.fileRow(detail, "数学真题").contains("下载"));
    }

    @Test
    public void unpaidMaterialStaysLockedAndOffersToBuy() {
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "复习资料");
        assertTrue(Screens.text(detail).contains("9.90"));
        Materials.tapFile(detail, "复习笔记");
        assertTrue(Screens.text(ShadowDialog.getLatestDialog()).contains("笔记PDF"));
        assertFalse(Materials.fileRow(detail, "复习笔记").contains("等待下载"));

        ShadowDialog.getLatestDialog().findViewById(R.id.layBuyNow).performClick();
        MeYouzanActivity shop = Screens.awaitNext(MeYouzanActivity.class);
        assertTrue(shop.getIntent().getStringExtra("url").endsWith("shop?goods=5002"));
    }

    @Test
    public void laterOnAnUpdateOpensTheFileAlreadyThere() {
        Catalog.markMaterialPaid(1001, 1);
        MainActivity main = Session.logIn();
        MaterialDetailActivity detail = Materials.open(main, "中考真题");
        Screens.runServices();
        Materials.tapFile(detail, "数学真题");
        Materials.pickInternalStorage();
        Screens.until(() -> Materials.fileRow(detail, "数学真题").contains("打开"));
        detail.finish();

        MaterialRoutes.updateFile(11, "2026-02-01 08:00:00");
        MaterialDetailActivity again = Materials.open(main, "中考真题");
        Screens.until(() -> Materials.fileRow(again, "数学真题").contains("有更新"));
        Materials.tapFile(again, "数学真题");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogCancel).performClick();
        Screens.until(() -> Screens.text(ShadowDialog.getLatestDialog()).contains("没有阅读器"));
    }
    @Test
    public void readerShowsADownloadedPdfAndSwitchesFromItsMenu() {
        Catalog.markMaterialPaid(1001, 1);
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "中考真题");
        Screens.runServices();
        Materials.tapFile(detail, "数学真题");
        Materials.pickInternalStorage();
        Materials.tapFile(detail, "英语真题");
        Screens.until(() -> Materials.fileRow(detail, "英语真题").contains("打开")
                && Materials.fileRow(detail, "数学真题").contains("打开"));

        ListView list = detail.findViewById(R.id.lvMaterialList);
        ArrayList<Object> files = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            files.add(list.getAdapter().getItem(i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class)
                .putExtra("materialModel", detail.getIntent().getSerializableExtra("material"))
                .putExtra("meBuyGoodsDetailModelList", files).putExtra("pos", 0);
        PDFReaderActivity reader = Screens.show(PDFReaderActivity.class, intent);
        assertTrue(Screens.text(reader).contains("page 1 / 1"));

        reader.findViewById(R.id.btnTopRightBtnIcon).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lvMaterialList);
        Screens.idle(Duration.ofMillis(100));
        assertTrue(Screens.text(ShadowDialog.getLatestDialog()).contains("2025中考真题汇编\n数学真题\n英语真题"));
        Materials.row(menu, R.id.txtPdfMenuItem, "英语真题").performClick();
        reader.findViewById(R.id.btnTopRightBtnIcon).performClick();
        ListView menu2 = ShadowDialog.getLatestDialog().findViewById(R.id.lvMaterialList);
        Screens.idle(Duration.ofMillis(100));
        TextView current = Materials.row(menu2, R.id.txtPdfMenuItem, "英语真题").findViewById(R.id.txtPdfMenuItem);
        assertEquals(reader.getResources().getColor(R.color.playlist_text_2), current.getCurrentTextColor());

        ShadowDialog.getLatestDialog().findViewById(R.id.imgAvatar).performClick();
        Screens.idle(Duration.ofSeconds(1));
        assertTrue(reader.isFinishing());
    }
    @Test
    public void inviteCodeUnlocksAnInviteMaterial() {
        MainActivity main = Session.logIn();
        AppConfig.getInstance().setValue("gIsNewID", true); // as registering on this phone leaves it
        MaterialDetailActivity detail = Materials.open(main, "复习资料");
        detail.findViewById(R.id.btnTopRightBtn).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("ZK1001XM");
        exchange.findViewById(R.id.btnExchange).performClick();
        Screens.until(() -> "不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("ZK1002QQ");
        exchange.findViewById(R.id.btnExchange).performClick();
        Screens.until(() -> Screens.text(ShadowDialog.getLatestDialog()).contains("兑换成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();
        Screens.until(() -> Materials.fileRow(detail, "复习笔记").contains("下载"));
    }
}
