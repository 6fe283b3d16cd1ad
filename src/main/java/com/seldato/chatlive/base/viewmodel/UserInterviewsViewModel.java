package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.a_2;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.b.c;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.b.b_2;
import rx.c_2;

public class UserInterviewsViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CustomLiveData<AddInterviewReqBean> addInterviewResult = new CustomLiveData<>();
    public CustomLiveData<String> addInterviewError = new CustomLiveData<>();

    public CustomLiveData<DeleInterviewReqBean> deleteInterviewResult = new CustomLiveData<>();
    public CustomLiveData<String> deleteInterviewError = new CustomLiveData<>();

    public CustomLiveData<GetInterviewsReqBean> getInterviewsResult = new CustomLiveData<>();
    public CustomLiveData<String> getInterviewsError = new CustomLiveData<>();

    public void addInterview(Context context, int interviewId, String answer) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(interviewId), answer}, this, changeQuickRedirect, false, 1823, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            requestAddInterview(context, interviewId, answer).b(new b_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(c<AddInterviewReqBean> httpResponse) {
                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1925, new Class[]{c.class}, Void.class).isSupported) {
                        if (!httpResponse.m) {
                            addInterviewError.postValue(httpResponse.j);
                            ToastUtil.show("" + httpResponse.j);
                        } else if (httpResponse.g() != null) {
                            addInterviewResult.postValue(httpResponse.g());
                            ToastUtil.show("");
                        }
                    }
                }

                @Override
                public void call(Object obj) {
                    handleResponse((c) obj);
                }
            }).a(new b_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleError(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1901, new Class[]{Throwable.class}, Void.class).isSupported) {
                        addInterviewError.postValue(throwable.getMessage());
                        ToastUtil.show("" + throwable.getMessage());
                    }
                }

                @Override
                public void call(Object obj) {
                    handleError((Throwable) obj);
                }
            }).b(new DefaultSubscriber("getAddInterviewByServer"));
        }
    }

    private c_2<c<AddInterviewReqBean>> requestAddInterview(Context context, int interview_id, String answer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(interview_id), answer}, this, changeQuickRedirect, false, 1824, new Class[]{Context.class, Integer.class, String.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqAddInterviewParam reqAddInterviewParam = new ReqAddInterviewParam();
        reqAddInterviewParam.interview_id = interview_id;
        reqAddInterviewParam.answer = answer;
        c<AddInterviewReqBean> httpResponse = new c<>(AddInterviewReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(context).a(reqAddInterviewParam, httpResponse, null, (byte) 0);
    }

    public void deleteInterview(Context context, int interviewId) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(interviewId)}, this, changeQuickRedirect, false, 1825, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            requestDeleteInterview(context, interviewId).b(new b_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(c<DeleInterviewReqBean> httpResponse) {
                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1926, new Class[]{c.class}, Void.class).isSupported) {
                        if (!httpResponse.m) {
                            deleteInterviewError.postValue(httpResponse.j);
                            ToastUtil.show("" + httpResponse.j);
                        } else if (httpResponse.g() != null) {
                            deleteInterviewResult.postValue(httpResponse.g());
                        }
                    }
                }

                @Override
                public void call(Object obj) {
                    handleResponse((c) obj);
                }
            }).a(new b_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleError(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1957, new Class[]{Throwable.class}, Void.class).isSupported) {
                        deleteInterviewError.postValue(throwable.getMessage());
                        ToastUtil.show("" + throwable.getMessage());
                    }
                }

                @Override
                public void call(Object obj) {
                    handleError((Throwable) obj);
                }
            }).b(new DefaultSubscriber("getDeleInterviewByServer"));
        }
    }

    private c_2<c<DeleInterviewReqBean>> requestDeleteInterview(Context context, int interview_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(interview_id)}, this, changeQuickRedirect, false, 1826, new Class[]{Context.class, Integer.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqDeleInterviewParam reqDeleInterviewParam = new ReqDeleInterviewParam();
        reqDeleInterviewParam.interview_id = interview_id;
        c<DeleInterviewReqBean> httpResponse = new c<>(DeleInterviewReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(context).a(reqDeleInterviewParam, httpResponse, null, (byte) 0);
    }

    public void getInterviews(Context context, int targetUid, int type) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(targetUid), new Integer(type)}, this, changeQuickRedirect, false, 1827, new Class[]{Context.class, Integer.class, Integer.class}, Void.class).isSupported) {
            requestGetInterviews(context, targetUid, type).b(new b_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(c<GetInterviewsReqBean> httpResponse) {
                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1860, new Class[]{c.class}, Void.class).isSupported) {
                        if (!httpResponse.m) {
                            getInterviewsError.postValue(httpResponse.j);
                        } else if (httpResponse.g() != null && httpResponse.g().data != null) {
                            getInterviewsResult.postValue(httpResponse.g());
                        }
                    }
                }

                @Override
                public void call(Object obj) {
                    handleResponse((c) obj);
                }
            }).a(new b_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleError(Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1822, new Class[]{Throwable.class}, Void.class).isSupported) {
                        getInterviewsError.postValue(throwable.getMessage());
                    }
                }

                @Override
                public void call(Object obj) {
                    handleError((Throwable) obj);
                }
            }).b(new DefaultSubscriber("getGetInterviewsByServer"));
        }
    }

    private c_2<c<GetInterviewsReqBean>> requestGetInterviews(Context context, int target_uid, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(target_uid), new Integer(type)}, this, changeQuickRedirect, false, 1828, new Class[]{Context.class, Integer.class, Integer.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqGetInterviewsParam reqGetInterviewsParam = new ReqGetInterviewsParam();
        reqGetInterviewsParam.type = type;
        reqGetInterviewsParam.target_uid = target_uid;
        c<GetInterviewsReqBean> httpResponse = new c<>(GetInterviewsReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(context).a(reqGetInterviewsParam, httpResponse, null, (byte) 0);
    }

    @a_2.b_2(b = "CHATRIGHT_USER_ADD_EDITOR_INTERVIEW", c = true, f = ChatURLBuilder.class)
    private static class ReqAddInterviewParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String answer;
        int interview_id;
    }

    @a_2.b_2(b = "CHATRIGHT_USER_DEL_EDITOR_INTERVIEW", c = true, f = ChatURLBuilder.class)
    private static class ReqDeleInterviewParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int interview_id;
    }

    @a_2.b_2(b = "CHATRIGHT_USER_GET_EDITOR_INTERVIEWS", c = true, f = ChatURLBuilder.class)
    private static class ReqGetInterviewsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int target_uid;
        int type;
    }
}
