/*
 * Carries the list of index sections, each an AlbumIndexInnerRespBean, after the status fields.
 */
package com.velnelor.zhongkao.model.respBean;

import java.util.List;

public class AlbumIndexRespBean extends Response {
	private List<AlbumIndexInnerRespBean> response;

	public List<AlbumIndexInnerRespBean> getResponse() {
		return response;
	}

}
