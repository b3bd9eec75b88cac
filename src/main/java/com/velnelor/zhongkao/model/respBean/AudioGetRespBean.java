/*
 * Carries a single AudioModel next to the result code and message from Response.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AudioModel;

public class AudioGetRespBean extends Response {
	private AudioModel response;

	public AudioModel getResponse() {
		return response;
	}
}
