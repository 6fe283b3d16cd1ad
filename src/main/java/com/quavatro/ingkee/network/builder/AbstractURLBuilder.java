/*
 * Base for request builders that collects the URL, the per-request params, the common (atom)
 * params and the headers into instance maps that the getters later hand out. Either parse overload
 * sets url and paramsMap, then fillCommon refills commonParamsMap and headerMap from the subclass
 * hooks and runs parseAfter only when a URL was found. Each parse replaces the results of the
 * previous one on the same instance. getParams and getCommonParams return the live maps, while
 * getHeaderMap returns a copy.
 */
package com.quavatro.ingkee.network.builder;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;
import com.quavatro.ingkee.network.http.retry.RetryStrategy;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a BuilderConfig and the fields of a request bean into URL, params and headers. The
 * config's url (or, when that is empty, its name) is a key: parseUrlInterceptor may map it to a
 * URL; a null answer leaves the key itself as the URL.
 */
public abstract class AbstractURLBuilder implements UrlBuilder {
    protected String url;
    protected Map<String, Object> commonParamsMap = new LinkedHashMap<>();
    protected Map<String, Object> paramsMap = new LinkedHashMap<>();
    protected LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
    /**
     * True only when the last parse left a non-empty url.
     */
    private boolean parseSuccess;
    private boolean retry;
    private Priority priority = Priority.NORMAL;
    private long cacheTimeout;

    protected abstract Map<String, String> getAtomParamsMap();

    protected abstract LinkedHashMap<String, String> getAtomHeaderMap(String urlParams);

    protected abstract void parseAfter();

    public abstract String parseUrlInterceptor(String url);

    @Override
    public void parse(BuilderConfig config, Map<String, Field> fieldMap, IParamEntity entity) {
        // For example, an empty url with name "user_info" gives the key "user_info", which the
        // interceptor may turn into a full URL.
        String key = TextUtils.isEmpty(config.url()) ? config.name() : config.url();
        String resolved = parseUrlInterceptor(key);
        url = resolved == null ? key : resolved;
        retry = config.retry();
        priority = config.priority();
        cacheTimeout = config.cacheTimeout();
        // Cleared so that params from an earlier parse on this builder don't carry over into this
        // one.
        paramsMap.clear();
        if (fieldMap != null) {
            for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
                Field field = entry.getValue();
                try {
                    field.setAccessible(true);
                    Object value = field.get(entity);
                    // A field without FieldParam is sent under its own name. With FieldParam, the
                    // value goes under each listed key, and an empty key falls back to the field
                    // name: keys {"uid", ""} on field id put both uid and id.
                    FieldParam fieldParam = field.getAnnotation(FieldParam.class);
                    if (fieldParam == null) {
                        paramsMap.put(entry.getKey(), value);
                        continue;
                    }
                    for (String name : fieldParam.keys()) {
                        paramsMap.put(TextUtils.isEmpty(name) ? entry.getKey() : name, value);
                    }
                } catch (IllegalAccessException e) {
                    // An unreadable field is skipped, and the remaining fields are still added.
                    e.printStackTrace();
                }
            }
        }
        fillCommon();
    }

    @Override
    public void parse(ParamEntityInternal.InternalParser parser, Map<String, String> params) {
        url = parser.getUrl();
        paramsMap.clear();
        if (params != null) {
            paramsMap.putAll(params);
        }
        fillCommon();
    }

    private void fillCommon() {
        // An empty url, e.g. from an interceptor that answers "", marks the parse as failed.
        // HttpWorker turns that into an error.
        parseSuccess = !TextUtils.isEmpty(url);
        commonParamsMap.clear();
        Map<String, String> atomParams = getAtomParamsMap();
        if (atomParams != null) {
            commonParamsMap.putAll(atomParams);
        }
        headerMap.clear();
        // Headers are requested with a null urlParams, so subclass implementations receive null
        // here.
        LinkedHashMap<String, String> atomHeaders = getAtomHeaderMap(null);
        if (atomHeaders != null) {
            headerMap.putAll(atomHeaders);
        }
        if (parseSuccess) {
            // parseAfter runs last, after both maps are refilled, so a subclass sees the finished
            // maps. It is skipped when no URL was found.
            parseAfter();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, Object> getParams() {
        return paramsMap;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        return commonParamsMap;
    }

    /**
     * A copy of the headers, so a subclass may add its own to what it gets from here.
     */
    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return new LinkedHashMap<>(headerMap);
    }

    @Override
    public boolean isParseSuccess() {
        return parseSuccess;
    }

    @Override
    public boolean isReTry() {
        return retry;
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        // retry only chooses between these two strategies. HttpWorker reads the chosen strategy's
        // max retries to bound its retry loop.
        return retry ? RetryStrategy.DEFAULT : RetryStrategy.NONE;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }
}
