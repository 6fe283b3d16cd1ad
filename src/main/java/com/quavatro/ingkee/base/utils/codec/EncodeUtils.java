package com.quavatro.ingkee.base.utils.codec;

/** Same encoding as {@link ByteEncoder}. */
public class EncodeUtils {
    public static String encode(byte[] bytes) {
        return ByteEncoder.encodeToString(bytes);
    }
}
