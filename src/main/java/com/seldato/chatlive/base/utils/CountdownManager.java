/*
 * Runs tagged repeating timers that call their listeners on the main thread. A process-wide
 * singleton maps each tag to a CountdownTask. A task schedules its tick on a shared scheduled pool
 * only when its first listener is added, and each tick posts every listener's onCountdown to the
 * main looper. startCountdown swaps in a fresh, listener-less task with new timing, so listeners
 * must be added after it. cancelCountdown stops a tag's task and removes it.
 */
package com.seldato.chatlive.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CountdownManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Kept between 2 and 4; for example, 8 CPUs give min(7, 4) = 4 and 2 CPUs give max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * For example, 8 CPUs give 17.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1; // 最大线程数
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile CountdownManager instance;

    private ConcurrentHashMap<String, CountdownTask> timers;
    private ScheduledThreadPoolExecutor executor;
    private Handler mainHandler;

    private CountdownManager() {
        timers = new ConcurrentHashMap<>();
        // DiscardPolicy drops rejected tasks without throwing.
        executor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, new NamedThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        mainHandler = new Handler(Looper.getMainLooper());
        // Raises the core size after construction to min(12, MAX_POOL_SIZE), for example 12 with 8
        // CPUs or 9 with 4 CPUs.
        executor.setCorePoolSize(Math.min(12, MAX_POOL_SIZE)); // 设置核心线程数
        executor.setMaximumPoolSize(MAX_POOL_SIZE); // 设置最大线程数
        executor.setKeepAliveTime(60, TimeUnit.SECONDS); // 设置线程空闲时间
    }

    public static CountdownManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2795, new Class[0], CountdownManager.class);
        if (proxy.isSupported) {
            return (CountdownManager) proxy.result;
        } else if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param tag      参数，区分task的唯一tag
     * @param listener 倒计时执行回调
     */
    public void addListener(String tag, CountdownListener listener) {
        if (!PatchProxy.proxy(new Object[]{tag, listener}, this, changeQuickRedirect, false, 2796, new Class[]{String.class, CountdownListener.class}, Void.class).isSupported) {
            CountdownTask task = timers.get(tag);
            // A tag with no task gets a default one that first ticks after 1 second and then every
            // second.
            if (task == null) {
                task = new CountdownTask(1, 1, TimeUnit.SECONDS);
                timers.put(tag, task);
            }
            // 加锁防止并发问题
            synchronized (task.lock) {
                task.addListener(listener);
            }
        }
    }

    /**
     * 以新的参数替换该tag对应的倒计时任务
     *
     * @param tag          唯一标志
     * @param initialDelay 首次执行延迟
     * @param interval     执行间隔
     * @param unit         时间单位
     */
    public void startCountdown(String tag, int initialDelay, int interval, TimeUnit unit) {
        if (!PatchProxy.proxy(new Object[]{tag, new Integer(initialDelay), new Integer(interval), unit}, this, changeQuickRedirect, false, 2797, new Class[]{String.class, Integer.class, Integer.class, TimeUnit.class}, Void.class).isSupported) {
            // The old task is cancelled, which stops its schedule and drops its listeners, before
            // the new task is stored. The new task does not tick until addListener is called on
            // this tag.
            CountdownTask task = new CountdownTask(initialDelay, interval, unit);
            CountdownTask old = timers.remove(tag);
            if (old != null) {
                old.cancel();
            }
            timers.put(tag, task);
        }
    }

    /**
     * 取消某个倒计时
     *
     * @param tag 唯一标志
     */
    public void cancelCountdown(String tag) {
        if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 2798, new Class[]{String.class}, Void.class).isSupported) {
            CountdownTask task = timers.get(tag);
            if (task != null) {
                // Stops the schedule and clears listeners; the tag is removed even if no task
                // existed.
                task.cancel();
            }
            timers.remove(tag);
        }
    }

    /**
     * 倒计时回调接口
     */
    public interface CountdownListener {
        void onCountdown();
    }

    /**
     * An inner class, so its ticks use the manager's executor and mainHandler.
     */
    class CountdownTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HashSet<CountdownListener> listeners;
        private ScheduledFuture<?> future;
        private int initialDelay;
        private int period;
        private TimeUnit timeUnit;
        final Object lock;//加锁防止并发问题

        CountdownTask(int initialDelay, int interval, TimeUnit unit) {
            this.listeners = new HashSet<>();
            this.lock = new Object();
            // Runs on a pool thread and only posts work, so onCountdown always runs on the main
            // thread.
            this.tickTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], Void.class).isSupported) {
                        Iterator it = CountdownTask.this.listeners.iterator();
                        while (it.hasNext()) {
                            CountdownListener listener = (CountdownListener) it.next();
                            // Each listener gets its own message; HashSet iteration gives no fixed
                            // order among listeners.
                            mainHandler.post(() -> notifyListener(listener));
                        }
                    }
                }

                private static void notifyListener(CountdownListener listener) {
                    if (!PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 2698, new Class[]{CountdownListener.class}, Void.class).isSupported) {
                        listener.onCountdown();
                    }
                }
            };
            this.initialDelay = initialDelay;
            this.period = interval;
            this.timeUnit = unit;
        }

        private Runnable tickTask;

        /**
         * Schedules only when the set goes from empty to non-empty. For example, the first add
         * sees size 0 and schedules, while a later add sees size ≥ 1 and does not. A duplicate
         * listener leaves the set unchanged.
         */
        void addListener(CountdownListener listener) {
            boolean isScheduleStarted = false;
            if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2660, new Class[]{CountdownListener.class}, Void.class).isSupported) {
                if (listeners.size() > 0) {
                    isScheduleStarted = true;
                }
                listeners.add(listener);
                if (listeners.size() > 0 && !isScheduleStarted) {
                    future = executor.scheduleAtFixedRate(tickTask, initialDelay, period, timeUnit);
                }
            }
        }

        /**
         * 停止定时任务，清除回调
         */
        public void cancel() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2663, new Class[0], Void.class).isSupported) {
                if (future != null) {
                    // Passing true interrupts a tick that is running; messages already posted to
                    // the main handler still run.
                    future.cancel(true);
                }
                listeners.clear();
            }
        }
    }

    /**
     * 自定义线程工厂，用于创建有名字的线程
     */
    public static final class NamedThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Numbers threads from 1, giving names countdown-1, countdown-2, and so on.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        NamedThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 2778, new Class[]{Runnable.class}, Thread.class);
            if (proxy.isSupported) {
                return (Thread) proxy.result;
            }
            String threadName = "countdown-" + this.threadNumber.getAndIncrement();
            Log.e("xiaoming", "" + threadName);
            Thread thread = new Thread(runnable, threadName);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
