package com.seldato.chatlive.gift;

/**
 * What a gift panel presenter asks of the page that hosts it.
 */
public interface GiftPresenterCallback {

    default void onVisibilityChanged(boolean isShow) {
    }

    default void onLiveChanged(boolean live) {
    }

    /**
     * The user asked to top up; type is the charge page code of the panel.
     */
    void onTypeSelected(String type);

    int getTargetUid();
}
