/*
 * Runs audio downloads one at a time through App.globalDownloadManager, keeping a FIFO queue of
 * waiting audios and a single currentDownload. add and startAll enqueue audios and call startNext.
 * startNext polls the next audio only when nothing is running and the network allows it, and start
 * registers a task for the url at urlIndex with the shared listener. onFinish and onError lock the
 * manager, match the task by its key, clear currentDownload and call startNext to chain the queue.
 * Every status change goes through setStatus, which updates the AudioModel and its AudioDao row
 * and posts event 103 on the main thread.
 */
package com.velnelor.zhongkao.download.manager;

import android.text.TextUtils;

import com.velnelor.commonutils.NetUtils;
import com.velnelor.downloadutils.download.DownloadInfo;
import com.velnelor.downloadutils.download.DownloadListener;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.db.DownloadBagDao;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.download.util.DownloadPathUtils;
import com.velnelor.zhongkao.download.util.MainThread;
import com.velnelor.zhongkao.util.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 音频下载队列：一次下载一个，其余排队。状态记在AudioDao，并发事件：
 * 103 "音频id,状态"（状态变化），106 "音频id,已下载字节,总字节"（进度），200015（下载内容有变化）
 */
public class DownloadManager {

    /**
     * Created lazily by getInstance. The constructor pauses leftover records, so that runs once
     * per process.
     */
    private static DownloadManager instance;

    /**
     * The audio whose task is registered now, or null when idle; startNext starts nothing while
     * this is set.
     */
    private AudioModel currentDownload;
    /**
     * Audios waiting with status 2, in the order they were enqueued. The running audio is polled
     * out of the queue, and enqueue refuses an audio that is current, so it never sits here as
     * well.
     */
    private final LinkedList<AudioModel> downloadQueue = new LinkedList<>();
    /**
     * Which of the current audio's urls is being tried; the next one is tried after an error.
     */
    private int urlIndex;
    private final AudioDao audioDao = new AudioDao(App.AppContext);

    /**
     * One listener is shared by every task. Each callback uses current(info) to ignore events
     * whose key is not the current audio's, such as late events from a paused or deleted task.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo info) {
            // Progress is written to the record and posted as event 106 without locking the whole
            // callback; only current itself is synchronized.
            AudioModel audio = current(info);
            if (audio != null) {
                audioDao.updateProgress(audio.getId(), info.getDownloadLength(), info.getTotalLength());
                MainThread.post(106, audio.getId() + "," + info.getDownloadLength() + "," + info.getTotalLength());
            }
        }

        @Override
        public void onFinish(DownloadInfo info) {
            synchronized (DownloadManager.this) {
                AudioModel audio = current(info);
                if (audio == null) {
                    return;
                }
                // currentDownload is cleared first because startNext returns at once while it is
                // set.
                currentDownload = null;
                // The library's final target path replaces the path that start stored before the
                // download began.
                audioDao.updatePath(audio.getId(), info.getTargetPath());
                audioDao.updateProgress(audio.getId(), info.getDownloadLength(), info.getTotalLength());
                audio.setAndroidDownloadPath(info.getTargetPath());
                setStatus(audio, 3);
                MainThread.post(200015, null);
                startNext();
            }
        }

        @Override
        public void onError(DownloadInfo info, Exception e) {
            synchronized (DownloadManager.this) {
                AudioModel audio = current(info);
                if (audio == null) {
                    return;
                }
                // Example with two urls: the first error moves urlIndex to 1 and start retries the
                // same audio. A second error makes it 2, equal to the size, so the audio is marked
                // failed (1) and the queue moves on.
                urlIndex++;
                if (urlIndex < getUrls(audio).size()) {
                    start(audio);
                    return;
                }
                currentDownload = null;
                setStatus(audio, 1);
                startNext();
            }
        }
    };

    private DownloadManager() {
        // The queue does not outlive the process, so what was waiting or running is now paused.
        audioDao.pauseUnfinished();
    }

    /**
     * Synchronized so that two threads cannot each create a manager and run pauseUnfinished twice.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 正在下载的音频，没有时为null
     */
    public synchronized AudioModel getCurrentDownload() {
        return currentDownload;
    }

    /**
     * 等待下载的音频
     */
    public synchronized List<AudioModel> getDownloadQueue() {
        return downloadQueue;
    }

    /**
     * 正在下载或在排队
     */
    public synchronized boolean isDownloading(AudioModel audio) {
        // The current audio is matched by id, but the queue is searched with the audio's equals.
        return isCurrent(audio) || downloadQueue.contains(audio);
    }

    /**
     * 加入队列（音频须已由AudioDao记录）
     */
    public synchronized void add(AudioModel audio) {
        // enqueue ignores an audio that is already current or queued, and startNext does nothing
        // while another download is running.
        enqueue(audio);
        startNext();
    }

    /**
     * 没有下完的记录全部加入队列
     */
    public synchronized void startAll() {
        for (AudioModel audio : audioDao.queryAll()) {
            // Every record not finished (status 3) is queued, including failed and paused ones.
            if (audio.getAndroidDownloadStatus() != 3) {
                enqueue(audio);
            }
        }
        startNext();
    }

    /**
     * 全部暂停：排队的和正在下载的都记为暂停，已下载的部分留着续传
     */
    public synchronized void pauseAll() {
        // Queued audios have no task yet, so only their status changes.
        for (AudioModel audio : downloadQueue) {
            setStatus(audio, 5);
        }
        downloadQueue.clear();
        if (currentDownload != null) {
            AudioModel audio = currentDownload;
            // currentDownload is cleared before pauseTask, so any callback still arriving for that
            // task is dropped by current().
            currentDownload = null;
            App.globalDownloadManager.pauseTask(DownloadPathUtils.getDownloadKey(audio));
            setStatus(audio, 5);
        }
    }

    /**
     * 删除下载：停止下载，删除文件、记录和它在各下载集合里的条目
     */
    public synchronized void delete(AudioModel audio) {
        downloadQueue.remove(audio);
        boolean wasCurrent = isCurrent(audio);
        if (wasCurrent) {
            currentDownload = null;
        }
        // The task is removed using the same audio_<id> key that start registered it with.
        App.globalDownloadManager.removeTask(DownloadPathUtils.getDownloadKey(audio), true);
        String path = audioDao.queryPath(audio.getId());
        // The path comes from the record, because start stores it before downloading. Both the
        // target file and the same path with a .download suffix are removed.
        if (path != null) {
            new File(path).delete();
            new File(path + ".download").delete();
        }
        audioDao.delete(audio.getId());
        // Album bags left empty are cleared only after the record is deleted.
        new DownloadBagDao(App.AppContext).removeEmptyAlbumBags();
        audio.setAndroidDownloadPath(null);
        setStatus(audio, 0);
        MainThread.post(200015, null);
        // The queue only needs restarting when the running slot was freed.
        if (wasCurrent) {
            startNext();
        }
    }

    /**
     * 音频可下载的地址：https地址在前，url在后
     */
    public static List<String> getUrls(AudioModel audio) {
        // Example: https urls [a, a, ""] and url a give [a]. Empty strings and duplicates are
        // dropped, and https urls come first.
        List<String> urls = new ArrayList<>();
        if (audio.getUrlsHttps() != null) {
            for (String url : audio.getUrlsHttps()) {
                if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
                    urls.add(url);
                }
            }
        }
        if (!TextUtils.isEmpty(audio.getUrl()) && !urls.contains(audio.getUrl())) {
            urls.add(audio.getUrl());
        }
        return urls;
    }

    /**
     * Status 2 is set only when the audio is actually added, so a running audio is not reset to
     * waiting.
     */
    private void enqueue(AudioModel audio) {
        if (!isDownloading(audio)) {
            setStatus(audio, 2);
            downloadQueue.add(audio);
        }
    }

    /**
     * Every caller holds the manager's lock, either through a synchronized method or inside a
     * listener's synchronized block.
     */
    private void startNext() {
        if (currentDownload != null || downloadQueue.isEmpty()) {
            return;
        }
        // No network, or WIFI-only mode off WIFI, pauses everything, the running audio included.
        // The audios stay paused until add or startAll is called again, and the toast is shown on
        // the main thread.
        if (!NetUtils.isNetworkConnected()) {
            pauseAll();
            MainThread.toast("网络不可用，下载已暂停");
            return;
        }
        if (DownloadHelper.isWifiLimited()) {
            pauseAll();
            MainThread.toast(DownloadHelper.WIFI_LIMIT_TEXT);
            return;
        }
        currentDownload = downloadQueue.poll();
        // Each newly started audio begins with its first url.
        urlIndex = 0;
        start(currentDownload);
    }

    private void start(AudioModel audio) {
        List<String> urls = getUrls(audio);
        // An audio with no urls, or past its last url, is marked failed and the queue continues.
        // This chain ends once the queue is empty.
        if (urlIndex >= urls.size()) {
            currentDownload = null;
            setStatus(audio, 1);
            startNext();
            return;
        }
        // The file name takes the url's extension, so the stored path is rewritten for each url
        // tried.
        String url = UrlUtils.toRequestUrl(urls.get(urlIndex));
        File file = new File(DownloadPathUtils.getFilePath(audio, url));
        audioDao.updatePath(audio.getId(), file.getAbsolutePath());
        // Status 6 and the path are recorded before the task is registered, so progress and finish
        // events find the record in that state.
        setStatus(audio, 6);
        App.globalDownloadManager.addTask(DownloadPathUtils.getDownloadKey(audio), url,
                file.getParent(), file.getName(), listener);
    }

    private synchronized AudioModel current(DownloadInfo info) {
        // Task keys are audio_<id>, so only the audio running now matches.
        if (currentDownload != null && DownloadPathUtils.getDownloadKey(currentDownload).equals(info.getKey())) {
            return currentDownload;
        }
        return null;
    }

    private boolean isCurrent(AudioModel audio) {
        // Ids are compared, so a different AudioModel instance for the same audio still counts as
        // current.
        return currentDownload != null && currentDownload.getId() == audio.getId();
    }

    private void setStatus(AudioModel audio, int status) {
        audio.setAndroidDownloadStatus(status);
        audioDao.updateStatus(audio.getId(), status);
        MainThread.post(103, audio.getId() + "," + status);
    }
}
