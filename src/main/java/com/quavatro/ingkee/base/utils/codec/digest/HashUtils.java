/*
 * Computes MD5 digests of strings and files and writes them as lower-case hex. Each call makes a
 * fresh MessageDigest, so no digest state is shared between calls or threads. Each 16-byte digest
 * becomes 32 characters through hex.
 */
package com.quavatro.ingkee.base.utils.codec.digest;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex characters. */
public class HashUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Every Java platform must support MD5, so the checked exception is wrapped in an unchecked
     * one instead of being declared.
     */
    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each byte gives two characters, high nibble first; the & 0xf removes sign extension, so byte
     * -1 (0xff) shifts to -1, masks to 15, and gives "ff" instead of a negative index.
     */
    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** MD5 of the UTF-8 bytes of text; null gives null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        // The charset is fixed to UTF-8, so the same text gives the same hash on every device,
        // whatever the default charset is.
        return hex(md5Digest().digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    public static String hash(String text) {
        return md5(text);
    }

    /** MD5 of the file's bytes, or null when it is no file. */
    public static String md5OfFile(File file) throws IOException {
        // A null file, a missing path or a directory returns null without throwing; read errors
        // still propagate as IOException.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = md5Digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so large files are never loaded whole; update takes
            // only n bytes because the last read can fill the buffer only partly.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    public static String md5OfPath(String path) throws IOException {
        // A null path gives null; any other path is checked the same way as a File.
        return path == null ? null : md5OfFile(new File(path));
    }
}
