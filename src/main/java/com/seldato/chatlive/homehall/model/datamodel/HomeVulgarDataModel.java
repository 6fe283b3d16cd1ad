/*
 * Requests this list for the home page, sending the offset, the last known coordinates, the
 * address and the user's gender, the same fields the nearby request sends but without logging
 * them. The reply is typed to HomeRecListBean, the bean the recommend tab also uses, so both lists
 * share one item format. Returns HttpWorker's Observable unless a Robust patch supplies one first.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 类描述：HomeVulgarDataModel 晒富
 */
public class HomeVulgarDataModel {
    public static ChangeQuickRedirect patchRedirect;

    // 拉取列表
    public static Observable<HttpResponse<HomeRecListBean>> fetchVulgarList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6085, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqVulgarParam param = new ReqVulgarParam();
        param.offset = offset;
        // Position is read from IKLocation's cache on each call; the request carries whatever fix
        // was last stored there.
        LocationInfo location = IKLocation.getInstance().getLastKnownLocation();
        param.longitude = location.longitude;
        param.latitude = location.latitude;
        param.location = location.address;
        param.gender = LoginManager.getInstance().getGender();
        HttpResponse httpTask = new HttpResponse(HomeRecListBean.class);
        return HttpWorker.getInstance(ctx).get(param,httpTask, null, (byte) 0);
    }

    /**
     * Ties the same five fields as the nearby request to the CHATRIGHT_HOME_RICH key, resolved by
     * ChatURLBuilder, with retry on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HOME_RICH", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqVulgarParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int offset;
        String longitude;
        String latitude;
        String location;
        int gender;
    }

}
