package com.wellara.core.util;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A container object which may or may not contain a non-null value.
 * If a value is present, {@code isPresent()} will return {@code true}.
 *
 * <p>Additional methods that depend on the presence or absence of a contained
 * value are provided, such as
 * {@link #ifPresent(Consumer) ifPresent()} (execute a block
 * of code if the value is present).
 * 简单实现一个类似Java 8的Optional的类，够用就行
 *
 * @param <T> the type of value
 */
public final class Optional<T> {
    /**
     * Common instance for {@code empty()}.
     */
    private static final Optional<?> EMPTY = new Optional<>();
    /**
     * If non-null, the value; if null, indicates no value is present
     */
    private final T value;

    /**
     * Constructs an empty instance.
     *
     * @implNote Generally only one empty instance, {@link Optional#EMPTY},
     * exists per VM.
     */
    private Optional() {
        // Only EMPTY is built through this constructor, and isPresent relies on a null value
        // meaning empty.
        this.value = null;
    }

    /**
     * Returns an empty {@code Optional} instance.  No value is present for this
     * Optional.
     *
     * @param <T> The type of the non-existent value
     * @return an empty {@code Optional}
     * @apiNote Though it may be tempting to do so, avoid testing if an object
     * is empty by comparing with {@code ==} against instances returned by
     * {@code Option.empty()}. There is no guarantee that it is a singleton.
     * Instead, use {@link #isPresent()}.
     */
    public static <T> Optional<T> empty() {
        // The unchecked cast cannot produce a wrong-typed element, because EMPTY holds no value at
        // all.
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    /**
     * Constructs an instance with the value present.
     *
     * @param value the non-null value to be present
     * @throws NullPointerException if value is null
     */
    private Optional(T value) {
        // of(null) throws here rather than making a second empty instance, so only EMPTY ever
        // holds null.
        this.value = ObjectUtils.requireNonNull(value);
    }

    /**
     * Returns an {@code Optional} describing the specified value, if non-null,
     * otherwise returns an empty {@code Optional}.
     *
     * @param value the possibly-null value to describe
     * @param <T>   the type of the value
     * @return an {@code Optional} with a present value if the specified value
     * is non-null, otherwise an empty {@code Optional}
     */
    public static <T> Optional<T> ofNullable(T value) {
        // Null is routed to the shared EMPTY instance, because of() would throw on it.
        return value == null ? empty() : of(value);
    }

    /**
     * Returns an {@code Optional} describing the specified value, which must be non-null.
     *
     * @param value the value to describe, which must be non-null
     * @param <T>   the type of the value
     * @return an {@code Optional} with the value present
     * @throws NullPointerException if value is null
     */
    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * If a value is present, invoke the specified consumer with the value,
     * otherwise do nothing.
     *
     * @param consumer block to be executed if a value is present
     * @throws NullPointerException if value is present and the given consumer is
     *                              null
     */
    public void ifPresent(Consumer<? super T> consumer) {
        // The consumer is only dereferenced when a value is present, so a null consumer on an
        // empty Optional does nothing.
        if (value != null)
            consumer.accept(value);
    }

    /**
     * If a value is present, apply the provided mapping function to it,
     * and if the result is non-null, return an {@code Optional} describing the
     * result.  Otherwise return an empty {@code Optional}.
     *
     * <p>If the mapping function returns a {@code null} result then this method
     * returns an empty {@code Optional}.
     *
     * @param mapper a mapping function to apply to the value, if present
     * @param <U>    The type of the result of the mapping function
     * @return an {@code Optional} describing the result of applying a mapping
     * function to the value of this {@code Optional}, if a value is present,
     * otherwise an empty {@code Optional}
     * @throws NullPointerException if the mapping function is null
     */
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        // The mapper is checked before the presence test, so a null mapper throws even on an empty
        // Optional.
        ObjectUtils.requireNonNull(mapper);
        if (!isPresent())
            return empty();
        else {
            // A null result from the mapper becomes empty rather than throwing.
            return Optional.ofNullable(mapper.apply(value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof rejects null and cannot see the type parameter. Equality is decided by the
        // held values alone, and two empties are always equal.
        if (!(obj instanceof Optional)) {
            return false;
        }

        Optional<?> other = (Optional<?>) obj;
        return ObjectUtils.equal(value, other.value);
    }

    @Override
    public int hashCode() {
        // An empty Optional hashes to 0, matching its equality with every other empty one.
        return ObjectUtils.hash(value);
    }

    @Override
    public String toString() {
        // For example, of(5) prints "Optional[5]".
        return value != null
            ? String.format("Optional[%s]", value)
            : "Optional.empty";
    }
}
