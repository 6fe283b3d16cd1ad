package com.quavatro.ingkee.network.download;

public abstract class DownloadCallback {
    public abstract void onSuccess(DownloadTask task);

    public abstract void onProgress(DownloadTask task);

    public abstract void onError(DownloadTask task, String errorMsg, Exception error);
}
