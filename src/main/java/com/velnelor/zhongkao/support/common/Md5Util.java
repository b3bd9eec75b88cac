package com.velnelor.zhongkao.support.common;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits: "abc" gives
     * "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android.
            throw new RuntimeException(e);
        }
    }
}
