/*
 * A single-method value source; Suppliers adds caching and locking around it.
 */
package com.quavatro.ingkee.base.utils.guava;

public interface Supplier<T> {
    T get();
}
