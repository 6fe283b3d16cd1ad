/*
 * Static helpers that gather device, network and app facts for a diagnosis report, plus a way to
 * run code on the UI thread. The telephony, Wi-Fi, DNS and local-IP lookups return an empty string
 * instead of failing when the system service or value is absent. Every lookup reads the system at
 * the moment of the call; the only stored state is the main-thread Handler, created when the class
 * loads.
 */
package com.quavatro.ingkee.network.diagnose.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.VersionUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Collections;

/**
 * Environment facts for the diagnosis report, and posting onto the main thread.
 */
public class DiagnoseUtils {
    /**
     * Bound to the main Looper, so runnables given to post run on the UI thread in posting order.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Returned as Settings gives it, with no null check.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = telephony(context);
        // A null TelephonyManager gives an empty string instead of an exception.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getIsoCountryCode(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : tm.getNetworkCountryIso();
    }

    /** MCC and MNC, split from the numeric operator code (3 digits of MCC, then MNC). */
    public static Pair<String, String> getMccAndMnc(Context context) {
        TelephonyManager tm = telephony(context);
        String operator = tm == null ? null : tm.getNetworkOperator();
        // Fewer than 4 characters can't hold a 3-digit MCC plus an MNC, so both parts come back
        // empty. For example, "46001" splits into "460" and "01".
        if (operator == null || operator.length() < 4) {
            return new Pair<>("", "");
        }
        return new Pair<>(operator.substring(0, 3), operator.substring(3));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both give null, which the callers below
        // treat as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" (with the subtype name when known) or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        // For example, a mobile connection with subtype LTE gives "MOBILE LTE". Any connected type
        // other than Wi-Fi is reported as MOBILE.
        return subtype == null || subtype.length() == 0 ? "MOBILE" : "MOBILE " + subtype;
    }

    /** A system DNS server, read from the "net." property of that name (e.g. "dns1"). */
    public static String getDns(String name) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure, such as a missing class or method, yields an empty string.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, "net." + name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String getWifiIp(Context context) {
        WifiManager wm = wifi(context);
        return wm == null ? "" : intToIp(wm.getConnectionInfo().getIpAddress());
    }

    public static String getWifiGateway(Context context) {
        WifiManager wm = wifi(context);
        return wm == null ? "" : intToIp(wm.getDhcpInfo().gateway);
    }

    /** The first IPv4 address that is not a loopback one. */
    public static String getLocalIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them. IPv6 and
            // loopback addresses are skipped, and the first match wins. A null interface list
            // throws inside the try.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        // Reached when no interface has a non-loopback IPv4 address or when listing them threw.
        return "";
    }

    /** An address as WifiManager gives it (little-endian int) in dotted form. */
    private static String intToIp(int ip) {
        // The lowest byte comes first: 0x0101A8C0 becomes 192.168.1.1. The 0xFF mask keeps each
        // part in 0–255 even though >> carries the sign bit.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
