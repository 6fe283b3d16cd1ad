package com.wellara.conn.core.reconnect;

import com.wellara.conn.connection.BaseConnection;

public interface ReconnectPolicy {
    void attach(BaseConnection connection);

    /**
     * Called with the channel already dropped; brings the connection back later.
     */
    void reconnect(String reason);
}
