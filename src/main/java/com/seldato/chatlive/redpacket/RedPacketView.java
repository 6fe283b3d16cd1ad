/*
 * Screen callbacks a red packet presenter uses: receiving its adapter and switching between
 * loading, error, empty and content states.
 */
package com.seldato.chatlive.redpacket;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface RedPacketView {
    void setAdapter(SimpleCementAdapter adapter);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();

    void hideLoading();
}
