/*
 * Wraps one PlayPlanInnerRespBean with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class PlayPlanRespBean extends Response{
	private PlayPlanInnerRespBean response;

	public PlayPlanInnerRespBean getResponse() {
		return response;
	}
}
