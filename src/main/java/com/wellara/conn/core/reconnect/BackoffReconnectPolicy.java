/*
 * Schedules reconnects on the shared scheduler and registers itself as a listener in attach so it
 * sees login results. A reconnect call made while one is already queued is dropped. The flag
 * clears just before connect runs, so a failure during that connect can queue the next, longer
 * wait. attach must come before reconnect, because run uses the connection field.
 */
package com.wellara.conn.core.reconnect;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.connection.BaseConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.handler.login.LoginResult;

import java.util.concurrent.TimeUnit;

/**
 * Reconnects after initialDelayMs, each further attempt waiting factor times longer, at most
 * maxDelayMs. A successful login starts over at initialDelayMs. One attempt is pending at a time.
 */
public class BackoffReconnectPolicy implements ReconnectPolicy, ConnectionListener {
    private final int initialDelayMs;
    private final float factor;
    private final int maxDelayMs;
    private BaseConnection connection;
    private int attempts;
    private boolean pending;

    public BackoffReconnectPolicy(int initialDelayMs, float factor, int maxDelayMs) {
        this.initialDelayMs = initialDelayMs;
        this.factor = factor;
        this.maxDelayMs = maxDelayMs;
    }

    @Override
    public void attach(BaseConnection connection) {
        this.connection = connection;
        connection.addListener(this);
    }

    @Override
    public synchronized void reconnect(String reason) {
        if (pending) {
            return;
        }
        pending = true;
        long delay = nextDelay();
        ConnectionManager.getScheduler().schedule(() -> run(reason), delay, TimeUnit.MILLISECONDS);
    }

    synchronized long nextDelay() {
        // attempts counts from zero. With 1000 ms, factor 2 and a 30000 ms cap, the waits are
        // 1000, 2000, 4000, 8000 and 16000, then 30000 from the sixth try on.
        double delay = initialDelayMs * Math.pow(factor, attempts++);
        return (long) Math.min(delay, maxDelayMs);
    }

    private void run(String reason) {
        synchronized (this) {
            pending = false;
        }
        connection.connect("reconnect, " + reason);
    }

    @Override
    public synchronized void onUserEvent(Object evt) {
        if (evt instanceof LoginResult && ((LoginResult) evt).success) {
            attempts = 0;
        }
    }
}
