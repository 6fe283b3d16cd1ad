package com.quavatro.meelivevideo.mp4processor.mediaplayer;

import android.content.Context;
import android.net.Uri;

/** A media file or content uri that the MediaPlayer can open. */
public class MediaSource {
    private final Context mContext;
    private final Uri mUri;

    public MediaSource(Context context, Uri uri) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mUri = uri;
    }

    public Context getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mUri;
    }
}
