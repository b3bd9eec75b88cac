package com.velnelor.commonutils;

import com.velnelor.zhongkao.support.common.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameUtils {

    /**
     * A new name from the current time, e.g. "20240501_134502_123".
     */
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A stable file name for a url: the MD5 of its UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String fromUrl(String url) {
        return Md5Util.md5(url);
    }
}
