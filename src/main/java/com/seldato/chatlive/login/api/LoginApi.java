/*
 * Builds the login screen's network calls: one phone verification code request, three login
 * variants (phone code, one-click token, third-party code) and two parameterless GET lookups. Each
 * method fills a fresh request object, pairs it with an HttpResponse typed to the expected entity,
 * and returns the Observable from HttpWorker's post or get. The three login variants also stamp
 * the request with the longitude and latitude of the last known location, read at call time. The
 * methods keep no state between calls.
 */
package com.seldato.chatlive.login.api;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.login.entity.LoginCheckboxEntity;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.LoginOnlineEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

/**
 * Static factories for login requests. Each ParamEntity subclass below goes through HttpWorker,
 * with its annotation's url key resolved by ChatURLBuilder.
 */
public class LoginApi {

    /**
     * Posts the phone and region as a code request and parses the reply as LoginCodeEntity. The
     * trailing null and zero arguments to post or get are the same in every call here.
     */
    public static Observable<HttpResponse<LoginCodeEntity>> getLoginCode(Context context, String phone, String region) {
        LoginCodeRequest request = new LoginCodeRequest();
        request.phone = phone;
        request.region = region;
        HttpResponse<LoginCodeEntity> response = new HttpResponse<>(LoginCodeEntity.class);
        return HttpWorker.getInstance(context).post(request, response, null, (byte) 0);
    }

    public static Observable<HttpResponse<LoginEntity>> login(Context context, String phone, String code, String request_id) {
        LoginRequest request = new LoginRequest();
        request.code = code;
        request.phone = phone;
        request.request_id = request_id;
        // The location is read once, when this method runs, and its longitude and latitude strings
        // are copied into the request.
        LocationInfo locationInfo = IKLocation.getInstance().getLastKnownLocation();
        request.longitude = locationInfo.longitude;
        request.latitude = locationInfo.latitude;
        HttpResponse<LoginEntity> response = new HttpResponse<>(LoginEntity.class);
        return HttpWorker.getInstance(context).post(request, response, null, (byte) 0);

    }

    /**
     * One-click login sends the app id and access token as given, with app_type fixed to android
     * and the same location fields as login.
     */
    public static Observable<HttpResponse<LoginEntity>> flashLogin(Context context, String app_id, String access_token) {
        LoginFlashTestRequest request = new LoginFlashTestRequest();
        request.app_id = app_id;
        request.access_token = access_token;
        request.app_type = "android";
        LocationInfo locationInfo = IKLocation.getInstance().getLastKnownLocation();
        request.longitude = locationInfo.longitude;
        request.latitude = locationInfo.latitude;
        HttpResponse<LoginEntity> response = new HttpResponse<>(LoginEntity.class);
        return HttpWorker.getInstance(context).post(request, response, null, (byte) 0);
    }

    /**
     * Unlike the phone methods it takes no Context and goes through AppContext, so WeChatAuthImpl
     * can call it from its event handler. plat names the platform, and WeChatAuthImpl passes
     * weixin.
     */
    public static Observable<HttpResponse<LoginEntity>> weChatLogin(String plat, String code, String app_id) {
        WeChatLoginParams params = new WeChatLoginParams();
        params.plat = plat;
        params.code = code;
        params.app_id = app_id;
        params.app_type = "android";
        LocationInfo locationInfo = IKLocation.getInstance().getLastKnownLocation();
        params.longitude = locationInfo.longitude;
        params.latitude = locationInfo.latitude;
        HttpResponse<LoginEntity> response = new HttpResponse<>(LoginEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(params, response, null, (byte) 0);
    }

    /**
     * Issues a GET whose endpoint comes only from LoginOnlineParam's URL key, since that request
     * has no fields of its own.
     */
    public static Observable<HttpResponse<LoginOnlineEntity>> getOnlineNum() {
        LoginOnlineParam param = new LoginOnlineParam();
        HttpResponse<LoginOnlineEntity> response = new HttpResponse<>(LoginOnlineEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, response, null, (byte) 0);
    }

    /**
     * Same pattern as getOnlineNum, but parses the reply as LoginCheckboxEntity.
     */
    public static Observable<HttpResponse<LoginCheckboxEntity>> getAgreementStatus() {
        LoginCheckBoxParam param = new LoginCheckBoxParam();
        HttpResponse<LoginCheckboxEntity> response = new HttpResponse<>(LoginCheckboxEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, response, null, (byte) 0);
    }

    /**
     * 获取登录验证码
     */
    @UrlBuilder.BuilderConfig(url = "PHONE_SEND_CODE", builderClass = ChatURLBuilder.class)
    private static class LoginCodeRequest extends ParamEntity {
        String phone;
        String region;
    }

    @UrlBuilder.BuilderConfig(url = "ACCOUNT_PHONE_LOGIN", builderClass = ChatURLBuilder.class)
    private static class LoginRequest extends ParamEntity {
        String phone;
        String code;
        String request_id;
        public String longitude;
        public String latitude;
    }

    @UrlBuilder.BuilderConfig(url = "ACCOUNT_PHONE_ONE_CLICK_LOGIN", builderClass = ChatURLBuilder.class)
    private static class LoginFlashTestRequest extends ParamEntity {
        String app_id;
        String access_token;
        String app_type;
        public String longitude;
        public String latitude;
    }

    /**
     * weChatLogin assigns every one of these fields, including app_type, before posting.
     */
    @UrlBuilder.BuilderConfig(url = "ACCOUNT_THIRDPART_LOGIN", builderClass = ChatURLBuilder.class)
    private static class WeChatLoginParams extends ParamEntity {
        public String plat;
        public String code;
        public String app_id;
        public String app_type;
        public String longitude;
        public String latitude;
    }

    /**
     * Empty request types: the annotation alone identifies the endpoint.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FIND_ONLINE_NUM", builderClass = ChatURLBuilder.class)
    private static class LoginOnlineParam extends ParamEntity {
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_USERS_PROFILE_REG_AGREEMENT_STATUS", builderClass = ChatURLBuilder.class)
    private static class LoginCheckBoxParam extends ParamEntity {
    }

}
