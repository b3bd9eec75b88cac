/*
 * Holds a tcode string, a pic string and an int code_type; only tcode and pic have getters.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class FansTCodeModel implements IModel
{
	private int code_type;
	private String tcode;
	private String pic;

	public String getTcode()
	{
		return tcode;
	}

	public String getPic()
	{
		return pic;
	}
}
