/*
 * Talks to the profile voice-intro endpoints: one call posts a new recording and another fetches a
 * user's recording info. The add path only returns an Observable that has not started, leaving
 * subscription and any use of addResult and addError to the caller, for example through
 * VoiceRecordErrorHandler. The info path subscribes itself and reports through infoResult or
 * infoError, and loadCurrentVoiceRecordInfo feeds it the logged-in uid.
 */
package com.seldato.chatlive.homehall;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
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
public class VoiceRecordViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This class never posts to addResult; whoever subscribes to addVoiceRecord decides what
     * reaches it.
     */
    public CustomLiveData<VoiceRecordAddReqBean> addResult = new CustomLiveData<>();
    public CustomLiveData<String> addError = new CustomLiveData<>();
    public CustomLiveData<GetVoiceRecordInfoReqBean> infoResult = new CustomLiveData<>();
    public CustomLiveData<String> infoError = new CustomLiveData<>();

    /**
     * Nothing is sent until the caller subscribes to the returned Observable. If a patch claims
     * the method, the patch's Observable is returned instead.
     */
    public Observable<HttpResponse<VoiceRecordAddReqBean>> addVoiceRecord(Context context, final int uid, int duration, String voice_url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(uid), new Integer(duration), voice_url}, this, changeQuickRedirect, false, 6132, new Class[]{Context.class, Integer.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        // The parameter carries the uid, the duration and the voice url; no audio bytes are part
        // of this request.
        final ReqVoiceRecordAddParam param = new ReqVoiceRecordAddParam();
        param.uid = uid;
        param.duration = duration;
        param.voice_url = voice_url;

        HttpResponse<VoiceRecordAddReqBean> response = new HttpResponse<>(VoiceRecordAddReqBean.class);
        return HttpWorker
                .getInstance(context)
                .post(param, response, null, (byte) 0);
    }

    /**
     * Fetches voice-intro info for any user id; results arrive through infoResult or infoError
     * rather than as a return value.
     */
    public void loadVoiceRecordInfo(Context context, final int target_id) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(target_id)}, this, changeQuickRedirect, false, 6133, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        buildVoiceRecordInfoRequest(context, target_id)
                .doOnNext(new Action1<HttpResponse<GetVoiceRecordInfoReqBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<GetVoiceRecordInfoReqBean> userFilterReqBeanHttpResponse) {
                        handleResponse(userFilterReqBeanHttpResponse);
                    }

                    public void handleResponse(HttpResponse<GetVoiceRecordInfoReqBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6303, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A successful response whose entity or data is null posts to neither
                        // infoResult nor infoError, so observers see no change for it.
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                infoResult.postValue(response.getResultEntity());
                            }
                        } else {
                            infoError.postValue(response.errorMessage);
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 6555, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                // Exception messages can be null, so observers of infoError should allow a null
                // string.
                infoError.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getGetVoiceRecordInfoByServer"));
    }

    /**
     * Shortcut for the logged-in user's own intro. target_id comes from LoginManager.getUid() at
     * call time, so calling it before login sends whatever value that returns then.
     */
    public void loadCurrentVoiceRecordInfo(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6134, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        loadVoiceRecordInfo(context, LoginManager.getInstance().getUid());
    }

    /**
     * Builds a GET whose only field is target_id, without starting it.
     */
    private Observable<HttpResponse<GetVoiceRecordInfoReqBean>> buildVoiceRecordInfoRequest(Context context, int targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetId)}, this, changeQuickRedirect, false, 6135, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        ReqGetVoiceRecordInfoParam param = new ReqGetVoiceRecordInfoParam();
        param.target_id = targetId;
        HttpResponse<GetVoiceRecordInfoReqBean> response = new HttpResponse<>(GetVoiceRecordInfoReqBean.class);
        return HttpWorker.getInstance(context).get(param, response, null, (byte) 0);
    }

    /**
     * Both parameter classes name their endpoint by url key through ChatURLBuilder and enable
     * retry; the add request is sent as a POST and the info request as a GET.
     */
    @UrlBuilder.BuilderConfig(
            builderClass = ChatURLBuilder.class,
            url = "CHATRIGHT_USER_PROFILE_VOICEINTRO_ADD",
            retry = true
    )
    private static class ReqVoiceRecordAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int uid;
        int duration;
        String voice_url;
    }

    @UrlBuilder.BuilderConfig(
            builderClass = ChatURLBuilder.class,
            url = "CHATRIGHT_USER_PROFILE_VOICEINTRO_GET",
            retry = true
    )
    private static class ReqGetVoiceRecordInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set from the targetId argument, which is the logged-in uid when the request comes
         * through loadCurrentVoiceRecordInfo.
         */
        public int target_id;
    }
}
