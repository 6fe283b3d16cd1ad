/*
 * Builds request parameters by chaining put calls onto one org.json JSONObject, and hands out
 * either that same object or its string form.
 */
package com.quavatro.ingkee.atom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request params in the order they were put, held as one JSON object.
 */
public class HttpParams {
    private final JSONObject json = new JSONObject();

    public HttpParams put(String key, String value) {
        return putValue(key, value);
    }

    public HttpParams put(String key, int value) {
        return putValue(key, value);
    }

    public HttpParams put(String key, long value) {
        return putValue(key, value);
    }

    public HttpParams put(String key, boolean value) {
        return putValue(key, value);
    }

    public HttpParams put(String key, JSONArray value) {
        return putValue(key, value);
    }

    public HttpParams put(String key, JSONObject value) {
        return putValue(key, value);
    }

    /**
     * Every overload routes here. A JSONException, such as one from a null key, is printed and
     * swallowed, so the chain continues without that entry. A null String value removes the key
     * instead of storing it.
     */
    private HttpParams putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Object get(String key) {
        // opt returns null for an absent key instead of throwing.
        return json.opt(key);
    }

    /**
     * getJsonObj and toJson both return the live object, not a copy, so changes made through it
     * show up in later toJsonString calls.
     */
    public JSONObject getJsonObj() {
        return json;
    }

    public JSONObject toJson() {
        return json;
    }

    public String toJsonString() {
        return json.toString();
    }
}
