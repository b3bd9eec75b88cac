/*
 * Wraps one PopWinInnerRespBean with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class PopWinRespBean extends Response{
	private PopWinInnerRespBean response;

	public PopWinInnerRespBean getResponse() {
		return response;
	}
}
