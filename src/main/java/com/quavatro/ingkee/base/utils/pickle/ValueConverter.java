package com.quavatro.ingkee.base.utils.pickle;

/** Turns values into the text a {@link KeyValueStorage} keeps, and back. */
public interface ValueConverter {
    String toText(Object value);

    <T> T fromText(String text, Class<T> type);
}
