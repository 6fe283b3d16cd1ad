package com.quavatro.ingkee.base.utils.lang.optional;

/** {@link Optional} under the factory name some callers use. */
public class OptionalValue {
    public static <T> Optional<T> of(T value) {
        return Optional.ofNullable(value);
    }
}
