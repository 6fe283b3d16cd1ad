/*
 * Static entry points that forward SDK teardown, app credentials and the test-environment flag to
 * ZegoFactory. Each setter targets the audio-only live instance and creates it on first use.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;

public class ZegoKeeper {
    public static void releaseZegoSDK() {
        ZegoFactory.releaseInstance();
    }

    public static void setZegoAppInfo(long appId, byte[] signKey) {
        ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE).setSDKInfo(appId, signKey);
        SDKToolkit.INKELOGE("ljc","setZegoAppInfo appId:" + appId);
    }

    /**
     * appEnvId is only logged. The same app ID and sign key are stored for scene 1 and scene 2.
     */
    public static void setZegoAppInfo(int appEnvId, long appId, byte[] signKey) {
        IZegoSaber zegoSaber = ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE);
        SDKToolkit.INKELOGE("ljc","setZegoAppInfo appenvid:" + appEnvId + ", appId:" + appId);
        zegoSaber.setSDKInfo(1,appId, signKey);
        zegoSaber.setSDKInfo(2,appId, signKey);
    }

    public static void setZegoTestEnv(boolean isTest) {
        ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE).setTestEnv(isTest);
    }
}
