/*
 * Stand-in for the Zego live-room SDK (not served by any registry): state codes the stand-in reports, and their checks.
 */
package com.zego.zegoavkit2.error;

public final class ZegoError {
    public static final int kOK = 0;
    public static final int kNotLoginError = 1;
    public static final int kMediaServerNetWorkError = 2;
    public static final int kDNSResolveError = 3;
    public static final int kStreamNotFoundError = 4;
    public static final int kNotInitError = 5;

    private ZegoError() {
    }

    public static boolean isNotLoginError(int code) {
        return code == kNotLoginError;
    }

    public static boolean isMediaServerNetWorkError(int code) {
        return code == kMediaServerNetWorkError;
    }

    public static boolean isDNSResolveError(int code) {
        return code == kDNSResolveError;
    }
}
