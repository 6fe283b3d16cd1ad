/*
 * Each call looks up the logger and the debug flag again from ConnectionManager and treats
 * IllegalStateException as not configured yet. Logging therefore works before and after setup
 * without keeping any state. Several methods are aliases: trace calls verbose, print logs at info,
 * and logError logs as error.
 */
package com.wellara.conn.core.util;

import androidx.annotation.Nullable;

import com.wellara.conn.ConnectionManager;

/**
 * Static logging for the long connection, written to the configured Logger2 (Logger2.DEFAULT
 * before the connection is configured). verbose and trace only log in debug mode.
 */
public final class ConnLog {
    private ConnLog() {
    }

    private static Logger2 logger() {
        try {
            // The environment object is used as the Logger2.
            return ConnectionManager.getEnvironment();
        } catch (IllegalStateException notConfigured) {
            return Logger2.DEFAULT;
        }
    }

    private static boolean isDebug() {
        try {
            return ConnectionManager.isDebug();
        } catch (IllegalStateException notConfigured) {
            // Unconfigured counts as not debug, so verbose output is dropped until setup.
            return false;
        }
    }

    public static void verbose(String tag, String msg) {
        if (isDebug()) {
            logger().debug(tag, msg);
        }
    }

    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // Unlike verbose, this logs whatever the debug flag is.
        logger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logger().info(tag, msg);
    }

    public static void print(String tag, String msg) {
        logger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logger().warn(tag, msg);
    }

    public static void error(String tag, String msg, @Nullable Throwable thr) {
        logger().error(tag, msg, thr);
    }

    public static void logError(String tag, String msg, @Nullable Throwable thr) {
        logger().error(tag, msg, thr);
    }
}
