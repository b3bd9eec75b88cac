/*
 * Wraps one string field, android, read through getAndroid.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class StoreUrlModel implements IModel
{
	private String android;

	public String getAndroid()
	{
		return android;
	}
}
