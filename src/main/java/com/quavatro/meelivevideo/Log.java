/*
 * Wraps android.util.Log behind the LOG switch. Because LOG is a false compile-time constant, each
 * method returns without logging.
 */
package com.quavatro.meelivevideo;

public class Log
{
    /**
     * Setting this to true forwards every call to android.util.Log.
     */
    static final boolean LOG = false;

    public static void d(String tag, String msg) {

        if (LOG) android.util.Log.d(tag, msg);
    }
    public static void e(String tag, String msg) {

        if (LOG) android.util.Log.e(tag, msg);
    }
    public static void w(String tag, String msg) {

        if (LOG) android.util.Log.w(tag, msg);
    }
    public static void i(String tag, String msg) {

        if (LOG) android.util.Log.i(tag, msg);
    }
    public static void v(String tag, String msg) {

        if (LOG) android.util.Log.v(tag, msg);
    }
}
