/*
 * Subclasses parse a response body, given both raw and as JSON, into resultEntity, which
 * getResultEntity returns.
 */
package com.quavatro.ingkee.autotrack.model;

import org.json.JSONObject;

public abstract class AutoTrackResponse<T> {
    protected T resultEntity;

    public abstract void parserBody(String body, JSONObject json);

    public T getResultEntity() {
        return resultEntity;
    }
}
