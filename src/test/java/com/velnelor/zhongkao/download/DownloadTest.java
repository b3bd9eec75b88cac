package com.velnelor.zhongkao.download;

import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static com.velnelor.zhongkao.play.Taps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.me.MeDownloadActivity;
import com.velnelor.zhongkao.play.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class DownloadTest {

    /** Discover tab → the album that lists the audio → its menu → 下载. */
    static AlbumActivity download(MainActivity main, String audio) {
        Screens.until(() -> Taps.find(main.getWindow().getDecorView(), audio) != null);
        tap(main, audio);
        AlbumActivity album = Screens.awaitNext(AlbumActivity.class);
        Screens.until(() -> Screens.text(album).contains(audio));
        return album;
    }

    static void menuDownload(AlbumActivity album, String audio) {
        tapInRow(album, audio, "更多");
        tapInDialog("下载");
        if (ShadowDialog.getLatestDialog().findViewById(R.id.layInternalStorage) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.layInternalStorage).performClick();
        }
        Screens.runServices();
    }

    @Test
    public void albumAudiosDownloadAndPlayOffline() {
        MainActivity main = Session.logIn();
        AlbumActivity album = download(main, "二次函数");
        menuDownload(album, "一次函数");
        menuDownload(album, "二次函数");
        album.finish();
        main.findViewById(R.id.layMeDownload).performClick();
        MeDownloadActivity downloads = Screens.awaitNext(MeDownloadActivity.class);
        try { Screens.until(() -> Screens.text(downloads).contains("一次函数\n更多\n二次函数")); } finally { System.out.println("DLX>> " + Screens.text(downloads)); }
        tap(downloads, "二次函数");
        Screens.runServices();
        Screens.idle(Duration.ofMillis(300));
        assertEquals("files_audio_a102.wav playing", Taps.playing());
    }
}
