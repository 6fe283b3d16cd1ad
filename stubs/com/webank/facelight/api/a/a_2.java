/*
 * Stand-in for the WeBank face-verify SDK's login listener (not served by any registry), under the
 * obfuscated name the app's code uses: a() logged in, a(error) failed.
 */
package com.webank.facelight.api.a;

public interface a_2 {
    void a();

    void a(com.webank.facelight.api.b.a_2 error);
}
