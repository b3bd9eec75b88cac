/*
 * Checked exception carrying only a message, which DownloadManager's listener matches with
 * instanceof.
 */
package com.velnelor.zhongkao.support.download;

/**
 * 文件已存在，下载直接标记为完成，这不是错误更不需要重试
 */
public class FileAlreadyExistException extends Exception
{
	public FileAlreadyExistException(String message)
	{
		super(message);
	}
}
