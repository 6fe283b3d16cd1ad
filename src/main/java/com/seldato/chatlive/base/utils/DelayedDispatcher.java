/*
 * Hands queued items to a callback one after another, spaced delayMillis apart. Each new item's
 * delay is stacked on the remaining delay of the previously enqueued item, and items wait in a
 * DelayQueue. The first enqueue starts a single consumer that takes expired items and passes their
 * data to the most recently supplied callback. stop clears all state, interrupts the consumer and
 * replaces the executor, so a later enqueue starts a fresh consumer.
 */
package com.seldato.chatlive.base.utils;

import android.util.Log;

import com.seldato.chatlive.base.callback.Callback2;
import com.seldato.chatlive.base.entity.DelayedItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DelayedDispatcher<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean running;
    private Callback2<T> callback;
    private DelayQueue<DelayedItem> queue = new DelayQueue<>();
    private DelayedItem<T> lastEntry;
    private long delayMillis;
    private ExecutorService executor = Executors.newCachedThreadPool();

    public void enqueue(final DelayedItem<T> entry, Callback2<T> callback, long delayMillis) {
        if (!PatchProxy.proxy(new Object[]{entry, callback, new Long(delayMillis)}, this, changeQuickRedirect, false, 2668, new Class[]{DelayedItem.class, Callback2.class, Long.class}, Void.class).isSupported) {
            // -1 selects the default spacing of 5300 ms.
            if (delayMillis == -1L) {
                delayMillis = 5300L;
            }
            this.delayMillis = delayMillis;
            // Overwritten on every call; the consumer always uses the latest callback.
            this.callback = callback;
            if (this.lastEntry == null) {
                entry.setDelay(this.delayMillis);
            } else {
                // For example, if the last item has 2000 ms left and the spacing is 5300, the new
                // item waits 7300 ms. If the last item has already expired (negative remaining
                // delay), the chain restarts and the new item waits only 5300 ms.
                entry.setDelay(this.lastEntry.getRemainingDelay() + this.delayMillis);
                if (this.lastEntry.getRemainingDelay() < 0L) {
                    this.lastEntry = null;
                    entry.setDelay(this.delayMillis);
                }
            }

            this.queue.add(entry);
            this.lastEntry = entry;
            // Starts at most one consumer loop while running is set.
            if (!this.running) {
                this.running = true;

                try {
                    this.executor.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0], Void.class).isSupported) {
                                while (true) {
                                    try {
                                        // Blocks until the head item's delay has run out.
                                        DelayedItem complete = (DelayedItem) DelayedDispatcher.this.queue.take();
                                        Log.e("xiaohong", "delayEntity = " + complete.getTag() + " isStarting = " + DelayedDispatcher.this.running);
                                        if (DelayedDispatcher.this.callback != null) {
                                            DelayedDispatcher.this.callback.accept((T) complete.getData());
                                        }
                                    } catch (InterruptedException e) {
                                        // Interruption, such as from shutdownNow in stop, ends the
                                        // loop and clears running.
                                        DelayedDispatcher.this.running = false;
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // If the executor rejects the task, running is reset so a later enqueue tries
                    // again.
                    this.running = false;
                    e.printStackTrace();
                }

            }
        }
    }

    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2669, new Class[0], Void.class).isSupported) {
            Log.e("xiaohong", "stop----------");
            this.queue.clear();
            this.callback = null;
            this.lastEntry = null;
            this.running = false;
            // Interrupts the consumer; the new pool lets a later enqueue start another one.
            this.executor.shutdownNow();
            this.executor = Executors.newCachedThreadPool();
        }
    }
}
