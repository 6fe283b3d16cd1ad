/*
 * Eagerly created singleton holding an upload URL and tag, both starting as empty strings, plus a
 * Handler bound to the main looper; ResponseBean models an upload reply with an error code,
 * message and url.
 */
package com.quavatro.ingkee.mechanism.http;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FileUploadDispatcher {
    private static final FileUploadDispatcher instance = new FileUploadDispatcher();
    private String uploadUrl = "";
    private String uploadTag = "";
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private FileUploadDispatcher() {
    }

    public static class ResponseBean implements ProguardKeep {
        public int dm_error;
        public String error_msg;
        public String url;
    }
}
