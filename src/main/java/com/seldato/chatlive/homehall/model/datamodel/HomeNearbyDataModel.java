/*
 * Requests the home page's nearby list, sending the caller's offset along with the device's last
 * known position and the signed-in user's gender. The position is read from IKLocation at call
 * time, so the request carries whatever fix was cached at that moment. Longitude and latitude go
 * out as the strings LocationInfo holds, and the address goes in the location field. The result is
 * HttpWorker's Observable of a response typed to HomeNearbyListBean, unless a Robust patch
 * supplies one first.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import android.content.Context;
import android.util.Log;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.bean.HomeNearbyListBean;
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
 * 类描述：HomeNearbyDataModel 附近
 */
public class HomeNearbyDataModel {
    public static ChangeQuickRedirect patchRedirect;

    // 拉取列表
    public static Observable<HttpResponse<HomeNearbyListBean>> fetchNearbyList(Context ctx, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, offset}, null, patchRedirect, true, 6089, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable)proxy.result;
        }
        ReqParam param = new ReqParam();
        param.offset = offset;
        LocationInfo location = IKLocation.getInstance().getLastKnownLocation();
        param.longitude = location.longitude;
        param.latitude = location.latitude;
        // Logs the coordinates at error level under the devuser tag on every call.
        Log.e("devuser","上传经纬度latitude:"+param.latitude+"longitude:"+param.longitude);
        param.location = location.address;
        param.gender = LoginManager.getInstance().getGender();
        HttpResponse httpTask = new HttpResponse(HomeNearbyListBean.class);
        return HttpWorker.getInstance(ctx).get(param,httpTask, null, (byte) 0);
    }

    /**
     * Ties offset, coordinates, address and gender to the CHATRIGHT_HOME_NEARBY key, resolved by
     * ChatURLBuilder, with retry on.
     */
    @UrlBuilder.BuilderConfig(url= "CHATRIGHT_HOME_NEARBY", retry = true, builderClass= ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int offset;
        String longitude;
        String latitude;
        String location;
        int gender;
    }
}
