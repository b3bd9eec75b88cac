/*
 * Tests downloading album audios and handling them on the me tab's download screen: playing a
 * finished download offline, pausing and resuming all, deleting and clearing, the wifi-only
 * setting, and a chosen storage card. download and openDownloads hold the shared steps. Each audio
 * is queued from its menu and its service run, and files are looked for under the gPathNowDownload
 * folder or on the card.
 */
package com.velnelor.zhongkao.download;

import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static com.velnelor.zhongkao.play.Taps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.me.MeDownloadActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.play.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class DownloadTest {

    /** Discover tab → the maths album (its latest audio shows); 下载 in the menu of each audio. */
    static void download(MainActivity main, String... audios) {
        Screens.until(() -> Taps.find(main.getWindow().getDecorView(), "二次函数") != null);
        tap(main, "二次函数");
        AlbumActivity album = Screens.awaitNext(AlbumActivity.class);
        Screens.until(() -> Screens.text(album).contains("二次函数"));
        for (String audio : audios) {
            tapInRow(album, audio, "更多");
            tapInDialog("下载");
            if (ShadowDialog.getLatestDialog().findViewById(R.id.layInternalStorage) != null) { // the first asks where
                ShadowDialog.getLatestDialog().findViewById(R.id.layInternalStorage).performClick();
            }
            // runServices runs the service that each queued download needs, once per audio.
            Screens.runServices();
        }
        // Finishing the album puts the main screen back in front, so the caller can open the
        // download screen from it.
        album.finish();
    }

    static MeDownloadActivity openDownloads(MainActivity main) {
        main.findViewById(R.id.layMeDownload).performClick();
        return Screens.awaitNext(MeDownloadActivity.class);
    }

    @Test
    public void albumAudiosDownloadAndPlayOffline() {
        MainActivity main = Session.logIn();
        download(main, "一次函数", "二次函数");
        MeDownloadActivity downloading = openDownloads(main);
        // After waiting for 二次函数 with its 更多 button, the screen is reopened so its list is built
        // afresh with both rows marked (已下载).
        Screens.until(() -> Screens.text(downloading).contains("二次函数\n更多"));
        downloading.finish();

        MeDownloadActivity downloads = openDownloads(main);
        assertTrue(Screens.text(downloads).contains("(已下载)\n一次函数\n更多\n(已下载)\n二次函数\n更多"));
        tap(downloads, "二次函数");
        // Playing a downloaded row goes through the player service, so services run and a short
        // idle lets it start. The name played is the local files_audio_a102.wav.
        Screens.runServices();
        Screens.idle(Duration.ofMillis(300));
        assertEquals("files_audio_a102.wav playing", Taps.playing());
    }

    @Test
    public void pauseAllHoldsTheDownloadsAndContinueAllFinishesThem() throws Exception {
        MainActivity main = Session.logIn();
        download(main, "一次函数", "二次函数");
        MeDownloadActivity downloads = openDownloads(main);
        tap(downloads, "下载中");
        tap(downloads, "全部暂停");
        Thread.sleep(1500); // the download thread takes a queued task within a second
        Screens.idle(Duration.ofMillis(100));
        // After the download thread has had time to take a task, 二次函数 still shows as paused and
        // has no file, so the pause held.
        assertTrue(Screens.text(downloads).contains("全部开始\n清空"));
        assertTrue(Screens.text(downloads).contains("二次函数\n暂停|点击可继续下载"));
        assertFalse(new File(AppConfig.getInstance().lookup("gPathNowDownload"), "files_audio_a102.wav").exists());

        tap(downloads, "全部开始");
        // 全部开始 resumes the queue until it is empty, and the 已下载 list then shows both audios.
        Screens.until(() -> Screens.text(downloads).contains("没有正在下载的音频"));
        tap(downloads, "已下载");
        Screens.until(() -> Screens.text(downloads).contains("一次函数\n更多\n(已下载)\n二次函数"));
    }

    @Test
    public void aDownloadedAudioIsDeletedAndTheQueueCleared() throws Exception {
        MainActivity main = Session.logIn();
        download(main, "一次函数");
        MeDownloadActivity downloads = openDownloads(main);
        Screens.until(() -> Screens.text(downloads).contains("一次函数\n更多"));
        tapInRow(downloads, "一次函数", "更多");
        tapInDialog("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();
        // The delete takes effect as soon as OK is clicked: the row is gone and the download
        // folder is empty, with no wait.
        assertTrue(Screens.text(downloads).contains("还没有下载的音频"));
        assertEquals(0, new File(AppConfig.getInstance().lookup("gPathNowDownload")).list().length);
        downloads.finish();

        download(main, "二次函数");
        MeDownloadActivity queue = openDownloads(main);
        tap(queue, "下载中");
        tap(queue, "清空");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOK).performClick();
        // 清空 empties the queue on screen at once. The folder still being empty after the thread's
        // time to poll shows that the cleared task was never downloaded.
        assertTrue(Screens.text(queue).contains("没有正在下载的音频"));
        Thread.sleep(1500); // the download thread takes a queued task within a second
        Screens.idle(Duration.ofMillis(100));
        assertEquals(0, new File(AppConfig.getInstance().lookup("gPathNowDownload")).list().length);
    }

    @Test
    public void wifiOnlyKeepsDownloadsOffTheMobileNetwork() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeWifi).performClick();
        assertEquals("已开启仅wifi联网，非wifi环境不耗流量", ShadowToast.getTextOfLatestToast());
        // With wifi-only on, the queued download ends in this toast and a failed row that offers
        // to download again.
        download(main, "一次函数");
        Screens.until(() -> "当前设置为仅在WiFi下播放和下载".equals(ShadowToast.getTextOfLatestToast()));
        MeDownloadActivity downloads = openDownloads(main);
        tap(downloads, "下载中");
        Screens.until(() -> Screens.text(downloads).contains("一次函数\n下载失败，点击重新下载"));
    }

    @Test
    public void downloadsGoToTheChosenStorage() throws Exception {
        MainActivity main = Session.logIn();
        StorageManager storage = (StorageManager) main.getSystemService(Context.STORAGE_SERVICE);
        File sdCard = null;
        // After the loop, sdCard holds the last volume added, sdcard1, which the storage dialog
        // lists as 存储卡2 with its path.
        for (String name : new String[]{"emulated0", "sdcard1"}) { // the phone's storage, and a card put in
            sdCard = new File(main.getCacheDir(), name);
            sdCard.mkdirs();
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder(name, sdCard, name, UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
        }
        main.findViewById(R.id.layMeSetStorage).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // The entry is tapped twice, the first dialog dismissed. Only the second dialog's text is
        // checked for the card.
        main.findViewById(R.id.layMeSetStorage).performClick();
        assertTrue(Screens.text(ShadowDialog.getLatestDialog()).contains("存储卡2(" + sdCard.getPath() + ")"));
        ShadowDialog.getLatestDialog().findViewById(R.id.laySDCardStorage).performClick();

        download(main, "一次函数");
        // On the chosen card, downloads go to ZKFB/download under its root, with the same
        // files_audio_ name as on internal storage.
        File onCard = new File(sdCard, "ZKFB/download/files_audio_a101.wav");
        Screens.until(onCard::exists);
    }
}
