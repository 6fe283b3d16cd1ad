/*
 * Requests a user's light profile for a given uid and id and publishes the outcome as LiveData.
 * loadProfileByLight gets an Observable from buildRequest and hooks a success handler and an error
 * handler. The success handler posts a non-empty UserInfoEntity to userInfo or a server error text
 * to errorMessage. The error handler posts the exception message. The method then subscribes to
 * start the call. UI code observes userInfo and errorMessage, because nothing is returned.
 */
package com.seldato.chatlive.homehall;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;
public class ProfileLightViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseLiveData<UserInfoEntity> userInfo = new BaseLiveData<>();
    public BaseLiveData<String> errorMessage = new BaseLiveData<>();

    /**
     * uid and id pass unchanged into the request parameters, and no range or sign check happens
     * here.
     */
    public void loadProfileByLight(Context context, int uid, int id){
        // The int arguments are boxed for PatchProxy, whose parameter types are declared as
        // Integer.class. A patch that handles the method skips the request entirely.
        if(PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(id)}, this, changeQuickRedirect, false, 6522, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported)
            return;

        buildRequest(context, uid, id)
                .doOnNext(new Action1<HttpResponse<UserInfoEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<UserInfoEntity> httpResponse) {
                        if(PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 6512, new Class[]{HttpResponse.class}, Void.class).isSupported)return;
                        // isSuccess decides the branch. The entity is inspected only on success.
                        if(httpResponse.isSuccess){
                            // A successful response with a null entity or null data posts nothing,
                            // so observers of either LiveData are not notified.
                            if(httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null){
                                userInfo.postValue(httpResponse.getResultEntity());
                            }
                        }else{
                            // Server-side failure: the response's own message goes to
                            // errorMessage, with no exception involved.
                            errorMessage.postValue(httpResponse.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if(PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 6513, new Class[]{Throwable.class}, Void.class).isSupported)return;

                        // Network or decoding failures land here. getMessage may return null, and
                        // that null is posted as is.
                        errorMessage.postValue(throwable.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getProfileByLightByServer"));
    }

    /**
     * Builds a new parameter object and a response holder typed to UserInfoEntity on each call.
     * For example, uid 1001 and id 7 give a parameter object with uid 1001 and id 7.
     */
    private Observable<HttpResponse<UserInfoEntity>> buildRequest (Context context, int uid, int id) {
        // If a patch handles this method, its returned Observable is used and no parameter object
        // is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(id)}, this, changeQuickRedirect, false, 6523, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        ReqProfileByLightParam reqProfileByLightParam = new ReqProfileByLightParam();
        reqProfileByLightParam.uid = uid;
        reqProfileByLightParam.id = id;

        HttpResponse<UserInfoEntity> httpResponse = new HttpResponse(UserInfoEntity.class);
        Observable<HttpResponse<UserInfoEntity>> resultC = com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqProfileByLightParam, httpResponse, null, (byte) 0);
        return resultC;
    }

    /**
     * Binds this parameter class to its URL key through ChatURLBuilder, with retry enabled. The id
     * and uid fields carry the two values from buildRequest.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_LIGHTPROFILE_GET",
            retry = true,
            builderClass = ChatURLBuilder.class)
    private static class ReqProfileByLightParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int id;
        int uid;
    }
}
