/*
 * Hook methods for Android-style lifecycle stages that a gift queue implements.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.presenter;

public interface GiftQueueLifecycle {
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
