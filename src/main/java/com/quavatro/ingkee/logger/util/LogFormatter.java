/*
 * A String.format wrapper for log messages that falls back to plain concatenation when the pattern
 * and arguments don't match.
 */
package com.quavatro.ingkee.logger.util;

import java.util.Arrays;
import java.util.IllegalFormatException;

public class LogFormatter {

    /** 无参数时原样返回；格式与参数不符时把参数接在后面，不抛异常。 */
    public static String format(String format, Object... args) {
        if (format == null) {
            // A null pattern becomes the text "null". With no args that text is returned as is.
            format = "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // For example, format("%d", "x") yields "%d [x]".
            return format + " " + Arrays.toString(args);
        }
    }
}
