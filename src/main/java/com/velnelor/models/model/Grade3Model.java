/*
 * Id and name pair in which setName can replace the name, while id can only be read.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class Grade3Model implements IModel
{
	private int id;
	private String name;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public int getId()
	{
		return id;
	}
}
