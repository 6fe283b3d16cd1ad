/*
 * Requests one page of the home page's video recommendations, starting at the caller's offset, and
 * returns HttpWorker's Observable of a response typed to HomeVideoListBean. Only the offset is
 * sent. When a Robust patch in patchRedirect handles the call, its Observable is returned instead
 * and no request is built here.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeVideoListBean;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 类描述：HomeVideoDataModel 视频推荐
 */
public class HomeVideoDataModel {
    public static ChangeQuickRedirect patchRedirect;

    // 拉取列表
    public static Observable<HttpResponse<HomeVideoListBean>> fetchVideoList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6087, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqVideoParam param = new ReqVideoParam();
        param.offset = offset;
        HttpResponse httpTask = new HttpResponse(HomeVideoListBean.class);
        return HttpWorker.getInstance(ctx).get(param, httpTask, null, (byte) 0);
    }

    /**
     * Ties the offset to the CHATRIGHT_HOME_VIDEO key, resolved by ChatURLBuilder, with retry on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HOME_VIDEO", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqVideoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int offset;
    }
}
