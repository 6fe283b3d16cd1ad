/*
 * Manages a user's interview answers on the server: it adds an answer to an interview, deletes
 * one, and fetches the interviews of a target user by type. Each public method builds its request
 * through a private request method and attaches a success handler and an error handler. It then
 * subscribes with a DefaultSubscriber, so the call runs without the caller holding the Observable.
 * Outcomes are posted to a result/error CustomLiveData pair per operation, and the add and delete
 * flows also show toasts for failures.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;
import rx.Observable;

public class UserInterviewsViewModel extends ViewModel {
    /**
     * Robust patch slot for the outer methods; each anonymous handler declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gets the whole result entity of a successful add, even when its data is null.
     */
    public CustomLiveData<AddInterviewReqBean> addInterviewResult = new CustomLiveData<>();
    public CustomLiveData<String> addInterviewError = new CustomLiveData<>();

    /**
     * Gets the whole result entity of a successful delete, with the same rule as the add flow.
     */
    public CustomLiveData<DeleInterviewReqBean> deleteInterviewResult = new CustomLiveData<>();
    public CustomLiveData<String> deleteInterviewError = new CustomLiveData<>();

    /**
     * Gets the interview list entity, but only when its data is present.
     */
    public CustomLiveData<GetInterviewsReqBean> getInterviewsResult = new CustomLiveData<>();
    public CustomLiveData<String> getInterviewsError = new CustomLiveData<>();

    /**
     * The add flow posts and toasts on both failure paths; on success it posts the entity and also
     * shows a toast.
     */
    public void addInterview(Context context, int interviewId, String answer) {
        // The negated guard wrapping the body acts like an early return: a patched call skips the
        // request entirely.
        if (!PatchProxy.proxy(new Object[]{context, new Integer(interviewId), answer}, this, changeQuickRedirect, false, 1823, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            requestAddInterview(context, interviewId, answer).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(HttpResponse<AddInterviewReqBean> httpResponse) {
                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1925, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        if (!httpResponse.isSuccess) {
                            addInterviewError.postValue(httpResponse.errorMessage);
                            // Concatenating with "" turns a null errorMessage into the text
                            // "null", so ToastUtil is never handed null here.
                            ToastUtil.show("" + httpResponse.errorMessage);
                        } else if (httpResponse.getResultEntity() != null) {
                            addInterviewResult.postValue(httpResponse.getResultEntity());
                            ToastUtil.show("");
                        }
                    }
                }

                @Override
                public void call(Object response) {
                    // The raw Action1 passes an Object, so the cast restores HttpResponse before
                    // the typed handler runs.
                    handleResponse((HttpResponse) response);
                }
            }).doOnError(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleError(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1901, new Class[]{Throwable.class}, Void.class).isSupported) {
                        // A thrown error is both posted and toasted; the post may carry a null
                        // message while the toast shows "null".
                        addInterviewError.postValue(throwable.getMessage());
                        ToastUtil.show("" + throwable.getMessage());
                    }
                }

                @Override
                public void call(Object throwable) {
                    handleError((Throwable) throwable);
                }
            }).subscribe(new DefaultSubscriber("getAddInterviewByServer"));
        }
    }

    private Observable<HttpResponse<AddInterviewReqBean>> requestAddInterview(Context context, int interview_id, String answer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(interview_id), answer}, this, changeQuickRedirect, false, 1824, new Class[]{Context.class, Integer.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Both the interview id and the answer go out unchecked; a null answer is passed along as
        // is.
        ReqAddInterviewParam reqAddInterviewParam = new ReqAddInterviewParam();
        reqAddInterviewParam.interview_id = interview_id;
        reqAddInterviewParam.answer = answer;
        HttpResponse<AddInterviewReqBean> httpResponse = new HttpResponse<>(AddInterviewReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqAddInterviewParam, httpResponse, null, (byte) 0);
    }

    /**
     * The delete flow works like the add flow, except that a successful delete shows no toast.
     */
    public void deleteInterview(Context context, int interviewId) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(interviewId)}, this, changeQuickRedirect, false, 1825, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            requestDeleteInterview(context, interviewId).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(HttpResponse<DeleInterviewReqBean> httpResponse) {
                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1926, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        if (!httpResponse.isSuccess) {
                            deleteInterviewError.postValue(httpResponse.errorMessage);
                            // The toast uses the same null-to-"null" concatenation as in the add
                            // flow.
                            ToastUtil.show("" + httpResponse.errorMessage);
                        } else if (httpResponse.getResultEntity() != null) {
                            deleteInterviewResult.postValue(httpResponse.getResultEntity());
                        }
                    }
                }

                @Override
                public void call(Object response) {
                    handleResponse((HttpResponse) response);
                }
            }).doOnError(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleError(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1957, new Class[]{Throwable.class}, Void.class).isSupported) {
                        // The error is posted first and then toasted, so observers and the user
                        // get the same message.
                        deleteInterviewError.postValue(throwable.getMessage());
                        ToastUtil.show("" + throwable.getMessage());
                    }
                }

                @Override
                public void call(Object throwable) {
                    handleError((Throwable) throwable);
                }
            }).subscribe(new DefaultSubscriber("getDeleInterviewByServer"));
        }
    }

    private Observable<HttpResponse<DeleInterviewReqBean>> requestDeleteInterview(Context context, int interview_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(interview_id)}, this, changeQuickRedirect, false, 1826, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqDeleInterviewParam reqDeleInterviewParam = new ReqDeleInterviewParam();
        reqDeleInterviewParam.interview_id = interview_id;
        HttpResponse<DeleInterviewReqBean> httpResponse = new HttpResponse<>(DeleInterviewReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqDeleInterviewParam, httpResponse, null, (byte) 0);
    }

    /**
     * The fetch flow shows no toasts; it reports only through getInterviewsResult and
     * getInterviewsError.
     */
    public void getInterviews(Context context, int targetUid, int type) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(targetUid), new Integer(type)}, this, changeQuickRedirect, false, 1827, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            requestGetInterviews(context, targetUid, type).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(HttpResponse<GetInterviewsReqBean> httpResponse) {
                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1860, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        // A failed reply posts its errorMessage, which may be null.
                        if (!httpResponse.isSuccess) {
                            getInterviewsError.postValue(httpResponse.errorMessage);
                        } else if (httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                            getInterviewsResult.postValue(httpResponse.getResultEntity());
                        }
                    }
                }

                @Override
                public void call(Object response) {
                    handleResponse((HttpResponse) response);
                }
            }).doOnError(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleError(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1822, new Class[]{Throwable.class}, Void.class).isSupported) {
                        // Network or parsing failures land in the same error channel as
                        // server-side failures.
                        getInterviewsError.postValue(throwable.getMessage());
                    }
                }

                @Override
                public void call(Object throwable) {
                    handleError((Throwable) throwable);
                }
            }).subscribe(new DefaultSubscriber("getGetInterviewsByServer"));
        }
    }

    private Observable<HttpResponse<GetInterviewsReqBean>> requestGetInterviews(Context context, int target_uid, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(target_uid), new Integer(type)}, this, changeQuickRedirect, false, 1828, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqGetInterviewsParam reqGetInterviewsParam = new ReqGetInterviewsParam();
        // targetUid goes out as target_uid, and type is sent as given with no range check.
        reqGetInterviewsParam.type = type;
        reqGetInterviewsParam.target_uid = target_uid;
        HttpResponse<GetInterviewsReqBean> httpResponse = new HttpResponse<>(GetInterviewsReqBean.class);
        return com.quavatro.ingkee.network.http.HttpWorker.getInstance(context).request(reqGetInterviewsParam, httpResponse, null, (byte) 0);
    }

    /**
     * The annotation gives the add URL key, enables retry and uses ChatURLBuilder; the fields hold
     * the answer and interview id.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_ADD_EDITOR_INTERVIEW", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAddInterviewParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String answer;
        int interview_id;
    }

    /**
     * Holder for the delete request; only the interview id is carried.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_DEL_EDITOR_INTERVIEW", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqDeleInterviewParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int interview_id;
    }

    /**
     * Holder for the fetch request; it carries the target user and the type.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_GET_EDITOR_INTERVIEWS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetInterviewsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int target_uid;
        int type;
    }
}
