/*
 * Status codes 1 to 5 that the download code stores on TbDownloadModel and compares as ints.
 */
package com.velnelor.zhongkao.support.download;

public enum EnumDownloadStatus
{
	/** 等待下载 */
	PREPARE(1),
	/** 开始下载 */
	DOWNING(2),
	/** 下载暂停 */
	PAUSE(3),
	/** 下载错误,例如网络断开等 */
	ERROR(4),
	/** 下载完毕 */
	DOWNED(5);
	private int code;

	private EnumDownloadStatus(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
