/*
 * Response bean for login whose payload is a UserModel, exposed through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.UserModel;

public class UserLoginRespBean extends Response {

	private UserModel response;

	public UserModel getResponse() {
		return response;
	}

}
