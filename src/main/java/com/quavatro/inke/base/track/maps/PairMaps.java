/*
 * Builds insertion-ordered, read-only maps from Pair varargs and creates pairs, rejecting null
 * keys.
 */
package com.quavatro.inke.base.track.maps;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PairMaps {

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(@NonNull Pair<K, V>... pairs) {
        // LinkedHashMap keeps argument order; a repeated key keeps its first position but takes
        // the later value.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> kvPair : pairs) {
            map.put($Gson$Preconditions.checkNotNull(kvPair.first), kvPair.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> pair(@NonNull K k, V v) {
        return Pair.create($Gson$Preconditions.checkNotNull(k), v);
    }
}
