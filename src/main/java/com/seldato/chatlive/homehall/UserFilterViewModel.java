/*
 * Sends and reads the user's recommendation filter, an age range plus a favourite type id, over
 * HTTP and reports outcomes through four live-data fields. uploadUserFilter and fetchUserFilter
 * each build an Observable request, attach side-effect handlers that post either the result entity
 * or an error message, then subscribe with a DefaultSubscriber so the call actually runs. Neither
 * method returns anything, so callers observe uploadResult and uploadError, or fetchResult and
 * fetchError.
 */
package com.seldato.chatlive.homehall;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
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
public class UserFilterViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the response entity of a successful upload; it stays unchanged when the server
     * reports success but sends no data.
     */
    public BaseLiveData<UserFilterReqBean> uploadResult = new BaseLiveData<>();
    /**
     * Receives either the server's errorMessage or a thrown exception's message, and either of
     * these may be null.
     */
    public BaseLiveData<String> uploadError = new BaseLiveData<>();

    public BaseLiveData<UserFilterReqBean> fetchResult = new BaseLiveData<>();
    public BaseLiveData<String> fetchError = new BaseLiveData<>();

    /**
     * Each call starts a new request, and nothing cancels or merges an earlier one, so two quick
     * calls can both post results.
     */
    public void uploadUserFilter(Context context, int selected_min_age, int selected_max_age, int my_favorite_type_id) {
        // If a patch handles this method it returns here and no request is sent.
        if (PatchProxy.proxy(new Object[]{context, new Integer(selected_min_age), new Integer(selected_max_age), new Integer(my_favorite_type_id)}, this, changeQuickRedirect, false, 5821, new Class[]{Context.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // doOnNext and doOnError only run once subscribe at the end of the chain starts it;
        // without that call no request would be made.
        buildUploadRequest(context, selected_min_age, selected_max_age, my_favorite_type_id)
                .doOnNext(new Action1<HttpResponse<UserFilterReqBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<UserFilterReqBean> userFilterReqBeanHttpResponse) {
                        handleResponse(userFilterReqBeanHttpResponse);
                    }

                    public void handleResponse(HttpResponse<UserFilterReqBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6520, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // There are three outcomes. A success with an entity and non-null data
                        // posts to uploadResult, a success with a missing entity or missing data
                        // posts nothing at all, and a failure posts errorMessage to uploadError.
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                uploadResult.postValue(response.getResultEntity());
                            }
                        } else {
                            uploadError.postValue(response.errorMessage);
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 6553, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                // Transport and parsing failures arrive here instead of in handleResponse, so
                // uploadError can carry both server messages and exception messages.
                uploadError.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getuploadUserFilterByServer"));
    }

    /**
     * Builds a POST carrying the three filter values but does not start it; the endpoint comes
     * from the annotation on the parameter class.
     */
    private Observable<HttpResponse<UserFilterReqBean>> buildUploadRequest(Context context, int selected_min_age, int selected_max_age, int my_favorite_type_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(selected_min_age), new Integer(selected_max_age), new Integer(my_favorite_type_id)}, this, changeQuickRedirect, false, 5822, new Class[]{Context.class, Integer.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        RequploadUserFilterParam param = new RequploadUserFilterParam();
        param.selected_min_age = selected_min_age;
        param.selected_max_age = selected_max_age;
        param.my_favorite_type_id = my_favorite_type_id;

        // The response is typed with UserFilterReqBean.class, matching the entity type that the
        // handlers read back through getResultEntity.
        HttpResponse<UserFilterReqBean> response = new HttpResponse<>(UserFilterReqBean.class);
        return HttpWorker
                .getInstance(context)
                .post(param, response, null, (byte) 0);

    }

    /**
     * The url key is resolved through ChatURLBuilder, and retry is switched on for this request.
     */
    @UrlBuilder.BuilderConfig(
            builderClass = ChatURLBuilder.class,
            url = "CHATRIGHT_API_HOME_USER_SET_RECOMMEND_SETTING",
            retry = true
    )
    private static class RequploadUserFilterParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int selected_min_age;
        public int selected_max_age;
        public int my_favorite_type_id;
    }

    /**
     * Mirrors uploadUserFilter but issues a GET with no arguments and reports through fetchResult
     * and fetchError.
     */
    public void fetchUserFilter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5823, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        buildFetchRequest(context)
                .doOnNext(new Action1<HttpResponse<UserFilterReqBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<UserFilterReqBean> userFilterReqBeanHttpResponse) {
                        handleResponse(userFilterReqBeanHttpResponse);
                    }

                    public void handleResponse(HttpResponse<UserFilterReqBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6554, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // This uses the same three-way split as the upload handler: only a
                        // successful response with non-null data reaches fetchResult.
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                fetchResult.postValue(response.getResultEntity());
                            }
                        } else {
                            fetchError.postValue(response.errorMessage);
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 6556, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                // As with uploads, fetchError may receive a null message when the exception has
                // none.
                fetchError.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getgetUserFilterByServer"));
    }

    private Observable<HttpResponse<UserFilterReqBean>> buildFetchRequest(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5824, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        // The parameter object has no fields, so the request is identified only by its annotated
        // url key.
        ReqgetUserFilterParam param = new ReqgetUserFilterParam();
        HttpResponse<UserFilterReqBean> response = new HttpResponse<>(UserFilterReqBean.class);
        return HttpWorker.getInstance(context).get(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(
            builderClass = ChatURLBuilder.class,
            url = "CHATRIGHT_API_HOME_USER_GET_RECOMMEND_SETTING",
            retry = true
    )
    private static class ReqgetUserFilterParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
