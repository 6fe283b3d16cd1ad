/*
 * Stand-in for the Shanyan one-click-login SDK's login-result listener (not served by any registry).
 * code 1000 carries a JSON result with the token.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
