package com.seldato.chatlive.update.api;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.update.entity.UpdateEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.VersionUtils;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class UpdateApi {
    public static ChangeQuickRedirect patchRedirect;

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_VERSION_CHECK")
    static class RequestCheckUpdateParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String vc;
        public String vn;
    }

    public static Observable<HttpResponse<UpdateEntity>> requestCheckUpdate(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 12135, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        RequestCheckUpdateParam param = new RequestCheckUpdateParam();
        param.vn = VersionUtils.getVersionName(AppContext.getApplication().getApplicationContext());
        param.vc = String.valueOf(VersionUtils.getVersionCode(AppContext.getApplication().getApplicationContext()));
        HttpResponse<UpdateEntity> response = new HttpResponse<>(UpdateEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).request(param, response, null, (byte) 0);
    }
}
