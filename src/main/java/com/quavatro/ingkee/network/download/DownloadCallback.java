package com.quavatro.ingkee.network.download;

public abstract class DownloadCallback {
    /** The finished file is on disk at path; called just before onSuccess. */
    public void onFileSaved(String path) {
    }

    public abstract void onSuccess(DownloadTask task);

    public abstract void onProgress(DownloadTask task);

    public abstract void onError(DownloadTask task, String errorMsg, Exception error);
}
