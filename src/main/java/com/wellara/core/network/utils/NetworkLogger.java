/*
 * Writes error and info messages to android.util.Log, all under the one tag IKNetwork.
 */
package com.wellara.core.network.utils;

import android.util.Log;

public class NetworkLogger {
    private static final String TAG = "IKNetwork";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
