/*
 * Checked exception with a message; DownloadManager shows a low-space toast and skips retries.
 */
package com.velnelor.zhongkao.support.download;

public class NoMemoryException extends Exception
{
	public NoMemoryException(String message)
	{
		super(message);
	}
}
