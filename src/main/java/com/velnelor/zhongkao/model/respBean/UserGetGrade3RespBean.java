/*
 * Response bean carrying a single integer payload in a private field.
 */
package com.velnelor.zhongkao.model.respBean;

public class UserGetGrade3RespBean extends Response {

	private int response;

}
