/*
 * Treats null and zero-length text alike as empty.
 */
package com.quavatro.ingkee.base.utils.text;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
