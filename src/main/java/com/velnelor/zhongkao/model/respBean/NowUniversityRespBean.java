/*
 * Holds a UniversityModel list beside the status fields, with no getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.UniversityModel;

import java.util.List;

public class NowUniversityRespBean extends Response {
	private List<UniversityModel> response;
}
