/*
 * Holds a NowAudiosInnerRespBean beside the status fields, with no getter.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowAudiosRespBean extends Response {
	private NowAudiosInnerRespBean response;
}
