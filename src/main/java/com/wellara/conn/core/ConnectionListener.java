/*
 * Callback set for one connection's lifecycle, from the connect attempt through channel activity
 * and packets to shutdown. Every method has an empty default, so an implementer overrides only the
 * events it needs, as TrackCa does with two of them.
 */
package com.wellara.conn.core;

import com.wellara.conn.core.address.Address;

/**
 * Events of one connection, in BaseConnection's listener order. Every method is optional.
 */
public interface ConnectionListener {
    default void onConnectStart() {
    }

    default void onConnectSuccess(Address address, long costMs) {
    }

    default void onConnectMarked(Address address, long costMs) {
    }

    default void onConnectCanceled(Address address, long costMs) {
    }

    /**
     * Unlike the success, marked and canceled callbacks, a failure carries its cause instead of an
     * address.
     */
    default void onConnectFailed(Throwable cause, long costMs) {
    }

    default void onChannelActive() {
    }

    default void onChannelInActive() {
    }

    default void onExceptionCaught(Throwable cause) {
    }

    default void onUserEvent(Object evt) {
    }

    default void onPacket(Message2 packet) {
    }

    default void onShutdown() {
    }
}
