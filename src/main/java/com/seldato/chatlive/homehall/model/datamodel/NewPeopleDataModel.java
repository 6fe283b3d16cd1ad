/*
 * Requests one page of the new-people list, starting at the caller's offset, and parses the reply
 * into HomeRecListBean, the same bean the recommend tab uses. Only the offset is sent, with no
 * gender and no location. Returns HttpWorker's Observable, or a Robust patch's result when a patch
 * handles the call.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 类描述：NewPeopleDataModel 新人
 */
public class NewPeopleDataModel {

    /**
     * Robust patch slot checked first in fetchNewPeopleList.
     */
    public static ChangeQuickRedirect patchRedirect;

    // 拉取列表
    public static Observable<HttpResponse<HomeRecListBean>> fetchNewPeopleList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6088, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqParam param = new ReqParam();
        param.offset = offset;
        HttpResponse httpTask = new HttpResponse(HomeRecListBean.class);
        return HttpWorker.getInstance(ctx).get(param,httpTask, null, (byte) 0);
    }

    /**
     * Ties the offset to the CHATRIGHT_HALL_HOME_RECOMMEND_NEW_PEOPLE key, resolved by
     * ChatURLBuilder, with retry on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HALL_HOME_RECOMMEND_NEW_PEOPLE", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int offset;
    }
}
