/*
 * Runs RxJava actions on a worker thread while carrying over the ContextHolder value that the
 * scheduling thread held when it scheduled them. Every worker from createWorker shares the single
 * NewThreadWorker built for the singleton, so their actions share its executor. Each worker keeps
 * its own CompositeSubscription, so cancelling one worker's tasks leaves the shared executor and
 * other workers alone.
 */
package com.seldato.chatlive.base;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.NewThreadWorker;
import rx.internal.util.RxThreadFactory;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * 执行Action的调度器。执行时会带上调度线程中 {@link ContextHolder} 的值。
 */
public class ContextAwareScheduler extends Scheduler {
    public static final ContextAwareScheduler instance = new ContextAwareScheduler();
    /**
     * Shared by every worker and built once in the private constructor, so the class is reached
     * only through instance.
     */
    final NewThreadWorker scheduler;

    private ContextAwareScheduler() {
        this.scheduler = new NewThreadWorker(new RxThreadFactory("ContextAwareScheduler"));
    }

    @Override
    public Worker createWorker() {
        return new ContextAwareWorker(scheduler);
    }

    static final class ContextAwareWorker extends Scheduler.Worker {

        final NewThreadWorker scheduler;

        /**
         * Collects the tasks this worker scheduled, so unsubscribe cancels only them and not the
         * shared executor.
         */
        final CompositeSubscription subscriptions;

        public ContextAwareWorker(NewThreadWorker scheduler) {
            this.scheduler = scheduler;
            this.subscriptions = new CompositeSubscription();
        }

        @Override
        public Subscription schedule(Action0 action) {
            // An immediate task goes through the delayed path with a delay of 0.
            return schedule(action, 0, null);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            // Once unsubscribed, new work is refused with an already-unsubscribed handle instead
            // of being queued.
            if (isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }

            // Read here on the calling thread; read inside the lambda it would come from the
            // executor thread instead.
            Object context = ContextHolder.get();
            Action0 decorated = () -> runWithContext(context, action);

            return scheduler.scheduleActual(decorated, delayTime, unit, subscriptions);
        }

        private static void runWithContext(Object context, Action0 action) {
            // Puts the captured value into the executor thread's ThreadLocal before the action
            // runs, so ContextHolder.get inside the action returns the scheduler's value, null
            // included.
            ContextHolder.set(context);
            action.call();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }
    }
}
