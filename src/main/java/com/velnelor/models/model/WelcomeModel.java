/*
 * Welcome screen entry with an image, begin and end time strings, a url, an album id and action
 * codes. Browser and param type only count when action is 2: the two effective getters return 0
 * for any other action, and action starts at 0.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class WelcomeModel implements IModel
{
	private int id;
	private String image;
	private String begin_time;
	private String end_time;
	private String url;

	/** 一级界面专辑id */
	private int album_id;
	/** 一级界面操作 */
	private int action = 0;
	/** 二级界面浏览器类型 */
	private int browser;
	/** 参数类型 */
	private int param_type;

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setBrowser(int browser)
	{
		this.browser = browser;
	}

	public void setParamType(int param_type)
	{
		this.param_type = param_type;
	}

	public void setAlbumId(int album_id)
	{
		this.album_id = album_id;
	}

	public String getUrl()
	{
		return url;
	}

	public int getAlbumId()
	{
		return album_id;
	}

	public int getAction()
	{
		return action;
	}

	public void setAction(int action)
	{
		this.action = action;
	}

	public int getEffectiveBrowser()
	{
		// For example, action 2 with browser 3 gives 3, while action 1 with browser 3 gives 0; the
		// raw browser value has no getter of its own.
		return (action == 2) ? browser : 0;
	}

	public int getEffectiveParamType()
	{
		return (action == 2) ? param_type : 0;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getBeginTime()
	{
		return begin_time;
	}

	public void setBeginTime(String begin_time)
	{
		this.begin_time = begin_time;
	}

	public String getEndTime()
	{
		return end_time;
	}

	public void setEndTime(String end_time)
	{
		this.end_time = end_time;
	}

}
