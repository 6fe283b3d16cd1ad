/*
 * Requests one page of the CHATRIGHT_HOME_FANS list and returns an Rx Observable of the parsed
 * LoveMeItemReqBean response. fetchLoveMeList puts the paging offset into a private parameter
 * entity. That entity's BuilderConfig annotation tells ChatURLBuilder which URL key to use. The
 * HttpWorker obtained from the application context then sends the request.
 */
package com.seldato.chatlive.discover.api;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.discover.presenter.impl.LoveMeItemReqBean;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class VisitorApi {
    public static ChangeQuickRedirect patchRedirect;

    public static Observable<HttpResponse<LoveMeItemReqBean>> fetchLoveMeList(int offset) {
        // When a hot-fix patch is registered for this method, the patch result is returned and the
        // request below is never built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(offset)}, null, patchRedirect, true, 6938, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqLoveMeItemParam reqLoveMeItemParam = new ReqLoveMeItemParam();
        reqLoveMeItemParam.offset = offset;
        HttpResponse<LoveMeItemReqBean> httpResponse = new HttpResponse(LoveMeItemReqBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).request(reqLoveMeItemParam, httpResponse, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_HOME_FANS")
    private static class ReqLoveMeItemParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int offset;
    }
}
