/*
 * Keeps at most one connection per holder. start creates it through ConnectionManager and
 * re-subscribes the app's channels only when none exists. stop shuts the connection down, clears
 * those channels and forgets it. All methods lock the holder.
 */
package com.wellara.conn.connection;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.wellara.app.AppConnection;
import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.uint.UInt64;
import com.wellara.conn.subscribe.Subscriber;

import java.util.Map;

public class ConnectionHolder {
    @GuardedBy("this")
    private volatile BaseConnection connection;

    public synchronized void start(@NonNull UInt64 uid) {
        if (connection == null) {
            connection = ConnectionManager.createConnection(uid);
            Map<String, Subscriber> channels = AppConnection.getInstance().getChannels();
            if (channels != null && channels.size() > 0) {
                for (Subscriber subscriber : channels.values()) {
                    subscriber.subscribe();
                }
            }
        }
        // Called on every start, even when the connection already existed; connect itself returns
        // early when a channel is alive or connecting.
        connection.connect("process start");
    }

    public synchronized void stop() {
        if (connection != null) {
            connection.shutdown();
        }
        AppConnection.getInstance().getChannels().clear();
        // Shutdown is permanent, so dropping the reference makes the next start build a new
        // connection.
        connection = null;
    }

    public synchronized BaseConnection getConnection() {
        return connection;
    }
}
