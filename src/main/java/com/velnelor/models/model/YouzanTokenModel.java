/*
 * Read-only access token plus one cookie key and value pair; each string stays null unless set.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class YouzanTokenModel implements IModel
{

	private String access_token;
	private String cookie_key;
	private String cookie_value;

	public String getAccessToken()
	{
		return access_token;
	}

	public String getCookieKey()
	{
		return cookie_key;
	}

	public String getCookieValue()
	{
		return cookie_value;
	}

}
