package com.quavatro.ingkee.base.utils.pickle;

/**
 * Typed values over a text {@link KeyValueStorage}. Every call is synchronized on the store, so one
 * instance can be shared between threads.
 */
public class KeyValueStore {
    private final KeyValueStorage storage;
    private final ValueConverter converter;

    KeyValueStore(KeyValueStorage storage, ValueConverter converter) {
        this.storage = storage;
        this.converter = converter;
    }

    public synchronized boolean put(String key, Object value) {
        if (value == null) {
            return storage.remove(key);
        }
        return storage.put(key, converter.toText(value));
    }

    /** The value under key as type, or null when there is none or it can't be read as type. */
    public synchronized <T> T get(String key, Class<T> type) {
        String text = storage.get(key);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return converter.fromText(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = get(key, String.class);
        return value == null ? defaultValue : value;
    }

    public synchronized boolean remove(String key) {
        return storage.remove(key);
    }
}
