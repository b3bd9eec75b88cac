/*
 * Holds a double response beside the status fields, with no getter.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowGetpercentRespBean extends Response {
	private double response;
}
