/*
 * Formats a message with LogFormatter and sends it to the Xlog Log facade at one of five level
 * codes. The public methods use codes 0 to 3 for debug through error, and -1 selects verbose. Both
 * log and print are package-private.
 */
package com.quavatro.ingkee.logger.output;

import com.quavatro.ingkee.logger.util.LogFormatter;
import com.tencent.mars.xlog.Log;

public class LogPrinter {
    public static void debug(String tag, String format, Object... args) {
        log(tag, 0, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(tag, 1, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        log(tag, 2, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(tag, 3, format, args);
    }

    static void log(String tag, int level, String format, Object... args) {
        print(tag, level, LogFormatter.format(format, args));
    }

    static void print(String tag, int level, String message) {
        switch (level) {
            case -1:
                Log.v(tag, message);
                return;
            case 0:
                Log.d(tag, message);
                return;
            case 1:
                Log.i(tag, message);
                return;
            case 2:
                Log.w(tag, message);
                return;
            case 3:
                Log.e(tag, message);
                return;
            // Codes outside -1 to 3 are dropped silently. For example, passing IkLogger's listener
            // code 4 to print would output nothing.
            default:
                return;
        }
    }
}
