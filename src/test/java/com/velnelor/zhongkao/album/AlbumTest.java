/*
 * Drives album screens through the UI after a phone login: a category's album list, playing a
 * tapped audio or a whole paid album, the locked view of an unpaid one, subscribe toggling, and
 * each audio's menu. Results are checked on screen, in the shared PlayList, and in what apistub
 * records for user 1001. Other tests reach albums through openAlbum.
 */
package com.velnelor.zhongkao.album;

import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static com.velnelor.zhongkao.play.Taps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.album.AlbumListActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.play.Taps;
import com.velnelor.zhongkao.support.player.PlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import apistub.Catalog;
import apistub.LibraryRoutes;

@RunWith(AppTestRunner.class)
public class AlbumTest {

    /**
     * Logs in first. Use the two-argument form to open several albums in one session.
     */
    public static AlbumActivity openAlbum(String words) {
        return openAlbum(Session.logIn(), words);
    }

    /** Main screen → discover tab, scrolled down as needed → the album showing these words. */
    public static AlbumActivity openAlbum(MainActivity main, String words) {
        ListView sections = main.findViewById(R.id.lvDiscoverIndex);
        Screens.until(() -> sections.getCount() > 1);
        // Only rows in view are laid out, so the loop moves the selection one section at a time
        // until a view with the words exists or the sections run out. Index 0 is already at the
        // top, so i starts at 1. The short idle lets the new rows lay out before Taps.find looks
        // again.
        for (int i = 1; Taps.find(main.getWindow().getDecorView(), words) == null && i < sections.getCount(); i++) {
            sections.setSelection(i);
            Screens.idle(Duration.ofMillis(100));
        }
        tap(main, words);
        AlbumActivity album = Screens.awaitNext(AlbumActivity.class);
        // The album loads after it opens. The progress bar hiding marks that its rows are in
        // place.
        Screens.until(() -> !album.findViewById(R.id.loadingProgressBar).isShown());
        return album;
    }


    @Test
    public void aCategoryListsItsAlbums() {
        MainActivity main = Session.logIn();
        Screens.until(() -> Screens.text(main).contains("名师精讲"));
        main.findViewById(R.id.layDiscoverItemMore).performClick();
        AlbumListActivity list = Screens.awaitNext(AlbumListActivity.class);
        Screens.until(() -> Screens.text(list).contains("物理实验精讲"));
        assertTrue(Screens.text(list).contains("名师精讲\n中考数学名师精讲\n函数与几何的必考题型\n物理实验精讲"));
        assertFalse(Screens.text(list).contains("英语听力训练"));
        tap(list, "中考数学名师精讲");
        Screens.awaitNext(AlbumActivity.class);
    }

    @Test
    public void anAlbumPlaysATappedAudioOrAllOfAPaidOne() {
        // Marks album 2 as paid for user 1001 before logging in, so that 播放全部 in the physics album
        // plays its first audio.
        Catalog.markAlbumPaid(1001, 2);
        MainActivity main = Session.logIn();
        AlbumActivity maths = openAlbum(main, "二次函数");
        assertTrue(Screens.text(maths).contains("中考数学名师精讲\n函数与几何的必考题型\n1\n一次函数\n更多\n2\n二次函数"));
        tap(maths, "二次函数");
        Taps.assertPlaying("a102.wav");
        assertTrue(Screens.text(maths).contains("二次函数\n点击查看播放详情"));
        // Finishing the maths album brings the main screen back in front, so the second openAlbum
        // can search its discover tab.
        maths.finish();
        tap(openAlbum(main, "测量密度"), "播放全部");
        Taps.assertPlaying("a201.wav");
    }

    @Test
    public void anUnpaidAlbumStaysLockedAndOffersToBuy() {
        AlbumActivity album = openAlbum("测量密度");
        assertTrue(Screens.text(album).contains("价格：\n19.90\n立即购买"));
        tap(album, "测量平均速度");
        assertTrue(Taps.dialogText().contains("物理实验精讲全集"));
        tapInDialog("立即购买");
        // Buying starts the shop screen, seen as the next started Intent with the goods id in its
        // url. Running services afterwards shows that nothing was queued to play.
        Intent shop = Screens.nextIntent();
        assertEquals(MeYouzanActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("url").endsWith("web/shop?goods=2"));
        Screens.runServices();
        assertTrue(PlayList.getInstance().isEmpty());
    }

    @Test
    public void unsubscribeThenSubscribeAgain() {
        MainActivity main = Session.logIn();
        openAlbum(main, "二次函数").findViewById(R.id.btnTopRightBtnIcon).performClick();
        // The first tap on the top-right icon unsubscribes from album 1, leaving [3]. The second
        // tap subscribes again, and the record appends it as [3, 1].
        Screens.until(() -> LibraryRoutes.subscribed(1001).equals(Arrays.asList(3)));
        openAlbum(main, "二次函数").findViewById(R.id.btnTopRightBtnIcon).performClick();
        Screens.until(() -> LibraryRoutes.subscribed(1001).equals(Arrays.asList(3, 1)));
    }

    @Test
    public void anAudiosMenuCollectsSharesQueuesNextAndDownloads() {
        AlbumActivity album = openAlbum("二次函数");
        tapInRow(album, "二次函数", "更多");
        assertTrue(Taps.dialogText().contains("二次函数\n收藏\n下载\n分享\n下一首播放"));
        tapInDialog("收藏");
        Screens.until(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting appends audio 102 after the seeded 101 and 301. The menu then offers 取消收藏,
        // which takes it out again.
        assertEquals(Arrays.asList(101, 301, 102), LibraryRoutes.collected(1001));
        tapInRow(album, "二次函数", "更多");
        tapInDialog("取消收藏");
        Screens.until(() -> "成功取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(101, 301), LibraryRoutes.collected(1001));

        tapInRow(album, "二次函数", "更多");
        tapInDialog("分享");
        Taps.shownDialog().findViewById(R.id.btnShareQQ).performClick();
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        tapInRow(album, "一次函数", "更多");
        tapInDialog("下一首播放");
        // With nothing playing, queuing 一次函数 next starts it. Queuing 二次函数 next then places it at
        // index 1.
        Taps.assertPlaying("a101.wav");
        tapInRow(album, "二次函数", "更多");
        tapInDialog("下一首播放");
        assertEquals("二次函数", PlayList.getInstance().getTrack(1).getName());

        tapInRow(album, "二次函数", "更多");
        tapInDialog("下载");
        Taps.shownDialog().findViewById(R.id.layInternalStorage).performClick();
        Screens.runServices();
        // The downloaded file for a102.wav is files_audio_a102.wav, in the folder kept under
        // gPathNowDownload.
        File file = new File(AppConfig.getInstance().lookup("gPathNowDownload"), "files_audio_a102.wav");
        Screens.until(file::exists);
        tapInRow(album, "二次函数", "更多");
        tapInDialog("删除下载");
        tapInDialog("确定");
        assertFalse(file.exists());
    }
}
