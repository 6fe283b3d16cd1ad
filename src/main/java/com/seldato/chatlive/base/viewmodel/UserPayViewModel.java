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

public class UserPayViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String callPageType = "call";
    public static String defaultPageType = "";
    public static String profilePageType = "profile";
    public CustomLiveData<BootLabelReqBean> bootLabelResult = new CustomLiveData<>();
    public CustomLiveData<String> bootLabelError = new CustomLiveData<>();

    public c_2<c<BootLabelReqBean>> requestBootLabel(Context context, String page_type, int target_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, page_type, new Integer(target_id)}, this, changeQuickRedirect, false, 1889, new Class[]{Context.class, String.class, Integer.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqgetBootLabelParam reqgetBootLabelParam = new ReqgetBootLabelParam();
        reqgetBootLabelParam.page_type = page_type;
        reqgetBootLabelParam.target_id = target_id;
        c<BootLabelReqBean> httpResponse = new c<>(BootLabelReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(context).a(reqgetBootLabelParam, httpResponse, null, (byte) 0);
    }

    public void fetchBootLabel(Context context, String pageType, int targetId){
        if(PatchProxy.proxy(new Object[]{context, pageType, new Integer(targetId)}, this, changeQuickRedirect, false, 1888, new Class[]{Context.class, String.class, Integer.class}, Void.class).isSupported){
            return;
        }
        requestBootLabel(context, pageType, targetId).b(new b_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(c<BootLabelReqBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 1810, new Class[]{c.class}, Void.class).isSupported) {
                    return;
                }
                if (!httpResponse.m) {
                    bootLabelError.postValue(httpResponse.j);
                } else if (httpResponse.g() != null && httpResponse.g().data != null) {
                    bootLabelResult.postValue(httpResponse.g());
                }

            }

            @Override
            public void call(Object obj) {
                handleResponse((c) obj);
            }
        }).a(new b_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleError(Throwable throwable) {
                if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1946, new Class[]{Throwable.class}, Void.class).isSupported) {
                    bootLabelError.postValue(throwable.getMessage());
                }
            }

            @Override
            public void call(Object obj) {
                handleError((Throwable) obj);
            }
        }).b(new DefaultSubscriber("getgetBootLabelByServer"));
    }

    @a_2.b_2(b = "CHATRIGHT_USER_PROFILE_SHOW_BOOT_LABEL", c = true, f = ChatURLBuilder.class)
    private static class ReqgetBootLabelParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String page_type;
        int target_id;
    }
}
