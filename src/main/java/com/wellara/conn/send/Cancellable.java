/*
 * Handle for cancelling an operation: cancel runs the doCancel hook and then marks the handle
 * cancelled, so a later cancel does nothing. of runs a given Runnable, and EMPTY does nothing.
 */
package com.wellara.conn.send;

public abstract class Cancellable {
    private volatile boolean cancelled = false;

    /**
     * 创建一个取消时执行 runnable 的 Cancellable
     */
    public static Cancellable of(Runnable runnable) {
        return new Cancellable() {
            @Override
            protected void doCancel() {
                runnable.run();
            }
        };
    }

    static final Cancellable EMPTY = new Cancellable() {
        @Override
        protected void doCancel() {
        }
    };

    public final void cancel() {
        if (!cancelled) {
            doCancel();
            cancelled = true;
        }
    }

    protected void doCancel() {
    }

}
