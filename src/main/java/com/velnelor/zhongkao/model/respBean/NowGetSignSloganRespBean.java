/*
 * Wraps one NowGetSignSloganInnerRespBean with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowGetSignSloganRespBean extends Response {
	private NowGetSignSloganInnerRespBean response;

	public NowGetSignSloganInnerRespBean getResponse() {
		return response;
	}
}
