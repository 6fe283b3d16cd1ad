/*
 * Turns annotated request beans into OkHttp calls. send builds the UrlBuilder immediately, so a
 * missing BuilderConfig or an unresolved URL fails the returned Observable before any network
 * call. execute runs on each subscription and each retry: it assembles the final URL through
 * UrlQueryBuilder and the builder's urlEncryption, adds the builder headers and then the AST
 * headers, and fills the caller's response object. That same object is reused across retries and
 * is what the stream emits. The worker holds no per-request state, and each call takes the shared
 * client from HttpClientProvider.
 */
package com.quavatro.ingkee.network.http;

import android.content.Context;

import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.mechanism.http.UrlHeaderHelper;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.builder.UrlQueryBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a request bean: its BuilderConfig picks the UrlBuilder, which gives URL, common params and
 * headers; the reply is parsed into the given response, which the returned Observable emits once.
 * The request runs on an io thread and the outcome is delivered on the main thread, where the
 * callers update their views. A request that fails on the network is sent again as the builder's
 * retry strategy allows, then ends the stream with the error. The callback, when given, hears the
 * same outcome; reqType goes to the builder as its request type.
 */
public class HttpWorker {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile for the double-checked locking in getInstance, so a thread never sees a partly
     * built instance.
     */
    private static volatile HttpWorker instance;

    private HttpWorker() {
    }

    public static HttpWorker getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpWorker.class) {
                if (instance == null) {
                    instance = new HttpWorker();
                }
            }
        }
        return instance;
    }

    /** Params in the query string. */
    public <T extends BaseResponse> Observable<T> get(IParamEntity entity, T response, HttpCallback<T> callback, byte reqType) {
        return send(entity, response, callback, reqType, false);
    }

    /** Common params in the query string, params as a JSON body. */
    public <T extends BaseResponse> Observable<T> post(IParamEntity entity, T response, HttpCallback<T> callback, byte reqType) {
        return send(entity, response, callback, reqType, true);
    }

    /** Same as get. */
    public <T extends BaseResponse> Observable<T> request(IParamEntity entity, T response, HttpCallback<T> callback, byte reqType) {
        return send(entity, response, callback, reqType, false);
    }

    private <T extends BaseResponse> Observable<T> send(final IParamEntity entity, final T response, final HttpCallback<T> callback, final byte reqType, final boolean post) {
        final UrlBuilder builder;
        try {
            // Builder errors (no annotation, failed instantiation, no URL) become an error
            // Observable rather than a thrown exception. They bypass the chain below, so the
            // callback is not called for them.
            builder = newBuilder(entity, reqType);
        } catch (Exception e) {
            return Observable.error(e);
        }
        final int maxRetries = builder.getRetryStrategy().getMaxRetries();
        // Only an IOException from execute is retried. An HTTP error status is not thrown, so it
        // is emitted as an unsuccessful response. The retry count starts at 1, so with max retries
        // 2 a request runs at most 3 times before the error passes on.
        return Observable.fromCallable(() -> execute(builder, entity, response, post))
                .retry((count, error) -> error instanceof IOException && count <= maxRetries)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    // Runs on the main thread because of observeOn. The result's own isSuccess
                    // chooses between onSuccess and onFailure with its error code and message.
                    if (callback == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getErrorCode(), result.getErrorMessage());
                    }
                })
                .doOnError(error -> {
                    if (callback != null) {
                        // Exceptions that outlast the retries reach the callback as code -1 with
                        // the exception's message, which can be null.
                        callback.onFailure(-1, error.getMessage());
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private UrlBuilder newBuilder(IParamEntity entity, byte reqType) throws Exception {
        UrlBuilder.BuilderConfig config = entity.getClass().getAnnotation(UrlBuilder.BuilderConfig.class);
        if (config == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no BuilderConfig");
        }
        // newInstance needs an accessible no-arg constructor on builderClass. Any exception it
        // throws ends up as the error stream from send.
        UrlBuilder builder = config.builderClass().newInstance();
        // Only DefaultURLBuilder subclasses receive reqType.
        if (builder instanceof com.quavatro.ingkee.network.builder.DefaultURLBuilder) {
            ((com.quavatro.ingkee.network.builder.DefaultURLBuilder) builder).setRequestType(reqType);
        }
        builder.parse(config, fieldsOf(entity.getClass()), entity);
        if (!builder.isParseSuccess()) {
            // Uses the same url-then-name key choice as AbstractURLBuilder.parse, here only for
            // the error message.
            String key = config.url().isEmpty() ? config.name() : config.url();
            throw new IllegalStateException("no URL for " + key);
        }
        return builder;
    }

    private static Map<String, Field> fieldsOf(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<>();
        // Climbs from the bean's class up to, but not including, Object, so inherited fields are
        // sent too.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are left out. A name already taken by a
                // subclass field hides the superclass field: if both declare uid, only the
                // subclass value is sent.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                // Insertion order puts subclass fields before superclass ones, and that becomes
                // the param order.
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    private <T extends BaseResponse> T execute(UrlBuilder builder, IParamEntity entity, T response, boolean post) throws IOException {
        String url = post
                ? UrlQueryBuilder.getInstance().buildUrl(builder.getUrl(), builder.getCommonParams())
                : UrlQueryBuilder.getInstance().buildUrl(builder.getUrl(), builder.getCommonParams(), builder.getParams());
        // Encryption is applied after the query is built, so the transform sees the complete URL
        // with its params.
        url = builder.urlEncryption(url);
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : builder.getHeaderMap().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Built from the final, encrypted URL. header() replaces rather than appends, so an AST
        // header overrides a builder header of the same name, and a null result adds nothing.
        Map<String, String> astHeaders = UrlHeaderHelper.buildAstHeaders(url, false);
        if (astHeaders != null) {
            for (Map.Entry<String, String> header : astHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        if (post) {
            // The body is the request params serialized by GsonUtils, while the common params stay
            // in the query.
            request.post(RequestBody.create(JSON, GsonUtils.toJson(builder.getParams())));
        }
        // Set before the call, so the emitted response carries its request on every path, HTTP
        // errors included.
        response.param = entity;
        // try-with-resources closes the reply, releasing its connection, even when parsing throws.
        try (Response reply = HttpClientProvider.getClient().newCall(request.build()).execute()) {
            response.httpCode = reply.code();
            // A non-2xx status goes to onHttpError and is emitted as a normal result rather than
            // thrown.
            if (!reply.isSuccessful()) {
                response.onHttpError(reply.code(), reply.message());
            } else {
                // string() reads the whole body into memory, and a body can be read only once. A
                // null body is passed on as null.
                response.parse(reply.body() == null ? null : reply.body().string());
            }
        }
        return response;
    }
}
