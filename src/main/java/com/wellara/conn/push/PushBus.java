/*
 * Hands push JSON objects to registered PushObserver instances through one shared Observable.
 * notifyPush sets the changed flag before notifying because Observable.notifyObservers skips every
 * observer while that flag is clear, and it clears the flag again after notifying.
 */
package com.wellara.conn.push;

import androidx.annotation.NonNull;

import java.util.Observable;

import org.json.JSONObject;

/**
 * 专门用来分发推送消息
 */
public class PushBus {
    private static final PushBus INSTANCE = new PushBus();

    private final PushObservable observable;

    private PushBus() {
        observable = new PushObservable();
    }

    public static PushBus getInstance() {
        return INSTANCE;
    }

    public void addObserver(PushObserver observer) {
        observable.addObserver(observer);
    }

    public final void notifyPush(@NonNull JSONObject json) {
        observable.setChanged();
        observable.notifyObservers(json);
    }

    static class PushObservable extends Observable {
        @Override
        public synchronized void setChanged() {
            // Overridden as public so PushBus, which is outside java.util, can call the protected
            // Observable method.
            super.setChanged();
        }
    }
}
