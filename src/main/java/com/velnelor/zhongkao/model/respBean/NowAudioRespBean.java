/*
 * Holds a NowAudioInnerRespBean beside the status fields, with no getter.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowAudioRespBean extends Response {
	private NowAudioInnerRespBean response;
}
