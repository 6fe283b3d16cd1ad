/*
 * File helpers for the logger: a check for a bundled native library, and recursive size and delete
 * for files and directories.
 */
package com.quavatro.ingkee.logger.util;

import android.content.Context;

import java.io.File;

public class LogFileUtils {

    /** 应用的 native 库目录里是否有 lib&lt;name&gt;.so。 */
    public static boolean hasLibrary(Context context, String name) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        // System.mapLibraryName turns a bare name into the platform file name, e.g. "marsxlog"
        // becomes libmarsxlog.so on Android.
        return dir != null && new File(dir, System.mapLibraryName(name)).exists();
    }

    /** 文件或目录（递归）的字节数。 */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /** 删除文件或整个目录。 */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // A plain file lists as null, which ends the recursion. Children are removed first because
        // File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reports only this file or directory. Failures among children are not
        // returned, but a child left behind makes this delete return false.
        return file.delete();
    }
}
