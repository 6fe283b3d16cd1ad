package com.wellara.core.network.http;

public interface ProgressListener {
    void onStart();

    void onFinished();

    void onFailure(int code, String msg);

    /**
     * @param id the request, as given to ProgressRequestBody
     */
    void progress(int id, long written, long total);
}
