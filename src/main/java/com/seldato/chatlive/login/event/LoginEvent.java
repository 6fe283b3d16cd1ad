/*
 * Holds a Bundle from which WeChatAuthImpl reads the authorization state and token.
 */
package com.seldato.chatlive.login.event;

import android.os.Bundle;

public class LoginEvent {

    public Bundle bundle;

    public LoginEvent() {
    }

    public LoginEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
