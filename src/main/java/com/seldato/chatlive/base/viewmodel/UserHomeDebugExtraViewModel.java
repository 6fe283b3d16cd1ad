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
 * 用户主页额外调试内容
 */
public class UserHomeDebugExtraViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomLiveData<GetUserHomeExtraDebugReqBean> userHomeExtraDebugResult = new CustomLiveData<>();
    public CustomLiveData<String> userHomeExtraDebugError = new CustomLiveData<>();

    public void fetchUserHomeExtraDebug(Context context, int uid, String token){
        if (PatchProxy.proxy(new Object[]{context, new Integer(uid), token}, this, changeQuickRedirect, false, 1852, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        requestUserHomeExtraDebug(context, uid).b(new b_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object obj) {
                handleResponse((c) obj);
            }

            public void handleResponse(c<GetUserHomeExtraDebugReqBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2001, new Class[]{c.class}, Void.class).isSupported) {
                    return;
                }
                if(response.m){
                    if(response.g()!=null && response.g().data != null){
                        response.g().data.token = token;
                        userHomeExtraDebugResult.postValue(response.g());
                    }
                }else{
                    userHomeExtraDebugError.postValue(response.j);
                }
            }
        }).a(new b_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1965, new Class[]{Throwable.class}, Void.class).isSupported) {
                    return;
                }
                userHomeExtraDebugError.postValue(throwable.getMessage());
            }
        }).b(new DefaultSubscriber("getGetUserHomeExtraDebugByServer"));
    }

    private c_2<c<GetUserHomeExtraDebugReqBean>> requestUserHomeExtraDebug(Context context, int target_id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(target_id)}, this, changeQuickRedirect, false, 1853, new Class[]{Context.class, Integer.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqGetUserHomeExtraDebugParam req = new ReqGetUserHomeExtraDebugParam();
        req.target_id = target_id;
        c<GetUserHomeExtraDebugReqBean> response = new c<>(GetUserHomeExtraDebugReqBean.class);
        return com.quavatro.ingkee.network.http.b_2.a(context).a(req, response, null, (byte) 0);
    }

    public void setResult(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1854, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        userHomeExtraDebugResult.removeObserversForKey(obj);
    }

    @a_2.b_2(b = "API_USER_ACCOUNT_MONITOR_DEBUG_GET", c = true, f = ChatURLBuilder.class)
    private static class ReqGetUserHomeExtraDebugParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int target_id;
    }
}
