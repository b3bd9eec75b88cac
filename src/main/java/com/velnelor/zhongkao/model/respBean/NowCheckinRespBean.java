/*
 * Uses a boxed Boolean response, so it can be null, unlike the primitive boolean in
 * NowSigninRespBean.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowCheckinRespBean extends Response {
	private Boolean response;
}
