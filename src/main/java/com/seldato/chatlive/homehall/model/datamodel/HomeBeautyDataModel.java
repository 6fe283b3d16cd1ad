/*
 * Builds the request for the home page's beauty recommendation list and returns the Observable
 * that HttpWorker produces for it. fetchBeautyList is the single-page shortcut and forwards to
 * fetchBeautyPage with page_num 1. fetchBeautyPage fills a ReqParam with the caller's offset and
 * page count, adds the signed-in user's gender from LoginManager, and passes it to HttpWorker with
 * a response holder typed to HomeBeautyListBean. Both public methods first let a Robust patch
 * supply the result.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeBeautyListBean;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 类描述：HomeBeautyDataModel 首页颜值推荐
 */
public class HomeBeautyDataModel {
    /**
     * Robust patch slot checked at the start of both static methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    // 拉取列表
    public static Observable<HttpResponse<HomeBeautyListBean>> fetchBeautyList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6081, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        // Example: fetchBeautyList(ctx, 20) sends offset 20 and page_num 1.
        return HomeBeautyDataModel.fetchBeautyPage(ctx, offset, 1);
    }

    // 拉取推荐列表
    public static Observable<HttpResponse<HomeBeautyListBean>> fetchBeautyPage(Context ctx, int offset, int page_num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset, page_num}, null, patchRedirect, true, 6082, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqParam param = new ReqParam();
        param.offset = offset;
        param.page_num = page_num;
        // Gender is read from LoginManager on each call rather than passed in by the caller.
        param.gender = LoginManager.getInstance().getGender();
        // The holder is typed to HomeBeautyListBean, so the returned Observable emits responses of
        // that list type.
        HttpResponse httpTask = new HttpResponse(HomeBeautyListBean.class);
        return HttpWorker.getInstance(ctx).get(param,httpTask, null, (byte) 0);
    }

    /**
     * Ties gender, offset and page_num to the CHATRIGHT_HOME_RECOMMEND_BEAUTY key, resolved by
     * ChatURLBuilder, with retry switched on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HOME_RECOMMEND_BEAUTY", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender;
        int offset;
        int page_num;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_HOME_BUOY_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqHomeFloatParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
