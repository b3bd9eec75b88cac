/*
 * An id and name pair with getters only; both default to 0 and null.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 任意搜索结果模块
 * 
 */
public class SearchDataModel implements IModel
{

	private int id;
	private String name;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

}
