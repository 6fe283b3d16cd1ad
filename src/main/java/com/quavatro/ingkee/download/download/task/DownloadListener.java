package com.quavatro.ingkee.download.download.task;

/**
 * The Download Listener
 *
 */
public interface DownloadListener {

    /**
     * 下载开始
     *
     */
    void onStart(String url, DLInfo info);

    /**
     * 下载进度更新
     *
     */
    void onProgress(String url, DLInfo info, int progress, long speed);

    /**
     * 下载发生错误
     *
     */
    void onError(String url, DLInfo info, String msg);

    /**
     * 下载暂停
     *
     */
    void onPause(String url, DLInfo info);

    /**
     * 下载被取消
     *
     */
    void onCancel(String url, DLInfo info);

    /**
     * 下载成功
     *
     */
    void onSuccess(String url, DLInfo info);
}
