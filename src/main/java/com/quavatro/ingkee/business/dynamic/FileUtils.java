/*
 * File helpers on java.io: an existence check, recursive deletion, stream copy, length lookup and
 * parent-directory creation. deleteRecursively and deletePath call each other to descend into
 * nested folders, and copyFile passes the opened source to writeStream, which first calls
 * ensureParentDir.
 */
package com.quavatro.ingkee.business.dynamic;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.storage.IoUtils;
import com.quavatro.ingkee.base.utils.text.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Any exception, such as the NullPointerException from new File(null), yields false instead of
     * propagating.
     */
    public static boolean exists(String path) {
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false for null or missing input. Results of deleting children are not collected, but
     * File.delete fails on a non-empty directory, so any child left behind makes the final result
     * false.
     */
    @Deprecated
    public static boolean deleteRecursively(File file) {
        boolean deleted = false;
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            deleted = file.delete();
        } else {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                int count = children.length;
                int i = 0;
                while (true) {
                    if (i >= count) {
                        deleted = file.delete();
                        break;
                    }
                    File child = children[i];
                    if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        String path = child.getAbsolutePath();
                        deletePath(path);
                    }
                    i++;
                }
            }
        }

        return deleted;
    }

    /**
     * Empty input returns false early; exceptions thrown during deletion are swallowed and also
     * give false.
     */
    @Deprecated
    public static boolean deletePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            return deleteRecursively(new File(path));
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * A missing source throws RuntimeException instead of returning false. append is false, so an
     * existing destination file is truncated and overwritten.
     */
    @Deprecated
    public static boolean copyFile(String srcPath, String destPath) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(srcPath);
            File destFile = null;
            if (destPath != null) {
                destFile = new File(destPath);
            }

            return writeStream(destFile, input, false);
        } catch (FileNotFoundException fileNotFoundException) {

            throw new RuntimeException("FileNotFoundException occurred. ", fileNotFoundException);
        }

    }

    // Copies the stream into the file, creating its parent directory; closes both streams.
    private static boolean writeStream(File file, InputStream input, boolean append) {
        FileOutputStream fileOutputStream = null;

        try
        {
            String filepath = file.getAbsolutePath();
            // If the parent still does not exist after this call, the FileOutputStream constructor
            // throws and the error is rethrown wrapped.
            ensureParentDir(filepath);

            fileOutputStream = new FileOutputStream(file, append);
            // Writes only count bytes per pass, so a short final read adds no stale bytes from the
            // buffer.
            byte[] buffer = new byte[1024];
            while (true)
            {
                int count = input.read(buffer);
                if (count == -1)
                    break;
                fileOutputStream.write(buffer, 0, count);
            }
            fileOutputStream.flush();
        }catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e)
        {
            throw new RuntimeException("IOException occurred. ", e);
        }
        finally
        {
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(input);
        }
        // Reached only when no exception occurred, so the method either returns true or throws.
        return true;
    }

    /**
     * -1 covers an empty path, a missing entry and a directory, while an existing empty file
     * returns 0.
     */
    @Deprecated
    public static long getFileLength(String path) {
        if (StringUtils.isEmpty(path)) {
            return -1L;
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                return file.length();
            }
        }

        return -1L;
    }

    /**
     * Example: /data/x/a.jpg gives /data/x, which is created along with any missing ancestors. A
     * path without a separator gives an empty parent and returns false; the result is also false
     * when mkdirs fails, for example when a plain file already holds that name.
     */
    @Deprecated
    public static boolean ensureParentDir(String path) {
        path = getParentPath(path);

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File dir = new File(path);

        if ((!dir.exists()) || (!dir.isDirectory())) {

            boolean created = dir.mkdirs();

            if (!created) {

                return false;
            }
        }

        return true;
    }

    /**
     * Null or empty input comes back unchanged; /a/b.txt gives /a, and /b.txt gives an empty
     * string.
     */
    private static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        int index = path.lastIndexOf(File.separator);
        if (index == -1) {
            return "";
        }

        return path.substring(0, index);
    }

}
