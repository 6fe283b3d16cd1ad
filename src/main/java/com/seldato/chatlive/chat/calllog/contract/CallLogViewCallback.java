/*
 * Operations a call-log screen exposes: accept the list adapter, clear, reload, and show or hide
 * loading.
 */
package com.seldato.chatlive.chat.calllog.contract;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface CallLogViewCallback {
    void attachAdapter(SimpleCementAdapter adapter);

    void clear();

    void reload();

    void showLoading();

    void hideLoading();
}
