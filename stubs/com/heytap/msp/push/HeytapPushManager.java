/*
 * Stand-in for the HeyTap push SDK's manager (the SDK is not served by any registry).
 * register() makes a random register id once, keeps it, and hands it to the callback on the main thread.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context appContext;
    private static boolean debug;

    public static void init(Context context, boolean debugMode) {
        appContext = context.getApplicationContext();
        debug = debugMode;
    }

    /** The stand-in delivers inside the app, so every device is supported. */
    public static boolean isSupportPush() {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        SharedPreferences sp = context.getSharedPreferences("heytappush_standin", Context.MODE_PRIVATE);
        String id = sp.getString("register_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("register_id", id).apply();
        }
        if (debug) {
            Log.d("HeytapPush", "register " + appKey + ": " + id);
        }
        final String registerId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, registerId);
            }
        });
    }

    /** The id made by register(), or "" before it ran or before init. */
    public static String getRegisterID() {
        if (appContext == null) {
            return "";
        }
        return appContext.getSharedPreferences("heytappush_standin", Context.MODE_PRIVATE).getString("register_id", "");
    }

    /** The stand-in posts no notifications of its own, so it asks for no permission. */
    public static void requestNotificationPermission() {
    }
}
