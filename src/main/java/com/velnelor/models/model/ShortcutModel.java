/*
 * Shortcut data with no accessors; action starts at -1 rather than 0.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class ShortcutModel implements IModel
{
	private String name;
	private String icon;
	private int action = -1;
	private int browser;
	private String url;
	private int param1;
	private String param2;
}
