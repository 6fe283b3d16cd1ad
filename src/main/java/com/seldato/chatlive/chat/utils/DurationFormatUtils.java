package com.seldato.chatlive.chat.utils;

import java.util.Locale;

/**
 * Call durations as mm:ss, or h:mm:ss from one hour on.
 */
public class DurationFormatUtils {

    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
