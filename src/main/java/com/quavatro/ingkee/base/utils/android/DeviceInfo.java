package com.quavatro.ingkee.base.utils.android;

public class DeviceInfo {
    /** Whether brand-specific launcher icons may be used; off until the app turns it on. */
    public static boolean specialIconEnabled;
}
