/*
 * Checks whether a server result code means success; only "0000" does, and a null code throws
 * NullPointerException.
 */
package com.velnelor.zhongkao.support.common;

public class ResultCodeUtil {

	public static boolean isSuccessCode(String code) {
		boolean isSuccess = false;
		if (code.equals("0000")) {
			isSuccess = true;
		}
		return isSuccess;
	}

}
