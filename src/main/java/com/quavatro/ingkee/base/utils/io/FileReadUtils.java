/*
 * Reads a whole file into memory in 8 KB chunks and decodes it as UTF-8; a missing or unreadable
 * file gives null instead of an exception.
 */
package com.quavatro.ingkee.base.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileReadUtils {
    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String readString(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An unsupported charset would throw UnsupportedEncodingException, an IOException, so
            // that also ends in null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }
}
