/*
 * Stand-in for the vivo push SDK's client (the SDK is not served by any registry).
 * turnOnPush() makes a random reg id once, keeps it, and hands it to the app's
 * OpenClientPushMessageReceiver by a broadcast inside the app.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    /** State passed to IPushActionListener when turnOnPush runs before initialize. */
    public static final int STATE_NOT_INITIALIZED = 1002;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /** The stand-in delivers inside the app, so every device is supported. */
    public boolean isSupport() {
        return true;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vivopush_standin", Context.MODE_PRIVATE);
        String regId = sp.getString("reg_id", "");
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("reg_id", regId).apply();
        }
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
    }

    /** The id made by turnOnPush(), or null before it ran. */
    public String getRegId() {
        String regId = context.getSharedPreferences("vivopush_standin", Context.MODE_PRIVATE).getString("reg_id", "");
        return regId.isEmpty() ? null : regId;
    }
}
