/*
 * Carries a primitive int response, which reads as 0 when never set.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowGetSignSumRespBean extends Response {
	private int response;

	public int getResponse() {
		return response;
	}
	
	
}
