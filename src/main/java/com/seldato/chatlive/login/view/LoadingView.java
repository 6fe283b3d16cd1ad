/*
 * View contract with two calls: show an error message and hide the loading indicator.
 */
package com.seldato.chatlive.login.view;

public interface LoadingView {
    void showError(String errorMessage);

    void hideLoading();
}
