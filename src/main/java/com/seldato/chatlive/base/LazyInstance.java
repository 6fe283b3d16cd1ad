package com.seldato.chatlive.base;

/**
 * Holds one instance that is made on the first {@link #get()}, by {@link #createInstance()}
 * (or {@link #create()}: a holder overrides either), safely across threads.
 */
public abstract class LazyInstance<T> {

    private volatile T instance;

    public T get() {
        T value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = createInstance();
                    instance = value;
                }
            }
        }
        return value;
    }

    public T createInstance() {
        return create();
    }

    public T create() {
        throw new IllegalStateException(getClass().getName() + " makes no instance");
    }
}
