/*
 * Exposes one public static 32-element byte array for other code to read.
 */
package com.seldato.chatlive.base;

public class EncodedBytes {

    // key placeholder
    public static final byte[] bytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
