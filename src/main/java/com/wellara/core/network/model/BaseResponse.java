package com.wellara.core.network.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Parses a response body (JSON) into T.
 */
public class BaseResponse<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;
    private T resultEntity;

    public BaseResponse(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * @return whether the body parsed into a T
     */
    public boolean parserBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            resultEntity = GSON.fromJson(body, clazz);
        } catch (RuntimeException e) {
            return false;
        }
        return resultEntity != null;
    }

    public T getResultEntity() {
        return resultEntity;
    }
}
