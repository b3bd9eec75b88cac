/*
 * Checked exception with a message; DownloadManager pauses the task, or drops it after removal.
 */
package com.velnelor.zhongkao.support.download;

public class PauseException extends Exception
{
	public PauseException(String message)
	{
		super(message);
	}
}
