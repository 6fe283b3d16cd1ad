/*
 * Reports two kinds of user activity to the server, a tab string and an event string, each through
 * its own GET and its own pair of CustomLiveData fields. sendActionUserClick and sendEventHandle
 * follow the same pattern: build an annotated param and hand it, with a typed HttpResponse, to
 * HttpWorker. Each routes the emitted response or error to private handlers via doOnNext and
 * doOnError, then subscribes with DefaultSubscriber. The two flows share no state, so calls can
 * interleave freely.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.functions.Action1;

public class NotifyServerActionViewModel extends ViewModel {

    /**
     * ChatURLBuilder resolves the url key, and retry is on; the single tab field is the only value
     * this request carries from the caller.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_CLICK_TAB", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqActionUserClickParam extends ParamEntity {

        String tab;

    }

    /**
     * Same setup as the click param, carrying only the event string.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_FINISH_EVENT", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqEventHandleParam extends ParamEntity {

        String event;

    }

    /**
     * Fed only by sendActionUserClick: data on a success with non-null entity and data, error text
     * on a failed status or thrown error.
     */
    public CustomLiveData<ActionUserClickReqBean> actionUserClickData = new CustomLiveData<>();
    public CustomLiveData<String> actionUserClickError = new CustomLiveData<>();

    /**
     * Mirrors the click pair for sendEventHandle; the two pairs never receive each other's
     * results.
     */
    public CustomLiveData<EventHandleReqBean> eventHandleData = new CustomLiveData<>();
    public CustomLiveData<String> eventHandleError = new CustomLiveData<>();


    /**
     * The tab string is forwarded unchanged, null included, and the request starts at the
     * subscribe call.
     */
    public void sendActionUserClick(Context context, String tab) {

        Observable request = buildActionUserClickRequest(context, tab);
        request.doOnNext(new Action1<HttpResponse<ActionUserClickReqBean>>() {
            @Override
            public void call(HttpResponse<ActionUserClickReqBean> response) {
                handleActionUserClickResponse(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleActionUserClickError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getActionUserClickByServer"));

    }

    private Observable<HttpResponse<ActionUserClickReqBean>> buildActionUserClickRequest(Context context, String tab) {
        ReqActionUserClickParam param = new ReqActionUserClickParam();
        param.tab = tab;

        HttpResponse httpResponse = new HttpResponse<>(ActionUserClickReqBean.class);
        return HttpWorker.getInstance(context).get(param, httpResponse, null, (byte) 0);

    }

    private void handleActionUserClickResponse(HttpResponse<ActionUserClickReqBean> response) {
        // A success lacking entity or data is dropped without notice, so observers of neither
        // field are told.
        if (response.isSuccess) {
            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                actionUserClickData.postValue(response.getResultEntity());
            }
        } else {
            actionUserClickError.postValue(response.errorMessage);
        }
    }

    private void handleActionUserClickError(Throwable t) {
        actionUserClickError.postValue(t.getMessage());
    }


    /**
     * Same flow as sendActionUserClick, aimed at the event endpoint and its own LiveData pair.
     */
    public void sendEventHandle(Context context, String event) {

        Observable request = buildEventHandleRequest(context, event);
        request.doOnNext(new Action1<HttpResponse<EventHandleReqBean>>() {
            @Override
            public void call(HttpResponse<EventHandleReqBean> response) {
                handleEventHandleResponse(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleEventHandleError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getEventHandleByServer"));

    }

    private Observable<HttpResponse<EventHandleReqBean>> buildEventHandleRequest(Context context, String event) {
        ReqEventHandleParam param = new ReqEventHandleParam();
        param.event = event;

        HttpResponse httpResponse = new HttpResponse<>(EventHandleReqBean.class);
        return HttpWorker.getInstance(context).get(param, httpResponse, null, (byte) 0);

    }

    private void handleEventHandleResponse(HttpResponse<EventHandleReqBean> response) {
        if (response.isSuccess) {
            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                eventHandleData.postValue(response.getResultEntity());
            }
        } else {
            eventHandleError.postValue(response.errorMessage);
        }
    }

    private void handleEventHandleError(Throwable t) {
        // getMessage may be null, and that null is what observers of eventHandleError receive.
        eventHandleError.postValue(t.getMessage());
    }

}
