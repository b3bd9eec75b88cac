/*
 * Drives the material detail screen against Catalog data: a paid material's files download and
 * open in the PDF reader, an unpaid one offers a purchase, a downloaded file is deleted on the
 * batch screen, and the reader pages, seeks and switches document. Each screen is built through
 * the shared static controller, so a test can pause and resume it as if the user came back. Rows
 * are found by the name text among the ListView's laid-out children. A row's state label (下载, 打开,
 * 购买后可下载) is how the tests observe download and purchase status.
 */
package com.velnelor.zhongkao.gen2.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.module.album.material.batchdelete.MaterialDetailBatchDeleteActivity;
import com.velnelor.zhongkao.module.album.material.detail.NewMaterialDetailActivity;
import com.velnelor.zhongkao.module.pdfreader.PdfReaderActivity;
import com.velnelor.zhongkao.module.youzan.YouzanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import apistub.Catalog;

@RunWith(AppTestRunner.class)
public class MaterialDetailTest {

    /**
     * Set by open and used by tests to pause and resume that screen; being static, it holds only
     * the most recently opened screen.
     */
    static ActivityController<NewMaterialDetailActivity> controller;

    /** Logged in, the material's screen started as the host does, its files shown. */
    static NewMaterialDetailActivity open(int materialId) {
        // Logs in before the screen is built, so the screen's first requests already carry the
        // session.
        Session.logIn();
        controller = Robolectric.buildActivity(NewMaterialDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMaterialDetailActivity.class).putExtra("material_id", materialId));
        // setup runs create, start, postCreate, resume and visible, so the views exist and the
        // list is attached before any lookup.
        NewMaterialDetailActivity detail = controller.setup().get();
        // The file list is filled from a reply, so open returns only once at least one row is laid
        // out; a material with no files never gets past this.
        Screens.until(() -> files(detail) != null && files(detail).getChildCount() > 0);
        return detail;
    }

    static ListView files(NewMaterialDetailActivity detail) {
        return detail.findViewById(R.id.lv_material_listview);
    }

    /**
     * Only rows currently laid out as children are searched, so an absent or off-screen name fails
     * with an AssertionError instead of returning null.
     */
    static View row(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(nameId);
            // contentEquals compares against whatever CharSequence the TextView holds, which need
            // not be a String.
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String state(NewMaterialDetailActivity detail, String name) {
        // Lets 50 ms of pending work run first, so list updates from downloads or reloads reach
        // the row before its label is read.
        Screens.idle(Duration.ofMillis(50));
        return ((TextView) row(files(detail), R.id.tv_item_goods_name, name).findViewById(R.id.tv_item_goods_state)).getText().toString();
    }

    static void tap(NewMaterialDetailActivity detail, String name) {
        ListView list = files(detail);
        View row = row(list, R.id.tv_item_goods_name, name);
        // performItemClick reaches the list's item-click listener with the row's adapter position
        // and id; clicking the row view alone would not.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static void download(NewMaterialDetailActivity detail, String name) {
        tap(detail, name);
        // 打开 marks a finished download; on a paid file that is not yet downloaded, the tap starts
        // the download.
        Screens.until(() -> state(detail, name).equals("打开"));
    }

    @Test
    public void paidFileDownloadsByItselfAndOpensInTheReader() {
        // Material 1 is marked paid before opening, so its files show 下载 and can be fetched.
        Catalog.markMaterialPaid(1001, 1);
        NewMaterialDetailActivity detail = open(1);
        WebView intro = detail.findViewById(R.id.webview_material_intro);
        // The introduction goes into the WebView through loadDataWithBaseURL, which the shadow
        // records.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("2025年中考数学、英语真题"));
        assertEquals("下载", state(detail, "英语真题"));

        download(detail, "英语真题"); // the second file of the material: its own row, not the first's
        assertEquals("下载", state(detail, "数学真题"));
        // The saved file is named by the title, a dash and a number (12 here, 11 for 数学真题) in the
        // folder AppConfig returns for gPathMeBuyNowDownload.
        assertTrue(new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"), "英语真题-12.pdf").length() > 0);

        // A tap on a downloaded row opens it instead of downloading again.
        tap(detail, "英语真题");
        PdfReaderActivity reader = Screens.awaitNext(PdfReaderActivity.class);
        // The reader opens on the first of the file's 3 pages.
        assertTrue(Screens.text(reader).contains("page 1 / 3"));
    }

    @Test
    public void unpaidMaterialStaysLockedAndOffersToBuy() {
        // Material 2 is not marked paid, so its price shows and its file row is locked.
        NewMaterialDetailActivity detail = open(2);
        assertTrue(Screens.text(detail).contains("9.90"));
        assertEquals("购买后可下载", state(detail, "复习笔记"));

        tap(detail, "复习笔记");
        // The tap raises a purchase dialog; the label is checked again to show that no download
        // began.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(offer).contains("笔记PDF"));
        assertEquals("购买后可下载", state(detail, "复习笔记"));
        offer.findViewById(R.id.btn_purchase_buy).performClick();
        Intent shop = Screens.awaitIntent();
        assertEquals(YouzanActivity.class.getName(), shop.getComponent().getClassName());
        // The buy button starts the shop screen with a url ending in goods id 5002.
        assertTrue(shop.getStringExtra("url").endsWith("web/shop?goods=5002"));
        TextView name = detail.findViewById(R.id.view_material_header_title);
        // While the material is unpaid, the header title stays hidden.
        assertEquals(View.GONE, name.getVisibility());

        Catalog.markMaterialPaid(1001, 2); // bought in the shop: back on the material, it reloads
        controller.pause().resume();
        // The reload is asynchronous, so the row is polled until it shows 下载 before the header is
        // checked.
        Screens.until(() -> state(detail, "复习笔记").equals("下载"));
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("中考复习笔记", name.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_material_header_hostjumpbtn).getVisibility());
    }

    @Test
    public void downloadedFileIsDeletedOnTheBatchScreen() {
        Catalog.markMaterialPaid(1001, 1);
        NewMaterialDetailActivity detail = open(1);
        download(detail, "数学真题");
        File pdf = new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"), "数学真题-11.pdf");
        assertTrue(pdf.exists());

        // The first toolbar icon opens the batch delete screen for this material.
        detail.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        MaterialDetailBatchDeleteActivity batch = Screens.awaitNext(MaterialDetailBatchDeleteActivity.class);
        ListView list = batch.findViewById(R.id.lv_materialdetail_batch_listview);
        Screens.idle(Duration.ofMillis(50));
        // One row is listed, matching the one file downloaded of the material's two.
        assertEquals(1, list.getChildCount());
        row(list, R.id.tv_item_material_batch_name, "数学真题").performClick();
        assertTrue(Screens.text(batch).contains("已选择1个"));
        batch.findViewById(R.id.btn_materialdetail_batch_delete).performClick();
        // Deletion waits for the confirm dialog's OK; after it, the row goes and the pdf is
        // removed from disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();
        Screens.idle(Duration.ofMillis(50));
        assertEquals(0, list.getChildCount());
        assertFalse(pdf.exists());

        // The batch screen is finished directly before the detail screen resumes.
        batch.finish();
        controller.pause().resume(); // back on the material: it reloads
        // After the reload, the deleted file is offered for download again.
        Screens.until(() -> state(detail, "数学真题").equals("下载"));
    }

    @Test
    public void readerPagesSeeksAndSwitchesDocument() {
        Catalog.markMaterialPaid(1001, 1);
        NewMaterialDetailActivity detail = open(1);
        // Both files are downloaded, so the reader's menu has two documents to switch between.
        download(detail, "数学真题");
        download(detail, "英语真题");
        tap(detail, "英语真题");
        PdfReaderActivity reader = Screens.awaitNext(PdfReaderActivity.class);
        assertTrue(Screens.text(reader).contains("page 1 / 3"));

        SeekBar seek = reader.findViewById(R.id.sbPlay);
        // The drag is fed straight to the SeekBar's listener in touch order: start, a user change
        // to 50, then stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 50, true);
        drag.onStopTrackingTouch(seek);
        // At progress 50 the reader shows page 2 of 3, and the bar keeps the value.
        assertTrue(Screens.text(reader).contains("page 2 / 3"));
        assertEquals(50, seek.getProgress());

        reader.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        Screens.idle(Duration.ofMillis(50));
        // The menu text lists the material's title and then its file names, in order.
        assertTrue(Screens.text(menu).contains("2025中考真题汇编\n数学真题\n英语真题"));
        ListView items = menu.findViewById(R.id.lv_list_items);
        // Clicking position 0 switches the reader to a one-page document, so the page label
        // becomes 1 / 1.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Screens.idle(Duration.ofMillis(50));
        assertTrue(Screens.text(reader).contains("page 1 / 1"));
    }
}
