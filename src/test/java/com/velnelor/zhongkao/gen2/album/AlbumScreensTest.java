/*
 * Robolectric tests for the album screens: the album page, the paid and free album lists, the
 * subject list and the ware list. Each test opens a screen through Gen2 with intent extras and
 * uses Screens.until to wait for text that only appears once data has arrived from the stub
 * server. It then taps views and checks one of three things: on-screen text, the extras of the
 * next started activity, or state kept by stub routes such as LibraryRoutes and Catalog. tearDown
 * releases the player after every test.
 */
package com.velnelor.zhongkao.gen2.album;

import static com.velnelor.zhongkao.gen2.Gen2.started;
import static com.velnelor.zhongkao.play.Taps.find;
import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.adapter.ChargeAlbumListPageAdapter;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.album.album.list.charge.ChargeAlbumListActivity;
import com.velnelor.zhongkao.module.album.album.list.free.FreeAlbumListActivity;
import com.velnelor.zhongkao.module.album.subject.albumlist.SubjectAlbumListActivity;
import com.velnelor.zhongkao.module.album.subject.list.SubjectListActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.module.warelist.WareListActivity;
import com.velnelor.zhongkao.module.youzan.YouzanActivity;
import com.velnelor.zhongkao.play.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Catalog;
import apistub.LibraryRoutes;

@RunWith(AppTestRunner.class)
public class AlbumScreensTest {

    /**
     * Opens the album with the given id and returns only after its text contains "节目", so callers
     * see a filled-in page. A test on an album that never loads cannot use this helper, because
     * the wait would never end.
     */
    static NewAlbumActivity open(int albumId) {
        NewAlbumActivity album = Gen2.open(NewAlbumActivity.class, "album_id", albumId);
        Screens.until(() -> Screens.text(album).contains("节目"));
        return album;
    }

    /**
     * Taps the row showing name and checks that NewAlbumActivity was started with album_id equal
     * to albumId. A missing extra reads as 0, so it fails for any nonzero id.
     */
    static void opensAlbum(View list, String name, int albumId) {
        tap(list, name);
        assertEquals(albumId, started(NewAlbumActivity.class).getIntExtra("album_id", 0));
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never called bindPlayer.
        Gen2.unbindPlayer();
    }

    @Test
    public void aFreeAlbumShowsItsInfoIntroAndAudios() {
        NewAlbumActivity album = open(1);
        // Expected strings list the views' texts one per line, in on-screen order. This one is the
        // title, then the anchor label and name.
        assertTrue(Screens.text(album).contains("中考数学名师精讲\n主播：\n王老师\n"));
        assertTrue(Screens.text(album).contains("1\n一次函数\n0.0M\n2\n二次函数\n"));
        WebView intro = (WebView) album.findViewById(R.id.webview_album_intro);
        // The intro is read through the WebView's Robolectric shadow, as the HTML last passed to
        // loadDataWithBaseURL.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("名师带你梳理函数与几何的必考题型"));
    }

    @Test
    public void anAlbumTheServerDoesNotHaveShowsTheErrorView() {
        // The stub server has no album 99, so the no-network frame must become shown; open() is
        // bypassed for the reason given on it.
        NewAlbumActivity album = Gen2.open(NewAlbumActivity.class, "album_id", 99);
        Screens.until(() -> album.findViewById(R.id.contentFrameNoNetWork).isShown());
    }

    @Test
    public void theStarUnsubscribesAndSubscribes() {
        NewAlbumActivity album = open(1);
        // Album 1 starts subscribed, so the first click of btn1 drops it from the stub's
        // subscription list and the second click adds it back. Both waits read server state, not
        // the screen.
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        Screens.until(() -> !LibraryRoutes.subscribed(Gen2.UID).contains(1));
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        Screens.until(() -> LibraryRoutes.subscribed(Gen2.UID).contains(1));
    }

    @Test
    public void anAlbumThatAllowsItDownloadsAllAudios() {
        NewAlbumActivity album = open(3);
        // On album 3, btn2 goes straight to the download dialog. Confirming queues both audios,
        // hence the "2个音频" toast.
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2).performClick();
        tapInDialog("下载");
        assertEquals("2个音频已加入下载列表", ShadowToast.getTextOfLatestToast());
        // each row gets its downloaded mark when its file is in
        ViewGroup rows = (ViewGroup) album.findViewById(R.id.lv_albumaudios_listview);
        Screens.until(() -> rows.getChildAt(0).findViewById(R.id.img_item_audio_downloaded).isShown()
                && rows.getChildAt(1).findViewById(R.id.img_item_audio_downloaded).isShown());
    }

    @Test
    public void aShareUnlocksTheBatchDownload() {
        // On album 1 the same button first asks for a share. Only after sharing to QQ空间 does the
        // download confirmation appear, ending in the same two-audio toast as album 3.
        open(1).findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2).performClick();
        tapInDialog("QQ空间");
        Screens.until(() -> Taps.dialogText().contains("确定下载本专辑的全部音频吗？"));
        tapInDialog("下载");
        assertEquals("2个音频已加入下载列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidAlbumStaysLockedAndOffersToBuy() {
        // Album 2 is paid: the buy bar and the price 19.90 show, and only the trial audio carries
        // the 试听 label. Tapping a locked audio raises a price dialog, and buying starts
        // YouzanActivity with a shop url for goods 2.
        NewAlbumActivity album = open(2);
        assertTrue(album.findViewById(R.id.view_album_audio_header_bottomBuyBar).isShown());
        assertTrue(Screens.text(album).contains("19.90"));
        assertTrue(Screens.text(album).contains("试听：测量平均速度\n试听\n"));
        tap(album, "测量密度");
        assertTrue(Taps.dialogText().contains("19.90"));
        tapInDialog("立即购买");
        assertTrue(started(YouzanActivity.class).getStringExtra("url").endsWith("web/shop?goods=2"));
    }

    @Test
    public void theTrialAudioPlaysOnTheLyricScreen() {
        // The player is bound first so that Gen2.player() can be polled. The tryout button moves
        // to LyricActivity, and the test waits until the trial audio is playing.
        Gen2.bindPlayer();
        open(2).findViewById(R.id.btn_album_audio_header_tryout).performClick();
        Screens.next(LyricActivity.class);
        Screens.until(() -> Gen2.player().isPlaying());
        assertEquals("试听：测量平均速度", Gen2.player().getCurrentAudio().getName());
    }

    @Test
    public void aFriendsCodeUnlocksTheAlbumAndAWrongOneDoesNot() {
        NewAlbumActivity album = open(2);
        // The exchange dialog stays open after a rejected code, so the same EditText is reused for
        // the second code. The valid code unlocks album 2: the buy bar hides, the trial label goes
        // and the download button btn2 shows.
        tap(album, "兑换");
        EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_code);
        code.setText("NOSUCH");
        tapInDialog("兑换");
        Screens.until(() -> "邀请码不存在，请检查后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("ZK1002QQ");
        tapInDialog("兑换");
        Screens.until(() -> !album.findViewById(R.id.view_album_audio_header_bottomBuyBar).isShown());
        assertFalse(Screens.text(album).contains("试听"));
        assertTrue(album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2).isShown());
    }

    @Test
    public void thePaidListSeparatesBoughtFromNotBought() {
        // Gen2.start returns the controller so the test can pause and resume the list later. The
        // adapter's fragment 0 is the not-bought page and fragment 1 the bought page.
        ActivityController<ChargeAlbumListActivity> screen = Gen2.start(ChargeAlbumListActivity.class, "type", 1, "title", "名师精讲");
        ChargeAlbumListActivity list = screen.get();
        ChargeAlbumListPageAdapter pages = (ChargeAlbumListPageAdapter) ((ViewPager) list.findViewById(R.id.vp_chargeAlbumList_pages)).getAdapter();
        View notBought = pages.getFragment(0).getView();
        View bought = pages.getFragment(1).getView();
        Screens.until(() -> find(notBought, "物理实验精讲") != null);
        assertTrue(Screens.text(list).contains("名师精讲\n(未购)\n未购\n(已购)\n已购\n"));
        assertNull(find(notBought, "中考数学名师精讲"));
        assertNull(find(bought, "物理实验精讲"));
        // Album 2 must appear only on the not-bought page and album 1 on neither page checked
        // here.
        opensAlbum(notBought, "物理实验精讲", 2);

        // the pages' first loads (on create and on resume) answered before the purchase, so that
        // none of them lands after the reload below
        Screens.until(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        // The 50 ms idle follows the wait for zero running calls, so that results of those calls
        // are handled before the catalog changes.
        Screens.idle(java.time.Duration.ofMillis(50));
        // bought in the store; back on the list, both pages reload
        Catalog.markAlbumPaid(Gen2.UID, 2);
        screen.pause().resume();
        // the two pages reload independently: wait for both
        Screens.until(() -> find(bought, "物理实验精讲") != null && find(notBought, "物理实验精讲") == null);
    }

    @Test
    public void theFreeListShowsOnlyFreeAlbums() {
        FreeAlbumListActivity list = Gen2.open(FreeAlbumListActivity.class, "type", 1, "title", "名师精讲");
        Screens.until(() -> Screens.text(list).contains("中考数学名师精讲"));
        assertFalse(Screens.text(list).contains("物理实验精讲"));
        // Activities are passed to opensAlbum through their decor view, which serves as the root
        // of the text search.
        opensAlbum(list.getWindow().getDecorView(), "中考数学名师精讲", 1);
    }

    @Test
    public void aSubjectOpensItsAlbums() {
        // The subject list shows the subjects in the order asserted. Tapping 英语 moves to
        // SubjectAlbumListActivity, whose text begins with the back label and then the subject
        // title.
        SubjectListActivity subjects = Gen2.open(SubjectListActivity.class, "title", "分科");
        Screens.until(() -> Screens.text(subjects).contains("数学\n英语\n语文\n物理"));
        tap(subjects, "英语");
        SubjectAlbumListActivity albums = Screens.next(SubjectAlbumListActivity.class);
        Screens.until(() -> Screens.text(albums).contains("英语听力训练"));
        assertTrue(Screens.text(albums).startsWith("(返回)\n英语\n"));
        opensAlbum(albums.getWindow().getDecorView(), "英语听力训练", 3);
    }

    @Test
    public void aWareListOpensEachKindOfWare() {
        // The ware list mixes kinds, and each tap is checked through the intent it starts. An
        // album opens album 2, a subject opens subject_id 2, and an audio opens LyricActivity for
        // audio 401 with autoplay set.
        WareListActivity wares = Gen2.open(WareListActivity.class, "id", 1, "title", "老师推荐");
        Screens.until(() -> Screens.text(wares).contains("老师推荐\n中考数学名师精讲\n"));
        opensAlbum(wares.getWindow().getDecorView(), "物理实验精讲", 2);
        tap(wares, "英语");
        assertEquals(2, started(SubjectAlbumListActivity.class).getIntExtra("subject_id", 0));
        tap(wares, "静夜思");
        Intent audio = started(LyricActivity.class);
        assertEquals(401, audio.getIntExtra("audio_id", 0));
        assertTrue(audio.getBooleanExtra("autoplay", false));
    }
}
