/*
 * Receives one request's outcome: the parsed result, or an error code and message.
 */
package com.quavatro.ingkee.network.http;

public interface HttpCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
