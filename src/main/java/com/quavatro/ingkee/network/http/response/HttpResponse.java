package com.quavatro.ingkee.network.http.response;

import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.responser.BaseResponser;

import org.json.JSONObject;

/**
 * A reply read into an entity of the given class: the whole body is the entity, and dm_error /
 * error_msg give the outcome.
 */
public class HttpResponse<T> extends BaseResponser {
    private final Class<T> entityClass;
    protected T resultEntity;

    public HttpResponse(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    @Override
    public void parse(String responseBody) {
        JSONObject jsonObject = parseJsonObject(responseBody);
        if (jsonObject != null) {
            resultEntity = GsonUtils.fromJson(responseBody, entityClass);
        }
    }

    public T getResultEntity() {
        return resultEntity;
    }
}
