/*
 * Read-only holder for an id, a title, a circle string and an int named using. There are no
 * setters or constructor, so unset fields stay 0 or null.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class FansCircleModel implements IModel
{
	private int id;
	private String title;
	private String circle;
	private int using;

	public int getUsing()
	{
		return using;
	}

	public String getCircle()
	{
		return circle;
	}

	public String getTitle()
	{
		return title;
	}

	public int getId()
	{
		return id;
	}
}
