/*
 * Runs background tasks on one of two lazily built pools, chosen by an int type: 1 for a small
 * pool of low-priority threads, 2 for a larger pool of high-priority threads. execute reaches the
 * pool through getPool, which creates the PoolHolder on first use. The holder then creates its
 * NamedThreadPoolExecutor on first use, so no threads exist until a task of that type is
 * submitted. PriorityThreadFactory names and ranks each thread by type, and DiscardRejectedHandler
 * drops any task the executor rejects.
 */
package com.seldato.chatlive.base.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    @Nullable
    private static PoolHolder lightPool;
    @Nullable
    private static PoolHolder heavyPool;
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;
    private static String logTag = "ThreadUtils";
    public static ChangeQuickRedirect quickRedirect;

    @NonNull
    private static synchronized PoolHolder getPool(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, quickRedirect, true, 2805, new Class[]{Integer.class}, PoolHolder.class);
        if (result.isSupported) {
            return (PoolHolder) result.result;
        }
        PoolHolder holder;
        switch (type) {
            case 1:
                holder = lightPool;
                if (holder == null) {
                    // Type 1 has 2 threads, and idle threads end after 60 seconds.
                    lightPool = new PoolHolder(type, 2, 2, 60, timeUnit);
                }
                return lightPool;
            case 2:
                holder = heavyPool;
                if (holder == null) {
                    // Type 2 has 10 threads with the same 60-second idle limit.
                    heavyPool = new PoolHolder(type, 10, 10, 60, timeUnit);
                }
                return heavyPool;
            default:
                throw new IllegalArgumentException("type=" + type + " not recognized");
        }
    }

    @NonNull
    static ScheduledThreadPoolExecutor getExecutor(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, quickRedirect, true, 2806, new Class[]{Integer.class}, ScheduledThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ScheduledThreadPoolExecutor) result.result;
        }
        return getPool(type).getExecutor();
    }

    public static void execute(int type, @Nullable Runnable command) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), command}, null, quickRedirect, true, 2807, new Class[]{Integer.class, Runnable.class}, Void.class).isSupported) {
            if (command == null) {
                throw new IllegalArgumentException("command is null");
            }
            // A zero delay runs the task at once on the scheduled executor; a null command is
            // refused before any pool is created.
            getExecutor(type).schedule(toTask(command), 0, TimeUnit.NANOSECONDS);
        }
    }

    @NonNull
    private static Runnable toTask(@NonNull Runnable command) {
        return command;
    }

    /**
     * Keeps the pool settings for one type and builds the executor on the first getExecutor call.
     */
    private static final class PoolHolder {
        @NonNull
        private final TimeUnit timeUnit;
        private final int poolType;
        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveTime;
        @Nullable
        private NamedThreadPoolExecutor executor = null;
        public static ChangeQuickRedirect quickRedirect;

        PoolHolder(int type, int corePoolSize, int maximumPoolSize, long keepAliveTime, @NonNull TimeUnit timeUnit) {
            this.poolType = type;
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
            this.timeUnit = timeUnit;
        }

        @NonNull
        synchronized NamedThreadPoolExecutor getExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2707, new Class[0], NamedThreadPoolExecutor.class);
            if (result.isSupported) {
                return (NamedThreadPoolExecutor) result.result;
            }
            if (executor == null) {
                executor = new NamedThreadPoolExecutor("chatlive_" + poolType, corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, new LinkedBlockingQueue<>(), new PriorityThreadFactory(poolType), new DiscardRejectedHandler());
                // Even core threads exit after keepAliveTime idle, so an unused pool holds no
                // threads.
                executor.allowCoreThreadTimeOut(true);
            }
            return executor;
        }
    }

    /**
     * A rejected task is silently dropped: no exception reaches the caller of execute, and the
     * task never runs.
     */
    public static final class DiscardRejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }

    public static final class PriorityThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        /**
         * Holds the pool type, which newThread maps to a thread priority.
         */
        private final int priority;
        public static ChangeQuickRedirect quickRedirect;

        PriorityThreadFactory(int type) {
            this.priority = type;
        }

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, quickRedirect, false, 2619, new Class[]{Runnable.class}, Thread.class);
            if (result.isSupported) {
                return (Thread) result.result;
            }
            // Thread numbers run per factory, e.g. the third thread of pool 2 is named "chatlive2
            // #3"; each creation is logged at error level.
            String threadName = "chatlive" + this.priority + " #" + this.threadCounter.getAndIncrement();
            Log.e("devuser", "ThreadUtils新建线程：" + threadName);
            Thread thread = new Thread(r, threadName);
            // Pool type 2 gets the highest thread priority, type 1 the lowest
            if (this.priority == 2) {
                thread.setPriority(Thread.MAX_PRIORITY);
            } else if (this.priority == 1) {
                thread.setPriority(Thread.MIN_PRIORITY);
            }
            return thread;
        }
    }
}
