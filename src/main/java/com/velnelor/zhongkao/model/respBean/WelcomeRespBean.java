/*
 * Response bean wrapping one WelcomeModel payload exposed through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.WelcomeModel;

public class WelcomeRespBean extends Response {

	private WelcomeModel response;

	public WelcomeModel getResponse() {
		return response;
	}

}
