/*
 * Fetches and updates the guild registration progress on the server and reports the results
 * through four LiveData fields, two per request. loadGuildProgress and updateGuildProgress each
 * build an Observable from HttpWorker, attach handlers that post a successful entity or an error
 * message, and subscribe with DefaultSubscriber. The private builders supply the requests, and the
 * annotated parameter classes choose the URL. The static fetch methods build the same requests for
 * callers that subscribe themselves, and they post nothing. The two requests share no state, so
 * they can be issued in any order.
 */
package com.seldato.chatlive.registguide.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;

public class GuildProgressViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the whole bean, not just data, and only after a successful response whose entity
     * and data are both non-null.
     */
    public BaseLiveData<GetGuildProgressReqBean> progress = new BaseLiveData<>();
    /**
     * Carries the server's errorMessage on a failed response, or the throwable's message on a
     * transport error.
     */
    public BaseLiveData<String> progressError = new BaseLiveData<>();
    public BaseLiveData<BaseModel> updateResult = new BaseLiveData<>();
    public BaseLiveData<String> updateError = new BaseLiveData<>();

    public void loadGuildProgress(Context context) {
        // Robust hot-patch gate: when a loaded patch handles this method, its result stands and
        // the body below is skipped; every method here opens with the same pattern.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3653, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // doOnNext and doOnError only attach side effects; the request takes effect through the
        // subscribe call at the end of the chain, with DefaultSubscriber as the terminal
        // subscriber.
        buildGuildProgressRequest(context).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object response) {
                // The raw Action1 hands over an Object, so the cast to HttpResponse is unchecked.
                handleResponse((HttpResponse) response);
            }

            public void handleResponse(HttpResponse<GetGuildProgressReqBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 3651, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (httpResponse.isSuccess) {
                    // A success without an entity or without data is dropped: neither progress nor
                    // progressError is posted, so observers waiting on either field see nothing.
                    if (httpResponse.getResultEntity() == null || httpResponse.getResultEntity().data == null) {
                        return;
                    }
                    progress.postValue(httpResponse.getResultEntity());
                    return;
                }
                progressError.postValue(httpResponse.errorMessage);
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object error) {
                handleError((Throwable) error);
            }

            public void handleError(Throwable error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3649, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                // error.getMessage() may be null, so observers of progressError must accept null.
                progressError.postValue(error.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getGetGuildProgressByServer"));
    }

    /**
     * Builds the Observable for the progress request without subscribing; the URL comes from the
     * annotation on ReqGetGuildProgressParam, and the HttpResponse is created with
     * GetGuildProgressReqBean.class as the type of the result entity.
     */
    private Observable<HttpResponse<GetGuildProgressReqBean>> buildGuildProgressRequest(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3654, new Class[]{Context.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqGetGuildProgressParam reqGetGuildProgressParam = new ReqGetGuildProgressParam();
        HttpResponse httpResponse = new HttpResponse<>(GetGuildProgressReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqGetGuildProgressParam, httpResponse, null, (byte) 0);
    }

    /**
     * Static twin of buildGuildProgressRequest for callers without this view model. The patch
     * check passes null as the instance and true as the static flag. The caller must subscribe and
     * handle the response itself, because no LiveData is updated.
     */
    public static Observable<HttpResponse<GetGuildProgressReqBean>> fetchGuildProgress(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3655, new Class[]{Context.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqGetGuildProgressParam reqGetGuildProgressParam = new ReqGetGuildProgressParam();
        HttpResponse httpResponse = new HttpResponse<>(GetGuildProgressReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqGetGuildProgressParam, httpResponse, null, (byte) 0);
    }

    /**
     * page is stored as cur_page without any range check. The value should match the step numbering
     * used in GetGuildProgressReqBean.DataBean.cur_page.
     */
    public void updateGuildProgress(Context context, int page) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(page)}, this, changeQuickRedirect, false, 3656, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Same chain shape as loadGuildProgress, but the results go to updateResult and
        // updateError.
        buildUpdateGuildProgressRequest(context, page).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object response) {
                handleResponse((HttpResponse) response);
            }

            public void handleResponse(HttpResponse<BaseModel> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 3652, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (httpResponse.isSuccess) {
                    // Only a null entity is dropped here; there is no data check, because the
                    // result is a plain BaseModel.
                    if (httpResponse.getResultEntity() == null) {
                        return;
                    }
                    updateResult.postValue(httpResponse.getResultEntity());
                    return;
                }
                updateError.postValue(httpResponse.errorMessage);
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object error) {
                handleError((Throwable) error);
            }

            public void handleError(Throwable error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3650, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                updateError.postValue(error.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getUpdateGuildProgressByServer"));
    }

    /**
     * Copies page into cur_page on the update parameter entity, so page 3 is sent as cur_page 3,
     * and takes the reply as a plain BaseModel.
     */
    private Observable<HttpResponse<BaseModel>> buildUpdateGuildProgressRequest(Context context, int page) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(page)}, this, changeQuickRedirect, false, 3657, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqUpdateGuildProgressParam reqUpdateGuildProgressParam = new ReqUpdateGuildProgressParam();
        reqUpdateGuildProgressParam.cur_page = page;
        HttpResponse httpResponse = new HttpResponse<>(BaseModel.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqUpdateGuildProgressParam, httpResponse, null, (byte) 0);
    }

    /**
     * Static twin of buildUpdateGuildProgressRequest; nothing is posted to the LiveData fields, so
     * the caller subscribes and reads the result.
     */
    public static Observable<HttpResponse<BaseModel>> fetchUpdateGuildProgress(Context context, int page) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(page)}, null, changeQuickRedirect, true, 3658, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqUpdateGuildProgressParam reqUpdateGuildProgressParam = new ReqUpdateGuildProgressParam();
        reqUpdateGuildProgressParam.cur_page = page;
        HttpResponse httpResponse = new HttpResponse<>(BaseModel.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqUpdateGuildProgressParam, httpResponse, null, (byte) 0);
    }

    /**
     * ChatURLBuilder resolves the url key for this request, and retry is enabled for this read.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_USER_BUZ_REG_PROCESS")
    private static class ReqGetGuildProgressParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Retry is enabled for the update too, so the same cur_page may reach the server more than
     * once.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_USER_BUZ_REG_PROCESS_UPDATE")
    private static class ReqUpdateGuildProgressParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Package-private, and set only by the two update builders before the request is issued.
         */
        int cur_page;
    }
}
