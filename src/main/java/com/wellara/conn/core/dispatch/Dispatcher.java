/*
 * Process-wide registry that routes the JSON payload of received packets to listeners by the
 * channel and subject in the packet header. dispatch takes bus_buf out of jsonBody, applies the
 * caller's filter, reads the routing keys from the header text and calls every matching entry in
 * registration order on the calling thread. Registering or unregistering during a dispatch is
 * allowed because the list is copy-on-write.
 */
package com.wellara.conn.core.dispatch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellara.conn.core.Message2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.json.JSONObject;

/**
 * Hands the bus_buf object of each received packet to the listeners registered for its channel
 * and subject, which the packet header names ("channel", "subject"); "*" matches any.
 */
public class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private static final String ANY = "*";

    /**
     * Each loop works on a snapshot, so a listener added or removed during dispatch only affects
     * later packets. One listener registered twice is called twice per packet.
     */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    private Dispatcher() {
    }

    public void register(@NonNull String channel, @NonNull String subject, @NonNull MessageListener listener) {
        entries.add(new Entry(channel, subject, listener));
    }

    public void register(@NonNull MessageListener listener) {
        register(ANY, ANY, listener);
    }

    /**
     * @return whether this call removed the listener; of two racing calls only one does
     */
    public boolean unregister(MessageListener listener) {
        boolean removed = false;
        for (Entry entry : entries) {
            if (entry.listener == listener) {
                // Compares by identity and removes every entry of this listener, whatever channel
                // and subject it was registered with.
                removed |= entries.remove(entry);
            }
        }
        return removed;
    }

    /**
     * Packets without a bus_buf object, and objects the filter rejects, reach nobody.
     */
    public void dispatch(Message2 msg, Predicate<JSONObject> filter) {
        JSONObject busBuf = msg.jsonBody == null ? null : msg.jsonBody.optJSONObject("bus_buf");
        if (busBuf == null || !filter.test(busBuf)) {
            return;
        }
        JSONObject header = parseHeader(msg.header);
        // A missing key reads as an empty string, so a header without routing keys reaches only
        // entries whose key is * or empty.
        String channel = header.optString("channel");
        String subject = header.optString("subject");
        for (Entry entry : entries) {
            if (matches(entry.channel, channel) && matches(entry.subject, subject)) {
                entry.listener.onNewMsg(busBuf);
            }
        }
    }

    private static boolean matches(String registered, String actual) {
        // An entry (room, *) matches header channel room with any subject, while (room, gift)
        // needs both to match.
        return ANY.equals(registered) || TextUtils.equals(registered, actual);
    }

    private static JSONObject parseHeader(String header) {
        try {
            // Unparsable header text becomes an empty object rather than an error, so the packet
            // routes as if no keys were given.
            return TextUtils.isEmpty(header) ? new JSONObject() : new JSONObject(header);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static final class Entry {
        final String channel;
        final String subject;
        final MessageListener listener;

        Entry(String channel, String subject, MessageListener listener) {
            this.channel = channel;
            this.subject = subject;
            this.listener = listener;
        }
    }
}
