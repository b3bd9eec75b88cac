/*
 * Pairs the Response status fields with one AlbumAudiosInnerRespBean page of audios.
 */
package com.velnelor.zhongkao.model.respBean;

public class AlbumAudiosRespBean extends Response {
	private AlbumAudiosInnerRespBean response;

	public AlbumAudiosInnerRespBean getResponse() {
		return response;
	}
}
