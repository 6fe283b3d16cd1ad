/*
 * Wraps a scheduler with a fixed delay. The pending future is guarded by the object's lock, and
 * getTimeout reports the delay so it can be put in a TimeoutEvent.
 */
package com.wellara.conn.core.timeout;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One pending timeout at a time: schedule replaces the previous one.
 */
public class TimeoutScheduler {
    private final ScheduledExecutorService executor;
    private final long timeout;
    private final TimeUnit unit;
    private ScheduledFuture<?> pending;

    public TimeoutScheduler(ScheduledExecutorService executor, long timeout, TimeUnit unit) {
        this.executor = executor;
        this.timeout = timeout;
        this.unit = unit;
    }

    public synchronized void schedule(Runnable onTimeout) {
        cancel();
        pending = executor.schedule(onTimeout, timeout, unit);
    }

    public synchronized void cancel() {
        if (pending != null) {
            // Passing false does not interrupt a callback that is already running, so that
            // callback can still finish after cancel returns.
            pending.cancel(false);
            pending = null;
        }
    }

    public long getTimeout() {
        return timeout;
    }
}
