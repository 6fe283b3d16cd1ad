package com.quavatro.meelivevideo.device_adapt;

/** Told when the device-adaptation request of AdaptConfigMgr.initCache has come back. */
public interface AdaptReqCallback {
    void onAdaptReqSuccess(int code, String msg);
}
