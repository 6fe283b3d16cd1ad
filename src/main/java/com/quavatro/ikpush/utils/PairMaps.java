package com.quavatro.ikpush.utils;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.utils.guava.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers that build insertion-ordered, read-only maps from Pair objects.
 */
public class PairMaps {

    /**
     * Creates a unmodifiable {@link Map} from a sequence of {@link Pair} objects.
     *
     * @param pairs The sequence of {@link Pair} objects to be stored within the key-value pair.
     * @return A {@link Map} containing all of the provided <code>pairs</code>.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> toUnmodifiableMap(@NonNull Pair<K, V>... pairs) {
        // Keeps argument order. A duplicate key keeps the later value at the first key's position.
        // Null keys are rejected, null values are allowed.
        final Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            final K key = Preconditions.checkNotNull(pair.first);
            map.put(key, pair.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> createPair(@NonNull K key, V value) {
        return Pair.create(Preconditions.checkNotNull(key), value);
    }
}
