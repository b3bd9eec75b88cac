/*
 * Id, name and avatar are readable; status and rank are stored with no getters here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class SubjectModel implements IModel
{
	private int id;
	private String name;
	private String avatar;
	private int status;
	private int rank;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getAvatar()
	{
		return avatar;
	}
}
