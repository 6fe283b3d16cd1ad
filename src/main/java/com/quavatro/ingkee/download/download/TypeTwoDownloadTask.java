/*
 * Download task that passes its info and listener to BaseDownloader with the constant 2 as second
 * argument.
 */
package com.quavatro.ingkee.download.download;

import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;

public class TypeTwoDownloadTask extends BaseDownloader {
    public TypeTwoDownloadTask(DLInfo downloadInfo, DownloadListener listener) {
        super(downloadInfo, 2, listener);
    }
}
