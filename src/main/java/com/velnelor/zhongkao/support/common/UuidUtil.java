/*
 * Returns a new random UUID as its standard 36-character hyphenated string.
 */
package com.velnelor.zhongkao.support.common;

import java.util.UUID;

public class UuidUtil {

	public synchronized static String randomUuid() {
		return UUID.randomUUID().toString();
	}
}
