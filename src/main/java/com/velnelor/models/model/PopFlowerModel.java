/*
 * Holds a name, an avatar and an amount; the avatar is stored but has no getter here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class PopFlowerModel implements IModel
{

	private String name;
	private String avatar;
	private int amount;

	public String getName()
	{
		return name;
	}

	public int getAmount()
	{
		return amount;
	}
}
