/*
 * Runs a fixed-rate heartbeat on the shared ConnectionManager scheduler. A successful LoginResult
 * user event starts it, and an inactive channel or shutdown stops it. start and stop are
 * synchronized over the single task field, so each handler holds at most one heartbeat schedule.
 */
package com.wellara.conn.core.handler.heartbeat;

import androidx.annotation.Nullable;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.handler.login.LoginResult;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends the heartbeat command every intervalSeconds from a successful login until the channel goes
 * down or the connection shuts down.
 */
public class HeartbeatHandler implements ConnectionListener {
    private final BaseConnection connection;
    private final int intervalSeconds;
    private final UInt16 cmd;
    /**
     * Current schedule, or null when stopped; guarded by this handler's lock.
     */
    private ScheduledFuture<?> task;

    public HeartbeatHandler(BaseConnection connection, int intervalSeconds, UInt16 cmd) {
        this.connection = connection;
        this.intervalSeconds = intervalSeconds;
        this.cmd = cmd;
    }

    @Override
    public void onUserEvent(Object evt) {
        if (evt instanceof LoginResult && ((LoginResult) evt).success) {
            start();
        }
    }

    private synchronized void start() {
        // Cancels any earlier schedule first, so a repeated successful login restarts the timer
        // instead of adding a second beat.
        stop();
        // The first beat comes one full interval after login, not at once. With 30 seconds, the
        // beats fall at 30, 60 and 90 seconds after login.
        task = ConnectionManager.getScheduler().scheduleAtFixedRate(this::beat, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
    }

    private synchronized void stop() {
        if (task != null) {
            // Passing false lets a beat that is already running finish its send.
            task.cancel(false);
            task = null;
        }
    }

    private void beat() {
        connection.send(connection.newPacket(cmd), new BaseConnection.ConnectCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                ConnLog.warn("Heartbeat", "heartbeat send failed, code: " + code);
            }
        });
    }

    @Override
    public void onChannelInActive() {
        stop();
    }

    @Override
    public void onShutdown() {
        stop();
    }
}
