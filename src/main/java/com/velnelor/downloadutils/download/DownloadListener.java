/*
 * Callbacks through which a DownloadManager task reports progress, completion or failure.
 */
package com.velnelor.downloadutils.download;

/**
 * 下载回调，都在下载线程上调用；暂停或移除的任务不再回调
 */
public interface DownloadListener {

    void onProgress(DownloadInfo info);

    void onFinish(DownloadInfo info);

    void onError(DownloadInfo info, Exception e);
}
