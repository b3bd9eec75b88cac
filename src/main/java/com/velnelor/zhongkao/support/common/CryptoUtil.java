package com.velnelor.zhongkao.support.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    // 16 bytes, AES-128. A placeholder like the sign secret in ApiRequest: set the server's key.
    private static final String KEY = "YOUR_LOG_AES_KEY";

    /**
     * AES/ECB/PKCS5Padding over the UTF-8 bytes, returned as Base64 on one line.
     */
    public static String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Base64 of the UTF-8 bytes on one line: "abc" gives "YWJj".
     */
    public static String base64Encode(String str) {
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
