/*
 * Mutable state of one upload, shared between the io thread that sends it and other threads that
 * read or cancel it; status, progress and total are volatile for that reason.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.request.HttpRequest;

/**
 * One upload. Status: 0 waiting, 2 sending, 3 done, 4 failed, 5 cancelled.
 */
public class UploadTask {
    private String tag;
    /**
     * UploadClient sets 2 before sending and 3 or 4 after the reply. It never replaces 5 with 4
     * when the send fails.
     */
    private volatile int status;
    private HttpRequest request;
    /**
     * Written from the progress callback on the io thread and read by listeners or other threads.
     */
    private volatile long progress;
    private volatile long total;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    /** Bytes sent so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void cancel() {
        // Status 5 is set before the call is cancelled, so UploadClient's failure path already
        // sees it and leaves it in place. With no request set, only the status changes.
        status = 5;
        if (request != null) {
            request.cancel();
        }
    }
}
