package com.seldato.chatlive.base.utils;

import com.seldato.chatlive.base.callback.Callback2;
import com.seldato.chatlive.base.entity.DelayedItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one DelayedDispatcher per key, so items queued under the same key reach their callback
 * one after another, spaced by the dispatcher's default delay.
 */
public class BaseSingleton<T> {
    private final Map<String, DelayedDispatcher<T>> dispatchers = new HashMap<>();

    public synchronized void enqueue(DelayedItem<T> item, String key, Callback2<T> callback) {
        DelayedDispatcher<T> dispatcher = dispatchers.get(key);
        if (dispatcher == null) {
            dispatcher = new DelayedDispatcher<>();
            dispatchers.put(key, dispatcher);
        }
        dispatcher.enqueue(item, callback, -1L);
    }

    public synchronized void clear() {
        for (DelayedDispatcher<T> dispatcher : dispatchers.values()) {
            dispatcher.stop();
        }
        dispatchers.clear();
    }
}
