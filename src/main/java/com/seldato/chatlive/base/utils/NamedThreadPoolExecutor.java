/*
 * A scheduled thread pool that also stores a name string.
 */
package com.seldato.chatlive.base.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 带名字的线程池
 */
public class NamedThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public String poolName;

    public NamedThreadPoolExecutor(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        // The parent constructor takes only the core size, factory and handler, so the maximum
        // size and keep-alive are applied after it.
        super(corePoolSize, threadFactory, handler);
        setMaximumPoolSize(maximumPoolSize);
        setKeepAliveTime(keepAliveTime, unit);
        this.poolName = poolName;
    }
}
