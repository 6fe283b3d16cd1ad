/*
 * Builds three network requests: the detain guide check, the home tab configuration and the share
 * reward info. Each static method first lets a Robust patch in patchRedirect take over. Otherwise
 * it creates a field-less parameter object whose BuilderConfig annotation names the endpoint. It
 * pairs that object with an HttpResponse typed to the expected bean and hands both to
 * HttpWorker.request, returning the resulting Observable for the caller to subscribe to. No state
 * is shared beyond patchRedirect.
 */
package com.seldato.chatlive.main.model;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.main.bean.DetainBean;
import com.seldato.chatlive.main.bean.HomeTabConfigBean;
import com.seldato.chatlive.main.bean.RewardInfoBean;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class ActivityReqModel {
    /**
     * Starts as null; a patch assigned here can answer any of the methods below through
     * PatchProxy.proxy instead of their own bodies.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 加载挽留配置
     */
    public static Observable<HttpResponse<DetainBean>> loadDetain() {
        // If the patch reports isSupported, its result is returned as the Observable and no
        // request is built; otherwise execution falls through to the normal path.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8519, new Class[0],
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The parameter carries no fields, so the request is defined entirely by the class
        // annotation: the name key that ChatURLBuilder resolves, with retry enabled.
        ReqDetainParam param = new ReqDetainParam();
        // Passing DetainBean.class lets the response body be parsed into that type.
        final HttpResponse<DetainBean> rsp = new HttpResponse<>(DetainBean.class);
        // The application context is used rather than a caller's, so these methods need no Context
        // argument.
        return HttpWorker.getInstance(AppContext.getContext()).request(param, rsp, null, (byte) 0);
    }

    /**
     * 加载首页tab配置
     */
    public static Observable<HttpResponse<HomeTabConfigBean>> loadTabConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8520, new Class[0],
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqTabConfigParam param = new ReqTabConfigParam();
        final HttpResponse<HomeTabConfigBean> rsp = new HttpResponse<>(HomeTabConfigBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).request(param, rsp, null, (byte) 0);
    }

    /**
     * 加载奖励信息
     */
    public static Observable<HttpResponse<RewardInfoBean>> loadRewardInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8521, new Class[0],
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRewardInfoParam param = new ReqRewardInfoParam();
        final HttpResponse<RewardInfoBean> rsp = new HttpResponse<>(RewardInfoBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).request(param, rsp, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_COIN_BUZ_ACTIVITY_QUALIFY", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_HALL_HOME_IS_TOAST_DETAIN_GUIDE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqDetainParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Each request class differs only in its annotation, so adding an endpoint means adding a
     * class like this and a method that instantiates it.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_HALL_HOME_GET_TAB_CONF", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqTabConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(name = "API_USERS_SHARE_REWARD_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRewardInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
