/*
 * Answers questions about the currently active network. Each call asks ConnectivityManager again
 * through AppContext, which must be initialised, and a missing manager or a missing active network
 * counts as false, or as -1 for the type.
 */
package com.quavatro.ingkee.base.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.AppContext;

/** State of the active network, read from ConnectivityManager. */
public class Networks {
    /**
     * Returns null when the service is missing or no network is active, and each public method
     * turns that null into false or -1.
     */
    private static NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Connected is stricter than available: available only means a connection is possible, so
     * isAvailable can be true while this is false.
     */
    public static boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        NetworkInfo info = active();
        return info != null && info.isAvailable();
    }

    public static boolean isRoaming() {
        NetworkInfo info = active();
        return info != null && info.isRoaming();
    }

    /** ConnectivityManager.TYPE_* of the active network, or -1 when there is none. */
    public static int getNetworkType() {
        NetworkInfo info = active();
        return info == null ? -1 : info.getType();
    }
}
