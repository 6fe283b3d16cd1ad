/*
 * Watches every packet the connection reports and logs a warning, tagged with the connection's
 * user value, for each one whose code is not the success code. It neither changes nor stops the
 * packet.
 */
package com.wellara.conn.core.handler;

import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

/**
 * Reports packets whose response code is an error.
 */
public class ProtocolHandler implements ConnectionListener {
    private final BaseConnection connection;

    public ProtocolHandler(BaseConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onPacket(Message2 packet) {
        if (!ConnUtils.isSuccess(packet)) {
            ConnLog.warn("Protocol", "error reply for user " + connection.getUser().value + ": " + packet);
        }
    }
}
