/*
 * Holds a boolean result with a display message and a MaterialsModel; the AlbumModel field is
 * stored but has no getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;

public class InviteCheckInnerRespBean implements IBean {
	private boolean result;
	private String showMsg;
	private AlbumModel album;
	private MaterialsModel material;

	public boolean getResult() {
		return result;
	}

	public String getShowMsg() {
		return showMsg;
	}

	public MaterialsModel getMaterial() {
		return material;
	}
}
