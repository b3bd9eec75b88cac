/*
 * Holds an invite code, a MaterialsModel and four share strings for url, title, content and icon;
 * the AlbumModel field has no getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;

public class InviteConfigInnerRespBean implements IBean {
	private AlbumModel album;
	private MaterialsModel material;
	private String invite_code;
	private String share_url;
	private String share_title;
	private String share_content;
	private String share_icon;

	/**
	 * Getters use camel-case names while the fields keep underscores, as invite_code maps to
	 * getInviteCode.
	 */
	public String getInviteCode() {
		return invite_code;
	}

	public MaterialsModel getMaterial() {
		return material;
	}

	public String getShareUrl() {
		return share_url;
	}

	public String getShareTitle() {
		return share_title;
	}

	public String getShareContent() {
		return share_content;
	}

	public String getShareIcon() {
		return share_icon;
	}
}
