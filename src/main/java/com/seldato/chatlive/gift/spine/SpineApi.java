/*
 * Declares the contract for a spine gift animation player, whose setters return the player so
 * calls can be chained before start(), and a wall presenter type that adds nothing to
 * GiftQueueLifecycle.
 */
package com.seldato.chatlive.gift.spine;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter.GiftQueueLifecycle;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;

public interface SpineApi {

    interface SpinePlayer {

        SpinePlayer setTimeScale(float speed);

        SpinePlayer setLoopCount(int loopCount);

        SpinePlayer setConfig(SpineGiftEvent spineGiftEvent);

        SpinePlayer setLoop(boolean loop);

        SpinePlayer start();

        void stop();

        void pause();

        void release();

        void setPresenter(SpineWallApi presenter);
    }

    interface SpineWallApi extends GiftQueueLifecycle{

    }
}
