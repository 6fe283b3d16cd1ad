/*
 * Small file helpers. closeQuietly defers to CloseUtils. createFolder succeeds when the path is
 * already a directory or mkdirs creates it, so a plain file at the path gives false. fileExists
 * answers false for null or empty paths.
 */
package com.quavatro.ingkee.download.files;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.Closeable;
import java.io.File;

public class FileUtils2 {

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }

    public static boolean createFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
