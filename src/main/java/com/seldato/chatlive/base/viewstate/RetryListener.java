/*
 * Callback that the retry buttons in inflated stub layouts call when they are clicked.
 */
package com.seldato.chatlive.base.viewstate;

public interface RetryListener {
    void onRetry();
}
