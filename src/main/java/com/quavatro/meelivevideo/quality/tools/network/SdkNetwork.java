/*
 * Classifies the active connection using a static Context. No context gives NETWORK_UNKNOWN, and
 * no active or connected network gives NETWORK_NONE. Wi-Fi gives NETWORK_WIFI, other non-mobile
 * types give NETWORK_UNKNOWN, and mobile links go through mobileState, which maps the telephony
 * subtype to a generation constant.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network state for the SDK's telemetry. SDKToolkit sets context at start-up. */
public class SdkNetwork {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_UNKNOWN = 6;

    /**
     * Static and not synchronized; it stays null until set, and getWorkState treats that as
     * unknown rather than failing.
     */
    public static Context context;

    /** One of the NETWORK_ values; NETWORK_UNKNOWN while no context is set. */
    public static int getWorkState() {
        if (context == null) {
            return NETWORK_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Connections that are neither Wi-Fi nor mobile, such as ethernet or Bluetooth, are
        // reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        return mobileState(info.getSubtype());
    }

    static int mobileState(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_UNKNOWN;
            // Any subtype not named above counts as 3G, so UMTS, HSPA or EVDO links all return
            // NETWORK_3G; for example NETWORK_TYPE_HSDPA gives 3.
            default:
                return NETWORK_3G;
        }
    }
}
