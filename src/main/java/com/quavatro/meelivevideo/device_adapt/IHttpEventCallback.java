/*
 * Reports the outcome of a request: the response text, or a failure code and message.
 */
package com.quavatro.meelivevideo.device_adapt;

public interface IHttpEventCallback {
    void onSuccess(String response);

    void onFailed(int code, String msg);
}
