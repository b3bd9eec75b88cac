/*
 * Id and name are fixed by the constructor, and with no setters they cannot change through this
 * class.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class SexModel implements IModel
{
	private int id;
	private String name;

	public SexModel(int id, String name)
	{
		super();
		this.id = id;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
