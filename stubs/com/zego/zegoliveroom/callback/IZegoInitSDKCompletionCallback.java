/*
 * Stand-in for the Zego live-room SDK (not served by any registry): result of initSDK.
 */
package com.zego.zegoliveroom.callback;


public interface IZegoInitSDKCompletionCallback {
    /** 0 on success. */
    void onInitSDK(int stateCode);
}
