/*
 * Walks the url one char at a time and builds a new string; only spaces and chars above 0x7f are
 * rewritten.
 */
package com.velnelor.zhongkao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址处理
 */
public class UrlUtils {

    /**
     * 把地址中的中文、空格等非ASCII字符按UTF-8编码，得到HttpURLConnection可以请求的地址；
     * 其余字符（包括已编码的%xx）保持不变
     */
    public static String toRequestUrl(String url) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                // Spaces are handled separately because URLEncoder would write a space as +.
                builder.append("%20");
            } else if (c > 0x7f) {
                int end = i + 1;
                // A high surrogate is encoded together with the char after it, so a supplementary
                // character becomes one four-byte UTF-8 sequence; 中 alone gives %E4%B8%AD.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                try {
                    builder.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    builder.append(url, i, end);
                }
                i = end - 1;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
