/*
 * With a private constructor, values come only from the inherited factories, typed as the base
 * class.
 */
package com.quavatro.ingkee.base.utils.functional.optional;

/** Same as {@link com.quavatro.ingkee.base.utils.lang.optional.Optional}. */
public class Optional<T> extends com.quavatro.ingkee.base.utils.lang.optional.Optional<T> {
    private Optional(T value) {
        super(value);
    }
}
