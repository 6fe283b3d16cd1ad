/*
 * Immutable handshake outcome sent as a user event. KeepAliveHandler reconnects on a false one and
 * uses its toString as the reason.
 */
package com.wellara.conn.core.handler.handshake;

public class HandshakeResult {
    public final boolean success;

    public HandshakeResult(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "HandshakeResult{success=" + success + "}";
    }
}
