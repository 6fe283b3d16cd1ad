package com.wellara.conn.core.handler.reliable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The last `capacity` packet keys (cmd:seq) seen on a connection, over socket and HTTP backup
 * alike, so a packet delivered twice is handled once.
 */
public class ChannelContext {
    private final Map<String, Boolean> seen;

    public ChannelContext(final int capacity) {
        seen = new LinkedHashMap<String, Boolean>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                return size() > capacity;
            }
        };
    }

    /**
     * @return true when the key is new
     */
    public synchronized boolean remember(String key) {
        return seen.put(key, Boolean.TRUE) == null;
    }
}
