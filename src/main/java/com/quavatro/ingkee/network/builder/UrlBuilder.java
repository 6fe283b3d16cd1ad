package com.quavatro.ingkee.network.builder;

import androidx.annotation.WorkerThread;

import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.retry.RetryStrategy;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "Define the structure of the network resource path" Strategy
 *
 */
public interface UrlBuilder {
    /**
     * RUNTIME retention is required, because parse reads these annotations from Field objects by
     * reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface FieldParam {

        // when the field is joined into the url params
        When when() default When.ALWAYS;
        
        // keys under which the field is joined into the url params
        String[] keys() default {""};
    }
    
    /**
     * Read at runtime from the entity type to configure name, URL, retry, priority, cache timeout
     * and builder class.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface BuilderConfig {
        /**
         * Custom your UrlBuilder name
         */
        String name() default "";
        
        /**
         * The network resource path constants
         */
        String url() default "";
        
        /**
         * Whether retry the error request ?
         */
        boolean retry() default false;
        
        /**
         * Request priority
         */
        Priority priority() default Priority.NORMAL;
        
        /**
         * Cache timeout
         */
        long cacheTimeout() default 10 * 60 * 1000;
    
        /**
         * Use the certain UrlBuilder implement
         */
        Class<? extends UrlBuilder> builderClass() default DefaultURLBuilder.class;
    }
    
    /**
     * Get common and request url params  
     */
    @WorkerThread
    void parse(BuilderConfig config, Map<String, Field> fieldMap, IParamEntity entity);
    
    /**
     * Overload that takes a pre-parsed URL and a plain String map instead of annotated fields.
     */
    @WorkerThread
    void parse(ParamEntityInternal.InternalParser url, Map<String, String> params);
    
    /**
     * Get CacheKey
     */
    String getCacheKey();
    
    /**
     * Get URL
     */
    String getUrl();
    
    /**
     * Get request params
     */
    Map<String, Object> getParams();
    
    /**
     * Get common param
     */
    Map<String, Object> getCommonParams();
    
    /**
     * Get header field by map
     */
    LinkedHashMap<String, String> getHeaderMap();
    
    /**
     * HTTP request type
     */
    byte getReqType();

    /**
     * Extra common params, kept apart from getCommonParams. DefaultURLBuilder returns whatever
     * setHttpsCommonParams stored.
     */
    Map<String, String> getHttpsCommonParams();
    
    /**
     * Whether parse the URL success
     */
    boolean isParseSuccess();
    
    /**
     * Whether retry the error request ?
     */
    boolean isReTry();
    
    /**
     * Retry strategy
     */
    RetryStrategy getRetryStrategy();
    
    /**
     * @see Priority
     */
    Priority getPriority();
    
    /**
     * 缓存过期时间，单位是毫秒
     */
    long getCacheTimeout();

    /**
     * Gives the final URL for sending; an implementation may return it unchanged.
     */
    String urlEncryption(String url);

}
