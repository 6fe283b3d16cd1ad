/*
 * Makes named threads that switch themselves to a fixed Android priority before running the task;
 * the numbered names, from name-1 upward per factory, tell which pool a thread belongs to.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names its threads "name-N" and runs each at the given Android thread priority. */
public class InkeThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;
    private final boolean daemon;
    private final AtomicInteger count = new AtomicInteger();

    public InkeThreadFactory(String name, int priority, boolean daemon) {
        this.name = name;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread, since Process.setThreadPriority(int) changes the
                // calling thread, not the one being built.
                Process.setThreadPriority(priority);
                runnable.run();
            }
        }, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
