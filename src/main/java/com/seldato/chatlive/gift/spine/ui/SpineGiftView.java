/*
 * Contract for gift animation views: queue lifecycle callbacks plus init, returning a
 * SpineGiftView, and stop.
 */
package com.seldato.chatlive.gift.spine.ui;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter.GiftQueueLifecycle;

public interface SpineGiftView extends GiftQueueLifecycle {
    SpineGiftView init(int gesturePass);
    void stop();
}
