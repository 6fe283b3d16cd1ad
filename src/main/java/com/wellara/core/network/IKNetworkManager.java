/*
 * Wraps one shared OkHttp client behind a singleton that sends asynchronous GET, POST and
 * file-upload PUT requests. Each send first calls initIfNeed, which builds the client from the
 * current Application if no init has set one yet. GET and POST share buildRequest and
 * getResponseBody, then either parse the body into the caller's BaseResponse or hand back the raw
 * string. PUT streams a file through a progress-reporting body and reports only start, finish or
 * failure. Results arrive on OkHttp's callback threads, not on the caller's thread.
 */
package com.wellara.core.network;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.wellara.core.network.http.ProgressListener;
import com.wellara.core.network.http.ProgressRequestBody;
import com.wellara.core.network.http.RequestBodyConvert;
import com.wellara.core.network.http.UploadRequest;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.wellara.core.network.utils.NetworkLogger;
import com.wellara.core.network.utils.SSLFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class IKNetworkManager {
    private static final IKNetworkManager sInstance = new IKNetworkManager();
    /**
     * Null until an init overload runs; every send method checks it and only logs and returns
     * while it is still null.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Codes passed to callbacks: 1001 for a transport failure or an unreadable body, 1002 for a
     * non-2xx PUT reply, 1003 when parsing fails.
     */
    private static final int HTTP_EXCEPTION = 1001;
    private static final int RESULT_EXCEPTION = 1002;
    private static final int PARSE_EXCEPTION = 1003;

    private IKNetworkManager() {
    }

    public enum REQ_TYPE {
        GET, POST, PUT
    }

    public enum BUILD_TYPE {
        FORM_DATA, BYTE, JSON, TEXT
    }

    public static IKNetworkManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // The client is built only once: a null context, or a client that already exists, just
        // logs and leaves the current state.
        if (context == null) {
            NetworkLogger.e("please init Tracker first! context is NULL.");
        } else if (mOkHttpClient != null) {
            NetworkLogger.e("Tracker has already been inited.");
        } else {
            NetworkLogger.i("IKNetworkManager init");
            File cacheDir = null;
            // The cache goes to the external cache dir when external storage is mounted, else to
            // the internal cache dir, and to the files dir if the chosen call returned null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
            // Connect times out after 15 s, read and write after 20 s; the disk cache is capped at
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024))// 缓存大小10M
                    .sslSocketFactory(SSLFactory.sslContext.getSocketFactory())
                    .build();
            init(okHttpClient);
        }
    }

    /**
     * Unlike the Context overload this replaces the client without any check, so a preconfigured
     * client can be injected even after lazy init.
     */
    public void init(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    /**
     * 调用 NetworkManager 时保证其已初始化了，不需要其他地方主动去调用初始化
     */
    private void initIfNeed() {
        if (mOkHttpClient == null) {
            try {
                // ActivityThread.currentApplication is reached by reflection; any failure is
                // printed and leaves the client null, so the caller's null check then drops the
                // request.
                Application application =
                        (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                                                .invoke(null, (Object[]) null);
                if (application != null) {
                    init(application);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步GET
     */
    public <T extends BaseResponse> void getAsyncHttp(final BaseRequest req, final T baseResponse, final
    NetworkCallback callback) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }

        // The HTTP method comes from req.reqType, not from which public method is called; a build
        // that throws (for example on a URL OkHttp rejects) or returns null ends with a log and no
        // callback.
        Request request = null;
        try {
            request = buildRequest(req);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (request == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(HTTP_EXCEPTION);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    return;
                }
                // The status code is not checked, so a non-2xx reply that has a body still goes on
                // to parsing or onSuccess.
                String body = getResponseBody(response);
                if (body == null) {
                    callback.onFailure(HTTP_EXCEPTION);
                    return;
                }
                // With needParse, the callback gets getResultEntity only if parserBody returns
                // true; a null baseResponse also counts as a parse failure (1003).
                if (req.needParse) {
                    boolean isValid = baseResponse != null && baseResponse.parserBody(body);
                    if (isValid) {
                        callback.onSuccess(baseResponse.getResultEntity());
                    } else {
                        callback.onFailure(PARSE_EXCEPTION);
                    }
                } else {
                    // The raw body string is delivered unparsed.
                    callback.onSuccess(body);
                }
            }
        });
    }

    /**
     * 异步POST
     */
    public <T extends BaseResponse> void postAsyncHttp(final BaseRequest req, final T baseResponse, final
    NetworkCallback callback) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }

        Request request = null;
        try {
            request = buildRequest(req);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (request == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }

        // The callback logic below matches getAsyncHttp step for step, so both send the same codes
        // for the same outcomes.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(HTTP_EXCEPTION);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    return;
                }
                String body = getResponseBody(response);
                if (body == null) {
                    callback.onFailure(HTTP_EXCEPTION);
                    return;
                }
                if (req.needParse) {
                    boolean isValid = baseResponse != null && baseResponse.parserBody(body);
                    if (isValid) {
                        callback.onSuccess(baseResponse.getResultEntity());
                    } else {
                        callback.onFailure(PARSE_EXCEPTION);
                    }
                } else {
                    callback.onSuccess(body);
                }
            }
        });
    }

    @Deprecated
    public <T extends BaseResponse> void putAsyncHttp(UploadRequest request, LinkedHashMap<String, String> headers,
                                                      final ProgressListener listener) {
        // Overwrites any headers already on the request; passing null means buildPutRequest sends
        // none.
        request.headers = headers;
        putAsyncHttp(request, listener);
    }

    /**
     * 异步PUT
     *
     * @param request PUT上传请求参数
     */
    public <T extends BaseResponse> void putAsyncHttp(UploadRequest request, final ProgressListener listener) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }

        // buildPutRequest returns null when the file does not exist; the listener then gets
        // neither onStart nor onFailure.
        Request okRequest = buildPutRequest(request, listener);
        if (okRequest == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }
        Call call = mOkHttpClient.newCall(okRequest);
        if (listener != null) {
            // onStart runs on the calling thread after the call is created but before it is
            // queued.
            listener.onStart();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(HTTP_EXCEPTION, "Network Error");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so the response is closed at once to free the
                // connection; isSuccessful looks only at the status code (200-299), which stays
                // available after close.
                response.close();
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(RESULT_EXCEPTION, "Result Error");
                    }
                }
            }
        });
    }

    /**
     * T should be the entity type from getResultEntity when needParse is set and String otherwise,
     * since the manager calls this through the raw type without a check.
     */
    public interface NetworkCallback<T> {
        void onFailure(int errCode);

        void onSuccess(T body);
    }

    /**
     * Returns null when there is no response, no body, or the body cannot be read in full.
     */
    private String getResponseBody(Response response) {
        if (response == null) {
            return null;
        }

        Charset UTF8 = Charset.forName("UTF-8");

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }

        BufferedSource source = responseBody.source();
        try {
            // request(Long.MAX_VALUE) reads up to end of stream into the source's buffer; an
            // IOException here, such as a dropped connection, returns null, which callers report
            // as 1001.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        Buffer buffer = source.buffer();
        // UTF-8 is used when the response has no Content-Type header or the header carries no
        // charset parameter.
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Decoding a clone turns the bytes into a string without draining the source's own buffer.
        return buffer.clone().readString(charset);
    }

    private Request buildPutRequest(UploadRequest request, ProgressListener listener) {
        File file = new File(request.filePath);
        if (!file.exists()) {
            return null;
        }
        // A contentType that MediaType.parse cannot read gives a null media type, and the body is
        // then sent without a Content-Type.
        MediaType mediaType = MediaType.parse(request.contentType);
        // wrap request body with progress request
        ProgressRequestBody body =
                new ProgressRequestBody(System.identityHashCode(file), mediaType, file, listener);
        Request.Builder builder = new Request.Builder().url(request.reqUrl);
        builder.put(body);
        if (request.headers != null) {
            // headers replaces every header set earlier on the builder with exactly the supplied
            // map.
            builder.headers(Headers.of(request.headers));
        }
        return builder.build();
    }

    private Request buildRequest(BaseRequest req) {
        if (req == null) {
            return null;
        }
        Request request = null;
        // Only GET and POST build a request; PUT leaves request null, which the callers log as a
        // failed build.
        switch (req.reqType) {
            case GET:
                Request.Builder getBuilder = new Request.Builder().url(req.reqUrl);
                getBuilder.method("GET", null);
                if (req.headers != null) {
                    getBuilder.headers(Headers.of(req.headers));
                }
                request = getBuilder.build();
                break;
            case POST:
                RequestBody body = null;
                // Every BUILD_TYPE constant is covered; TEXT and BYTE pass one field of req while
                // JSON and FORM_DATA pass the whole request. A null buildType throws here, and a
                // converter returning null makes post throw; both are caught in the calling
                // method.
                switch (req.buildType) {
                    case JSON:
                        body = RequestBodyConvert.convertForJSON(req);
                        break;
                    case TEXT:
                        body = RequestBodyConvert.mapForBody(req.reqBody);
                        break;
                    case FORM_DATA:
                        body = RequestBodyConvert.convertForForm(req);
                        break;
                    case BYTE:
                        body = RequestBodyConvert.convertForByte(req.extInfo);
                        break;
                }
                Request.Builder postBuilder = new Request.Builder().url(req.reqUrl);
                postBuilder.post(body);
                if (req.headers != null) {
                    postBuilder.headers(Headers.of(req.headers));
                }
                request = postBuilder.build();
                break;
        }
        return request;
    }
}
