/*
 * Builds the network calls behind the settings screens: paging, adding to and removing from the
 * black list, account log-off, contact and phone binding with verification codes, and the
 * nearby-location switch. Each static method fills a private request model with its arguments and
 * pairs it with an HttpResponse typed by the entity class the reply is read into. It then returns
 * the Observable from HttpWorker's get or post, and the presenters that call it subscribe to it.
 * Each request class is tied to a URL key through its annotation. Every method returns early with
 * the patch result when the PatchProxy check reports one.
 */
package com.seldato.chatlive.setting.api;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.viewmodel.LogOffBean;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.setting.bean.ContactInfoBean;
import com.seldato.chatlive.setting.entity.BlackListRequestEntity;
import com.seldato.chatlive.setting.entity.PrivateSettingsRequestEntity;
import com.quavatro.ingkee.base.utils.AppContext;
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

public class SettingApi {
    /**
     * Class-level Robust redirect that PatchProxy.proxy consults at the top of every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * offset is a paging position taken from the server; BlackListPresenter passes 0 to refresh
     * and the offset from the previous reply to load more.
     */
    public static Observable<HttpResponse<BlackListRequestEntity>> getBlackList(int offset) {
        // Robust hot-fix hook: an installed patch may supply the result instead
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(offset)}, null, changeQuickRedirect, true, 11977, new Class[]{Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        BlackListRequest model = new BlackListRequest();
        model.offset = offset;
        HttpResponse<BlackListRequestEntity> response = new HttpResponse<>(BlackListRequestEntity.class);
        // Sent as a GET. The worker comes from the application context in AppContext, so callers
        // need no Context, unlike addBlackList or logOff.
        return HttpWorker.getInstance(AppContext.getContext()).get(model, response, null, (byte) 0);
    }

    /**
     * Posts only the target user's id; the reply is read as a plain BaseModel, so callers can
     * check only success and the error message.
     */
    public static Observable<HttpResponse<BaseModel>> removeBlackList(int targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(targetId)}, null, changeQuickRedirect, true, 11978, new Class[]{Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        RemoveBlackList model = new RemoveBlackList();
        model.targetId = targetId;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(model, response, null, (byte) 0);
    }

    /**
     * Same payload and reply type as removeBlackList, posted to the add URL key. The worker is
     * built from the caller's context instead of AppContext.
     */
    public static Observable<HttpResponse<BaseModel>> addBlackList(Context context, int targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(targetId)}, null, changeQuickRedirect, true, 11979, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        AddBlackList model = new AddBlackList();
        model.targetId = targetId;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(context).post(model, response, null, (byte) 0);
    }

    /**
     * The request built here carries only its fixed app_type field; uid and access_token reach
     * only the patch hook's argument array.
     */
    public static Observable<HttpResponse<LogOffBean>> logOff(Context context, int uid, String access_token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(uid), access_token}, null, changeQuickRedirect, true, 11980, new Class[]{Context.class, Integer.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        accountLogoffRequest model = new accountLogoffRequest();
        HttpResponse<LogOffBean> response = new HttpResponse<>(LogOffBean.class);
        // Sent as a GET with the caller's context, and the reply is read into a LogOffBean.
        return HttpWorker.getInstance(context).get(model, response, null, (byte) 0);
    }

    /**
     * All four values are posted unchanged. LoginCodePresenter calls this with type 1, the phone
     * as detail, and the request_id it saved from an earlier send-code reply.
     */
    public static Observable<HttpResponse<ContactInfoBean>> updateContact(int type, String detail, String request_id, String code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), detail, request_id, code}, null, changeQuickRedirect, true, 11982, new Class[]{Integer.class, String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ContactUpdateRequest contactUpdateRequest = new ContactUpdateRequest();
        contactUpdateRequest.type = type;
        contactUpdateRequest.detail = detail;
        contactUpdateRequest.request_id = request_id;
        contactUpdateRequest.code = code;
        HttpResponse<ContactInfoBean> response = new HttpResponse<>(ContactInfoBean.class);
        // Reply is read into a ContactInfoBean; this uses AppContext, not a caller context.
        return HttpWorker.getInstance(AppContext.getContext()).post(contactUpdateRequest, response, null, (byte) 0);
    }

    /**
     * phone and real_phone are separate fields. LoginCodePresenter.bindPhone supplies its
     * encryptedPhone as phone and its plain phone as real_phone, along with the saved request_id.
     */
    public static Observable<HttpResponse<ContactInfoBean>> bindPhone(String phone, String request_id, String code, String real_phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone, request_id, code, real_phone}, null, changeQuickRedirect, true, 11983, new Class[]{String.class, String.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        PhoneCertRequest phoneCertRequest = new PhoneCertRequest();
        phoneCertRequest.phone = phone;
        phoneCertRequest.request_id = request_id;
        phoneCertRequest.code = code;
        phoneCertRequest.real_phone = real_phone;
        HttpResponse<ContactInfoBean> response = new HttpResponse<>(ContactInfoBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(phoneCertRequest, response, null, (byte) 0);
    }

    /**
     * The LoginCodeEntity reply carries the request_id that a later updateContact or bindPhone
     * call must send back with the code.
     */
    public static Observable<HttpResponse<LoginCodeEntity>> sendContactCode(String phone, String region) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone, region}, null, changeQuickRedirect, true, 11984, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ContactSendCodeRequest model = new ContactSendCodeRequest();
        model.phone = phone;
        model.region = region;
        HttpResponse<LoginCodeEntity> response = new HttpResponse<>(LoginCodeEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(model, response, null, (byte) 0);
    }

    /**
     * Same phone and region payload and reply type as sendContactCode, but posted to the
     * bind-phone send-code URL key.
     */
    public static Observable<HttpResponse<LoginCodeEntity>> sendCertPhoneCode(String phone, String region) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone, region}, null, changeQuickRedirect, true, 11985, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        CertPhoneSendCodeRequest model = new CertPhoneSendCodeRequest();
        model.phone = phone;
        model.region = region;
        HttpResponse<LoginCodeEntity> response = new HttpResponse<>(LoginCodeEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(model, response, null, (byte) 0);
    }

    /**
     * switch_status is passed through as a string in a GET; the caller's context selects the
     * worker, and the reply is read only as a BaseModel.
     */
    public static Observable<HttpResponse<BaseModel>> setLocationStatus(Context context, String switch_status) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, switch_status}, null, changeQuickRedirect, true, 11986, new Class[]{Context.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        SetLocationStatusRequest model = new SetLocationStatusRequest();
        model.switch_status = switch_status;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(context).get(model, response, null, (byte) 0);
    }

    /**
     * Reads the last known location and the logged-in user's gender at call time, so a changed
     * location or login needs a new call to be reflected.
     */
    public static Observable<HttpResponse<PrivateSettingsRequestEntity>> getLocationStatus(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 11987, new Class[]{Context.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        GetLocationStatusRequest model = new GetLocationStatusRequest();
        LocationInfo info = IKLocation.getInstance().getLastKnownLocation();
        // Longitude, latitude and address are copied from the LocationInfo into the string fields
        // of the request.
        model.longitude = info.longitude;
        model.latitude = info.latitude;
        model.location = info.address;
        // Gender comes from LoginManager's current state, not from an argument.
        model.gender = LoginManager.getInstance().getGender();
        HttpResponse<PrivateSettingsRequestEntity> response = new HttpResponse<>(PrivateSettingsRequestEntity.class);
        return HttpWorker.getInstance(context).get(model, response, null, (byte) 0);
    }


    /**
     * Each request class below is matched to its endpoint through ChatURLBuilder and the key in
     * this annotation; its instance fields hold the values the methods above assign.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_HOME_BLACK_LIST")
    private static class BlackListRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int offset;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_BLACKLIST_REMOVE")
    private static class RemoveBlackList extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int targetId;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_BLACKLIST_ADD")
    private static class AddBlackList extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int targetId;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "ACCOUNT_LOGOFF")
    private static class accountLogoffRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Fixed platform tag, the only value the log-off request ever carries.
         */
        String app_type = "android";
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_REPORT")
    private static class userReportRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int report_type;
        int source_type;
        int target_id;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USER_CONTACT_UPDATE")
    private static class ContactUpdateRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String code;
        String detail;
        String request_id;
        int type;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_ACCOUNT_BIND_PHONE")
    private static class PhoneCertRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String code;
        String phone;
        String real_phone;
        String request_id;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USER_CONTACT_SEND_CODE")
    private static class ContactSendCodeRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String phone;
        String region;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_ACCOUNT_BIND_SEND_CODE")
    private static class CertPhoneSendCodeRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String phone;
        String region;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_FIND_NEARBY_SWITCH")
    private static class SetLocationStatusRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String switch_status;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_HOME_NEARBY")
    private static class GetLocationStatusRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Filled from LoginManager by getLocationStatus; latitude, longitude and location hold the
         * LocationInfo values.
         */
        int gender;
        String latitude;
        String location;
        String longitude;
        /**
         * getLocationStatus never assigns this, so every nearby request starts at offset 0.
         */
        int offset = 0;
    }
}
