package com.quavatro.ingkee.base.utils.lang.func;

import com.quavatro.ingkee.base.utils.lang.optional.Optional;

/** {@link Optional} under the factory name some callers use. */
public class Maybe {
    public static <T> Optional<T> of(T value) {
        return Optional.ofNullable(value);
    }
}
