/*
 * Callbacks for LoginPresenter. showCheckbox, showOnlineNum, showLoading and hideLoading default
 * to doing nothing, so an implementer must supply only showLogin, showError and getActivity.
 */
package com.seldato.chatlive.login.view;

import android.app.Activity;

import com.seldato.chatlive.login.entity.LoginCheckboxEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.LoginOnlineEntity;

public interface LoginView {
    default void showCheckbox(LoginCheckboxEntity.DataBean dataBean){}

    void showLogin(LoginEntity user);

    default void showOnlineNum(LoginOnlineEntity loginOnlineEntity){}

    void showError(String errorMessage);

    default void showLoading() {}

    default void hideLoading() {}

    /**
     * getWeChatAuth passes this Activity to the WeChat login.
     */
    Activity getActivity();
}
