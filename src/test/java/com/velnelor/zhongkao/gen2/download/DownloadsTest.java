/*
 * Tests of the download screens, started by Intent. A download is started by choosing an album in
 * DownloadAlbumListActivity, and its progress is read back as each audio's status from AudioDao.
 * Bags are read through DownloadBags on the device rather than from a server. Helpers chain the
 * album choice, the wait for both audios of album 3 and the path into the batch screen. One test
 * holds the DownloadManager lock while it cuts the network and then checks that everything paused.
 */
package com.velnelor.zhongkao.gen2.download;

import static com.velnelor.zhongkao.play.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.download.manager.DownloadManager;
import com.velnelor.zhongkao.gen2.collect.CollectTest;
import com.velnelor.zhongkao.me.Ui;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.download.DownloadActivity;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.velnelor.zhongkao.module.download.addaudiotobag.AddAudioToBagActivity;
import com.velnelor.zhongkao.module.download.audios.DownloadAudiosActivity;
import com.velnelor.zhongkao.module.download.audiosbatch.DownloadAudioBatchActivity;
import com.velnelor.zhongkao.module.download.bagbatch.DownloadBagBatchActivity;
import com.velnelor.zhongkao.module.download.downloadalbumlist.DownloadAlbumListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The gen-2 download screens, started by Intent as the host does. */
@RunWith(AppTestRunner.class)
public class DownloadsTest {

    static <T extends Activity> T open(Class<T> type, String waitFor) {
        T screen = Screens.show(type, new Intent(RuntimeEnvironment.getApplication(), type));
        Screens.until(() -> Screens.text(screen).contains(waitFor));
        return screen;
    }

    /**
     * Reports 0 when the DAO has no row for the id, so an audio never queued and one with status 0
     * read the same.
     */
    static int status(int id) {
        AudioModel audio = new AudioDao(App.AppContext).query(id);
        return audio == null ? 0 : audio.getAndroidDownloadStatus();
    }

    /** Logged in, 下载到 → the album. */
    static void chooseAlbum(String album) {
        Session.logIn();
        tap(open(DownloadAlbumListActivity.class, album), album);
    }

    /** Album 3's audios downloaded, then the download screen → the bag's audios → 批量. */
    static DownloadAudioBatchActivity openBatch(String bag) {
        chooseAlbum("英语听力训练");
        // Waits until both audios of album 3 reach status 3, the state after which the first test
        // compares file contents.
        Screens.until(() -> status(301) == 3 && status(302) == 3);
        tap(open(DownloadActivity.class, bag), bag);
        DownloadAudiosActivity audios = Screens.awaitNext(DownloadAudiosActivity.class);
        Screens.until(() -> Screens.text(audios).contains("英语听力 购物"));
        audios.findViewById(R.id.btn_delete).performClick();
        return Screens.awaitNext(DownloadAudioBatchActivity.class);
    }

    static void confirm() {
        tap(Ui.awaitDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void aSubscribedAlbumDownloadsIntoTheAlbumTab() throws Exception {
        chooseAlbum("英语听力训练");
        Screens.until(() -> status(301) == 3 && status(302) == 3);
        String path = new AudioDao(App.AppContext).queryPath(301);
        // The downloaded file must be byte-identical to the stub server's source file.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/audio/a301.wav").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        DownloadActivity downloads = open(DownloadActivity.class, "英语听力训练\n2个音频");
        assertTrue(Screens.text(downloads).contains("未收藏\n2个音频\n没有正在下载的音频"));
    }

    @Test
    public void anAlbumThatCannotDownloadWholeOpensTheAlbumPage() {
        chooseAlbum("中考数学名师精讲");
        // Album 1 cannot be downloaded whole, so choosing it opens the album page and audio 101
        // gets no status.
        assertEquals(NewAlbumActivity.class.getName(), Screens.awaitIntent().getComponent().getClassName());
        assertEquals(0, status(101));
    }

    @Test
    public void someDownloadedAudiosAreDeleted() {
        DownloadAudioBatchActivity batch = openBatch("未收藏");
        String path = new AudioDao(App.AppContext).queryPath(301);
        tap(batch, "英语听力 问路");
        batch.findViewById(R.id.btn_batch_delete).performClick();
        confirm();
        // Deleting audio 301 resets its status to 0 and removes its file, while 302 keeps status
        // 3.
        assertEquals(0, status(301));
        assertFalse(new File(path).exists());
        assertEquals(3, status(302));
        Screens.until(() -> !Screens.text(batch).contains("英语听力 问路"));
    }

    @Test
    public void downloadedAudiosGoIntoANewBag() {
        DownloadAudioBatchActivity batch = openBatch("未收藏");
        tap(batch, "英语听力 购物");
        batch.findViewById(R.id.btn_batch_addtobag).performClick();
        AddAudioToBagActivity add = Screens.awaitNext(AddAudioToBagActivity.class);
        Screens.until(() -> Screens.text(add).contains("新建文件夹"));
        // A folder is made from the add screen with the shared input dialog. Choosing it closes
        // the screen and files 302 as that folder's first finished audio.
        tap(add, "＋  新建文件夹");
        CollectTest.input("听力");
        Screens.until(() -> Screens.text(add).contains("听力\n0个音频"));
        tap(add, "听力");
        Screens.until(add::isFinishing);
        assertEquals("听力", DownloadBags.userBags(App.AppContext).get(0).getName());
        assertEquals(302, DownloadBags.finishedAudios(App.AppContext, DownloadBags.userBags(App.AppContext).get(0)).get(0).getId());
    }

    @Test
    public void aBagIsCreatedAndDeleted() {
        Session.logIn();
        DownloadActivity downloads = open(DownloadActivity.class, "新建文件夹");
        tap(downloads, "＋  新建文件夹");
        CollectTest.input("听力");
        Screens.until(() -> Screens.text(downloads).contains("听力\n0个音频"));
        ((ViewPager) downloads.findViewById(R.id.vp_downloadFragment_pages)).setCurrentItem(1);
        downloads.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        DownloadBagBatchActivity batch = Screens.awaitNext(DownloadBagBatchActivity.class);
        tap(batch, "听力");
        batch.findViewById(R.id.btn_bag_batch_delete).performClick();
        confirm();
        Screens.until(batch::isFinishing);
        assertTrue(DownloadBags.userBags(App.AppContext).isEmpty());
    }

    @Test
    public void losingTheNetworkPausesDownloads() {
        ConnectivityManager network = (ConnectivityManager) App.AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the download is held mid-way, as on a slow network, until the network goes
        synchronized (DownloadManager.getInstance()) {
            chooseAlbum("英语听力训练");
            // Statuses 6 and 2 are the mid-way states reached while the lock is held.
            Screens.until(() -> status(301) == 6 && status(302) == 2);
            // The network is removed through the ConnectivityManager shadow, and
            // CONNECTIVITY_ACTION is broadcast so the app sees the change.
            shadowOf(network).setActiveNetworkInfo(null);
            shadowOf(network).clearAllNetworks();
            App.AppContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Screens.idle(java.time.Duration.ofMillis(100));
        }
        // Once the lock is released both audios read status 5, nothing is the current download,
        // and the screen shows the row as 已暂停.
        assertEquals(5, status(301));
        assertEquals(5, status(302));
        assertNull(DownloadManager.getInstance().getCurrentDownload());
        DownloadActivity downloads = open(DownloadActivity.class, "全部开始");
        assertTrue(Screens.text(downloads).contains("英语听力 问路\n已暂停"));
    }
}
