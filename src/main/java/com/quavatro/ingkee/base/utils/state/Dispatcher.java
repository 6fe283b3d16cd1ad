package com.quavatro.ingkee.base.utils.state;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each new state of a {@link Store} to its subscribers, in subscription order. */
public class Dispatcher<S> {
    public interface Subscriber<S> {
        void onState(S state);
    }

    private final CopyOnWriteArrayList<Subscriber<S>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Subscriber<S> subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(Subscriber<S> subscriber) {
        subscribers.remove(subscriber);
    }

    void dispatch(S state) {
        for (Subscriber<S> subscriber : subscribers) {
            subscriber.onState(state);
        }
    }
}
