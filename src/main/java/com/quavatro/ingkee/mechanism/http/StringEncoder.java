/*
 * Turns text or raw bytes into the string form produced by ByteEncoder. Text that
 * StringUtils.isEmpty rejects gives an empty string, while an encoder exception is printed and
 * yields null.
 */
package com.quavatro.ingkee.mechanism.http;

import com.quavatro.ingkee.base.utils.codec.ByteEncoder;
import com.quavatro.ingkee.base.utils.text.StringUtils;

public class StringEncoder {
    public static String encodeString(String text) {
        return StringUtils.isEmpty(text) ? "" : encodeBytes(text.getBytes());
    }

    public static String encodeBytes(byte[] bytes) {
        try {
            return ByteEncoder.encodeToString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
