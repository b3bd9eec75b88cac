/*
 * Runs downloads one task per key: addTask registers a DownloadInfo as WAITING and queues it,
 * runTask on a pool thread marks it DOWNLOADING and calls transfer, which streams into the temp
 * file, then renames that to the target and reports through the listener. State changes between
 * WAITING, DOWNLOADING and PAUSE happen under this object's lock, so a pause and a starting or
 * ending worker cannot both win. A paused task keeps its temp file, and a later addTask resumes
 * with an HTTP Range request from its length.
 */
package com.velnelor.downloadutils.download;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 文件下载管理：每个任务按key登记，在后台线程用OkHttp下载，支持断点续传
 */
public class DownloadManager {

    /**
     * Progress is reported at most this often, in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Three threads, so at most three tasks transfer at once; later ones stay WAITING in the
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, DownloadInfo> infos = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 任务信息，没有登记过时返回null
     */
    public DownloadInfo getDownloadInfo(String key) {
        return infos.get(key);
    }

    /**
     * 开始（或继续）下载到 targetFolder/fileName。同一key的任务正在等待或下载时不重复开始
     */
    public synchronized DownloadInfo addTask(String key, String url, String targetFolder, String fileName, DownloadListener listener) {
        DownloadInfo old = infos.get(key);
        // A running task is returned as is; a PAUSE, FINISH or ERROR entry is replaced by a fresh
        // info, whose transfer resumes from the temp file's length.
        if (old != null && (old.state == DownloadInfo.WAITING || old.state == DownloadInfo.DOWNLOADING)) {
            return old;
        }
        final DownloadInfo info = new DownloadInfo(key, url, targetFolder, fileName);
        info.listener = listener;
        info.state = DownloadInfo.WAITING;
        infos.put(key, info);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(info);
            }
        });
        return info;
    }

    /**
     * 暂停：保留临时文件，下次addTask从断点继续
     */
    public synchronized void pauseTask(String key) {
        DownloadInfo info = infos.get(key);
        if (info != null && (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING)) {
            // State is set before cancelling, so when the cancelled call throws, runTask's catch
            // sees PAUSE and reports no error.
            info.state = DownloadInfo.PAUSE;
            Call call = info.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * 停止并移除任务；deleteFile时删除已下载的文件和临时文件
     */
    public synchronized void removeTask(String key, boolean deleteFile) {
        // Pausing first makes the worker stop without calling the listener before the entry is
        // dropped.
        pauseTask(key);
        DownloadInfo info = infos.remove(key);
        if (info != null && deleteFile) {
            new File(info.getTargetPath()).delete();
            new File(info.getTempPath()).delete();
        }
    }

    private void runTask(DownloadInfo info) {
        // A pause that came before the task got a thread ends it here.
        synchronized (this) {
            if (info.state != DownloadInfo.WAITING) {
                return;
            }
            info.state = DownloadInfo.DOWNLOADING;
        }
        try {
            File target = new File(info.getTargetPath());
            if (target.exists() && target.length() > 0) {
                // 已经下载过
                info.totalLength = target.length();
                info.downloadLength = target.length();
                finish(info);
                return;
            }
            new File(info.getTargetPath()).getParentFile().mkdirs();
            if (!transfer(info)) {
                // The server refused the resume range: start again from byte 0.
                new File(info.getTempPath()).delete();
                if (!transfer(info)) {
                    throw new IOException("range_error");
                }
            }
            // A pause during transfer makes it return true; stopping here leaves the temp file for
            // resuming.
            if (info.state != DownloadInfo.DOWNLOADING) {
                return;
            }
            // An unknown length (-1) skips this check; with totalLength 1500 but 1200 bytes
            // received, the task ends in ERROR.
            if (info.totalLength > 0 && info.downloadLength != info.totalLength) {
                throw new IOException("size_error");
            }
            target.delete();
            if (!new File(info.getTempPath()).renameTo(target)) {
                throw new IOException("rename_error");
            }
            info.totalLength = info.downloadLength;
            finish(info);
        } catch (Exception e) {
            boolean failed;
            synchronized (this) {
                // A cancelled call after a pause also lands here; that is not an error.
                failed = info.state == DownloadInfo.DOWNLOADING;
                if (failed) {
                    info.state = DownloadInfo.ERROR;
                }
            }
            if (failed && info.listener != null) {
                info.listener.onError(info, e);
            }
        } finally {
            // Cleared so a later pauseTask cannot cancel a request that is already over.
            info.call = null;
        }
    }

    /**
     * Copies the response into the temp file, resuming from its length. Returns false when the
     * server answers 416 to the range, true otherwise (also when paused midway).
     */
    private boolean transfer(DownloadInfo info) throws IOException {
        File temp = new File(info.getTempPath());
        long start = temp.exists() ? temp.length() : 0;
        Request.Builder builder = new Request.Builder().url(info.getUrl());
        if (start > 0) {
            // A temp file of 1000 bytes gives "bytes=1000-", asking only for the rest.
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = client.newCall(builder.build());
        // The call is published before the state check: a pause that came earlier is caught by the
        // check, and one that comes later finds this call in info.call and cancels it.
        info.call = call;
        if (info.state != DownloadInfo.DOWNLOADING) {
            return true;
        }
        Response response = call.execute();
        try {
            // 416 is the HTTP status for a range the server cannot satisfy; runTask then deletes
            // the temp file and calls transfer again from byte 0.
            if (response.code() == 416) {
                return false;
            }
            if (!response.isSuccessful()) {
                throw new IOException("http_" + response.code());
            }
            // 200 means the server ignored the range and sends the whole file.
            boolean append = response.code() == 206;
            if (!append) {
                start = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            // Resuming at 1000 with a 206 body of 500 gives totalLength 1500; after a 200, start
            // is 0, so the total is just the body length.
            info.totalLength = length < 0 ? -1 : start + length;
            info.downloadLength = start;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long lastNotify = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked for each chunk, so a pause stops the copy after at most one more
                    // read.
                    if (info.state != DownloadInfo.DOWNLOADING) {
                        return true;
                    }
                    out.write(buffer, 0, count);
                    info.downloadLength += count;
                    long now = System.currentTimeMillis();
                    // With lastNotify at 0 the first chunk always reports; after that, at most
                    // once per interval.
                    if (now - lastNotify >= PROGRESS_INTERVAL && info.listener != null) {
                        lastNotify = now;
                        info.listener.onProgress(info);
                    }
                }
            } finally {
                out.close();
            }
            return true;
        } finally {
            response.close();
        }
    }

    private void finish(DownloadInfo info) {
        synchronized (this) {
            // Only a DOWNLOADING task can finish, so a pause that comes at the very end suppresses
            // onFinish.
            if (info.state != DownloadInfo.DOWNLOADING) {
                return;
            }
            info.state = DownloadInfo.FINISH;
        }
        if (info.listener != null) {
            info.listener.onFinish(info);
        }
    }
}
