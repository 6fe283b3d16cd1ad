/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.seldato.chatlive.base.callback;

public interface Callback2<T> {
    void accept(T data);
}
