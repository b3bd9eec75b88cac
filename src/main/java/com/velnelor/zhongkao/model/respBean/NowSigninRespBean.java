/*
 * Holds a primitive boolean response, false by default, with no getter.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowSigninRespBean extends Response {
	private boolean response;
}
