/*
 * Covers downloading, locking, invite-code unlocking, update handling and the PDF reader against
 * the stubbed API server, mostly through the `Materials` helper, which opens a material and taps
 * its file rows like a finger. Downloaded files land in the directory held by the
 * "gPathMeBuyNowDownload" config key, named by file title and id, and `downloaded` resolves them
 * there for byte and existence checks. Row states are read from the screen text as "file
 * name\nstatus" pairs, waited for with `Screens.until`. Dialogs are reached through
 * `ShadowDialog.getLatestDialog`, so each dialog check has to follow the tap that opens it.
 */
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
import android.view.View;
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
import com.velnelor.zhongkao.play.Taps;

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

import apistub.MaterialRoutes;

@RunWith(AppTestRunner.class)
public class MaterialTest {

    private static File downloaded(String name) {
        // The config value is looked up on each call, so the path follows whatever download
        // directory the running test's app config holds.
        return new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"), name);
    }

    @Test
    public void paidMaterialsFileDownloadsAndOpensInAViewer() throws Exception {
        MaterialDetailActivity detail = Materials.download(Session.logIn(), "数学真题");
        File pdf = downloaded("数学真题-11.pdf");
        // Files are compared whole, so a truncated or partly written download fails here, not
        // later in a viewer.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/material/m1_math.pdf")), Files.readAllBytes(pdf.toPath()));

        Materials.tapFile(detail, "数学真题"); // no PDF viewer on the phone: the offer to get one
        Screens.until(() -> Screens.text(ShadowDialog.getLatestDialog()).contains("没有阅读器"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogCancel).performClick();

        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        // The viewer activity is added to the shadow package manager before its filter, so the
        // filter has an activity to attach to. Together they let an ACTION_VIEW query for
        // application/pdf resolve to that activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        Materials.tapFile(detail, "数学真题");
        // The started intent carries the real view intent in its EXTRA_INTENT extra. That inner
        // intent must target the registered viewer and point at the downloaded file's file Uri.
        Intent view = Screens.awaitIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(viewer, view.getComponent());
        assertEquals(Uri.fromFile(pdf), view.getData());
    }

    @Test
    public void aWaitingDownloadPausesAndResumes() throws Exception {
        MaterialDetailActivity detail = Materials.download(Session.logIn());
        Materials.tapFile(detail, "英语真题");
        Materials.pickStorageIfAsked();
        // The first tap only queues the file, shown as waiting.
        Screens.until(() -> Screens.text(detail).contains("英语真题\n等待下载"));
        // A second tap on a waiting file pauses it.
        Materials.tapFile(detail, "英语真题");
        Thread.sleep(1500); // the download service's timer would have started a queued file
        Screens.until(() -> Screens.text(detail).contains("英语真题\n已暂停"));
        // The file must still be missing on disk after the sleep, so the paused file was never
        // started.
        assertFalse(downloaded("英语真题-12.pdf").exists());

        // A third tap resumes the file, which then downloads to the open state.
        Materials.tapFile(detail, "英语真题");
        Screens.until(() -> Screens.text(detail).contains("英语真题\n打开"));
    }

    @Test
    public void downloadedFilesAreDeletedOnTheEditScreen() {
        MaterialDetailActivity detail = Materials.download(Session.logIn(), "数学真题");
        detail.findViewById(R.id.btnMaterialdelete).performClick();
        MaterialDetailEditActivity edit = Screens.awaitNext(MaterialDetailEditActivity.class);
        ListView files = edit.findViewById(R.id.lvMaterial);
        // Exactly one row is expected, since only one file was downloaded; its edit area selects
        // it for the bottom delete.
        Screens.until(() -> files.getChildCount() == 1);
        files.getChildAt(0).findViewById(R.id.layMaterialItemEdit).performClick();
        edit.findViewById(R.id.btnBottomDelete).performClick();
        // Delete asks for confirmation; only OK removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();

        // Confirming finishes the edit screen and deletes the file on disk. The detail screen then
        // goes back to offering the download.
        assertTrue(edit.isFinishing());
        assertFalse(downloaded("数学真题-11.pdf").exists());
        Screens.until(() -> Screens.text(detail).contains("数学真题\n下载"));
    }

    @Test
    public void anUnpaidMaterialStaysLockedAndOffersToBuy() {
        MaterialDetailActivity detail = Materials.open(Session.logIn(), "复习资料");
        assertTrue(Screens.text(detail).contains("9.90"));
        // A tap on a locked file opens a dialog describing the file instead of queuing a download,
        // so the row never reaches the waiting state.
        Materials.tapFile(detail, "复习笔记");
        assertTrue(Screens.text(ShadowDialog.getLatestDialog()).contains("笔记PDF"));
        assertFalse(Screens.text(detail).contains("复习笔记\n等待下载"));

        ShadowDialog.getLatestDialog().findViewById(R.id.layBuyNow).performClick();
        MeYouzanActivity shop = Screens.awaitNext(MeYouzanActivity.class);
        // Buy now opens the shop screen with a URL that ends in the goods query for this material.
        assertTrue(shop.getIntent().getStringExtra("url").endsWith("shop?goods=5002"));
    }

    @Test
    public void inviteCodeUnlocksAnInviteMaterial() {
        MainActivity main = Session.logIn();
        AppConfig.getInstance().setValue("gIsNewID", true); // as registering on this phone leaves it
        MaterialDetailActivity detail = Materials.open(main, "复习资料");
        detail.findViewById(R.id.btnTopRightBtn).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("ZK1001XM");
        // The first code is refused with a toast saying the user cannot use their own code, and
        // the exchange dialog stays up for a second try.
        exchange.findViewById(R.id.btnExchange).performClick();
        Screens.until(() -> "不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("ZK1002QQ");
        // A different code succeeds. After the success dialog is confirmed, the locked file
        // becomes downloadable.
        exchange.findViewById(R.id.btnExchange).performClick();
        Screens.until(() -> Screens.text(ShadowDialog.getLatestDialog()).contains("兑换成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();
        Screens.until(() -> Screens.text(detail).contains("复习笔记\n下载"));
    }

    @Test
    public void laterOnAnUpdateOpensTheFileAlreadyThere() {
        MainActivity main = Session.logIn();
        Materials.download(main, "数学真题").finish();
        MaterialRoutes.updateFile(11, "2026-02-01 08:00:00");
        // A reopened detail screen marks the file as updated.
        MaterialDetailActivity detail = Materials.open(main, "中考真题");
        Screens.until(() -> Screens.text(detail).contains("数学真题\n有更新"));
        // Tapping the file offers the update; cancel declines it and opens the copy already on
        // disk. With no viewer installed, that ends in the no-reader dialog.
        Materials.tapFile(detail, "数学真题");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogCancel).performClick();
        Screens.until(() -> Screens.text(ShadowDialog.getLatestDialog()).contains("没有阅读器"));
    }

    @Test
    public void readerShowsADownloadedPdfAndSwitchesFilesFromItsMenu() {
        MaterialDetailActivity detail = Materials.download(Session.logIn(), "数学真题", "英语真题");
        ListView list = detail.findViewById(R.id.lvMaterialList);
        ArrayList<Object> files = new ArrayList<>();
        // Counting starts after the list's header rows, so only file items go into the list handed
        // to the reader.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            files.add(list.getAdapter().getItem(i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class)
                .putExtra("materialModel", detail.getIntent().getSerializableExtra("material"))
                .putExtra("meBuyGoodsDetailModelList", files).putExtra("pos", 0);
        PDFReaderActivity reader = Screens.show(PDFReaderActivity.class, intent);
        assertTrue(Screens.text(reader).contains("page 1 / 1"));

        // The top-right button opens a menu dialog listing the material title and its files; the
        // short idle lets it appear before its text is read.
        reader.findViewById(R.id.btnTopRightBtnIcon).performClick();
        Screens.idle(Duration.ofMillis(100));
        assertTrue(Screens.text(ShadowDialog.getLatestDialog()).contains("2025中考真题汇编\n数学真题\n英语真题"));
        ((View) Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "英语真题").getParent()).performClick();
        reader.findViewById(R.id.btnTopRightBtnIcon).performClick(); // the menu marks the file now open
        Screens.idle(Duration.ofMillis(100));
        TextView open = (TextView) Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "英语真题");
        // After the switch, the reopened menu shows the open file's name in the highlight colour.
        assertEquals(reader.getResources().getColor(R.color.playlist_text_2), open.getCurrentTextColor());

        // Tapping this view in the menu dialog finishes the reader after a second of idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgAvatar).performClick();
        Screens.idle(Duration.ofSeconds(1));
        assertTrue(reader.isFinishing());
    }
}
