package com.seldato.chatlive.multi.factory.call;

/**
 * Lifecycle of an in-call component; CallManager walks its components through these stages.
 */
public interface CallLifecycle {
    default void create() {
    }

    default void clear() {
    }

    default void resume() {
    }

    default void pause() {
    }

    default void stop() {
    }

    default void destroy() {
    }
}
