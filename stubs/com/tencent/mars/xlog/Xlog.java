/*
 * Stand-in for Tencent Mars xlog's file writer (the library is not served by any registry).
 * open() starts a plain-text log file <logDir>/<namePrefix>_<yyyyMMdd>.xlog; every instance writes
 * to the file opened last. Lines are not compressed or encrypted (the public key is not used).
 */
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 6;

    /** mode: lines are buffered and written on flush. */
    public static final int APPENDER_MODE_ASYNC = 0;
    /** mode: every line is written at once. */
    public static final int APPENDER_MODE_SYNC = 1;

    private static final Object LOCK = new Object();
    private static Writer writer;
    private static File file;
    private static int minLevel = LEVEL_VERBOSE;
    private static int appenderMode = APPENDER_MODE_ASYNC;
    private static boolean consoleOpen;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
            String namePrefix, String pubKey) {
        // isLoadLib and cacheDir are ignored here, while the library loads its native libraries
        // when isLoadLib is true and keeps its mmap cache in cacheDir.
        synchronized (LOCK) {
            closeWriter();
            minLevel = level;
            appenderMode = mode;
            File dir = new File(logDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create log dir " + logDir);
            }
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            file = new File(dir, namePrefix + "_" + day + ".xlog");
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot open log file " + file, e);
            }
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (level < minLevel) {
            return;
        }
        if (consoleOpen) {
            toConsole(level, tag, msg);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = "[" + "VDIWEFN".charAt(Math.max(0, Math.min(level, LEVEL_NONE))) + "][" + time + "]["
                + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n";
        synchronized (LOCK) {
            if (writer == null) {
                return;
            }
            try {
                writer.write(line);
                if (appenderMode == APPENDER_MODE_SYNC) {
                    writer.flush();
                }
            } catch (IOException e) {
                toConsole(LEVEL_ERROR, "Xlog", "write failed: " + e);
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // isSync is ignored here and every call flushes at once, while the library flushes
        // asynchronously when isSync is false.
        synchronized (LOCK) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    toConsole(LEVEL_ERROR, "Xlog", "flush failed: " + e);
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                toConsole(LEVEL_ERROR, "Xlog", "close failed: " + e);
            }
            writer = null;
        }
    }

    static void toConsole(int level, String tag, String msg) {
        switch (level) {
            case LEVEL_VERBOSE:
                android.util.Log.v(tag, msg);
                break;
            case LEVEL_DEBUG:
                android.util.Log.d(tag, msg);
                break;
            case LEVEL_INFO:
                android.util.Log.i(tag, msg);
                break;
            case LEVEL_WARNING:
                android.util.Log.w(tag, msg);
                break;
            default:
                android.util.Log.e(tag, msg);
                break;
        }
    }
}
