package com.quavatro.ingkee.base.utils.collection;

import android.util.Pair;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <K, V> Pair<K, V> pair(K key, V value) {
        return com.quavatro.ingkee.tracker.utils.CollectionUtils.pair(key, value);
    }

    /** Read-only map of the pairs in argument order; a repeated key keeps the later value. */
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<K, V>... pairs) {
        return com.quavatro.ingkee.tracker.utils.CollectionUtils.dict(pairs);
    }

    /** Throws NullPointerException when the collection holds a null element. */
    public static void checkElements(Collection<?> collection) {
        if (collection == null) {
            return;
        }
        for (Object element : collection) {
            if (element == null) {
                throw new NullPointerException("null element in collection");
            }
        }
    }
}
