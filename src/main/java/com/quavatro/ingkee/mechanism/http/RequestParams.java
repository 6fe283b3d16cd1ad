/*
 * Describes one HTTP request: a URL, GET or POST, an optional reply class, cache settings, a
 * connect timeout and a HttpParams bag of key/value pairs. Callers fill the bag with the addParam
 * overloads, then read a URL with getUrl or buildUrl, or serialize the pairs with
 * transParamsToJson or transToJson. buildUrl first appends the shared atom parameters from
 * AtomService when mIsNeedAtomParams is set, then, for GET only, the caller's pairs, each value
 * URL-encoded as UTF-8. For POST only the atom parameters reach the URL.
 */
package com.quavatro.ingkee.mechanism.http;

import android.text.TextUtils;

import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.atom.HttpParams;
import com.quavatro.ingkee.atomcomponent.api.AtomService;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParams implements Serializable {
    public static final int GET = 0;
    public static final int POST = 1;
    private static final String UTF_8 = "UTF-8";
    private static final long serialVersionUID = 6363324205016433945L;
    /**
     * Only the four-argument constructor sets a non-zero value; every other constructor fixes it
     * at 0 with caching off.
     */
    private final long mCacheTime;
    /**
     * Starts at 0 and changes only through setConnectTimeout; this class only returns it and
     * prints it.
     */
    private int mConnectTimeout;
    /**
     * null when the instance comes from a constructor without an entityClass argument.
     */
    private final Class<?> mEntityClass;
    private HttpParams mHttpParams;
    /**
     * true unless a constructor taking isNeedAtomParams is passed false; it decides whether
     * buildUrl adds the atom parameters.
     */
    private final boolean mIsNeedAtomParams;
    private final boolean mIsNeedCache;
    /**
     * Every constructor starts it at GET. setMethod accepts any int, but only the exact value GET
     * lets getUrl and buildUrl put the caller's pairs into the URL.
     */
    private int mMethod;
    private final String mUrl;

    /**
     * Each constructor starts with GET and an empty HttpParams. They differ only in the reply
     * class, the atom flag and the cache settings.
     */
    public RequestParams(String url) {
        this.mMethod = GET;
        this.mHttpParams = new HttpParams();
        this.mUrl = url;
        this.mEntityClass = null;
        this.mIsNeedCache = false;
        this.mCacheTime = 0L;
        this.mIsNeedAtomParams = true;
    }

    public RequestParams(String url, Class<?> entityClass) {
        this.mMethod = GET;
        this.mHttpParams = new HttpParams();
        this.mUrl = url;
        this.mEntityClass = entityClass;
        this.mIsNeedCache = false;
        this.mCacheTime = 0L;
        this.mIsNeedAtomParams = true;
    }

    public RequestParams(String url, Class<?> entityClass, boolean isNeedAtomParams) {
        this.mMethod = GET;
        this.mHttpParams = new HttpParams();
        this.mUrl = url;
        this.mEntityClass = entityClass;
        this.mIsNeedCache = false;
        this.mCacheTime = 0L;
        this.mIsNeedAtomParams = isNeedAtomParams;
    }

    /**
     * The only constructor that can turn caching on; atom parameters stay enabled.
     */
    public RequestParams(String url, Class<?> entityClass, boolean isNeedCache, long cacheTime) {
        this.mMethod = GET;
        this.mHttpParams = new HttpParams();
        this.mUrl = url;
        this.mEntityClass = entityClass;
        this.mIsNeedCache = isNeedCache;
        this.mCacheTime = cacheTime;
        this.mIsNeedAtomParams = true;
    }

    public RequestParams(String url, boolean isNeedAtomParams) {
        this.mMethod = GET;
        this.mHttpParams = new HttpParams();
        this.mUrl = url;
        this.mEntityClass = null;
        this.mIsNeedCache = false;
        this.mCacheTime = 0L;
        this.mIsNeedAtomParams = isNeedAtomParams;
    }

    public int getConnectTimeout() {
        return this.mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public void setMethod(int method) {
        this.mMethod = method;
    }

    public int getMethod() {
        return this.mMethod;
    }

    public Class<?> getEntityClass() {
        return this.mEntityClass;
    }

    public boolean isNeedCache() {
        return this.mIsNeedCache;
    }

    public long getCacheTime() {
        return this.mCacheTime;
    }

    public boolean isNeedAtomParams() {
        return this.mIsNeedAtomParams;
    }

    public HttpParams getHttpParams() {
        return this.mHttpParams;
    }

    /**
     * Copies each top-level key of the other bag using optString, so numbers, booleans and nested
     * objects arrive as their text form. Any exception is printed and swallowed, which keeps the
     * pairs copied before it. Returns this for chaining.
     */
    public RequestParams addParam(HttpParams httpParams) {
        try {
            JSONObject jsonObj = httpParams.getJsonObj();
            if (jsonObj != null) {
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    addParam(key, jsonObj.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void addParam(String key, String value) {
        this.mHttpParams.put(key, value);
    }

    public void addParam(String key, int value) {
        this.mHttpParams.put(key, value);
    }

    public void addParam(String key, long value) {
        this.mHttpParams.put(key, value);
    }

    public void addParam(String key, boolean value) {
        this.mHttpParams.put(key, value);
    }

    public void addParam(String key, JSONArray value) {
        this.mHttpParams.put(key, value);
    }

    public void addParam(String key, JSONObject value) {
        this.mHttpParams.put(key, value);
    }

    /**
     * Returns the stored value's toString. When the lookup returns null or throws, the exception
     * is printed and null is returned.
     */
    public String get(String key) {
        try {
            return this.mHttpParams.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the value only when key is already present, so it never adds a pair. With no JSON
     * object the iterator is null, and the resulting exception is printed and swallowed.
     */
    public void replace(String key, String value) {
        try {
            Iterator<String> iterator = getIterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(key)) {
                    this.mHttpParams.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan over the keys. With no JSON object the null iterator throws inside the try, and
     * the method returns false.
     */
    public boolean contain(String key) {
        try {
            Iterator<String> iterator = getIterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(key)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null rather than an empty iterator when HttpParams holds no JSON object, so every
     * caller checks for null.
     */
    public Iterator<String> getIterator() {
        if (getJSONObject() != null) {
            return getJSONObject().keys();
        }
        return null;
    }

    public JSONObject getJSONObject() {
        return this.mHttpParams.getJsonObj();
    }

    /**
     * Adds query pairs only for GET with a non-empty URL and an existing JSON object; otherwise it
     * returns mUrl unchanged. Atom parameters are never added here, unlike buildUrl.
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(this.mUrl) && getIterator() != null && getMethod() == GET) {
            JSONObject params = getJSONObject();
            Iterator<String> it = getIterator();
            StringBuilder sb = new StringBuilder(this.mUrl);
            if (!this.mUrl.contains("?")) {
                sb.append("?");
            }
            while (it.hasNext()) {
                String key = it.next();
                String value = params.optString(key);
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(key);
                    sb.append("=");
                    try {
                        // Only values are URL-encoded as UTF-8; keys are appended as they are.
                        sb.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        sb.append(value);
                        e.getMessage();
                    }
                }
            }
            return sb.toString();
        }
        return this.mUrl;
    }

    public String getOriginUrl() {
        return this.mUrl;
    }

    /**
     * Returns mUrl with the atom parameters appended, or mUrl unchanged when it is empty or atom
     * parameters are off.
     */
    private String buildAtomParamsUrl() {
        if (!TextUtils.isEmpty(this.mUrl) && isNeedAtomParams()) {
            if (isNeedAtomParams()) {
                StringBuilder sb = new StringBuilder(this.mUrl);
                // Without a '?' one is added. With one, '&' is added only when the URL already has
                // a query and does not end in '&': "h/p?x=1" becomes "h/p?x=1&", while "h/p?" gets
                // nothing. If URI.create rejects the URL, the exception is printed and no
                // separator is added.
                if (!this.mUrl.contains("?")) {
                    sb.append("?");
                } else {
                    try {
                        String query = URI.create(this.mUrl).getQuery();
                        if (!TextUtils.isEmpty(query) && !this.mUrl.substring(this.mUrl.length() - 1).equals("&")) {
                            sb.append("&");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reads the atom parameters from AtomService on every call, through the
                // framework's service registry. Their pairs come before the caller's own pairs in
                // buildUrl's result.
                JSONObject params = ((AtomService) IKFramework2.getInstance().getService(AtomService.class)).getNewHttpParamsAtom().getJsonObj();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = params.optString(key);
                    if (value != null) {
                        sb.append(key);
                        sb.append("=");
                        try {
                            sb.append(URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            sb.append(value);
                            e.getMessage();
                        }
                        // '&' goes only between pairs, not after the last one, so the atom part
                        // ends right after its final value.
                        if (keys.hasNext()) {
                            sb.append("&");
                        }
                    }
                }
                return sb.toString();
            }
            return this.mUrl;
        }
        return this.mUrl;
    }

    /**
     * Builds the full request URL with the atom parameters first, then the caller's pairs for GET.
     * Example: url "h/p", atom {a:1}, GET pairs {b:2}. The atom step gives "h/p?a=1", which
     * already has a query not ending in '&', so '&' is added, giving "h/p?a=1&b=2". For any other
     * method the atom URL is returned as is.
     */
    public String buildUrl() {
        String atomUrl = buildAtomParamsUrl();
        if (!TextUtils.isEmpty(atomUrl) && getIterator() != null && getMethod() == GET) {
            JSONObject params = getJSONObject();
            Iterator<String> it = getIterator();
            StringBuilder sb = new StringBuilder(atomUrl);
            if (!atomUrl.contains("?")) {
                sb.append("?");
            } else {
                try {
                    String query = URI.create(atomUrl).getQuery();
                    if (!TextUtils.isEmpty(query) && !atomUrl.substring(atomUrl.length() - 1).equals("&")) {
                        sb.append("&");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (it.hasNext()) {
                String key = it.next();
                String value = params.optString(key);
                if (value != null) {
                    sb.append(key);
                    sb.append("=");
                    try {
                        sb.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        sb.append(value);
                        e.getMessage();
                    }
                    if (it.hasNext()) {
                        sb.append("&");
                    }
                }
            }
            String url = sb.toString();
            // Trims one trailing '&'. This covers a GET whose JSON object is empty: the separator
            // is added but no pair follows, so "h/p?x=1&" becomes "h/p?x=1".
            return url.endsWith("&") ? url.substring(0, url.length() - 1) : url;
        }
        return atomUrl;
    }

    /**
     * Both serializers carry only the caller's pairs; atom parameters never appear in them.
     */
    public String transParamsToJson() {
        return this.mHttpParams.toJsonString();
    }

    public JSONObject transToJson() {
        return this.mHttpParams.toJson();
    }

    @Override
    public String toString() {
        return "RequestParams{mMethod=" + this.mMethod + ", mConnectTimeout=" + this.mConnectTimeout + ", mUrl='" + this.mUrl + "', mEntityClass=" + this.mEntityClass + ", mIsNeedCache=" + this.mIsNeedCache + ", mCacheTime=" + this.mCacheTime + ", mIsNeedAtomParams=" + this.mIsNeedAtomParams + ", mHttpParams=" + transParamsToJson() + '}';
    }
}
