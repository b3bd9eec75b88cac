/*
 * Wraps one AlbumMaterialInnerRespBean page of materials with the inherited status fields.
 */
package com.velnelor.zhongkao.model.respBean;

public class AlbumMaterialRespBean extends Response {
	private AlbumMaterialInnerRespBean response;

	public AlbumMaterialInnerRespBean getResponse() {
		return response;
	}
}
