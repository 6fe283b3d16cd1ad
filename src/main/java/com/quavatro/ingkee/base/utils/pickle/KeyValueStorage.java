package com.quavatro.ingkee.base.utils.pickle;

/** Where a {@link KeyValueStore} keeps its text values. */
public interface KeyValueStorage {
    boolean put(String key, String value);

    /** The stored text, or null or "" when the key has none. */
    String get(String key);

    boolean remove(String key);
}
