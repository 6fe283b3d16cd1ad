/*
 * Stateless static helpers for the connection code, apart from one process-wide sequence counter.
 * The checks throw a bare IllegalArgumentException or IllegalStateException, with no message
 * unless one is given. The JSON, string, future, close and network helpers treat null input as
 * empty or absent rather than throwing.
 */
package com.wellara.conn.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellara.app.AppConnection;
import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.MessageDefaults;
import com.wellara.conn.core.uint.UIntFactory;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConnUtils {
    /**
     * Starts at 0 and is incremented before use, so the first sequence handed out is 1.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong(0);

    private ConnUtils() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> void forEach(List<T> list, Consumer<T> action) {
        for (T t : list) {
            action.accept(t);
        }
    }

    /**
     * Calls action for each object in body's "bus_buf", which may be one object or an array of
     * them. A null body does nothing.
     */
    public static void forEachJson(JSONObject body, Consumer<JSONObject> action) {
        if (body == null) {
            return;
        }
        // The array form is tried first. optJSONArray returns null when bus_buf is an object or
        // missing, which falls through to the single-object case.
        JSONArray array = body.optJSONArray("bus_buf");
        if (array == null) {
            JSONObject single = body.optJSONObject("bus_buf");
            if (single != null) {
                action.accept(single);
            }
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Array items that are not JSON objects are skipped.
            if (item != null) {
                action.accept(item);
            }
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static byte[] toBytes(String s) {
        // null encodes to an empty array instead of throwing.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encode(String s) {
        return toBytes(s);
    }

    /**
     * Sequence numbers shared by every connection of the process, wrapping at 2^32.
     */
    public static UIntFactory nextSequence() {
        // Masking keeps the value in range for UIntFactory.of. After 4294967295 the counter
        // reaches 4294967296, which masks to 0.
        return UIntFactory.of(SEQUENCE.incrementAndGet() & 0xFFFFFFFFL);
    }

    public static String buildClientId(long uid) {
        // The uid plus a random UUID, so two calls for the same uid give different ids.
        return uid + "_" + UUID.randomUUID();
    }

    public static boolean isSuccess(Message2 msg) {
        return MessageDefaults.SUCCESS.equals(msg.code);
    }

    public static void cancel(Future<?> future) {
        if (future != null) {
            // Passing true interrupts the task if it is running, unlike the cancel(false) calls in
            // TimeoutScheduler.
            future.cancel(true);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = AppConnection.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
