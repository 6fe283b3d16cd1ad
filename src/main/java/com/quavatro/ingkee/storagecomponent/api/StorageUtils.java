/*
 * Resolves the app's storage root from the global application context.
 */
package com.quavatro.ingkee.storagecomponent.api;

import android.content.Context;

import com.quavatro.ingkee.base.utils.AppContext;

import java.io.File;

/**
 * 应用存储根目录。
 */
public class StorageUtils {

    /**
     * 外部存储可用时为应用的外部文件目录，否则为内部 files 目录；以分隔符结尾。
     */
    public static String getIngkeePath() {
        Context context = AppContext.getContext();
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
