/*
 * Response bean wrapping one VersionModel payload exposed through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.VersionModel;

public class VersionRespBean extends Response {

	private VersionModel response;

	public VersionModel getResponse() {
		return response;
	}
}
