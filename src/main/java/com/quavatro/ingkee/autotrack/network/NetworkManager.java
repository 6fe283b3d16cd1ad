/*
 * Holds one OkHttpClient and sends tracking requests asynchronously, parsing replies into an
 * AutoTrackResponse and reporting through AutoTrackCallback. init(Context) builds a client with a
 * 15 s connect timeout, 20 s read and write timeouts and a 10 MiB disk cache, then hands it to
 * init(OkHttpClient), which stores it and also fills AutoTrackConfig.httpClient when that is
 * empty. postAsyncHttp and getAsyncHttp both convert the AutoTrackRequest through buildRequest,
 * whose reqType alone picks the HTTP method, so either entry point can send GET or POST. Before
 * init, both log and return without calling the callback; network failures arrive as code 1001 on
 * OkHttp's dispatcher thread.
 */
package com.quavatro.ingkee.autotrack.network;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.model.AutoTrackRequest;
import com.quavatro.ingkee.autotrack.model.AutoTrackResponse;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * auto track HttpUtils
 */

public class NetworkManager {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final NetworkManager ourInstance = new NetworkManager();

    /**
     * Null until an init call succeeds; both request methods check it first.
     */
    private OkHttpClient mOkHttpClient;

    public static NetworkManager getInstance() {
        return ourInstance;
    }

    private NetworkManager() {

    }

    public void init(Context context) {
        if (context == null) {
            AutoTrackLogger.e("please initAutoTrack first! context is NULL.");
            return;
        }

        AutoTrackLogger.i("AutoTrack NetworkManager init");

        File cacheDirectory = null;
        // Uses the external cache only while external storage is mounted; getExternalCacheDir can
        // still return null, which the check below covers by falling back to the files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDirectory = context.getExternalCacheDir();
        else
            cacheDirectory = context.getCacheDir();

        if (cacheDirectory == null)
            cacheDirectory = context.getFilesDir();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDirectory.getAbsoluteFile(), 10*1024*1024))
                .build();

        init(okHttpClient);
    }

    public void init(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            AutoTrackLogger.e("please initAutoTrack first! httpClient is NULL.");
            return;
        }

        mOkHttpClient = okHttpClient;

        //确保 httpClient不为空
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        // A client already set in the config is kept, while NetworkManager itself still uses the
        // one passed here.
        if (autoTrackConfig != null && autoTrackConfig.httpClient == null) {
            autoTrackConfig.httpClient = mOkHttpClient;
        }
    }

    public <T extends AutoTrackResponse> void postAsyncHttp(AutoTrackRequest request, final T autoTrackResponse,
                                                            final AutoTrackCallback callback) {
        if (mOkHttpClient == null) {
            AutoTrackLogger.e("please init NetworkManager first!");
            return;
        }

        Request okHttpRequest = null;
        try {
            okHttpRequest = buildRequest(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (okHttpRequest == null) {
            AutoTrackLogger.e("request can not be null!");
            return;
        }

        mOkHttpClient.newCall(okHttpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onFailure(1001);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, and this happens before the
                // callback check, so the reply is logged and consumed even when there is no
                // callback.
                String responseBody = response.body().string();
                AutoTrackLogger.i(responseBody);
                if (callback == null) return;
                if (callback != null) {
                    try {
                        // The HTTP status is not checked, and when the body is not valid JSON,
                        // parserBody is skipped but onSuccess still runs with whatever
                        // getResultEntity returns.
                        JSONObject jsonObject = new JSONObject(responseBody);
                        autoTrackResponse.parserBody(responseBody, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(autoTrackResponse.getResultEntity());
                }
            }
        });
    }

    /**
     * Decodes the whole body in memory with the charset from Content-Type, using UTF-8 when there
     * is no content type or no charset parameter. Returns null when the body cannot be read in full.
     */
    private String getResponseBody(Response response) {

        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            try {
                // With no charset parameter this yields UTF-8; if the lookup throws, charset keeps
                // its UTF-8 value.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Reads from a clone so the bytes stay in the source buffer.
        return buffer.clone().readString(charset);
    }

    public <T extends AutoTrackResponse> void getAsyncHttp(AutoTrackRequest request, final T autoTrackResponse,
                                                           final AutoTrackCallback callback) {
        if (mOkHttpClient == null) {
            AutoTrackLogger.e("please init NetworkManager first!");
            return;
        }

        Request okHttpRequest = null;
        try {
            okHttpRequest = buildRequest(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (okHttpRequest == null) {
            AutoTrackLogger.e("request can not be null!");
            return;
        }

        final Call call = mOkHttpClient.newCall(okHttpRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onFailure(1001);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Unlike postAsyncHttp, this decodes through getResponseBody, so a body that
                // cannot be fully buffered becomes onFailure(1001) instead of an exception thrown
                // from onResponse.
                String responseBody = getResponseBody(response);
                AutoTrackLogger.i("network---" + responseBody);
                if (callback == null) return;
                if (responseBody == null) {
                    callback.onFailure(1001);
                    return;
                }
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        autoTrackResponse.parserBody(responseBody, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(autoTrackResponse.getResultEntity());
                }
            }
        });
    }


    /**
     * Returns null for a null request or a reqType without a case; for POST the body form comes
     * from buildType.
     */
    private Request buildRequest(AutoTrackRequest reqParam) {
        if (reqParam == null)
            return null;

        Request.Builder builder = null;
        Request request = null;
        switch (reqParam.reqType) {
            case GET:
                // Only reqUrl is used, so any GET parameters must already be in the URL.
                builder = new Request.Builder().url(reqParam.reqUrl);
                builder.method("GET", null);
                request = builder.build();
                break;

            case POST:
                RequestBody requestBody = null;
                switch (reqParam.buildType) {
                    case FORM_DATA:
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        Gson gson = new Gson();
                        // The whole AutoTrackRequest is serialized with Gson, and each top-level
                        // field Gson emits (nulls are skipped by default) becomes a form field;
                        // getString turns a number 5 into "5" and a nested object into its JSON
                        // text.
                        String result = gson.toJson(reqParam);
                        AutoTrackLogger.d(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = jsonObject.getString(key);
                                formBuilder.add(key, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // reqBody entries are appended after the serialized fields, and FormBody
                        // keeps duplicates, so a key present in both is sent twice.
                        if (reqParam.reqBody != null) {
                            for (String key : reqParam.reqBody.keySet()) {
                                formBuilder.add(key, reqParam.reqBody.get(key));
                            }
                        }
                        requestBody = formBuilder.build();
                        break;
                    case BYTE:
                        requestBody = byte2ForBody(reqParam.extInfo);
                        break;
                    // Any other buildType leaves requestBody null, and OkHttp rejects a POST
                    // without a body, which postAsyncHttp or getAsyncHttp then catches as a failed
                    // build.
                    default:
                        break;
                }
                builder = new Request.Builder().url(reqParam.reqUrl).post(requestBody);
                request = builder.build();
                break;

            default:
                break;
        }

        return request;
    }


    /**
     * Expects at most one entry whose value is a byte[]; a second entry makes the size check throw
     * on the first iteration, a value of another type throws ClassCastException, and an empty map
     * sends a zero-length body. The content type is always text/plain UTF-8, whatever the bytes
     * hold.
     */
    public static RequestBody byte2ForBody(Map<String, Object> byteParamMap) {
        byte[] post = new byte[]{};
        for (Iterator<String> iterator = byteParamMap.keySet().iterator(); iterator.hasNext(); ) {
            if (byteParamMap.size() > 1) {
                throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
            }
            String v_str = iterator.next();
            post = (byte[]) byteParamMap.get(v_str);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), post);
        return requestBody;
    }


    /**
     * Read by buildRequest to choose the HTTP method.
     */
    public enum REQ_TYPE {
        GET,
        POST
    }

    /**
     * @Description 请求体的不同形式
     */
    public enum BUILD_TYPE {
        FORM_DATA,//表单
        BYTE//字节流
    }

    /**
     * Both request methods pass this raw, so onSuccess receives getResultEntity's value without a
     * type check, and onFailure only ever receives 1001 from this class.
     */
    public interface AutoTrackCallback<T> {
        void onFailure(int errorCode);

        void onSuccess(T result);
    }

}
