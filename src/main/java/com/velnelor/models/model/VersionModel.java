/*
 * Read-only update info: version name, version code, url, introduction text and an fforce int.
 * Passageway is stored with no getter, and unset fields stay 0 or null.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class VersionModel implements IModel
{
	private String version_name;
	private String url;
	private int version_code;
	private String version_introduction;
	private int fforce;
	private String passageway;

	public String getVersionName()
	{
		return version_name;
	}

	public String getUrl()
	{
		return url;
	}

	public int getVersionCode()
	{
		return version_code;
	}

	public String getVersionIntroduction()
	{
		return version_introduction;
	}

	public int getFforce()
	{
		return fforce;
	}
}
