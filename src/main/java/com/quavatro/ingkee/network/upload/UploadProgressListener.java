/*
 * Callbacks for one upload, invoked on the io thread that sends it: one progress call per chunk,
 * then either success or failure.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.result.HttpResult;

public interface UploadProgressListener {
    void onProgress(UploadTask task);

    void onSuccess(HttpResult result);

    void onFailure(UploadTask task, String url, Exception e);
}
