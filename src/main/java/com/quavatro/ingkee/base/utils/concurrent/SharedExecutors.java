/*
 * Holds two pools shared across the process; each is built on the first get() and the same pool is
 * returned afterwards, with the lock keeping two first callers from building two.
 */
package com.quavatro.ingkee.base.utils.concurrent;

import android.os.Process;

import com.quavatro.ingkee.base.utils.guava.Supplier2;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

/** Process-wide pools: IO for disk and network waits, CPU (one thread per core) for computing. */
public class SharedExecutors {
    public static final Supplier2<ThreadPool> IO = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<ThreadPool>() {
        @Override
        public ThreadPool get() {
            return ThreadPools.newThreadPool(4, new InkeThreadFactory("Shared-IO", Process.THREAD_PRIORITY_BACKGROUND, false));
        }
    }));

    public static final Supplier2<ThreadPool> CPU = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<ThreadPool>() {
        @Override
        public ThreadPool get() {
            // Sized at first use: on an eight-core device this is a pool of eight threads,
            // Shared-CPU-1 to Shared-CPU-8.
            return ThreadPools.newThreadPool(Runtime.getRuntime().availableProcessors(), new InkeThreadFactory("Shared-CPU", Process.THREAD_PRIORITY_BACKGROUND, false));
        }
    }));
}
