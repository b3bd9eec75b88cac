/*
 * Tests play audio from album screens and control it through PlayActivity, the notification panel
 * and the sleep timer. Started services run only when the test asks, so wait advances the main
 * looper in steps of at most 50 ms and runs services between steps. play taps a track, runs
 * services, opens the player from the bar and waits 300 ms. click taps a view and waits 100 ms.
 * The playback state is read through Taps.playing, which gives the service's current file name and
 * whether its MediaPlayer plays, e.g. "a101.wav playing". Tracks are served by the stub, and setup
 * calls on MainRoutes or the runner's HostMedia come before the first play.
 */
package com.velnelor.zhongkao.play;

import static com.velnelor.zhongkao.play.Taps.playing;
import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.album.AlbumTest;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.player.MusicPlayer;
import com.velnelor.zhongkao.support.player.PlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import apistub.ApiServer;
import apistub.LibraryRoutes;
import apistub.MainRoutes;

@RunWith(AppTestRunner.class)
public class PlayTest {

    /** Plays the audio of the album by a tap, then opens the player from the bar. */
    public static PlayActivity play(Activity album, String audio) {
        tap(album, audio);
        // The tap only starts the music service. Running services here lets it begin before the
        // player bar is tapped.
        Screens.runServices();
        album.findViewById(R.id.layPlayerClick).performClick();
        PlayActivity player = Screens.next(PlayActivity.class);
        wait(300);
        return player;
    }

    /** The user waits; the services that the app starts meanwhile run. */
    static void wait(int millis) {
        Screens.runServices();
        // For millis 120, the loop idles 50, 50, then 20 ms, so the total idle equals millis
        // exactly. Services run after each step.
        for (int waited = 0; waited < millis; waited += 50) {
            Screens.idle(Duration.ofMillis(Math.min(50, millis - waited)));
            Screens.runServices();
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        wait(100);
    }

    @Test
    public void pausePlayNextPreviousSeekLoopAndGoOnWhenATrackEnds() {
        // In this album, tapping the first track plays a101.wav; the next track in the queue is
        // a102.wav.
        PlayActivity player = play(AlbumTest.openAlbum("二次函数"), "一次函数");
        assertEquals("a101.wav playing", playing());
        click(player, R.id.btnPlayPause);
        assertEquals("a101.wav stopped", playing());
        click(player, R.id.btnPlayPlay);
        assertEquals("a101.wav playing", playing());
        click(player, R.id.btnPlayNext);
        assertEquals("a102.wav playing", playing());
        click(player, R.id.btnPlayPrevious);
        assertEquals("a101.wav playing", playing());

        SeekBar bar = player.findViewById(R.id.sbPlay);
        // The seek bar's listener is called directly with fromUser true, as a drag to 700 would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 700, true);
        wait(100);
        // Playback goes on after the seek, so the position is at least 700 rather than exactly
        // 700.
        assertTrue(Taps.player().getCurrentPosition() >= 700);
        wait(400);
        assertEquals("a102.wav playing", playing());
        // Tapping the orderly button switches the mode, and the single button shows in its place.
        click(player, R.id.btnPlayOrderly);
        assertTrue(player.findViewById(R.id.btnPlaySingle).isShown());
        // After another 1100 ms in this mode, a102.wav is still the file that plays.
        wait(1100);
        assertEquals("a102.wav playing", playing());
    }

    @Test
    public void theQueuePlaysAnItemRemovesOneAndClears() {
        PlayActivity player = play(AlbumTest.openAlbum("二次函数"), "一次函数");
        player.findViewById(R.id.btnPlayList).performClick();
        // The queue dialog lists each track followed by its delete label.
        assertTrue(Taps.dialogText().contains("一次函数\n(删除)\n二次函数"));
        tapInDialog("二次函数");
        wait(100);
        assertEquals("a102.wav playing", playing());
        // The delete icon is found within the row that shows the first track's name. It leaves one
        // item in the play list.
        Taps.row(Taps.shownDialog().getWindow().getDecorView(), "一次函数").findViewById(R.id.imgPlaylistItemDel).performClick();
        assertEquals(1, PlayList.getInstance().size());
        // Clearing needs a confirmation. After it, the play list is empty and the player screen
        // finishes.
        tapInDialog("清空");
        tapInDialog("确定");
        assertTrue(player.isFinishing());
        assertTrue(PlayList.getInstance().isEmpty());
    }

    @Test
    public void collectShareDownloadAndDeleteTheDownload() {
        PlayActivity player = play(AlbumTest.openAlbum("二次函数"), "二次函数");
        player.findViewById(R.id.btnPlayCollect).performClick();
        Screens.until(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting appends track 102 to user 1001's list after 101 and 301; tapping the
        // collected button removes only 102.
        assertEquals(Arrays.asList(101, 301, 102), LibraryRoutes.collected(1001));
        player.findViewById(R.id.btnPlayCollected).performClick();
        Screens.until(() -> player.findViewById(R.id.btnPlayCollect).isShown());
        assertEquals(Arrays.asList(101, 301), LibraryRoutes.collected(1001));

        player.findViewById(R.id.btnPlayShare).performClick();
        Taps.shownDialog().findViewById(R.id.btnShareWeixin).performClick();
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        player.findViewById(R.id.btnPlayDownload).performClick();
        // Downloading first asks for a storage place, and internal storage is picked. Services
        // then run so the download service can write the file.
        Taps.shownDialog().findViewById(R.id.layInternalStorage).performClick();
        Screens.runServices();
        Screens.until(() -> player.findViewById(R.id.btnPlayDownloaded).isShown());
        // The saved name is the file's server path, files/audio/a102.wav, with each slash replaced
        // by an underscore.
        File file = new File(AppConfig.getInstance().lookup("gPathNowDownload"), "files_audio_a102.wav");
        assertTrue(file.exists());
        player.findViewById(R.id.btnPlayDownloaded).performClick();
        // Deleting needs a confirmation. After it, the file is gone and the download button shows
        // again.
        tapInDialog("确定");
        assertTrue(player.findViewById(R.id.btnPlayDownload).isShown());
        assertFalse(file.exists());
    }

    @Test
    public void lyricsAndTheReciteMode() {
        PlayActivity player = play(AlbumTest.openAlbum("静夜思"), "静夜思");
        // Once the loading bar hides, the lyrics page has been loaded into the web view.
        Screens.until(() -> !player.findViewById(R.id.loadingProgressBar).isShown());
        WebView lyrics = player.findViewById(R.id.webPlayLrc);
        assertTrue(shadowOf(lyrics).getLastLoadDataWithBaseURL().data.endsWith("床前明月光，疑是地上霜</div>"));
        player.findViewById(R.id.tgPlayRecite).performClick();
        // Recite mode reloads the lyrics with the second half of the line replaced by underscores.
        assertTrue(shadowOf(lyrics).getLastLoadDataWithBaseURL().data.endsWith("床前明月光，_______</div>"));
    }

    @Test
    public void anAdThatLinksInTheAppOpensThePage() {
        // The stub is set to serve an ad with an in-app link before playback starts, so the player
        // shows it.
        MainRoutes.setAudioAd(2, "中考冲刺讲座", 0, "http://127.0.0.1/web/lecture", 0);
        PlayActivity player = play(AlbumTest.openAlbum("二次函数"), "一次函数");
        assertTrue(Screens.text(player).contains("中考冲刺讲座"));
        player.findViewById(R.id.layPlayAd).performClick();
        Intent page = Screens.nextIntent();
        // The ad opens MeYouzanActivity with the link passed as the "url" extra.
        assertEquals(MeYouzanActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web/lecture", page.getStringExtra("url"));
    }

    @Test
    public void theRedPacketOpensOnlyInItsTerm() {
        MainRoutes.setAudioAd(8, "抢红包", 0, "", 0);
        PlayActivity player = play(AlbumTest.openAlbum("二次函数"), "一次函数");
        player.findViewById(R.id.layPlayAd).performClick();
        // Outside the term, a tap only shows a notice dialog. Once openRedPackage opens the term
        // on the stub, the same tap shows the dialog with the open button.
        Screens.until(() -> Taps.dialogText().contains("目前不在活动时间内哦！"));
        tapInDialog("确定");
        MainRoutes.openRedPackage();
        player.findViewById(R.id.layPlayAd).performClick();
        Screens.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imageview_redpackage_btnOpen) != null);
    }

    @Test
    public void theNextTrackPlaysWhenOneFails() {
        // The runner's media host treats a101.wav as unreachable, so the first track fails to
        // play.
        AppTestRunner.HostMedia.unreachable.add(ApiServer.BASE_URL + "files/audio/a101.wav");
        Activity album = AlbumTest.openAlbum("二次函数");
        long from = SystemClock.uptimeMillis();
        play(album, "一次函数");
        // The loop polls at most 100 times, 100 ms apart, for up to ten seconds, until a102 plays.
        for (int tries = 0; tries < 100 && !playing().startsWith("a102"); tries++) {
            wait(100);
        }
        assertEquals("a102.wav playing", playing());
        // the five seconds before it pass on the main thread's clock, which runs on meanwhile
        assertTrue(SystemClock.uptimeMillis() - from >= 5000);
        assertEquals("播放失败，自动播放下一段", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationShowsTheTrackAndControlsPlayback() {
        play(AlbumTest.openAlbum("二次函数"), "一次函数");
        Application app = RuntimeEnvironment.getApplication();
        // Applying the RemoteViews of notification id -1 into a FrameLayout builds real views, so
        // the test can read them and click them as the panel would.
        View panel = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(-1).contentView.apply(app, new FrameLayout(app));
        assertEquals("一次函数", ((TextView) panel.findViewById(R.id.musicNotifyName)).getText().toString());
        panel.findViewById(R.id.musicPlay).performClick();
        wait(100);
        // The play control pauses a playing track, so a101 stops; the next control then moves on
        // to a102 and plays it.
        assertEquals("a101.wav stopped", playing());
        panel.findViewById(R.id.musicNextLay).performClick();
        wait(100);
        assertEquals("a102.wav playing", playing());
    }

    @Test
    public void theSleepTimerStopsPlayback() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeClock).performClick();
        tapInDialog("10分钟后");
        // The ten-minute timer runs out 600000 ms after it was set, measured on elapsedRealtime.
        long runsOut = SystemClock.elapsedRealtime() + 600000;
        AlbumActivity album = AlbumTest.openAlbum(main, "二次函数");
        // The test idles until 700 ms remain before the timer runs out, leaving time for the 300
        // ms wait. The later 1000 ms wait then passes the deadline, and playback pauses.
        Screens.idle(Duration.ofMillis(runsOut - 700 - SystemClock.elapsedRealtime()));
        tap(album, "一次函数");
        wait(300);
        assertEquals("a101.wav playing", playing());
        wait(1000);
        assertEquals("a101.wav stopped", playing());
        assertTrue(MusicPlayer.getInstance().isPaused());
    }
}
