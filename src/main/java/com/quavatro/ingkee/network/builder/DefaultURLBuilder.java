/*
 * A concrete URL builder: it keeps the params, headers, HTTPS common params, request type and
 * cache key given through its setters, and returns them through the AbstractURLBuilder hooks. When
 * parseAfter runs, it recomputes the cache key from url, commonParamsMap and paramsMap. That
 * replaces any value set through setCacheKey.
 */
package com.quavatro.ingkee.network.builder;

import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultURLBuilder extends AbstractURLBuilder
{
    private Map<String, String> mAtomParamsMap;
    private LinkedHashMap<String, String> mAtomHeaderMap;
    private Map<String, String> mHttpsCommonParams;
    private String cacheKey;
    /**
     * Stays 0 unless setRequestType is called.
     */
    private byte mRequestType = 0;

    public void setHttpsCommonParams(Map<String, String> params) {
        this.mHttpsCommonParams = params;
    }

    public DefaultURLBuilder setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
        return this;
    }

    public DefaultURLBuilder setAtomParamsMap(Map<String, String> mAtomParamsMap) {
        this.mAtomParamsMap = mAtomParamsMap;
        return this;
    }

    public DefaultURLBuilder setAtomHeaderMap(LinkedHashMap<String, String> mAtomHeaderMap) {
        this.mAtomHeaderMap = mAtomHeaderMap;
        return this;
    }

    public DefaultURLBuilder setRequestType(byte type) {
        this.mRequestType = type;
        return this;
    }

    @Override
    protected Map<String, String> getAtomParamsMap() {
        return this.mAtomParamsMap;
    }

    @Override
    protected LinkedHashMap<String, String> getAtomHeaderMap(String urlParams) {
        return this.mAtomHeaderMap;
    }

    @Override
    protected void parseAfter()
    {
        parseCacheKey();
    }

    public void parseCacheKey()
    {
        // This overwrites cacheKey, so a value from setCacheKey survives only until this runs.
        this.cacheKey = parseCacheKey(url, commonParamsMap, paramsMap);
    }

    private String parseCacheKey(String url, Map... params)
    {
        // The maps are appended in the order given, and in each map's iteration order. So the same
        // URL and params give the same hashed key only if their entries come out in the same
        // order.
        String tmpCacheKey = UrlQueryBuilder.getInstance().buildUrl(url, params);
        return HashUtils.hash(tmpCacheKey);
    }

    @Override
    public String getCacheKey()
    {
        return cacheKey;
    }

    @Override
    public byte getReqType() {
        return mRequestType;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        return mHttpsCommonParams;
    }

    @Override
    public String parseUrlInterceptor(String url) {
        return null;
    }

    @Override
    public String urlEncryption(String url) {
        // The URL is returned unchanged.
        return url;
    }

}
