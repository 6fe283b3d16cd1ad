package com.quavatro.ingkee.base.utils.guava;

public class Suppliers {
    /** Calls the delegate once, on the first get(), and returns that value from then on. */
    public static <T> Supplier2<T> memoize(final Supplier<T> delegate) {
        return new Supplier2<T>() {
            private boolean done;
            private T value;

            @Override
            public T get() {
                if (!done) {
                    value = delegate.get();
                    done = true;
                }
                return value;
            }
        };
    }

    /** get() runs under a lock, so at most one thread is in the delegate at a time. */
    public static <T> Supplier2<T> synchronizedSupplier(final Supplier<T> delegate) {
        return new Supplier2<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
