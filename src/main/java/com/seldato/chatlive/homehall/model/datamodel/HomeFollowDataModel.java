/*
 * Requests one page of the home page's follow list, starting at the offset the caller passes, and
 * returns HttpWorker's Observable of a response typed to HomeFollowListBean. Unlike the
 * recommendation models, it sends only the offset, with no gender and no page count. A Robust
 * patch, when present, can replace the whole request.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeFollowListBean;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 类描述：HomeFollowDataModel 关注
 */
public class HomeFollowDataModel {
    /**
     * Robust patch slot checked first in fetchFollowList.
     */
    public static ChangeQuickRedirect patchRedirect;

    // 拉取列表
    public static Observable<HttpResponse<HomeFollowListBean>> fetchFollowList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6086, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqParam param = new ReqParam();
        param.offset = offset;
        HttpResponse httpTask = new HttpResponse(HomeFollowListBean.class);
        return HttpWorker.getInstance(ctx).get(param, httpTask, null, (byte) 0);
    }

    /**
     * Ties the offset-only parameter set to the CHATRIGHT_HOME_FOLLOW key, resolved by
     * ChatURLBuilder, with retry on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HOME_FOLLOW", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int offset;
    }

}
