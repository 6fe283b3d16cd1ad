package com.wellara.conn.core.handler.keepalive;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.handler.handshake.HandshakeResult;
import com.wellara.conn.core.handler.login.LoginResult;
import com.wellara.conn.core.timeout.TimeoutEvent;

import java.io.IOException;

import io.netty.handler.timeout.TimeoutException;

/**
 * Reconnects when the channel is lost: it goes inactive, a read/write timeout or I/O error is
 * caught, a reply times out, or the handshake or login fails.
 */
public class KeepAliveHandler implements ConnectionListener {
    private final BaseConnection connection;

    public KeepAliveHandler(BaseConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onChannelInActive() {
        connection.reconnect("channel inactive");
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        if (cause instanceof TimeoutException || cause instanceof IOException) {
            connection.reconnect(cause.toString());
        }
    }

    @Override
    public void onUserEvent(Object evt) {
        if (evt instanceof TimeoutEvent
                || (evt instanceof HandshakeResult && !((HandshakeResult) evt).success)
                || (evt instanceof LoginResult && !((LoginResult) evt).success)) {
            connection.reconnect(String.valueOf(evt));
        }
    }
}
