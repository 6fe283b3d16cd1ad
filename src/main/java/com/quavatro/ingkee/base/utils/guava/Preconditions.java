/*
 * Returns the reference itself, so the check can wrap an argument inline.
 */
package com.quavatro.ingkee.base.utils.guava;

public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
