/*
 * Holds the byte counts of one download step and turns them into a percent.
 */
package com.velnelor.zhongkao.support.download.notification;

public class DownloadProgress
{
    private int totalBytes;
    private int doneBytes;

    public DownloadProgress(int totalBytes, int doneBytes)
    {
        this.totalBytes = totalBytes;
        this.doneBytes = doneBytes;
    }

    /**
     * Example: 512 of 2048 gives 25. The result is clamped to 0–100, which also covers a zero
     * total.
     */
    public int getPercent()
    {
        int result = (int) ((double) doneBytes / totalBytes * 100.0);
        if (result > 100)
        {
            result = 100;
        }
        return result < 0 ? 0 : result;
    }
}
