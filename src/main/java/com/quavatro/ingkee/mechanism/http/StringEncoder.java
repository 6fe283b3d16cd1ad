package com.quavatro.ingkee.mechanism.http;

import com.quavatro.ingkee.network.utils.ByteEncoder;
import com.quavatro.ingkee.network.utils.StringUtil;

public class StringEncoder {
    /**
     * Null or empty input gives an empty string. Otherwise the string's bytes are taken in the
     * platform default charset.
     */
    public static String encodeString(String str) {
        return StringUtil.isEmpty((CharSequence) str) ? "" : encodeBytes(str.getBytes());
    }

    /**
     * Returns null if encoding throws, so callers must handle null.
     */
    public static String encodeBytes(byte[] bArr) {
        try {
            return ByteEncoder.encode(bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
