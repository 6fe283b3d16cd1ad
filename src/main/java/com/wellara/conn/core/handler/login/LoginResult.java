/*
 * Login outcome user event. A true one starts heartbeats and resets the reconnect backoff.
 */
package com.wellara.conn.core.handler.login;

public class LoginResult {
    public final boolean success;

    public LoginResult(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "LoginResult{success=" + success + "}";
    }
}
