/*
 * Wraps an InviteCheckInnerRespBean with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class InviteCheckRespBean extends Response {
	
	private InviteCheckInnerRespBean response;

	public InviteCheckInnerRespBean getResponse() {
		return response;
	}
}
