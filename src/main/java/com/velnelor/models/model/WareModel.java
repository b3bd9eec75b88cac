/*
 * Read-only item with an id, type, title, description, avatar and flagpic, each exposed through a
 * getter; ints default to 0 and strings to null.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class WareModel implements IModel
{
	private int id;
	private String avatar;
	private String description;
	private String flagpic;
	private String title;
	private int type;

	public String getDescription()
	{
		return description;
	}

	public String getFlagpic()
	{
		return flagpic;
	}

	public int getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAvatar()
	{
		return avatar;
	}
}
