/*
 * Response bean wrapping one ProvinceModel payload exposed through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.ProvinceModel;

public class UserProvinceRespBean extends Response {
	
	private ProvinceModel response;
	
	public ProvinceModel getResponse() {
		return response;
	}
	
}
