package com.quavatro.ingkee.base.utils.pickle.impl;

import com.google.gson.Gson;
import com.quavatro.ingkee.base.utils.pickle.ValueConverter;

/** Strings are kept as they are; every other value as Gson JSON. */
public class DefaultConverter implements ValueConverter {
    private final Gson gson = new Gson();

    @Override
    public String toText(Object value) {
        return value instanceof String ? (String) value : gson.toJson(value);
    }

    @Override
    public <T> T fromText(String text, Class<T> type) {
        if (type == String.class) {
            return type.cast(text);
        }
        return gson.fromJson(text, type);
    }
}
