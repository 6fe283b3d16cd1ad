/*
 * Callbacks for LoginCodePresenter: showVerifyCode and showLogin receive the typed entity on
 * success, showError the response's errorMessage otherwise.
 */
package com.seldato.chatlive.login.view;

import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;

public interface LoginCodeView {
    void showVerifyCode(LoginCodeEntity loginCodeEntity);

    void showLogin(LoginEntity loginEntity);

    void showError(String errorMessage);
}
