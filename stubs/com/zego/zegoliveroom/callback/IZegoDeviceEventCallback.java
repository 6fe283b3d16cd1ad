/*
 * Stand-in for the Zego live-room SDK (not served by any registry): device errors.
 */
package com.zego.zegoliveroom.callback;


public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
