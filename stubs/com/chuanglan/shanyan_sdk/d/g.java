/*
 * Stand-in for the Shanyan one-click-login SDK's auth-page listener (not served by any registry),
 * under the obfuscated name the app's code uses. code 1000 means the page opened.
 */
package com.chuanglan.shanyan_sdk.d;

public interface g {
    void a(int code, String result);
}
