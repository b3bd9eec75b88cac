/*
 * Mutable message record with a getter and a setter for each of its sixteen fields: ids, type,
 * title, avatar, content, action and browser codes, a url, grade, platform, two free parameters, a
 * creation time, a read flag and android_messagetype. No field has an initializer, so ints start
 * at 0 and strings at null. Every setter stores its value unchanged, with no validation or
 * mapping.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class MessageModel implements IModel
{
	private int id;
	private int user_id;
	private int type;
	private String title;
	private String avatar;
	private String content;
	private int action;
	private int browser;
	private String url;
	private String grade;
	private int platform;
	private int param1;
	private String param2;

	/**
	 * Kept as a string; setCreateTime neither parses nor checks its format.
	 */
	private String create_time;
	/**
	 * An int rather than a boolean, so setIsRead passes through any value, not just 0 or 1.
	 */
	private int is_read;

	/**
	 * setAndroidMessagetype is the only method in this class that writes this field.
	 */
	private int android_messagetype;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getUserId()
	{
		return user_id;
	}

	public void setUserId(int user_id)
	{
		this.user_id = user_id;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public int getAction()
	{
		return action;
	}

	public void setAction(int action)
	{
		this.action = action;
	}

	public int getBrowser()
	{
		return browser;
	}

	public void setBrowser(int browser)
	{
		this.browser = browser;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getGrade()
	{
		return grade;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public int getPlatform()
	{
		return platform;
	}

	public void setPlatform(int platform)
	{
		this.platform = platform;
	}

	public int getParam1()
	{
		return param1;
	}

	public void setParam1(int param1)
	{
		this.param1 = param1;
	}

	public String getParam2()
	{
		return param2;
	}

	public void setParam2(String param2)
	{
		this.param2 = param2;
	}

	public String getCreateTime()
	{
		return create_time;
	}

	public void setCreateTime(String create_time)
	{
		this.create_time = create_time;
	}

	public int getIsRead()
	{
		return is_read;
	}

	public void setIsRead(int is_read)
	{
		this.is_read = is_read;
	}

	public int getAndroidMessagetype()
	{
		return android_messagetype;
	}

	public void setAndroidMessagetype(int android_messagetype)
	{
		this.android_messagetype = android_messagetype;
	}

}
