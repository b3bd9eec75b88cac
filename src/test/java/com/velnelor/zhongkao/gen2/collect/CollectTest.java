/*
 * Tests of the collection screens for user 1001, each logging in and starting screens by Intent.
 * They cover the collected-albums and bags tabs, creating, renaming and batch-deleting bags, and
 * taking audios out of a bag. They also cover adding audios to another bag and collecting a
 * subscribed album. Outcomes are checked in Gen2CollectRoutes and LibraryRoutes as well as on
 * screen. DownloadsTest reuses input for its own new-folder dialog.
 */
package com.velnelor.zhongkao.gen2.collect;

import static com.velnelor.zhongkao.play.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.me.Ui;
import com.velnelor.zhongkao.module.collectbag.CollectActivity;
import com.velnelor.zhongkao.module.collectbag.addaudiotobag.AddAudioToBagActivity;
import com.velnelor.zhongkao.module.collectbag.addpage.AddPageActivity;
import com.velnelor.zhongkao.module.collectbag.audios.CollectBagAudiosActivity;
import com.velnelor.zhongkao.module.collectbag.audiosbatch.CollectBagAudiosBatchActivity;
import com.velnelor.zhongkao.module.collectbag.bagbatch.CollectBagBatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import apistub.Gen2CollectRoutes;
import apistub.LibraryRoutes;

/** The gen-2 collection screens, started by Intent as the host does. */
@RunWith(AppTestRunner.class)
public class CollectTest {

    /**
     * Logs in, shows the activity from a bare Intent, and returns once its text contains waitFor.
     */
    static <T extends Activity> T open(Class<T> type, String waitFor) {
        Session.logIn();
        T screen = Screens.show(type, new Intent(RuntimeEnvironment.getApplication(), type));
        Screens.until(() -> Screens.text(screen).contains(waitFor));
        return screen;
    }

    /** The collection screen → the bag's row → its audios. */
    public static CollectBagAudiosActivity openBag(String bag, String audio) {
        CollectActivity collect = open(CollectActivity.class, bag);
        tap(collect, bag);
        CollectBagAudiosActivity audios = Screens.awaitNext(CollectBagAudiosActivity.class);
        Screens.until(() -> Screens.text(audios).contains(audio));
        return audios;
    }

    public static void input(String text) {
        // Fills the input dialog's text field and presses OK. The same dialog serves new-bag,
        // rename and new-folder prompts.
        Dialog dialog = Ui.awaitDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText(text);
        dialog.findViewById(R.id.btn_input_ok).performClick();
    }

    @Test
    public void tabsShowCollectedAlbumsAndBags() {
        CollectActivity collect = open(CollectActivity.class, "错题听力");
        assertTrue(Screens.text(collect).contains("物理实验精讲\n2个音频"));
        assertTrue(Screens.text(collect).contains("默认收藏夹\n1个音频\n错题听力\n1个音频"));
    }

    @Test
    public void aNewBagIsCreated() {
        CollectActivity collect = open(CollectActivity.class, "新建收藏夹");
        tap(collect, "＋  新建收藏夹");
        // The name is padded with spaces, yet the list and the server both hold "作文素材", added
        // after the existing bag.
        input(" 作文素材 ");
        Screens.until(() -> Screens.text(collect).contains("作文素材\n0个音频"));
        assertEquals(Arrays.asList("错题听力", "作文素材"), Gen2CollectRoutes.bagNames(1001));
    }

    @Test
    public void aBlankBagNameIsRefused() {
        CollectActivity collect = open(CollectActivity.class, "新建收藏夹");
        tap(collect, "＋  新建收藏夹");
        // A name of spaces only is refused with a toast. The dialog stays showing and the server
        // keeps its single bag.
        input("  ");
        assertEquals("名称不能为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.awaitDialog().isShowing());
        assertEquals(Collections.singletonList("错题听力"), Gen2CollectRoutes.bagNames(1001));
    }

    @Test
    public void aBagIsRenamed() {
        CollectBagAudiosActivity audios = openBag("错题听力", "一次函数");
        audios.findViewById(R.id.btn_rename).performClick();
        input("函数错题");
        Screens.until(() -> Screens.text(audios).contains("函数错题"));
        assertEquals(Collections.singletonList("函数错题"), Gen2CollectRoutes.bagNames(1001));
    }

    @Test
    public void bagsAreDeletedOnLeavingTheBatchScreen() {
        CollectActivity collect = open(CollectActivity.class, "错题听力");
        ((android.support.v4.view.ViewPager) collect.findViewById(R.id.vp_collect_pages)).setCurrentItem(1);
        collect.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        CollectBagBatchActivity batch = Screens.awaitNext(CollectBagBatchActivity.class);
        Screens.until(() -> Screens.text(batch).contains("错题听力"));
        tap(batch, "错题听力");
        batch.findViewById(R.id.btn_bag_batch_delete).performClick();
        tap(Ui.awaitDialog().getWindow().getDecorView(), "确定");
        // The deletion takes effect when the batch screen is left with the back key. Afterwards
        // the server has no bags, but audio 301 is still in the user's collected list.
        batch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.until(batch::isFinishing);
        assertEquals(Collections.emptyList(), Gen2CollectRoutes.bagNames(1001));
        assertEquals(Collections.singletonList(301), LibraryRoutes.collected(1001));
        Screens.until(() -> !Screens.text(collect).contains("错题听力"));
    }

    @Test
    public void collectedAlbumsAreRemovedOnLeavingTheBatchScreen() {
        // The collection screen opens on the albums tab, so btn1 here opens the batch screen for
        // collected albums.
        CollectActivity collect = open(CollectActivity.class, "物理实验精讲");
        collect.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        CollectBagBatchActivity batch = Screens.awaitNext(CollectBagBatchActivity.class);
        Screens.until(() -> Screens.text(batch).contains("物理实验精讲"));
        tap(batch, "物理实验精讲");
        batch.findViewById(R.id.btn_bag_batch_delete).performClick();
        tap(Ui.awaitDialog().getWindow().getDecorView(), "确定");
        batch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.until(batch::isFinishing);
        assertEquals(Collections.emptyList(), Gen2CollectRoutes.collectedAlbums(1001));
    }

    @Test
    public void someAudiosAreTakenOutOfTheBag() {
        // The default bag holds audios 101 and 301. Removing "英语听力 问路" leaves only 101 collected,
        // so that row is audio 301.
        CollectBagAudiosActivity audios = openBag("默认收藏夹", "英语听力 问路");
        audios.findViewById(R.id.btn_delete).performClick();
        CollectBagAudiosBatchActivity batch = Screens.awaitNext(CollectBagAudiosBatchActivity.class);
        tap(batch, "英语听力 问路");
        batch.findViewById(R.id.btn_batch_delete).performClick();
        tap(Ui.awaitDialog().getWindow().getDecorView(), "确定");
        Screens.until(batch::isFinishing);
        assertEquals(Collections.singletonList(101), LibraryRoutes.collected(1001));
        Screens.until(() -> !Screens.text(audios).contains("英语听力 问路"));
    }

    @Test
    public void audiosAreAddedToABag() {
        CollectBagAudiosActivity audios = openBag("默认收藏夹", "英语听力 问路");
        audios.findViewById(R.id.btn_delete).performClick();
        CollectBagAudiosBatchActivity batch = Screens.awaitNext(CollectBagAudiosBatchActivity.class);
        tap(batch, "英语听力 问路");
        batch.findViewById(R.id.btn_batch_addtobag).performClick();
        AddAudioToBagActivity add = Screens.awaitNext(AddAudioToBagActivity.class);
        Screens.until(() -> Screens.text(add).contains("错题听力"));
        tap(add, "错题听力");
        Screens.until(add::isFinishing);
        // Bag 1's audio ids become 101 and then the added 301.
        assertEquals(Arrays.asList(101, 301), Gen2CollectRoutes.bagAudioIds(1001, 1));
    }

    @Test
    public void aSubscribedAlbumIsCollected() {
        // The add page lists 英语听力训练 but not the already collected 物理实验精讲. Picking it closes the
        // page and leaves albums 2 and 3 collected.
        AddPageActivity add = open(AddPageActivity.class, "英语听力训练");
        assertTrue(!Screens.text(add).contains("物理实验精讲"));
        tap(add, "英语听力训练");
        Screens.until(add::isFinishing);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(2, 3), Gen2CollectRoutes.collectedAlbums(1001));
    }
}
