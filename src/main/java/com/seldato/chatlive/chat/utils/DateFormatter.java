package com.seldato.chatlive.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message times with a few fixed patterns.
 */
public class DateFormatter {

    public enum Template {
        TIME("HH:mm"), DATE("yyyy-MM-dd"), DATE_TIME("yyyy-MM-dd HH:mm");

        final String pattern;

        Template(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * A timestamp in seconds; values that already look like milliseconds are taken as they are.
     */
    public static Date fromTimestamp(long timestamp) {
        return new Date(timestamp < 100000000000L ? timestamp * 1000 : timestamp);
    }

    public static String format(Date date, Template template) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(template.pattern, Locale.getDefault()).format(date);
    }
}
