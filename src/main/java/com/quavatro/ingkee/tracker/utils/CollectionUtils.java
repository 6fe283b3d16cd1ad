/*
 * Static helpers for null-tolerant emptiness checks and for building small read-only maps from
 * key/value pairs; the private constructor throws, so the class cannot be instantiated.
 */
package com.quavatro.ingkee.tracker.utils;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionUtils {
    private CollectionUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(Collection<V> collection) {
        return (collection == null || collection.isEmpty());
    }

    @SafeVarargs
    public static <K, V> Map<K, V> dict(@NonNull Pair<K, V>... params) {
        // LinkedHashMap keeps the pairs' argument order, and a repeated key keeps only its last
        // value.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> param : params) {
            map.put(param.first, param.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> pair(@NonNull K key, V value) {
        return Pair.create(key, value);
    }
}
