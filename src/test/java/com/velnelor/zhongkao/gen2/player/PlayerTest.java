/*
 * Tests the audio player across screens: album playback and the music bar, the lyric screen's
 * text, tools and playlist stepping in each play mode, a covered album playing its own audios,
 * media keys and the notification, and the local service. setUp binds the player through Gen2 and
 * tearDown unbinds it, so every test reads state through Gen2.player(). playing() reduces that
 * state to the name of the audio playing, or an empty string. Most checks poll it until playback
 * moves, because the audio changes after the tap returns.
 */
package com.velnelor.zhongkao.gen2.player;

import static com.velnelor.zhongkao.gen2.Gen2.started;
import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.campaign.invite.InviteActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.player.MediaButtonReceiver;
import com.velnelor.zhongkao.player.MusicPlayLocalService;
import com.velnelor.zhongkao.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.LibraryRoutes;

@RunWith(AppTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() {
        // Pairs with the unbind in tearDown, so each test binds and releases its own connection.
        Gen2.bindPlayer();
    }

    @After
    public void tearDown() {
        Gen2.unbindPlayer();
    }

    private static String playing() {
        // Empty while paused or stopped, so a paused audio reads as nothing playing.
        return Gen2.player().isPlaying() ? Gen2.player().getCurrentAudio().getName() : "";
    }

    /** The album, its audio tapped: the album screen, once it plays. */
    private static NewAlbumActivity playFromAlbum(int albumId, String audio) {
        NewAlbumActivity album = Gen2.open(NewAlbumActivity.class, "album_id", albumId);
        // The album list fills asynchronously, so the audio's name must show before it is tapped
        // by text.
        Screens.until(() -> Screens.text(album).contains(audio));
        tap(album, audio);
        Screens.until(() -> playing().equals(audio));
        return album;
    }

    @Test
    public void theMusicBarShowsAndControlsThePlayer() {
        NewAlbumActivity album = playFromAlbum(1, "二次函数");
        // While playing, the bar text ends with the name and then (暂停); after a pause it ends with
        // (播放).
        assertTrue(Screens.text(album).endsWith("二次函数\n(暂停)\n"));
        album.findViewById(R.id.btn_widgetmusicbar_pause).performClick();
        Screens.until(() -> Screens.text(album).endsWith("二次函数\n(播放)\n"));
        album.findViewById(R.id.btn_widgetmusicbar_play).performClick();
        Screens.until(() -> Screens.text(album).endsWith("二次函数\n(暂停)\n"));
        assertEquals("二次函数", playing());

        // Tapping the bar itself, not its buttons, opens the lyric screen.
        album.findViewById(R.id.view_widgetmusicbar_layout).performClick();
        Screens.next(LyricActivity.class);
    }

    @Test
    public void theLyricScreenShowsTheAudioWithItsAdAndTools() {
        // opened as the music bar opens it; the album's list carries no text
        playFromAlbum(4, "静夜思").findViewById(R.id.view_widgetmusicbar_layout).performClick();
        LyricActivity lyric = Screens.next(LyricActivity.class);
        WebView text = (WebView) lyric.findViewById(R.id.webview_lyric_content);
        // The text arrives asynchronously, loaded into the WebView through loadDataWithBaseURL.
        Screens.until(() -> shadowOf(text).getLastLoadDataWithBaseURL().data.contains("床前明月光"));
        assertTrue(lyric.findViewById(R.id.btn_widgetlyrictoolbar_recite).isShown());
        // a link in the text leaves for the browser: the page holds the app's bridge
        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "http://example.com/"));
        assertEquals(Intent.ACTION_VIEW, Screens.nextIntent().getAction());
        assertFalse("http://example.com/".equals(shadowOf(text).getLastLoadedUrl()));
        Screens.until(() -> Screens.text(lyric).contains("邀请好友，免费领复习笔记"));
        tap(lyric, "邀请好友，免费领复习笔记");
        // The ad row appears once loaded, and tapping it starts InviteActivity.
        started(InviteActivity.class);

        ImageView collect = (ImageView) lyric.findViewById(R.id.btn_widgetlyrictoolbar_collect);
        collect.performClick();
        // The icon's drawable resource shows the collect state, and the collected list for
        // Gen2.UID must follow it with audio 401; a second click undoes both.
        Screens.until(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.lyric_toolbar_collect_able);
        assertTrue(LibraryRoutes.collected(Gen2.UID).contains(401));
        collect.performClick();
        Screens.until(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.lyric_toolbar_collect_unable);
        assertFalse(LibraryRoutes.collected(Gen2.UID).contains(401));

        lyric.findViewById(R.id.btn_widgetlyrictoolbar_download).performClick();
        // Download only queues the audio, confirmed at once by a toast.
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());

        lyric.findViewById(R.id.btn_widgetlyrictoolbar_share).performClick();
        tapInDialog("微信好友");
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLyricScreenStepsThroughThePlaylistInItsPlayMode() {
        NewAlbumActivity album = playFromAlbum(1, "一次函数");
        album.findViewById(R.id.view_widgetmusicbar_layout).performClick();
        LyricActivity lyric = Screens.next(LyricActivity.class);
        lyric.findViewById(R.id.btn_lyric_next).performClick();
        // Next and previous step between 一次函数 and 二次函数 in the album's order.
        Screens.until(() -> playing().equals("二次函数"));
        lyric.findViewById(R.id.btn_lyric_previous).performClick();
        Screens.until(() -> playing().equals("一次函数"));
        lyric.findViewById(R.id.btn_lyric_playlist).performClick();
        tapInDialog("二次函数");
        Screens.until(() -> playing().equals("二次函数"));

        // in order: at its end the next audio plays
        Screens.idle(Duration.ofMillis(1100));
        Screens.until(() -> playing().equals("一次函数"));
        // repeat: the same audio again
        lyric.findViewById(R.id.btn_lyric_looporinorder).performClick();
        // One tap stores play mode 1 in gPlayMode, read back with 0 as the default.
        assertEquals(1, (int) AppPrefs.getInstance().get("gPlayMode", 0));
        // After 1.5 s, 一次函数 has ended and plays again instead of moving on.
        Screens.idle(Duration.ofMillis(1500));
        Screens.until(() -> playing().equals("一次函数"));
    }

    @Test
    public void anAlbumLeftUnderAnotherPlaysItsOwnAudios() {
        NewAlbumActivity first = Gen2.open(NewAlbumActivity.class, "album_id", 1);
        Screens.until(() -> Screens.text(first).contains("二次函数"));
        // The second album is shown over the first; the later tap on the first must still play
        // from album 1's list.
        NewAlbumActivity second = Gen2.show(NewAlbumActivity.class, "album_id", 4);
        Screens.until(() -> Screens.text(second).contains("春晓"));
        tap(first, "二次函数");
        Screens.until(() -> !playing().isEmpty());
        assertEquals("二次函数", playing());
    }

    @Test
    public void theMediaButtonsAndTheNotificationReachThePlayer() {
        playFromAlbum(1, "一次函数");
        NotificationManager notifications = (NotificationManager) App.AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id -1, with the audio name as ticker and a content
        // intent aimed at LyricActivity.
        Notification shown = shadowOf(notifications).getNotification(-1);
        assertEquals("一次函数", shown.tickerText.toString());
        assertEquals(LyricActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        Screens.until(() -> Gen2.player().isPaused());
        // the pause key again and the play key while playing change nothing
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        // 300 ms gives any change time to appear before asserting that none happened.
        Screens.idle(Duration.ofMillis(300));
        assertTrue(Gen2.player().isPaused());
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        Screens.until(() -> playing().equals("一次函数"));
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        Screens.idle(Duration.ofMillis(300));
        assertEquals("一次函数", playing());
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        Screens.until(() -> playing().equals("二次函数"));
        // the headset's button: twice quickly is the next audio
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        Screens.idle(Duration.ofMillis(300));
        // After 二次函数, the double press brings 一次函数 again.
        Screens.until(() -> playing().equals("一次函数"));
    }

    /** The device fires the media session's button PendingIntent, at MediaButtonReceiver. */
    private static void mediaButton(int keyCode) {
        // The explicit component sends the broadcast only to MediaButtonReceiver; only an
        // ACTION_DOWN KeyEvent is sent, with no ACTION_UP.
        App.AppContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(App.AppContext, MediaButtonReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void theLocalServiceKeepsThePlayerBound() {
        Session.logIn();
        App.AppContext.startService(new Intent(App.AppContext, MusicPlayLocalService.class));
        // Under Robolectric, startService only records the request, so Screens.runServices is
        // called to bring the service up.
        Screens.runServices();
        MusicPlayLocalService local = Screens.service(MusicPlayLocalService.class);
        // The service runs in the foreground with a notification, GrayInnerService is not running,
        // and the application holds exactly one bound service connection.
        assertNotNull(shadowOf(local).getLastForegroundNotification());
        assertNull(Screens.service(MusicPlayLocalService.GrayInnerService.class));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
