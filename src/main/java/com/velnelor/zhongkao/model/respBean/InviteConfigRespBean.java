/*
 * Wraps one InviteConfigInnerRespBean with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class InviteConfigRespBean extends Response {
	
	private InviteConfigInnerRespBean response;

	public InviteConfigInnerRespBean getResponse() {
		return response;
	}
}
