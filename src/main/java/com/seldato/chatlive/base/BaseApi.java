/*
 * Queries ban status: requestBanStatus fills a ReqBanParam, pairs it with a response parsed as
 * BanData, and passes both to the shared HttpWorker, which finds the URL through the param class's
 * BuilderConfig.
 */
package com.seldato.chatlive.base;

import com.seldato.chatlive.base.entity.BanData;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Base api
 */
public class BaseApi {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Request ban status.
     * 查询禁播状态
     * @return the observable response
     */
    public static rx.Observable<HttpResponse<BanData>> requestBanStatus() {
        // When a patch in patchRedirect reports isSupported, its result is returned and no request
        // is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2585, new Class[0], rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        ReqBanParam req = new ReqBanParam();
        req.from = "";
        HttpResponse mBanResponse = new HttpResponse<>(BanData.class);
        // The request runs through the app-wide HttpWorker, and the returned Observable carries
        // the parsed BanData response.
        return HttpWorker.getInstance(AppContext.getAppContext()).request(req, mBanResponse, null, (byte) 0);
    }


    /**
     * ChatURLBuilder resolves this URL key, and retry is enabled for this request.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_USER_PROFILE_BANNEDCHECK")
    private static class ReqBanParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String from;
    }

}
