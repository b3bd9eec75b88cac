/*
 * Holds one download task: its fixed url and paths, plus lengths, state and the running call,
 * which DownloadManager's worker thread writes and other threads read through the getters;
 * volatile makes each write visible to those readers.
 */
package com.velnelor.downloadutils.download;

import okhttp3.Call;

import java.io.File;

/**
 * 一个下载任务的信息：地址、保存路径、进度和状态
 */
public class DownloadInfo {

    /**
     * State lifecycle: addTask sets WAITING at once, the worker moves it to DOWNLOADING, and it
     * ends in FINISH or ERROR, or in PAUSE when paused while WAITING or DOWNLOADING.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final String key;
    private final String url;
    private final String targetFolder;
    private final String fileName;
    /**
     * -1 while the server has not said how long the file is.
     */
    volatile long totalLength = -1;
    volatile long downloadLength;
    volatile int state = NONE;
    DownloadListener listener;
    /**
     * The running request, so a pause can cancel it at once.
     */
    volatile Call call;

    DownloadInfo(String key, String url, String targetFolder, String fileName) {
        this.key = key;
        this.url = url;
        this.targetFolder = targetFolder;
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 下载完成后文件所在的路径；下载中的数据先写在同目录的 ".download" 临时文件里
     */
    public String getTargetPath() {
        return new File(targetFolder, fileName).getAbsolutePath();
    }

    /**
     * For folder "files" and name "a.apk" this is the absolute path ending "a.apk.download"; its
     * length is the resume point.
     */
    String getTempPath() {
        return getTargetPath() + ".download";
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public int getState() {
        return state;
    }
}
