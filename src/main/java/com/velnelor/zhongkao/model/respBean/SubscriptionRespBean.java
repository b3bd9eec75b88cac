/*
 * Wraps one SubscriptionInnerRespBean with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class SubscriptionRespBean extends Response {
	
	private SubscriptionInnerRespBean response;

	public SubscriptionInnerRespBean getResponse() {
		return response;
	}
	
}
