package com.seldato.chatlive.multi.view.listener;

/**
 * Base listener. Its only hook is a no-op by default, so implementers override it only when they
 * react to the first rendered frame.
 */
public interface BaseCallback {

    default void onFirstFrameRendered() {
    }
}
