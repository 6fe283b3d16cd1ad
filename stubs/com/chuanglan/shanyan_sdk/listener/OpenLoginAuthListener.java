/*
 * Stand-in for the Shanyan one-click-login SDK's auth-page listener (not served by any registry).
 * code 1000 means the page opened.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
