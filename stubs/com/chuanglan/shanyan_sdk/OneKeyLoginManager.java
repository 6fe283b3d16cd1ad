/*
 * Stand-in for the Shanyan one-click-login manager (not served by any registry). There is no carrier
 * sign-in here, so one-click login is "not available": the open listener hears a failure code and
 * the login listener is never called.
 */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** Code given to the open listener: one-click login is not available. */
    public static final int CODE_NOT_AVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig uiConfig;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** null clears the page look. */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener,
            OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        openListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, "{\"innerDesc\":\"one-click login is not available\"}");
    }

    /** Closes the auth page; none is open in the stand-in. */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
    }
}
