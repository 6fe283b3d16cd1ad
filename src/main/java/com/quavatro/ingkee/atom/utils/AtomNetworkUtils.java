/*
 * Classifies the current connection into text labels. getNetWorkType asks ConnectivityManager for
 * the active network and returns WIFI, returns WAP when a mobile network has a default proxy host,
 * falls back to a 2G/3G/4G label from TelephonyManager otherwise, and returns UNKNOWN when nothing
 * is connected. getNetworkName instead maps one of the NetworkType codes to a label, calling
 * getNetWorkType only for TYPE_3G so that a live LTE-class link is reported as 4G.
 */
package com.quavatro.ingkee.atom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AtomNetworkUtils {

    public static final String NETWORKTYPE_INVALID = "UNKNOWN";
    public static final String NETWORKTYPE_WAP = "WAP";
    public static final String NETWORKTYPE_WIFI = "WIFI";

    /**
     * UNKNOWN, NONE and any unlisted code give "", and WIFI and WIRED share "wifi". For TYPE_3G,
     * "4G" is returned only when the live network is mobile, has no proxy host, and
     * TelephonyManager reports LTE or a code not listed in mobileNetworkType. WAP, WIFI, UNKNOWN
     * or a null result from the live check all fall back to "3G", since equalsIgnoreCase(null) is
     * false.
     */
    public static String getNetworkName(int networkTyoe, Context context) {
        switch (networkTyoe) {
            case NetworkType.WIFI:
            case NetworkType.WIRED:
                return "wifi";
            case NetworkType.CMWAP:
                return "Cmwap";
            case NetworkType.CTWAP:
                return "ctwap";
            case NetworkType.TYPE_2G:
                return "GPRS";
            case NetworkType.TYPE_3G:
                String netWorkType = getNetWorkType(context);
                if ("4G".equalsIgnoreCase(netWorkType)) {
                    return "4G";
                } else {
                    return "3G";
                }
            default:
                return "";
        }
    }

    /**
     * 获取当前网络
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stays null when an active, connected network has a type name other than WIFI or MOBILE,
        // so callers can receive null.
        String netType = null;
        if (manager == null) {
            netType = "ConnectivityManager not found";
        } else {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {

                String type = networkInfo.getTypeName();
                if (type.equalsIgnoreCase("WIFI")) {
                    netType = NETWORKTYPE_WIFI;

                } else if (type.equalsIgnoreCase("MOBILE")) {
                    // mobile network
                    String proxyHost = Proxy.getDefaultHost();
                    // A non-empty default proxy host marks the link as WAP without consulting
                    // TelephonyManager.
                    netType = TextUtils.isEmpty(proxyHost)
                            ? (mobileNetworkType(context))
                            : NETWORKTYPE_WAP;

                }
            } else {
                netType = NETWORKTYPE_INVALID;
            }

        }
        return netType;
    }

    /**
     * check mobile network type
     */
    private static String mobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            // Returns the literal "TM==null" rather than null, so getNetworkName treats this case
            // as 3G.
            return "TM==null";
        }

        switch (telephonyManager.getNetworkType()) {
            /** Network type is unknown * */
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORKTYPE_INVALID;

            /** CDMA network **/
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";

            /** 1xRTT network **/
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";

            /** GPRS network **/
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";

            /** EDGE network **/
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";

            /** EVDO_0 network **/
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";

            /** EVDO_A network **/
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";

            /** EVDO_B network **/
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";

            /** HSDPA network **/
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";

            /** HSPA network **/
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";

            /** HSUPA network **/
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";

            /**  LTE network **/
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            /** HSPAP network **/
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            /** EHRPD network **/
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";

            // Any network type code not listed above lands here and is reported as 4G, so only
            // NETWORK_TYPE_UNKNOWN yields UNKNOWN.
            default:
                return "4G";
        }

    }

    /**
     * These codes belong to this class, not to ConnectivityManager or TelephonyManager, and within
     * this code only getNetworkName's switch reads them.
     */
    public final static class NetworkType {
        public final static int UNKNOWN = 0;
        public final static int NONE = 1;
        public final static int CMWAP = 2;
        public final static int CTWAP = 3;
        public final static int TYPE_2G = 4;
        public final static int TYPE_3G = 5;
        public final static int WIFI = 6;
        public final static int WIRED = 7;//有线
    }
}
