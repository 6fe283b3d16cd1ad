package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

/**
 * Ends a request stream: values are dropped unless a subclass takes them, errors are logged under
 * the tag.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "DefaultSubscriber";
    private final String tag;

    public DefaultSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, tag + " onError", e);
    }

    @Override
    public void onNext(T t) {
    }
}
