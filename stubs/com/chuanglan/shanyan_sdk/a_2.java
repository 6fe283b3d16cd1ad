/*
 * Stand-in for the Shanyan one-click-login manager (not served by any registry), under the obfuscated
 * names the app's code uses: a() instance, a(config) page look, a(finish, open listener, login
 * listener) open the auth page, b() close it, c() drop the listeners. There is no carrier sign-in
 * here, so one-click login is "not available": the open listener hears a failure code and the
 * login listener is never called.
 */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.d.f;
import com.chuanglan.shanyan_sdk.d.g;
import com.chuanglan.shanyan_sdk.e.b_2;

public class a_2 {
    /** Code given to the open listener: one-click login is not available. */
    public static final int CODE_NOT_AVAILABLE = 1023;
    private static final a_2 INSTANCE = new a_2();

    private b_2 uiConfig;
    private g openListener;
    private f loginListener;

    public static a_2 a() {
        return INSTANCE;
    }

    /** null clears the page look. */
    public void a(b_2 config) {
        uiConfig = config;
    }

    public void a(boolean finishOnLogin, g openListener, f loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        openListener.a(CODE_NOT_AVAILABLE, "{\"innerDesc\":\"one-click login is not available\"}");
    }

    /** Closes the auth page; none is open in the stand-in. */
    public void b() {
    }

    public void c() {
        openListener = null;
        loginListener = null;
    }
}
