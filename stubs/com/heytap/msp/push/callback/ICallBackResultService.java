/*
 * Stand-in for the HeyTap push SDK's result callback (the SDK is not served by any registry).
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /** code 0 with the register id on success. */
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String pushTime);
}
