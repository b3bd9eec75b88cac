/*
 * Adds an int result to the status fields instead of a response object.
 */
package com.velnelor.zhongkao.model.respBean;

public class CampaignSendcontactRespBean extends Response {
	private int result;

	public int getResult() {
		return result;
	}
}
