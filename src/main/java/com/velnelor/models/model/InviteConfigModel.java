/*
 * Read-only invite share settings: icon, title, content and url strings, an invite code and an
 * album. The material field is stored but has no getter in this class.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class InviteConfigModel implements IModel
{
	private String share_icon;
	private String share_content;
	private String share_title;
	private String share_url;
	private String invite_code;
	private MaterialsModel material;

	private AlbumModel album;

	public String getShareIcon()
	{
		return share_icon;
	}

	public String getShareContent()
	{
		return share_content;
	}

	public String getShareTitle()
	{
		return share_title;
	}

	public String getShareUrl()
	{
		return share_url;
	}

	public String getInviteCode()
	{
		return invite_code;
	}

	public AlbumModel getAlbum()
	{
		return album;
	}

}
