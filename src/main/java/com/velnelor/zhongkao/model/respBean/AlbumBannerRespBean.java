/*
 * Holds a BannerModel list beside the status fields; no getter exposes it.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.BannerModel;

import java.util.List;

public class AlbumBannerRespBean extends Response{
	private List<BannerModel> response;
}
