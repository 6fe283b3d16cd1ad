package com.quavatro.ingkee.base.utils.collection.util;

import java.util.function.Consumer;

public class CollectionUtils {
    /** Runs the action on each element in iteration order; a null iterable does nothing. */
    public static <T> void forEach(Iterable<T> items, Consumer<? super T> action) {
        if (items == null) {
            return;
        }
        for (T item : items) {
            action.accept(item);
        }
    }
}
