/*
 * Carries a single AudioAdModel next to the result code and message from Response.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AudioAdModel;

public class AudioAdRespBean extends Response {
	private AudioAdModel response;

	public AudioAdModel getResponse() {
		return response;
	}
}
