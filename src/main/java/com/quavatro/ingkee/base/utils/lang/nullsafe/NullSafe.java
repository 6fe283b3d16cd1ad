package com.quavatro.ingkee.base.utils.lang.nullsafe;

import com.quavatro.ingkee.base.utils.lang.optional.Optional;

/** {@link Optional} under the factory name some callers use. */
public class NullSafe {
    public static <T> Optional<T> of(T value) {
        return Optional.ofNullable(value);
    }
}
