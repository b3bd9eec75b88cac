/*
 * Holds a code, name, time and icon with no accessors.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class PeriodsModel implements IModel
{
	private int code;
	private String name;
	private String time;
	private String icon;
}
