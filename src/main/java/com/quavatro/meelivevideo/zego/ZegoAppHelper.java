package com.quavatro.meelivevideo.zego;

/**
 * Zego sign keys. The app hands its credentials in through ZegoKeeper.setZegoAppInfo; this
 * returns the key given for the app id, or null when none was given.
 */
public class ZegoAppHelper {

    public static byte[] requestSignKey(long appId) {
        if (appId == BaseLiveImpl.APP_ID2 && BaseLiveImpl.APP_KEY2 != null) {
            return BaseLiveImpl.APP_KEY2;
        }
        if (appId == BaseLiveImpl.APP_ID) {
            return BaseLiveImpl.APP_KEY;
        }
        return null;
    }
}
