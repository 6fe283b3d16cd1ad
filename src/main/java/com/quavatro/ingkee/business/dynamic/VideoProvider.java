/*
 * Holds a Context passed to its constructor and an initialized flag that starts false; it declares
 * no other behavior.
 */
package com.quavatro.ingkee.business.dynamic;

import android.content.Context;

public class VideoProvider {

    private static final String TAG = "VideoProvider";
    private Context context;
    private boolean initialized;

    public VideoProvider(Context context) {
        this.initialized = false;
        this.context = context;
    }
}
