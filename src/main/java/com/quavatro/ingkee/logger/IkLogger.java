/*
 * Routes the app's log calls either to the Xlog native file logger or, before setup succeeds, to
 * the plain Android log. init stores the config once and runs setup, which loads the native
 * libraries, picks the tag, log and recorder directories and name prefix, prunes an oversized log
 * directory, and opens Xlog. Every level method checks sInitialized, which only openXlog sets. If
 * the flag is set, the method wraps LogPrinter output in the optional listener's beforeLog and
 * afterLog callbacks. Otherwise it writes the raw format string under the "BadIKLog" tag.
 */
package com.quavatro.ingkee.logger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.logger.config.LogConfig;
import com.quavatro.ingkee.logger.config.LogConstants;
import com.quavatro.ingkee.logger.adapter.XlogAdapter;
import com.quavatro.ingkee.logger.util.LogFileUtils;
import com.quavatro.ingkee.logger.util.LogFormatter;
import com.quavatro.ingkee.logger.output.LogPrinter;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;

public class IkLogger {
    /**
     * Default tag, replaced in setup only by a non-empty config tag; currentTag builds every
     * default tag from it.
     */
    private static String sTag = "a";
    private static String sLogDir;
    private static LogConfig sConfig;
    /**
     * Passed to Xlog.open together with sLogDir. It falls back to "recorder_log" under the app
     * files directory when the config leaves it empty.
     */
    private static String recorderDir;
    private static String sNamePrefix = "a";
    /**
     * Gates every level method except error(Throwable, ...). It is set only after the first Xlog
     * write succeeds, and close() does not clear it, so flush and close still reach the appender
     * afterwards.
     */
    private static boolean sInitialized = false;
    private static LogListener sListener;

    /**
     * Sorts files by ascending lastModified, so clearLogs deletes the oldest files first.
     */
    static class FileTimeComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareModified((File) first, (File) second);
        }

        @Override
        public boolean equals(Object object) {
            return true;
        }

        public int compareModified(File first, File second) {
            // The method returns only the sign of the long difference, because casting it to int
            // could overflow and flip the order for timestamps far apart.
            long lastModified = first.lastModified() - second.lastModified();
            if (lastModified > 0) {
                return 1;
            }
            if (lastModified == 0) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Callers pass level codes 1 debug, 2 info, 3 warn and 4 error. These differ from LogPrinter's
     * 0 to 3 codes. Both callbacks get the unformatted format and args.
     */
    public interface LogListener {
        void afterLog(int level, String format, Object... args);

        void beforeLog(int level, String format, Object... args);
    }

    public static LogConfig getConfig() {
        return sConfig;
    }

    public static void init(Context context, LogConfig logConfig, LogListener logListener) throws IllegalStateException, IllegalArgumentException {
        // sConfig is assigned before setup runs, so a second init throws even when setup returned
        // early. In that case logging stays in the BadIKLog fallback for the rest of the process.
        if (sConfig != null) {
            throw new IllegalStateException("IKLog has been inited already!");
        } else if (context == null || logConfig == null) {
            throw new IllegalArgumentException("Context or config can not be null!");
        } else {
            sConfig = logConfig;
            sListener = logListener;
            setup(context, sConfig);
        }
    }

    private IkLogger() {
    }

    private static void setup(Context context, LogConfig logConfig) {
        try {
            // The native libraries are loaded only when both are present. If either is missing,
            // loading is skipped but setup still goes on to openXlog, which catches its own
            // failures.
            if (LogFileUtils.hasLibrary(context, LogConstants.LIBRARY_NAMES[0]) && LogFileUtils.hasLibrary(context, LogConstants.LIBRARY_NAMES[1])) {
                System.loadLibrary(LogConstants.LIBRARY_NAMES[0]);
                System.loadLibrary(LogConstants.LIBRARY_NAMES[1]);
            }
        } catch (Throwable throwable) {
            Log.e(currentTag(), "IKLog Init Failed");
            throwable.printStackTrace();
            return;
        }
        if (!TextUtils.isEmpty(logConfig.tag)) {
            sTag = logConfig.tag;
        }
        if (TextUtils.isEmpty(logConfig.logDir)) {
            sLogDir = context.getFilesDir() + "/log";
        } else {
            sLogDir = logConfig.logDir;
        }
        if (TextUtils.isEmpty(logConfig.recorderDir)) {
            recorderDir = context.getFilesDir() + "/recorder_log";
        } else {
            recorderDir = logConfig.recorderDir;
        }
        if (!TextUtils.isEmpty(logConfig.namePrefix)) {
            sNamePrefix = logConfig.namePrefix;
        }
        // Pruning runs before Xlog opens, so the writer starts on the already trimmed directory.
        clearLogs(logConfig);
        openXlog(logConfig);
    }

    public static void reopen() {
        LogConfig config = getConfig();
        if (config != null) {
            openXlog(config);
        }
    }

    private static void openXlog(LogConfig logConfig) {
        try {
            // Both callers pass the object held in sConfig, so reading publicKey from sConfig
            // matches the parameter.
            Xlog.open(false, logConfig.logLevel, 0, recorderDir, sLogDir, sNamePrefix, sConfig.publicKey);
            Xlog.setConsoleLogOpen(logConfig.consoleLogOpen);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The adapter is installed even when Xlog.open threw. The probe write below then decides
        // whether logging is enabled.
        com.tencent.mars.xlog.Log.setLogImp(new XlogAdapter(new Xlog()));
        try {
            // This first write doubles as a check. An Error thrown here leaves sInitialized false,
            // and every later call uses the Android fallback.
            com.tencent.mars.xlog.Log.i(sTag, "-- " + sTag + " Logger Recorder Init --");
            sInitialized = true;
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static void flush() {
        if (sInitialized) {
            com.tencent.mars.xlog.Log.appenderFlush(true);
        }
    }

    /**
     * Closing does not reset sInitialized. reopen() must be called before file logging works
     * again.
     */
    public static void close() {
        if (sInitialized) {
            com.tencent.mars.xlog.Log.appenderClose();
        }
    }

    public static void debug(String format, Object... args) {
        // currentTag is evaluated here, one frame deeper than a direct call to the tagged
        // overload. This changes which frame index 5 lands on.
        debug(currentTag(), format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        if (sInitialized) {
            if (sListener != null) {
                sListener.beforeLog(1, format, args);
            }
            LogPrinter.debug(tag, format, args);
            if (sListener != null) {
                sListener.afterLog(1, format, args);
                return;
            }
            return;
        }
        // Fallback output ignores the tag and args and prints only the format string.
        Log.d("BadIKLog", format);
    }

    public static void info(String format, Object... args) {
        info(currentTag(), format, args);
    }

    public static void info(String tag, String format, Object... args) {
        if (sInitialized) {
            if (sListener != null) {
                sListener.beforeLog(2, format, args);
            }
            LogPrinter.info(tag, format, args);
            if (sListener != null) {
                sListener.afterLog(2, format, args);
                return;
            }
            return;
        }
        Log.i("BadIKLog", format);
    }

    /**
     * Info level under the default tag.
     */
    public static void log(String message) {
        // This matches info with an empty argument array.
        info(currentTag(), message);
    }

    /**
     * Info level under the default tag; arg is the first format argument, args the rest.
     */
    public static void log(String format, Object arg, Object... args) {
        // The first argument is put in front of the rest. For example, log("%s=%s", "k", "v")
        // gives all = ["k", "v"]. An explicit null for args gives a one-element array holding only
        // arg.
        Object[] all = new Object[(args == null ? 0 : args.length) + 1];
        all[0] = arg;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        info(currentTag(), format, all);
    }

    public static void warn(String tag, String format, Object... args) {
        if (sInitialized) {
            if (sListener != null) {
                sListener.beforeLog(3, format, args);
            }
            LogPrinter.warn(tag, format, args);
            if (sListener != null) {
                sListener.afterLog(3, format, args);
                return;
            }
            return;
        }
        Log.w("BadIKLog", format);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        // This overload always goes straight to the Android log with the throwable. It skips Xlog,
        // the listener and the initialization check.
        Log.e(currentTag(), LogFormatter.format(format, args), throwable);
    }

    public static void error(String format, Object... args) {
        if (sInitialized) {
            if (sListener != null) {
                sListener.beforeLog(4, format, args);
            }
            LogPrinter.error(currentTag(), format, args);
            if (sListener != null) {
                sListener.afterLog(4, format, args);
                return;
            }
            return;
        }
        Log.e("BadIKLog", format);
    }

    public static void error(String tag, String format, Object... args) {
        if (sInitialized) {
            if (sListener != null) {
                sListener.beforeLog(4, format, args);
            }
            LogPrinter.error(tag, format, args);
            if (sListener != null) {
                sListener.afterLog(4, format, args);
                return;
            }
            return;
        }
        Log.e("BadIKLog", format);
    }

    private static void clearLogs(LogConfig logConfig) {
        // Only an explicitly configured logDir is pruned. The default files/log directory chosen
        // in setup is never checked here.
        if (!TextUtils.isEmpty(logConfig.logDir)) {
            File file = new File(logConfig.logDir);
            // Example: with maxLogSize 100 and files of size 60, 30 and 40 from oldest to newest,
            // the total is 130. Deleting the 60 leaves 70, so the loop stops.
            if (LogFileUtils.getSize(file) > logConfig.maxLogSize) {
                if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    Arrays.sort(listFiles, new FileTimeComparator());
                    int length = listFiles.length;
                    if (length > 0) {
                        // delete the oldest files until the directory is under the size limit
                        for (int i = 0; i < length; i++) {
                            LogFileUtils.deleteFile(listFiles[i].getAbsolutePath());
                            // Size is measured again after each deletion, and the loop stops once
                            // it is strictly below the limit. If even deleting every file does not
                            // get there, the method just returns.
                            if (LogFileUtils.getSize(file) < logConfig.maxLogSize) {
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            Log.d(currentTag(), "no need to clear logs");
        }
    }

    private static String currentTag() {
        if (sConfig == null) {
            return sTag;
        }
        if (!sConfig.showCallerInfo) {
            return sTag;
        }
        // append the class name of a caller frame to the tag
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // The fixed index 5 counts frames up from currentTag itself. With six or fewer frames, the
        // plain tag is used.
        if (stackTrace.length <= 5) {
            return sTag;
        }
        // The result looks like "tag:Foo", where Foo comes from simpleClassName.
        return sTag + ":" + simpleClassName(stackTrace[5]);
    }

    private static String simpleClassName(StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        Matcher matcher = LogConstants.CLASS_NAME_PATTERN.matcher(className);
        // Matches of CLASS_NAME_PATTERN are removed from the full class name before the last dot
        // segment is taken.
        if (matcher.find()) {
            className = matcher.replaceAll("");
        }
        // Only the part after the last dot is kept, e.g. "a.b.Foo" becomes "Foo".
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        // tags are cut to 23 characters below API 24
        if (simpleName.length() <= 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return simpleName;
        }
        // Example: a 30-character name on API 23 keeps its first 23 characters. From API 24 on, it
        // is kept whole.
        return simpleName.substring(0, 23);
    }
}
