/*
 * Holds devmodel, osver and imei strings with no accessors declared.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class UserDeviceModel implements IModel
{
	private String devmodel;
	private String osver;
	private String imei;
}
