/*
 * Gives the current date and time in two forms.
 */
package com.velnelor.zhongkao.support.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Today as "yyyy-MM-dd", e.g. "2016-05-20".
     */
    public static String currentDateString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Unix time in seconds.
     */
    public static long currentTimestamp() {
        // Integer division drops the milliseconds, e.g. 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
