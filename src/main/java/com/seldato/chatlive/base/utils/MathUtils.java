/*
 * Clamps an int or a float into the range from min to max; when min is above max, the result is
 * min.
 */
package com.seldato.chatlive.base.utils;

public final class MathUtils {

    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
