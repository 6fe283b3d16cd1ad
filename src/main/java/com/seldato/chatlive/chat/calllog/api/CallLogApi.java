/*
 * Wraps three HTTP GET calls: fetching a page of call-log entries, fetching the red-dot count, and
 * clearing that count. Each method builds a parameter object whose annotation names an endpoint
 * key and ChatURLBuilder as its URL builder. It pairs that object with an HttpResponse typed to
 * the expected body and returns the Observable from the shared HttpWorker.
 */
package com.seldato.chatlive.chat.calllog.api;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.seldato.chatlive.chat.entity.RedDotEntity;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class CallLogApi {
    /**
     * lastId becomes the request's only field, next_id, and the HttpResponse created here is the
     * parser that decodes the reply into CallLogEntity.
     */
    public static Observable<HttpResponse<CallLogEntity>> loadCallLog(int lastId) {
        CallLogRequest request = new CallLogRequest();
        request.next_id = lastId;
        HttpResponse<CallLogEntity> parser = new HttpResponse<>(CallLogEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, parser, null, (byte) 0);
    }

    /**
     * 获取记录数
     */
    public static Observable<HttpResponse<RedDotEntity>> loadRedDotCount() {
        RedDotCountParam request = new RedDotCountParam();
        HttpResponse<RedDotEntity> parser = new HttpResponse<>(RedDotEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, parser, null, (byte) 0);
    }

    /**
     * 清空新通话数
     */
    public static Observable<HttpResponse<BaseModel>> deleteRedDotCount() {
        // Clearing is sent as a GET, just like loading, and only a generic BaseModel reply is
        // parsed.
        RedDotCountDelParam request = new RedDotCountDelParam();
        HttpResponse<BaseModel> parser = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, parser, null, (byte) 0);
    }

    /**
     * These parameter classes declare no fields, so only the annotation's endpoint key and builder
     * class set what the request does.
     */
    @UrlBuilder.BuilderConfig(url = "API_RED_DOT_COUNT", builderClass = ChatURLBuilder.class)
    private static class RedDotCountParam extends ParamEntity {

    }

    @UrlBuilder.BuilderConfig(url = "API_RED_DOT_COUNT_DEL", builderClass = ChatURLBuilder.class)
    private static class RedDotCountDelParam extends ParamEntity {

    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_USER_CALL_LOG", builderClass = ChatURLBuilder.class)
    private static class CallLogRequest extends ParamEntity {
        /**
         * Package-private and written only by loadCallLog.
         */
        int next_id;
    }
}
