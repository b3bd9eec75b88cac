/*
 * Read-only popup data: background and button images, an action code, a browser code, a url and
 * two parameters. param2 has no getter, so it cannot be read through this class.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class PopWinModel implements IModel
{

	private int id;
	private String pic_bg;
	private String pic_btn;
	private int action;
	private int browser;
	private String url;
	private int param1;
	private String param2;

	public int getId()
	{
		return id;
	}

	public String getPicBg()
	{
		return pic_bg;
	}

	public String getPicBtn()
	{
		return pic_btn;
	}

	public int getAction()
	{
		return action;
	}

	public int getBrowser()
	{
		return browser;
	}

	public String getUrl()
	{
		return url;
	}

	public int getParam1()
	{
		return param1;
	}
}
