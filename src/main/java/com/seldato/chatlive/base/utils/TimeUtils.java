/*
 * Checks for the same calendar day by delegating to PathUtils, which compares year and day of
 * year.
 */
package com.seldato.chatlive.base.utils;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        return PathUtils.isSameDay(firstMillis, secondMillis);
    }
}
