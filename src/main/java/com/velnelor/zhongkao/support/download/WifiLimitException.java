/*
 * Checked exception with a message; DownloadManager shows a Wi-Fi-only toast, then retries.
 */
package com.velnelor.zhongkao.support.download;

public class WifiLimitException extends Exception
{
	public WifiLimitException(String message)
	{
		super(message);
	}
}
