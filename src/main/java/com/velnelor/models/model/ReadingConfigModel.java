/*
 * Read-only config that pairs an album with a title and content; the islottery int has no getter
 * here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class ReadingConfigModel implements IModel
{
	private AlbumModel album;// 专辑model
	private String title;// 活动标题
	private String content;// 活动内容
	private int islottery;// 是否进行抽奖

	public AlbumModel getAlbum()
	{
		return album;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}
}
