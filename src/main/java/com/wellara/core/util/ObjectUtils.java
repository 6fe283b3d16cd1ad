package com.wellara.core.util;

/**
 * Static utility methods pertaining to {@link Object} instances.
 */
public final class ObjectUtils {
    /**
     * Compares two objects using the contained object's {@code equals()} method,
     * handling {@code null} properly.
     */
    public static boolean equal(Object obj1, Object obj2) {
        // The identity check also covers two nulls. Otherwise obj1's equals decides, so a null
        // obj1 with a non-null obj2 gives false.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }


    /**
     * hash a single object instance
     */
    public static int hash(Object t) {
        // Null hashes to 0, which keeps hash consistent with equal treating two nulls as equal.
        return t != null ? t.hashCode() : 0;
    }

    /**
     * Checks that the specified object reference is not {@code null}. This
     * method is designed primarily for doing parameter validation in methods and
     * constructors, as demonstrated below:
     *
     * <blockquote>
     *
     * <pre>
     * public Foo(Bar bar) {
     *     this.bar = ObjectUtils.requireNonNull(bar);
     * }
     * </pre>
     *
     * </blockquote>
     *
     * @param obj    the object reference to check for nullity
     * @param <T>    the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

}
