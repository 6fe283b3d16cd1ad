/*
 * Reads and updates an ask price through two HTTP requests, turning each outcome into a value on
 * one of four CustomLiveData fields that the UI observes. loadPriceList and updatePriceList each
 * build an annotated param object and pass it, with a typed HttpResponse, to HttpWorker. Each then
 * attaches doOnNext and doOnError hooks that call the matching handler, and subscribes with
 * DefaultSubscriber. Server-side failures and thrown errors both end up as a message on the error
 * field of that request. The two flows share no state, so they can be called in any order and each
 * call issues its own request.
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

public class MultiPriceViewModel extends ViewModel {


    /**
     * Gets the full response entity, not just its data, and only when the GET succeeded with a
     * non-null entity and non-null data.
     */
    public CustomLiveData<GetPriceListWithAskContactReqBean> getPriceListData = new CustomLiveData<>();
    public CustomLiveData<String> getPriceListError = new CustomLiveData<>();
    /**
     * Gets any non-null entity from a successful update; unlike the read path, a null data field
     * still counts.
     */
    public CustomLiveData<SetPriceListWithAskContactReqBean> setPriceListData = new CustomLiveData<>();
    public CustomLiveData<String> setPriceListError = new CustomLiveData<>();

    /**
     * ChatURLBuilder resolves the url value as a key, and retry is enabled; the class declares no
     * fields, so the read sends no parameters of its own.
     */
    @UrlBuilder.BuilderConfig(url = "API_FINANCE_PLAY_BUZ_ASK_CONTACT_PRICE_LIST", retry = true, builderClass = ChatURLBuilder.class)

    private static class ReqGetPriceListWithAskContactParam extends ParamEntity {

    }

    @UrlBuilder.BuilderConfig(url = "API_FINANCE_PLAY_BUZ_ASK_CONTACT_PRICE_UPDATE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSetPriceListWithAskContactParam extends ParamEntity {
        int ask_price;
    }

    /**
     * The hooks run only once the subscribe call at the end has started the request and it emits a
     * response or an error.
     */
    public void loadPriceList(Context context) {

        Observable request = buildGetPriceListRequest(context);
        request.doOnNext(new Action1<HttpResponse<GetPriceListWithAskContactReqBean>>() {
            @Override
            public void call(HttpResponse<GetPriceListWithAskContactReqBean> response) {
                handleGetPriceListResponse(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleGetPriceListError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getGetPriceListWithAskContactByServer"));

    }

    private Observable<HttpResponse<GetPriceListWithAskContactReqBean>> buildGetPriceListRequest(Context context) {
        ReqGetPriceListWithAskContactParam param = new ReqGetPriceListWithAskContactParam();
        HttpResponse httpResponse = new HttpResponse<>(GetPriceListWithAskContactReqBean.class);
        return HttpWorker.getInstance(context).get(param, httpResponse, null, (byte) 0);

    }

    private void handleGetPriceListResponse(HttpResponse<GetPriceListWithAskContactReqBean> response) {
        // A success with a null entity or null data posts nothing at all, so observers see no
        // change rather than an error.
        if (response.isSuccess) {
            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                getPriceListData.postValue(response.getResultEntity());
            }
        } else {
            getPriceListError.postValue(response.errorMessage);
        }
    }

    private void handleGetPriceListError(Throwable t) {
        // getMessage can return null, so error observers must accept a null string.
        getPriceListError.postValue(t.getMessage());
    }

    /**
     * Same pipeline as loadPriceList, but ask_price is sent in a POST and the outcome goes to the
     * set handlers and fields.
     */
    public void updatePriceList(Context context, int ask_price) {

        Observable request = buildSetPriceListRequest(context, ask_price);
        request.doOnNext(new Action1<HttpResponse<SetPriceListWithAskContactReqBean>>() {
            @Override
            public void call(HttpResponse<SetPriceListWithAskContactReqBean> response) {
                handleSetPriceListResponse(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleSetPriceListError(throwable);
            }
        }).subscribe(new DefaultSubscriber("getSetPriceListWithAskContactByServer"));

    }

    private Observable<HttpResponse<SetPriceListWithAskContactReqBean>> buildSetPriceListRequest(Context context, int ask_price) {
        ReqSetPriceListWithAskContactParam param = new ReqSetPriceListWithAskContactParam();
        param.ask_price = ask_price;

        HttpResponse httpResponse = new HttpResponse<>(SetPriceListWithAskContactReqBean.class);
        return HttpWorker.getInstance(context).post(param, httpResponse, null, (byte) 0);

    }

    private void handleSetPriceListResponse(HttpResponse<SetPriceListWithAskContactReqBean> response) {
        if (response.isSuccess) {
            if (response.getResultEntity() != null ) {
                setPriceListData.postValue(response.getResultEntity());
            }
        } else {
            setPriceListError.postValue(response.errorMessage);
        }
    }

    private void handleSetPriceListError(Throwable t) {
        setPriceListError.postValue(t.getMessage());
    }

}
