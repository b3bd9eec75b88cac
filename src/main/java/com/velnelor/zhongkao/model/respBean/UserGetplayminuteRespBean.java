/*
 * Response bean holding one integer payload, with no accessor declared here.
 */
package com.velnelor.zhongkao.model.respBean;

public class UserGetplayminuteRespBean extends Response {

	/**
	 * 听课时长（分钟）
	 */
	private int response;

}
