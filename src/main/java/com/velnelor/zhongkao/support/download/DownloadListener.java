package com.velnelor.zhongkao.support.download;

public interface DownloadListener
{
	/**
	 * Fired when the download progress changes.
	 */
	public void onProgress(DownloadTask downloadTask);

	/**
	 * Fired when a download operation fails.
	 * 
	 * @param aThrowable
	 */
	public void onFailed(DownloadTask downloadTask, Throwable aThrowable);

    /**
     * Fired when the download starts.
     */
    public void onStart(DownloadTask downloadTask);

    /**
     * Fired when the download completes.
     */
    public void onComplete(DownloadTask downloadTask);
}
