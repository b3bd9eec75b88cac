/*
 * Tests whether a string holds any non-whitespace character.
 */
package com.velnelor.zhongkao.support.common;

public class StringUtils {

    /**
     * True for null, "" and strings of whitespace only.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace counts tabs and line breaks but not the no-break space.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
