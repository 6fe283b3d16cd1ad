/* The framework's hidden Predicate that Fresco 1.9.0's image pipeline names; SDK 35's android-all no longer has it. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
