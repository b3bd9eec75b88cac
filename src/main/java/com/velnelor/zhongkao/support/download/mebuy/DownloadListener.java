/*
 * Callbacks a DownloadTask makes from its main-thread steps: start, each progress update, success,
 * and failure or pause.
 */
package com.velnelor.zhongkao.support.download.mebuy;

/**
 * 下载监听
 */
public interface DownloadListener {
    void onStart(DownloadTask downloadTask);
    void onProgress(DownloadTask downloadTask);
    void onComplete(DownloadTask downloadTask);
    void onError(DownloadTask downloadTask, Throwable throwable);
}
