/*
 * Static helpers that read the device's active network through ConnectivityManager, always via the
 * application context. isConnected, isNetworkAvailable and isAvailable give the same answer;
 * isAvailable uses the global AppContext. getNetworkType maps the connection to a small code.
 */
package com.seldato.chatlive.update.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.AppContext;

/**
 * Network state of the device: whether a connection is up, and its kind as a number
 * (0 none, 1 wifi, 2 mobile, 6 other).
 */
public class Network {

    private static NetworkInfo activeInfo(Context context) {
        // A null context or a missing service counts as no network rather than throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isAvailable() {
        return isConnected(AppContext.getContext());
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is present but not connected also returns 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                // Any other connection type, such as ethernet, returns 6.
                return 6;
        }
    }
}
