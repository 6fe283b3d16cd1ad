package com.quavatro.ikpush;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The app's side of a push. channelType is the platform code: 2 JPush, 3 Xiaomi, 9 OPPO, 10 vivo.
 */
public interface PushListener {
    /**
     * Whether this listener takes the pass-through message; only then is onMessage called.
     */
    boolean accept(@NonNull Context context, int channelType, @NonNull JSONObject message);

    void onMessage(Context context, int channelType, JSONObject message);

    /**
     * A notification was clicked; link is the payload's "link".
     */
    void onLink(Context context, int channelType, String link);
}
