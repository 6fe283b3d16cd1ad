/*
 * Receives upload start, byte progress, the final file address, or an error code and message.
 */
package com.quavatro.ingkee.log.upload.manager;

/**
 * 日志上传回调；onSuccess 给出上传后文件的地址。
 */
public interface LogUploadListener {
    void onStart();

    void onProgress(long currentSize, long totalSize);

    void onSuccess(String fetchUrl);

    void onFailure(int errorCode, String errorMsg);
}
