package com.quavatro.ingkee.base.utils.guava;

/** The Supplier type that {@link Suppliers} hands back. */
public interface Supplier2<T> extends Supplier<T> {
}
