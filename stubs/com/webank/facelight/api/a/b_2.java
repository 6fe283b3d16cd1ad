/*
 * Stand-in for the WeBank face-verify SDK's result listener (not served by any registry), under the
 * obfuscated name the app's code uses.
 */
package com.webank.facelight.api.a;

public interface b_2 {
    void a(com.webank.facelight.api.b.b_2 result);
}
