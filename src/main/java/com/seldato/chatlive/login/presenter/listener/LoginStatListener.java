package com.seldato.chatlive.login.presenter.listener;

/**
 * Callbacks for login outcomes; each one carries a tip text alongside its result.
 */
public interface LoginStatListener {
    void notifyLogin(String tip, String uid);

    void notifyLoginWithCode(String tip, String inviteCode, String enterpriseId);

    void notifyRegister(String tip, String uid);

    void notifyError(String tip, String errorMessage);
}
