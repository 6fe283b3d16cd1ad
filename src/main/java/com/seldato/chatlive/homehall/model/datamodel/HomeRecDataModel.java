/*
 * Serves the home page's recommend tab in two ways: it fetches recommendation pages, and it
 * fetches the floating buoy info. fetchRecList forwards to fetchRecPage with page_num 1.
 * fetchRecPage sends the offset, the page count and the signed-in user's gender, and parses the
 * reply into HomeRecListBean. fetchFloatInfo takes no arguments; it uses the application context
 * from AppContext and an empty parameter set, and parses the reply into HomeFloatBean. All three
 * return HttpWorker's Observable, after first letting a Robust patch supply the result.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeFloatBean;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 类描述：HomeRecDataModel 推荐
 */
public class HomeRecDataModel {
    /**
     * Robust patch slot shared by all three static methods.
     */
    public static ChangeQuickRedirect patchRedirect;

    // 拉取列表
    public static Observable<HttpResponse<HomeRecListBean>> fetchRecList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6090, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        // Example: fetchRecList(ctx, 0) requests offset 0 with page_num 1.
        return HomeRecDataModel.fetchRecPage(ctx, offset, 1);
    }

    // 拉取推荐列表
    public static Observable<HttpResponse<HomeRecListBean>> fetchRecPage(Context ctx, int offset, int page_num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset, page_num}, null, patchRedirect, true, 6091, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqParam param = new ReqParam();
        param.offset = offset;
        param.page_num = page_num;
        // Gender comes from LoginManager on each call, not from the caller.
        param.gender = LoginManager.getInstance().getGender();
        HttpResponse httpTask = new HttpResponse(HomeRecListBean.class);
        return HttpWorker.getInstance(ctx).get(param,httpTask, null, (byte) 0);
    }

    // 拉取浮标信息
    public static Observable<HttpResponse<HomeFloatBean>> fetchFloatInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6092, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqHomeFloatParam param = new ReqHomeFloatParam();
        HttpResponse httpTask = new HttpResponse(HomeFloatBean.class);
        // Uses the application-wide context, so callers need no Context of their own.
        return HttpWorker.getInstance(AppContext.getContext()).get(param,httpTask, null, (byte) 0);
    }

    /**
     * Ties gender, offset and page_num to the CHATRIGHT_HOME_RECOMMEND key, resolved by
     * ChatURLBuilder, with retry on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HOME_RECOMMEND", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender;
        int offset;
        int page_num;
    }


    /**
     * Has no fields of its own; the buoy request is defined by the CHATRIGHT_HOME_BUOY_INFO key
     * alone, with retry on.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_BUOY_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqHomeFloatParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
