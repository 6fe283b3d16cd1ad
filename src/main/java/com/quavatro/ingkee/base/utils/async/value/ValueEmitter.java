package com.quavatro.ingkee.base.utils.async.value;

import rx.functions.Action1;

/** A value handed to an action; a null value is not delivered. */
public class ValueEmitter<T> {
    private final T value;

    private ValueEmitter(T value) {
        this.value = value;
    }

    public static <T> ValueEmitter<T> of(T value) {
        return new ValueEmitter<>(value);
    }

    public void deliver(Action1<? super T> action) {
        if (value != null) {
            action.call(value);
        }
    }
}
