/*
 * Entry points the screens call to queue audio downloads, take audios out of download bags, and
 * ask about download state. The two queueing methods read the network state once, then pass each
 * audio through record. record skips audios that are finished or already queued, saves the audio
 * into its album's bag, and then either hands it to DownloadManager or marks it paused when
 * downloads are blocked. The caller then posts event 200015 and a toast from showAdded, which says
 * why nothing started when downloads were blocked.
 */
package com.velnelor.zhongkao.download.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.velnelor.commonutils.NetUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.db.DownloadBagDao;
import com.velnelor.zhongkao.download.manager.DownloadManager;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.http.NetworkMonitor;

import java.io.File;
import java.util.List;

/**
 * 界面调用的下载入口：下载音频（记入专辑的下载集合）、从下载集合删除、查询是否在下载
 */
public class DownloadHelper {

    /**
     * Also shown by DownloadManager.startNext when the WIFI-only setting pauses the queue.
     */
    public static final String WIFI_LIMIT_TEXT = "当前开启了仅WIFI联网模式，连接WIFI后可在下载列表中继续下载。";

    /**
     * 下载专辑里的音频；已下载或正在下载的跳过
     */
    public static void downloadAudios(Activity activity, AlbumModel album, List<AudioModel> audios) {
        // The network is read once, so every audio in the batch is treated the same way and the
        // final toast matches what record did.
        boolean blocked = isBlocked();
        int added = 0;
        for (AudioModel audio : audios) {
            // The album fields are copied onto each audio before record, because record files the
            // audio into the bag found from this album id, name and avatar.
            audio.setAlbumId(album.getId());
            audio.setAlbumName(album.getName());
            audio.setAlbumAvatar(album.getAvatar());
            if (record(activity, audio, blocked)) {
                added++;
            }
        }
        // Zero means every audio was skipped as finished, already queued or having no urls, so no
        // change event is posted.
        if (added == 0) {
            Toast.makeText(activity, "已经全部下载过了", Toast.LENGTH_SHORT).show();
        } else {
            EventBus.post(200015);
            showAdded(activity, added + "个音频已加入下载列表", blocked);
        }
    }

    /**
     * 下载一个音频
     */
    public static void download(Activity activity, AudioModel audio) {
        // This is checked before record, so an audio with no usable url gets its own message
        // instead of one of the two below.
        if (DownloadManager.getUrls(audio).isEmpty()) {
            Toast.makeText(activity, "这个音频暂时不能下载", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean blocked = isBlocked();
        if (record(activity, audio, blocked)) {
            EventBus.post(200015);
            showAdded(activity, "已加入下载列表", blocked);
        } else if (DownloadManager.getInstance().isDownloading(audio)) {
            Toast.makeText(activity, "正在下载中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "已经下载过了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把下载的音频移出下载集合bagId（0为不指定集合）；deleteFile时删除这个下载（文件和记录）
     */
    public static void download(Activity activity, AudioModel audio, long bagId, boolean deleteFile) {
        // A bagId of 0 means no bag was given, so only the deletion or refresh below happens.
        if (bagId != 0) {
            new DownloadBagDao(activity).removeAudio(bagId, audio.getId());
        }
        // DownloadManager.delete posts 200015 itself, so the event is posted here only when the
        // record is kept.
        if (deleteFile) {
            DownloadManager.getInstance().delete(audio);
        } else {
            EventBus.post(200015);
        }
    }

    /**
     * 正在下载或在排队等待下载
     */
    public static boolean isDownloading(Context context, AudioModel audio) {
        return DownloadManager.getInstance().isDownloading(audio);
    }

    /**
     * 设置了仅WIFI下载，而当前不是WIFI
     */
    public static boolean isWifiLimited() {
        // Both conditions must hold. The gDownloadWifiLimit preference defaults to false, and any
        // network type other than exactly "WIFI" counts as not WIFI.
        return AppPrefs.getInstance().get("gDownloadWifiLimit", false)
                && !"WIFI".equals(new NetworkMonitor(App.AppContext).getNetworkType());
    }

    /**
     * True when downloads cannot start now: there is no connection at all, or WIFI-only mode is on
     * while off WIFI.
     */
    private static boolean isBlocked() {
        return !NetUtils.isNetworkConnected() || isWifiLimited();
    }

    /**
     * Records the audio and puts it in its album's bag. When downloads cannot run now it is
     * kept as paused, to be started from the download list. Returns false for an audio that is
     * already downloaded or queued.
     */
    private static boolean record(Context context, AudioModel audio, boolean blocked) {
        AudioDao audioDao = new AudioDao(context);
        AudioModel saved = audioDao.query(audio.getId());
        // A status-3 record counts as downloaded only while its file exists; if the file is gone,
        // the audio is recorded and queued again.
        if (saved != null && saved.getAndroidDownloadStatus() == 3 && new File(saved.getAndroidDownloadPath()).exists()) {
            return false;
        }
        // The duplicate and url checks come before any write, so a queued audio is not saved or
        // added to a bag twice.
        if (DownloadManager.getInstance().isDownloading(audio) || DownloadManager.getUrls(audio).isEmpty()) {
            return false;
        }
        // The record and bag entry are written before anything is handed over, because
        // DownloadManager.add expects the audio to be recorded by AudioDao already.
        audioDao.save(audio, 5);
        DownloadBagDao bagDao = new DownloadBagDao(context);
        bagDao.addAudio(bagDao.getAlbumBagId(audio.getAlbumId(), audio.getAlbumName(), audio.getAlbumAvatar()), audio.getId());
        // When blocked, the audio is stored as paused (5) and event 103 is posted directly, in the
        // same form DownloadManager.setStatus uses, so lists show it without starting a task.
        if (blocked) {
            audio.setAndroidDownloadStatus(5);
            audioDao.updateStatus(audio.getId(), 5);
            EventBus.post(103, audio.getId() + ",5");
        } else {
            DownloadManager.getInstance().add(audio);
        }
        return true;
    }

    /**
     * Only the unblocked case shows the caller's text. When blocked, WIFI-only mode is checked
     * again to choose between the WIFI message and the no-network message.
     */
    private static void showAdded(Context context, String text, boolean blocked) {
        if (!blocked) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else if (isWifiLimited()) {
            Toast.makeText(context, WIFI_LIMIT_TEXT, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "网络不可用，已加入下载列表，联网后可继续下载", Toast.LENGTH_SHORT).show();
        }
    }
}
