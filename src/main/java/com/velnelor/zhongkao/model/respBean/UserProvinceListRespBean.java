/*
 * Response bean whose payload is a list of ProvinceModel entries, returned as-is by getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.ProvinceModel;

import java.util.List;

public class UserProvinceListRespBean extends Response {

	private List<ProvinceModel> response;

	public List<ProvinceModel> getResponse() {
		return response;
	}
}
