package com.quavatro.ingkee.base.utils.codec;

import android.util.Base64;

/** Bytes as a single-line Base64 string. */
public class ByteEncoder {
    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
