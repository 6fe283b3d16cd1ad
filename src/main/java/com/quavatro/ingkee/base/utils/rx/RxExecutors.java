package com.quavatro.ingkee.base.utils.rx;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/** Runs plain Runnables on RxJava's shared schedulers. */
public enum RxExecutors {
    Io,
    Computation;

    private Scheduler scheduler() {
        return this == Io ? Schedulers.io() : Schedulers.computation();
    }

    /** Runs the task once; the worker is released when it ends or on unsubscribe. */
    public Subscription execute(final Runnable task) {
        final Scheduler.Worker worker = scheduler().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    task.run();
                } finally {
                    worker.unsubscribe();
                }
            }
        });
        return worker;
    }

    public Subscription submit(Runnable task) {
        return execute(task);
    }

    /** Runs the task after initialDelay, then every period, until the result is unsubscribed. */
    public Subscription schedulePeriodically(final Runnable task, long initialDelay, long period, TimeUnit unit) {
        Scheduler.Worker worker = scheduler().createWorker();
        worker.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                task.run();
            }
        }, initialDelay, period, unit);
        return worker;
    }
}
