/*
 * Id and name are readable; wm and grade2_type are stored with no getters.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class ProvinceModel implements IModel
{
	private int id;
	private String name;
	private String wm;
	private int grade2_type;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
