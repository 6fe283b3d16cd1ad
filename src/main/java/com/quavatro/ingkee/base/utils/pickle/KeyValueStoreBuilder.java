/*
 * Collects a storage and an optional converter through chained setters, where a later call
 * replaces an earlier one; build() checks them and makes the store, and may be called again for
 * another store over the same storage.
 */
package com.quavatro.ingkee.base.utils.pickle;

import com.quavatro.ingkee.base.utils.pickle.impl.DefaultConverter;

public class KeyValueStoreBuilder {
    private KeyValueStorage storage;
    private ValueConverter converter;

    public KeyValueStoreBuilder storage(KeyValueStorage storage) {
        this.storage = storage;
        return this;
    }

    public KeyValueStoreBuilder converter(ValueConverter converter) {
        this.converter = converter;
        return this;
    }

    /**
     * Another name for converter().
     */
    public KeyValueStoreBuilder serializer(ValueConverter serializer) {
        return converter(serializer);
    }

    /** Storage is required; without a converter the {@link DefaultConverter} is used. */
    public KeyValueStore build() {
        if (storage == null) {
            throw new IllegalStateException("storage not set");
        }
        return new KeyValueStore(storage, converter != null ? converter : new DefaultConverter());
    }
}
