/*
 * Wraps a LoginEntity stream so the LoginView shows its loading state on subscription and hides it
 * when an error occurs. Errors still reach downstream subscribers unchanged. Loading is not hidden
 * here on success.
 */
package com.seldato.chatlive.login.transformer;

import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.view.LoginView;

import rx.Observable;

public class LoginErrorTransformer implements Observable.Transformer<LoginEntity, LoginEntity> {
    private LoginView loginView;

    public LoginErrorTransformer(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public Observable<LoginEntity> call(Observable<LoginEntity> loginResponseObservable) {
        return applyLoginFlow(loginResponseObservable);
    }

    /**
     * doOnSubscribe runs showLoading on every subscription, so subscribing again shows loading
     * again.
     */
    public Observable<LoginEntity> applyLoginFlow(Observable<LoginEntity> loginResponseObservable) {
        return loginResponseObservable.doOnSubscribe(loginView::showLoading)
                .doOnError(e -> onLoginError(e));
    }

    private void onLoginError(Throwable e) {
        loginView.hideLoading();
    }
}
