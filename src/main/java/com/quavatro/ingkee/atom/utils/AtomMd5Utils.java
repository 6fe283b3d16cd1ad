/*
 * Turns bytes into lowercase hex, two digits per byte, and MD5-hashes a byte array to 32 hex
 * characters through that encoder, returning null if hashing throws.
 */
package com.quavatro.ingkee.atom.utils;

import java.security.MessageDigest;

public class AtomMd5Utils {

    private static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String encode(byte[] md5Bytes) {

        String md5str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(md5Bytes);
            md5str = bytesToHexString(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5str;
    }

    public static String bytesToHexString(byte[] bytes) {
        int length = bytes.length;
        char hex[] = new char[length * 2];
        int j = 0;
        for (int i = 0; i < length; i++) {
            byte byte0 = bytes[i];
            // The & 0xf drops the sign bits that >>> keeps from a negative byte, so 0xff gives
            // index 15, 'f'.
            hex[j++] = hexDigits[byte0 >>> 4 & 0xf];
            hex[j++] = hexDigits[byte0 & 0xf];
        }

        return new String(hex);
    }
}
