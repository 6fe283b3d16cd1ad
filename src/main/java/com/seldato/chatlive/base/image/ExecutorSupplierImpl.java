/*
 * Tells Fresco which executors to use. Local storage reads and writes use the shared IO executor,
 * decoding uses the shared CPU executor, and background tasks use a handle also fetched from
 * SharedExecutors.IO. Lightweight tasks get a pool of their own. The shared executors are fetched
 * once, when the object is constructed.
 */
package com.seldato.chatlive.base.image;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.ingkee.base.utils.concurrent.SharedExecutors;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import java.util.concurrent.Executor;

public class ExecutorSupplierImpl implements ExecutorSupplier {
    private final Executor backgroundExecutor = SharedExecutors.IO.get();
    private final Executor decodeExecutor = SharedExecutors.CPU.get();
    private final Executor ioExecutor = SharedExecutors.IO.get();
    private final Executor lightweightExecutor;

    /**
     * Each construction builds a new lightweight pool with threads named Fresco-Light-Work, so
     * every instance owns a separate pool.
     */
    ExecutorSupplierImpl() {
        this.lightweightExecutor = ThreadPools.newThreadPool(1, new InkeThreadFactory("Fresco-Light-Work", 10, false));
    }

    @Override // com.facebook.imagepipeline.core.ExecutorSupplier
    public Executor forLocalStorageRead() {
        return this.ioExecutor;
    }

    @Override // com.facebook.imagepipeline.core.ExecutorSupplier
    public Executor forLocalStorageWrite() {
        return this.ioExecutor;
    }

    @Override // com.facebook.imagepipeline.core.ExecutorSupplier
    public Executor forDecode() {
        return this.decodeExecutor;
    }

    @Override // com.facebook.imagepipeline.core.ExecutorSupplier
    public Executor forBackgroundTasks() {
        return this.backgroundExecutor;
    }

    @Override // com.facebook.imagepipeline.core.ExecutorSupplier
    public Executor forLightweightBackgroundTasks() {
        return this.lightweightExecutor;
    }
}
