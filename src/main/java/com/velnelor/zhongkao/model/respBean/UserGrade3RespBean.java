/*
 * Response bean wrapping one Grade3Model payload exposed through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.Grade3Model;

public class UserGrade3RespBean extends Response {

	private Grade3Model response;

	public Grade3Model getResponse() {
		return response;
	}
}
