/*
 * Download task that passes its info and listener to BaseDownloader with the constant 1 as second
 * argument.
 */
package com.quavatro.ingkee.download.download;

import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;

public class TypeOneDownloadTask extends BaseDownloader {
    public TypeOneDownloadTask(DLInfo downloadInfo, DownloadListener listener) {
        super(downloadInfo, 1, listener);
    }
}
