package com.quavatro.ingkee.network.http;

import rx.functions.Func1;

/**
 * Maps an error of a request stream to the value the stream ends with instead (onErrorReturn).
 */
public abstract class ErrorHandlerFunc<T> implements Func1<Throwable, T> {

    @Override
    public T call(Throwable throwable) {
        return handleError(throwable);
    }

    public abstract T handleError(Throwable throwable);
}
