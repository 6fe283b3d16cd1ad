/*
 * Parses a clicked notification's payload as JSON, reports the click with the platform code as a
 * string, and then passes the payload's "link" to every registered listener's onLink.
 */
package com.quavatro.ikpush.handler.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.PushListener;
import com.quavatro.ikpush.PushManager;
import com.quavatro.ikpush.track.PushTrackReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A clicked notification: the click is reported and its "link" goes to every listener.
 */
public class NotificationHandler {

    public static void handle(Context context, int platform, String payload) {
        // Null, empty and malformed payloads return before the report, so nothing is tracked for
        // them.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            Log.e("NotificationHandler", "not a JSON payload: " + payload);
            return;
        }
        PushTrackReporter.reportPushClick(json, String.valueOf(platform));
        // optString gives an empty string, not null, when "link" is absent, so listeners still
        // receive onLink.
        String link = json.optString("link");
        for (PushListener listener : PushManager.getInstance().getListeners()) {
            listener.onLink(context, platform, link);
        }
    }
}
