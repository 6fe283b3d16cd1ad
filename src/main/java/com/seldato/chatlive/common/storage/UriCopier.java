/*
 * Contract for copying the bytes behind a content Uri into a file path, reporting success as a
 * boolean.
 */
package com.seldato.chatlive.common.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface UriCopier {
    /**
     * 将 ContentUri 内容拷贝到指定文件
     */
    boolean copyToFile(@NonNull Uri uri, @NonNull String targetFilePath);
}
