/*
 * Static shortcuts that pass a request to the HttpWorker obtained for the ContextHolder context
 * and return its Observable. sendRequest fixes the reply type to HttpResponse, while
 * sendRequestForType takes any BaseResponse subtype as the parse target.
 */
package com.quavatro.ingkee.mechanism.http;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.utils.ContextHolder;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class HttpRequestHelper {
    /**
     * The response instance gives the type the reply is parsed into. reqType and the returned value pass
     * through unchanged.
     */
    public static <E> Observable<HttpResponse<E>> sendRequest(@NonNull IParamEntity iParamEntity, @NonNull HttpResponse<E> httpResponse, HttpCallback<HttpResponse<E>> httpCallback, byte reqType) {
        return HttpWorker.getInstance(ContextHolder.getContext()).request(iParamEntity, httpResponse, httpCallback, reqType);
    }

    /**
     * Same hand-off as sendRequest, but the caller's own BaseResponse subtype instance sets the
     * reply type, so the callback and the returned Observable are typed to that subtype.
     */
    public static <T extends BaseResponse> Observable<T> sendRequestForType(@NonNull IParamEntity iParamEntity, @NonNull T t, HttpCallback<T> httpCallback, byte reqType) {
        return HttpWorker.getInstance(ContextHolder.getContext()).request(iParamEntity, t, httpCallback, reqType);
    }
}
