/*
 * Holds an int response beside the status fields; unlike NowGetSignSumRespBean, it has no getter.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowGetsumRespBean extends Response {
	private int response;
}
