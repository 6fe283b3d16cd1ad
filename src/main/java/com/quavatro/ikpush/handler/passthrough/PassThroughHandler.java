/*
 * Parses a pass-through message as JSON, reports its arrival once, and then offers it to each
 * listener in registration order: accept filters, and onMessage receives.
 */
package com.quavatro.ikpush.handler.passthrough;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.PushListener;
import com.quavatro.ikpush.PushManager;
import com.quavatro.ikpush.track.PushTrackReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pass-through (data) message: its arrival is reported, then each listener that accepts it gets
 * onMessage.
 */
public class PassThroughHandler {

    public static void handle(Context context, int platform, String content) {
        // Null, empty and non-JSON content return before the report.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(content);
        } catch (JSONException e) {
            Log.e("PassThroughHandler", "not a JSON message: " + content);
            return;
        }
        // Arrival is reported once per message, whether or not any listener accepts it.
        PushTrackReporter.reportPushArrive(context, String.valueOf(platform), message);
        for (PushListener listener : PushManager.getInstance().getListeners()) {
            // Several listeners may accept the same message, and each one that does gets
            // onMessage.
            if (listener.accept(context, platform, message)) {
                listener.onMessage(context, platform, message);
            }
        }
    }
}
