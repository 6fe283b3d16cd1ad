/*
 * Gives BaseStatusView.attachTo the manager whose frame it places and the layout id it uses as the
 * error view.
 */
package com.seldato.chatlive.base.viewstate;

public interface StatusLayoutProvider {
    int getLayoutId();

    StatusLayoutManager createLayoutManager();
}
