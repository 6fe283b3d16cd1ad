/*
 * Two independent checks. The first tells whether the active, connected network is mobile,
 * returning false for a null context. The second finds the first IPv4 address on any interface
 * that is up, walking interfaces and then their addresses in enumeration order.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Connection facts for Maidian's upload fields. */
public class VSdkNetUtils {

    public static boolean isMobileNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getClientIp(Context context) {
        try {
            // Any failure is caught and yields "", including the exception Collections.list throws
            // when getNetworkInterfaces returns null.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped even when they are the only ones, so
                    // a device with only IPv6 gets "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }
}
