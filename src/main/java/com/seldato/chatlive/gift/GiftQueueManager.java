/*
 * Queues items per id and hands them to a callback one at a time. Each id gets its own
 * GiftChannel, created on first enqueue, with a FIFO queue and a busy flag. enqueue adds the item
 * and delivers it at once only when that channel is idle. After handling each item, the caller
 * must call dispatch(id); that delivers the next item, or calls onFinished and clears busy once
 * the queue is empty. All channels live in one map shared by these methods.
 */
package com.seldato.chatlive.gift;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keeps one gift queue per id and hands the queued items to its callback one at a time.
 */
public class GiftQueueManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries stay until clear(), which drops every channel together with its queued items and
     * callback.
     */
    private HashMap<String, GiftChannel> channels = new HashMap<>();

    public <T> void enqueue(String id, T model, Callback callback) {
        // When an installed patch reports isSupported, the patched code replaces this body; the
        // same guard opens the methods below.
        if (PatchProxy.proxy(new Object[]{id, model, callback}, this, changeQuickRedirect, false, 5500, new Class[]{String.class, Object.class, Callback.class}, Void.class).isSupported) {
            return;
        }
        // The callback is stored only when the channel is created, so later enqueues for the same
        // id keep the first callback.
        GiftChannel c = this.channels.get(id);
        if (c == null) {
            c = new GiftChannel();
            this.channels.put(id, c);
            c.callback = callback;
        }
        c.offer(model);
        // If an item is already out, the new one waits: enqueue A then B delivers A, and B stays
        // queued until dispatch(id).
        c.tryDispatch();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5501, new Class[0], Void.class).isSupported) {
            return;
        }
        this.channels.clear();
    }

    public void dispatch(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 5502, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // An unknown id, or one removed by clear(), makes this a no-op.
        GiftChannel c = this.channels.get(id);
        if (c != null) {
            c.dispatchNext();
        }
    }

    public interface Callback<T> {
        public void onItem(T item);

        void onFinished();
    }

    public static class GiftChannel<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Queue<T> queue = new LinkedList();
        Callback<T> callback;
        /**
         * Set from the moment an item is delivered until dispatchNext finds the queue empty.
         */
        boolean busy;

        public void tryDispatch() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5218, new Class[0], Void.class).isSupported || this.queue.size() <= 0 || this.busy) {
                return;
            }
            this.busy = true;
            this.callback.onItem(this.queue.poll());
        }

        void dispatchNext() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5219, new Class[0], Void.class).isSupported) {
                return;
            }
            Log.e("lihua", "礼物队列：" + this.queue.size());
            // Items left: deliver the next one and stay busy. Empty: clear busy so the next
            // enqueue starts delivery again, then report onFinished.
            if (this.queue.size() > 0) {
                this.busy = true;
                this.callback.onItem(this.queue.poll());
                return;
            }
            this.busy = false;
            this.callback.onFinished();
        }

        public void offer(T t) {
            if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 5220, new Class[]{Object.class}, Void.class).isSupported) {
                return;
            }
            this.queue.offer(t);
        }
    }
}
