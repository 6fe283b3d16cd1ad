/*
 * Wraps a value that may be null; a null inside means absent, and empty() hands out one shared
 * instance. The protected constructor lets a subclass exist without adding factories.
 */
package com.quavatro.ingkee.base.utils.lang.optional;

import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;

/** A value that may be absent; map runs only on a present value, and a null result is absent. */
public class Optional<T> {
    /**
     * Holding null, this instance fits every type, which is why empty() can cast it unchecked.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    protected Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        // A null result from the mapper also gives empty: mapping "abc" with s -> null yields
        // empty, not a present null.
        return value == null ? Optional.<U>empty() : Optional.<U>ofNullable(mapper.apply(value));
    }

    public <U> Optional<U> apply(Function<? super T, ? extends U> mapper) {
        return map(mapper);
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
