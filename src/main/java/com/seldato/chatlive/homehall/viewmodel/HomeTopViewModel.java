/*
 * Fetches the hall's pinned-top configuration and publishes the outcome through two observable
 * holders: the parsed bean on success, a message on failure. requestHomeTop builds the request
 * with buildRequest, attaches success and error handlers, and then subscribes, which starts the
 * call. Observers of getHomeTopData and getErrorMessage receive whatever those handlers post. Each
 * method first checks PatchProxy, and when a loaded patch handles the call the body is skipped.
 */
package com.seldato.chatlive.homehall.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeTopReqBean;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;
/**
 * 大厅置顶
 */
public class HomeTopViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only when the request succeeds and carries a non-null result entity with non-null data.
     */
    private BaseLiveData<HomeTopReqBean> homeTopData;
    /**
     * Receives the server's error message on an unsuccessful response, or the exception message
     * when the stream fails; either one can be null.
     */
    private BaseLiveData<String> errorMessage;

    public HomeTopViewModel() {
        this.homeTopData = new BaseLiveData<>();
        this.errorMessage = new BaseLiveData<>();
    }

    public BaseLiveData<HomeTopReqBean> getHomeTopData() {
        return homeTopData;
    }

    public BaseLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void requestHomeTop(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5819, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        buildRequest(context).doOnNext(new Action1(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object response) {
                handleResponse((HttpResponse<HomeTopReqBean>) response);
            }

            public void handleResponse(HttpResponse<HomeTopReqBean> response) {
                if (!PatchProxy.proxy(new Object[] { response }, this, changeQuickRedirect, false, 5817, new Class[] { HttpResponse.class }, Void.class).isSupported)
                    if (response.isSuccess) {
                        // A successful response with no entity or no data posts nothing, so
                        // observers see neither a value nor an error.
                        if (response.getResultEntity() != null && response.getResultEntity().data!= null)
                            homeTopData.postValue(response.getResultEntity());
                    } else {
                        errorMessage.postValue(response.errorMessage);
                    }
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object object) {
                handleError((Throwable) object);
            }

            // The Throwable's message may be null, and a null message is posted as it is.
            public void handleError(Throwable throwable) {
                if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 5818, new Class[]{Throwable.class}, Void.class).isSupported)
                    errorMessage.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getCloseFriendsByServer"));
    }


    /**
     * Creates the HTTP call: the empty ReqTopHomeDataParam carries only its annotated endpoint,
     * and the HttpResponse built with HomeTopReqBean.class tells HttpWorker what type to parse the
     * body into.
     */
    private Observable<HttpResponse<HomeTopReqBean>> buildRequest(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5820, new Class[]{Context.class}, Observable.class);
        if (result.isSupported)
            return (Observable) result.result;
        ReqTopHomeDataParam reqTopHomeDataParam = new ReqTopHomeDataParam();
        HttpResponse<HomeTopReqBean> httpResponse = new HttpResponse<>(HomeTopReqBean.class);
        return HttpWorker.getInstance(context).request(reqTopHomeDataParam, httpResponse, null, (byte) 0);
    }

    /**
     * The request has no parameters of its own; its endpoint key and retry flag come from this
     * annotation, with ChatURLBuilder named as the builder for the url key.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_HALL_HOME_TOP_CONF")
    private static class ReqTopHomeDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
