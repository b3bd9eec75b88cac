/*
 * Result of an invite check: a boolean result, a message string and an album. The material field
 * is stored but has no getter here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class InviteCheckModel implements IModel
{
	private boolean result;
	private String showMsg;
	private MaterialsModel material;
	private AlbumModel album;

	public AlbumModel getAlbum()
	{
		return album;
	}

	public boolean isResult()
	{
		return result;
	}

	public String getShowMsg()
	{
		return showMsg;
	}
}
