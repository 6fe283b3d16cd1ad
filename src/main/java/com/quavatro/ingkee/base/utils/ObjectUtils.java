/*
 * Forwards equality checks unchanged to the core library's ObjectUtils.equal.
 */
package com.quavatro.ingkee.base.utils;

public class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return com.wellara.core.util.ObjectUtils.equal(a, b);
    }
}
