/*
 * Creates the project's pools and holds a default one, built on first get(), with four
 * background-priority threads named InkeDefault-1 to InkeDefault-4.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import android.os.Process;

import com.quavatro.ingkee.base.utils.guava.Supplier2;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.util.concurrent.ThreadFactory;

public class ThreadPools {
    /** A shared background pool, made on first use. */
    public static final Supplier2<ThreadPool> defaultExecutor = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<ThreadPool>() {
        @Override
        public ThreadPool get() {
            return newThreadPool(4, new InkeThreadFactory("InkeDefault", Process.THREAD_PRIORITY_BACKGROUND, false));
        }
    }));

    /**
     * Each call builds a new, separate pool; only the suppliers reuse one.
     */
    public static ThreadPool newThreadPool(int threads, ThreadFactory factory) {
        return new ThreadPool(threads, factory);
    }
}
