/*
 * Core and maximum size are equal and the queue never fills, so tasks beyond the thread count wait
 * in order rather than adding threads or being rejected.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A fixed-size pool with an unbounded queue. */
public class ThreadPool extends ThreadPoolExecutor {
    public ThreadPool(int threads, ThreadFactory factory) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    }
}
