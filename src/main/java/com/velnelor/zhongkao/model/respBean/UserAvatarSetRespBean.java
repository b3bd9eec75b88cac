/*
 * Response bean whose payload is a UserAvatarSetInnerRespBean, read through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

public class UserAvatarSetRespBean extends Response {

	private UserAvatarSetInnerRespBean response;

	public UserAvatarSetInnerRespBean getResponse() {
		return response;
	}
}
