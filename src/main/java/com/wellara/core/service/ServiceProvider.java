package com.wellara.core.service;

import java.util.function.Supplier;

/**
 * Supplies the implementation of a registered service.
 */
public interface ServiceProvider<T> {
    T getImpl();

    /**
     * Creates the implementation on first use and keeps it.
     */
    static <T> ServiceProvider<T> of(Supplier<T> supplier) {
        return new ServiceProvider<T>() {
            private volatile T impl;

            @Override
            public T getImpl() {
                if (impl == null) {
                    synchronized (this) {
                        if (impl == null) {
                            impl = supplier.get();
                        }
                    }
                }
                return impl;
            }
        };
    }
}
