/*
 * Reports the user's online status and device risk data to the server. fetchOnlineStatus looks up
 * the last known location and passes it to fetchOnlineStatusAt. That method copies the
 * coordinates, the address and the two app state flags into ReqParam and issues a request.
 * uploadBlackBox collects a device string from FMAgent, skips empty results and posts it through
 * requestBlackBox. It subscribes itself, so its caller gets no stream back. Every method first
 * offers itself to a patch through patchRedirect.
 */
package com.seldato.chatlive.main.model;

import android.content.Context;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.login.entity.LoginResultEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 用户在线状态
 */
public class OnLineModel {
    public static ChangeQuickRedirect patchRedirect;

    public static Observable<HttpResponse<LoginResultEntity>> fetchOnlineStatus(int app_background, int app_destory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(app_background), Integer.valueOf(app_destory)},
                null, patchRedirect, true, 8504, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        LocationInfo info = new LocationInfo();
        // Any exception from the location lookup is swallowed, so info keeps the newly constructed
        // LocationInfo and the status report is still sent with that object's default field
        // values.
        try {
            info = IKLocation.getInstance().getLastKnownLocation();
        } catch (Exception e) {

        }
        return fetchOnlineStatusAt(app_background, app_destory, info);
    }

    /**
     * info must not be null, because its longitude, latitude and address fields are read directly;
     * callers wanting the cached location use fetchOnlineStatus instead.
     */
    public static Observable<HttpResponse<LoginResultEntity>> fetchOnlineStatusAt(int app_background, int app_destory, LocationInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(app_background), Integer.valueOf(app_destory),
                info}, null, patchRedirect, true, 8505, new Class[]{Integer.class, Integer.class, LocationInfo.class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqParam param = new ReqParam();
        param.longitude = info.longitude;
        param.latitude = info.latitude;
        param.location = info.address;
        param.app_background = app_background;
        param.app_destory = app_destory;
        final HttpResponse<LoginResultEntity> rsp = new HttpResponse<>(LoginResultEntity.class);
        // Status is sent with request, whereas requestBlackBox uses post.
        return HttpWorker.getInstance(AppContext.getContext()).request(param, rsp, null, (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> requestBlackBox(int type, String black_box) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(type), black_box}, null, patchRedirect, true,
                8506, new Class[]{Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqBlackBoxParam param = new ReqBlackBoxParam();
        param.black_box = black_box;
        param.type = type;
        final HttpResponse<BaseModel> rsp = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(param, rsp, null, (byte) 0);
    }

    public static void uploadBlackBox(
            Context context, int type
    ) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, null, patchRedirect, true, 8507,
                new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats both null and an empty string as empty, so no upload is
        // attempted when FMAgent returns nothing.
        String info = FMAgent.onEvent(context);
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // The subscriber's label embeds the type, for example type 3 gives
        // "type=3----uploadBlackBox", so each subscription is tagged with the type it uploaded.
        OnLineModel.requestBlackBox(type, info).subscribe(new DefaultSubscriber("type=" + type + "----uploadBlackBox"));
    }

    /**
     * Keyed to CHATRIGHT_HOME_USER_STATUS with retry enabled; longitude and latitude are held as
     * strings, matching the LocationInfo fields they are copied from.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_HOME_USER_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int app_background;
        int app_destory;
        String location;//详细地址信息
        String longitude;//经度
        String latitude;//纬度
    }

    /**
     * Unlike ReqParam, retry is not set here, so the annotation's default retry setting applies to
     * the anti-fraud report.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_USER_ANTIFRAUD_REPORT", builderClass = ChatURLBuilder.class)
    private static class ReqBlackBoxParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String black_box;
        int type;
    }

}
