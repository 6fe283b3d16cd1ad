/*
 * Callbacks a view receives to bind an adapter, set flags, and react to list loading, refresh,
 * empty, error, retry and hide states.
 */
package com.seldato.chatlive.dynamic.view.listener;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface AppointmentViewListener {
    void bindAdapter(SimpleCementAdapter adapter);
    void setFlags(boolean liked, boolean bullet, boolean myMode);
    void onHide();
    void onLoadFailed();
    void onError();
    void onRefresh();
    void onLoadStart();
    void onLoadEnd();
    void onEmpty();
    void onRetry();
}
