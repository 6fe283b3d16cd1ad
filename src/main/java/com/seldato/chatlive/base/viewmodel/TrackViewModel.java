package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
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

/**
 * 轨迹相关Model
 */
public class TrackViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomLiveData<SendTraceDialogDissmissReqBean> sendTraceDialogDismissResult = new CustomLiveData<>();
    public CustomLiveData<String> sendTraceDialogDismissError = new CustomLiveData<>();

    public void sendTraceDialogDismiss(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1836, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        requestSendTraceDialogDismiss(context).b(new b_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object obj) {
                handleResponse((c) obj);
            }

            public void handleResponse(c<SendTraceDialogDissmissReqBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1903, new Class[]{c.class}, Void.class).isSupported) {
                    return;
                }
                if(response.m){
                    if(response.g()!=null && response.g().data != null){
                        sendTraceDialogDismissResult.postValue(response.g());
                    }
                }else{
                    sendTraceDialogDismissError.postValue(response.j);
                }
            }
        }).a(new b_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1877, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                sendTraceDialogDismissError.postValue(throwable.getMessage());
            }
        }).b(new DefaultSubscriber("getSendTraceDialogDissmissByServer"));
    }

    private c_2<c<SendTraceDialogDissmissReqBean>> requestSendTraceDialogDismiss(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1837, new Class[]{Context.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqSendTraceDialogDissmissParam req = new ReqSendTraceDialogDissmissParam();
        c<SendTraceDialogDissmissReqBean> response = new c<>(SendTraceDialogDissmissReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(context).a(req, response, null, (byte) 0);
    }

    @a_2.b_2(b = "API_SERVER_USERS_CLICK_BATCH_GREET_WINDOW", c = true, f = ChatURLBuilder.class)
    private static class ReqSendTraceDialogDissmissParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
