/*
 * Read-only view over one DLInfo, giving its URL, target file, size, progress and state. Each
 * getter reads that object on every call, so the values follow any change made to it.
 */
package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.download.download.task.DLInfo;

import java.io.File;

/**
 * The state of one file download, as the downloader reports it.
 */
public class DownloadTask {
    private final DLInfo info;

    DownloadTask(DLInfo info) {
        this.info = info;
    }

    public String getUrl() {
        return info.url;
    }

    public String getFileName() {
        return info.fileName;
    }

    public File getFile() {
        return new File(info.folder, info.fileName);
    }

    public long getTotalLength() {
        return info.total;
    }

    /** Percent done. */
    public int getProgress() {
        return info.process;
    }

    public boolean isFinished() {
        return info.state == 5;
    }
}
