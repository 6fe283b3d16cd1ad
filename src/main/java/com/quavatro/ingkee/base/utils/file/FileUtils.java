/*
 * Copies a file in 8 KB chunks, creating the target's missing folders first; any IOException,
 * including a missing source, becomes false, and both streams are closed either way.
 */
package com.quavatro.ingkee.base.utils.file;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Copies the file, making the target's folder; false when it fails. */
    public static boolean copyFile(String fromPath, String toPath) {
        File target = new File(toPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, opening the target throws and the
            // copy returns false.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
        }
    }
}
