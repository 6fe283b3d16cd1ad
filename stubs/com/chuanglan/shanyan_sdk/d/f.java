/*
 * Stand-in for the Shanyan one-click-login SDK's login-result listener (not served by any registry),
 * under the obfuscated name the app's code uses. code 1000 carries a JSON result with the token.
 */
package com.chuanglan.shanyan_sdk.d;

public interface f {
    void a(int code, String result);
}
