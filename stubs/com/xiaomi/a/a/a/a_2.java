/*
 * Stand-in for the Xiaomi push SDK's logger interface, under the obfuscated name the app's code uses
 * (the SDK is not served by any registry).
 */
package com.xiaomi.a.a.a;

public interface a_2 {
    void a(String content, Throwable t);

    void a(String content);
}
