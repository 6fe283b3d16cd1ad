package com.quavatro.ingkee.mechanism.http;

import com.quavatro.ingkee.base.utils.codec.ByteEncoder;
import com.quavatro.ingkee.base.utils.text.StringUtils;

public class StringEncoder {
    /**
     * Null or empty input gives an empty string. Otherwise the string's bytes are taken in the
     * platform default charset.
     */
    public static String encodeString(String str) {
        return StringUtils.isEmpty((CharSequence) str) ? "" : encodeBytes(str.getBytes());
    }

    /**
     * Returns null if encoding throws, so callers must handle null.
     */
    public static String encodeBytes(byte[] bArr) {
        try {
            return ByteEncoder.encodeToString(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
