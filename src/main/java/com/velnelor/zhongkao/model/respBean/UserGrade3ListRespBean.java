/*
 * Response bean whose payload is a list of Grade3Model entries, returned as-is by getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.Grade3Model;

import java.util.List;

public class UserGrade3ListRespBean extends Response {

	private List<Grade3Model> response;

	public List<Grade3Model> getResponse() {
		return response;
	}
}
