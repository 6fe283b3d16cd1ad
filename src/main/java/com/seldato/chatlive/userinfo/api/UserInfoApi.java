/*
 * Builds and sends user-profile, follow, call-permission, photo, greeting and settings requests to
 * the chat server, and hands callers RxJava Observables to subscribe to. Each request is a small
 * ParamEntity subclass whose BuilderConfig names ChatURLBuilder and a URL key. A static method
 * fills the request's fields, pairs it with an HttpResponse or ObjectResponser typed to the
 * expected entity, and passes both to HttpWorker's get or post. Methods first ask PatchProxy.proxy
 * and return its result when that result is supported. handleMultiCanChat and checkMaleCerts go
 * further: they subscribe themselves and act on the reply with screens, dialogs, toasts or
 * listener callbacks.
 */
package com.seldato.chatlive.userinfo.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackDialFreepopupClick;
import com.seldato.chatlive.common.track.TrackDialFreepopupShow;
import com.seldato.chatlive.common.track.TrackPayGoldPageImguide;
import com.seldato.chatlive.finance.ChargeActivity;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftDataModel;
import com.seldato.chatlive.live.api.LiveApi;
import com.seldato.chatlive.live.entity.LiveStatsEntity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.main.AuthDialogHelper;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.main.widget.UserLiveDialog;
import com.seldato.chatlive.multi.entity.MultiCanChatEntity;
import com.seldato.chatlive.multi.entity.MultiFreeEntity;
import com.seldato.chatlive.userinfo.entity.CallRateEntity;
import com.seldato.chatlive.userinfo.entity.CallStatusInfoEntity;
import com.seldato.chatlive.userinfo.entity.CloseEntity;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.HelloPhotoAlbumBean;
import com.seldato.chatlive.userinfo.entity.HelloPhotoDialogBean;
import com.seldato.chatlive.userinfo.entity.HelloPhotoItemBean;
import com.seldato.chatlive.userinfo.entity.LabelFirstEntity;
import com.seldato.chatlive.userinfo.entity.MaleCertsEntity;
import com.seldato.chatlive.userinfo.entity.MessageTipEntry;
import com.seldato.chatlive.userinfo.entity.SendCareEntity;
import com.seldato.chatlive.userinfo.entity.SessionCheckEntry;
import com.seldato.chatlive.userinfo.entity.TopicEntity;
import com.seldato.chatlive.userinfo.entity.UserGreetEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoNickEntity;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.userinfo.entity.UserRingtoneEntity;
import com.seldato.chatlive.userinfo.model.CheckInBean;
import com.seldato.chatlive.userinfo.model.OptionsBean;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder.BuilderConfig;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UserInfoApi {
    /**
     * Hook passed to each PatchProxy.proxy call in this class's static methods. When the proxy
     * reports a supported result, the method returns that result instead of running its own body.
     * The anonymous listeners inside handleMultiCanChat declare their own patchRedirect, which
     * shadows this field within them.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Body of the normal profile-update POST. fillUserInfoRequest sets uid, cur_page, invite_code
     * and the location fields directly on the request and puts the remaining profile values into
     * the profile map. my_topic is set only by the UserInfoEntity.DataBean overload of
     * updateUserInfo.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_PROFILE_UPDATE")
    private static class UserInfoRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String city;
        int cur_page;
        String invite_code;
        float latitude;
        float longitude;
        TopicEntity my_topic;
        Map profile;
        String province;
        int uid;
    }

    /**
     * Holds the same fields as UserInfoRequest but is bound to a different URL key.
     * updateUserInfoRequest uses it when guild is true and fillGuildUserInfoRequest fills it. A
     * field added to one of the two classes must also be added to the other and to both fill
     * methods, or the two paths will send different data.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_USERS_PROFILE_TMP_PORTRAIT")
    private static class UserInfoGuildRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String city;
        int cur_page;
        String invite_code;
        float latitude;
        float longitude;
        TopicEntity my_topic;
        Map profile;
        String province;
        int uid;
    }

    /**
     * Single-profile query sent by selectUserInfo. That method puts its targetId argument into uid
     * and its uid argument into id, so a field name here does not match the parameter with the
     * same name.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_PROFILE_GET")
    private static class UserInfoSelectRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int id;
        String source;
        int uid;
    }

    /**
     * Carries only the gender that getRandomNick forwards when it asks for a generated nickname.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USER_RANDOM_NICK")
    private static class UserInfoRandomNickRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender;
    }

    /**
     * Follow request posted by followUser. It has the same two fields as
     * UserInfoCancelFollowRequest and differs only in its URL key.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_ADD")
    private static class UserInfoFollowRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int targetId;
        int uid;
    }

    /**
     * Filled by sendCare with the receiving uid and a handler code. It is sent as a GET even
     * though it triggers an action.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_MESSAGE_BUZ_CARE_SEND")
    private static class SendCareRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int handler;
        int to_uid;
    }

    /**
     * Unfollow counterpart of UserInfoFollowRequest, posted by cancelFollowUser with the same
     * targetId and uid pair.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_FOLLOW_REMOVE")
    private static class UserInfoCancelFollowRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int targetId;
        int uid;
    }

    /**
     * Greeting-content query. getUserGreet sets only gender on it.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_MESSAGE_BUZ_CALL_CONTENT")
    private static class UserGreetRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender;
    }

    /**
     * Query built by multiCanChat before a call starts. handleMultiCanChat reads the action code
     * in the reply to decide which screen, toast or dialog follows.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_CAN_VIDEO_CHAT")
    private static class MultiCanChatRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int call_from;
        String call_method;
        int call_type;
        int gender;
        int source;
        int target_id;
    }

    /**
     * Takes no fields. getMultiFreeStatus sends it as a GET to the free-status URL key.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_USERS_FREE_STATUS")
    private static class MultiFreeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Receiving-side check sent by multiReceiveCanChat, which carries the live_id of the incoming
     * call along with the target and call type.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_CAN_VIDEO_CHAT_ACCEPT")
    private static class MultiReceiveCanChatRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int call_type;
        String live_id;
        int target_id;
    }

    /**
     * scene stays null when the no-argument getUserMe sends this request. getUserMe(String) sets
     * it from its argument.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USER_PROFILE_ME")
    private static class UserInfoMeReqeust extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String scene;
    }

    /**
     * Posted by updatePhoto with the album URL array and an action code, both passed through
     * unchanged.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USERS_ALBUM_UPDATE")
    private static class UpdatePhotoReqeust extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int action;
        public String[] album;
    }

    /**
     * Takes no fields. getContactGift sends it as a GET to the random-gift URL key.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_COIN_BUZ_GIFT_RANDOM")
    private static class ContactGiftRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_COIN_BUZ_GIFT_ACCEPT")
    private static class GetContactGiftRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int accept;
        String ask_num;
        int from_uid;
    }

    /**
     * Takes no fields. getSwitchConfig sends it as a GET and parses the reply as
     * SwitchConfigEntity.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_SYSTEM_SWITCH")
    private static class SwitchConfigRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * peer_id is the only value getLabelFirst sends for the first-message query.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_MESSAGE_BUZ_FIRST_MSG")
    private static class LabelFirstRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int peer_id;
    }

    /**
     * Takes no fields. getMessageTips sends it as a GET.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_MESSAGE_BUZ_MSG_TIPS")
    private static class MessageTipsRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * checkSession sets uid and sid only, so visitor keeps the int default of 0 on that path.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "ACCOUNT_SESSION_CHECK")
    private static class SessionCheckRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sid;
        public int uid;
        public int visitor;
    }

    /**
     * closeCall fills target_id and sends this request as a GET.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_FINANCE_PLAY_BUZ_CLOSE_SINGLE")
    private static class CloseRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int target_id;
    }

    /**
     * Takes no fields. getUserOptions sends it and parses the reply as OptionsBean.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_USERS_PROFILE_OPTIONS")
    private static class UserOptionsRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Takes no fields. getCheckIn sends it and parses the reply as CheckInBean.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_FINANCE_PLAY_BUZ_CHECK_IN_SET")
    private static class CheckInRequestParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * getUserRingtone sets target_id to fetch the ringback data for that user.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_RINGBACK_VIDEO_GETFLOAT")
    private static class UserRingtoneParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int target_id;
    }

    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_USER_PROFILE_SYSTEM_GETSWITCH")
    private static class SwitchConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String switch_type;
    }

    /**
     * Takes no fields. getHelloPhotoAlbum sends it as a GET to list greeting album entries.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_USER_PROFILE_GREET_ALBUM_LIST")
    private static class HelloPhotoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * updateHelloPhotoStatus posts this request with album_status and album_url taken from its
     * status and imgUrl arguments.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_USER_PROFILE_GREET_ALBUM_DEL")
    private static class HelloPhotoDelParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int album_status;
        public String album_url;
    }

    /**
     * addHelloPhoto posts the single image URL in album_url and parses the reply as
     * HelloPhotoItemBean.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_USER_PROFILE_GREET_ALBUM_ADD")
    private static class HelloPhotoAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String album_url;
    }

    /**
     * Public so callers can use the MESSAGE and FANS constants as source values for
     * getHelloPhotoDialog.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_HALL_HOME_IS_TOAST_GREET_GUIDE")
    public static class HelloPhotoDialogParam extends ParamEntity {
        public static final int FANS = 2;
        public static final int MESSAGE = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
        public int source;

        /**
         * source starts at 1, the value of MESSAGE. getHelloPhotoDialog overwrites it with its own
         * argument, so this default matters only if the class is used elsewhere.
         */
        public HelloPhotoDialogParam() {
            this.source = 1;
        }
    }

    /**
     * Public, takes no fields. getCallRate sends it and parses the reply as CallRateEntity.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_USER_STATS")
    public static class CallRateParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Used only by the private getMaleCertStatus, which in turn is reached only through
     * checkMaleCerts.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_MALE_CERT_STATUS")
    private static class MaleCertStatusParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Overload that passes cur_page through and always uses the non-guild request, since guild is
     * fixed to false.
     */
    public static Observable<ObjectResponser<BaseModel>> updateUserInfo(Context context, int targetUid, UserInfoDetailEntity entity, boolean isImprove, int cur_page) {
        // Arguments are boxed into an Object array with matching Class entries so the proxy can
        // look up a replacement. If result.isSupported is true, the cast result is returned and
        // the request below is never built. The same guard opens the other methods in this class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetUid), entity, new Boolean(isImprove), new Integer(cur_page)}, null, patchRedirect, true, 8376, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return updateUserInfoRequest(context, targetUid, entity, cur_page, isImprove, false);
    }

    /**
     * Sends cur_page as -1 and uses the non-guild request. For example, updateUserInfo(ctx, 42,
     * entity, true) posts UserInfoRequest with uid 42, cur_page -1, and none of the fields that
     * are skipped when isImprove is true.
     */
    public static Observable<ObjectResponser<BaseModel>> updateUserInfo(Context context, int targetUid, UserInfoDetailEntity entity, boolean isImprove) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetUid), entity, new Boolean(isImprove)}, null, patchRedirect, true, 8377, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return updateUserInfoRequest(context, targetUid, entity, -1, isImprove, false);
    }


    /**
     * Lets the caller pick the guild request. cur_page is fixed at -1 here.
     */
    public static Observable<ObjectResponser<BaseModel>> updateUserInfo(Context context, int targetUid, UserInfoDetailEntity entity, boolean isImprove, boolean guild) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetUid), entity, new Boolean(isImprove), new Boolean(guild)}, null, patchRedirect, true, 8378, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, Boolean.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return updateUserInfoRequest(context, targetUid, entity, -1, isImprove, guild);
    }

    /**
     * Target of the first three overloads. Each call builds a fresh request and response object,
     * so concurrent updates share no state. The returned Observable is not subscribed here, and
     * the caller must subscribe for the POST to take place.
     */
    public static Observable<ObjectResponser<BaseModel>> updateUserInfoRequest(Context context, int targetUid, UserInfoDetailEntity entity, int cur_page, boolean isImprove, boolean guild) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetUid), entity, new Integer(cur_page), new Boolean(isImprove), new Boolean(guild)}, null, patchRedirect, true, 8379, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Integer.class, Boolean.class, Boolean.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // guild selects UserInfoGuildRequest and its URL key. Otherwise UserInfoRequest is used.
        // Both branches fill the same profile keys, so only the endpoint differs.
        if (guild) {
            UserInfoGuildRequest request = new UserInfoGuildRequest();
            ObjectResponser<BaseModel> respone = new ObjectResponser(BaseModel.class);
            return HttpWorker.getInstance(context).post(fillGuildUserInfoRequest(request, targetUid, entity, isImprove, cur_page), respone, null, (byte) 0);
        } else {
            UserInfoRequest request = new UserInfoRequest();
            ObjectResponser<BaseModel> respone = new ObjectResponser(BaseModel.class);
            return HttpWorker.getInstance(context).post(fillUserInfoRequest(request, targetUid, entity, isImprove, cur_page), respone, null, (byte) 0);
        }
    }

    /**
     * Variant for a DataBean taken from a profile reply. It sends entity.profile through the
     * four-argument fill method, which fixes cur_page at -1, and it also copies my_topic, which
     * the UserInfoDetailEntity overloads never set.
     */
    public static Observable<ObjectResponser<BaseModel>> updateUserInfo(Context context, int targetUid, UserInfoEntity.DataBean entity, boolean isImprove) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetUid), entity, new Boolean(isImprove)}, null, patchRedirect, true, 8380, new Class[]{Context.class, Integer.class, UserInfoEntity.DataBean.class, Boolean.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoRequest request = new UserInfoRequest();
        // Set before filling, because fillUserInfoRequest does not touch my_topic and so does not
        // overwrite it.
        request.my_topic = entity.my_topic;
        ObjectResponser<BaseModel> respone = new ObjectResponser(BaseModel.class);
        return HttpWorker.getInstance(context).post(fillUserInfoRequest(request, targetUid, entity.profile, isImprove), respone, null, (byte) 0);
    }

    /**
     * Copies a UserInfoDetailEntity into the request. Location and invite fields go on the request
     * itself, and the other profile values go into a new profile map. entity must be non-null,
     * because its fields are read without a check.
     */
    private static UserInfoRequest fillUserInfoRequest(UserInfoRequest request, int targetUid, UserInfoDetailEntity entity, boolean isImprove, int cur_page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, new Integer(targetUid), entity, new Boolean(isImprove), new Integer(cur_page)}, null, patchRedirect, true, 8381, new Class[]{UserInfoRequest.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, Integer.class}, UserInfoRequest.class);
        if (result.isSupported) {
            return (UserInfoRequest) result.result;
        }
        request.uid = targetUid;
        request.cur_page = cur_page;
        // A new map is created on each call, so any profile map already on the request is
        // replaced, not merged.
        Map<String, Object> map = new HashMap<>();
        request.profile = map;
        map.put("nick", entity.nick);
        // When isImprove is false, the identity-related keys are added and invite_code is copied.
        // When it is true, those keys are absent from the map and invite_code keeps its prior
        // value, null for a fresh request.
        if (!isImprove) {
            map.put("gender", entity.gender);
            map.put("from_channel", entity.from_channel);
            map.put("is_realname", entity.is_realname);
            map.put("identity_id", entity.identity_id);
            map.put("real_name", entity.real_name);
            request.invite_code = entity.invite_code;
        }
        // These keys and all the ones below are put whatever the entity holds. HashMap accepts
        // null values, so a null field still appears as a key with a null value.
        map.put("birthday", entity.birthday);
        map.put("date_purpose", entity.date_purpose);
        // City, coordinates and province are request fields, not map entries. They are copied even
        // when isImprove is true.
        request.city = entity.city;
        request.latitude = entity.latitude;
        request.longitude = entity.longitude;
        request.province = entity.province;
        map.put("portrait", entity.portrait);
        map.put("phone", entity.phone);
        map.put("height", entity.height);
        map.put("weight", entity.weight);
        map.put("business", entity.business);
        map.put("love_label", entity.love_label);
        map.put("habit", entity.habit);
        map.put("self_desc", entity.self_desc);
        map.put("accept_sex", entity.accept_sex);
        map.put("can_date", entity.can_date);
        map.put("inhabit_location", entity.inhabit_location);
        map.put("my_character", entity.my_character);
        map.put("my_appear", entity.my_appear);
        map.put("my_feature", entity.my_feature);
        map.put("peer_character", entity.peer_character);
        map.put("peer_appear", entity.peer_appear);
        map.put("peer_feature", entity.peer_feature);
        map.put("income", entity.income);
        map.put("edu", entity.edu);
        map.put("marriage", entity.marriage);
        map.put("pre_address", entity.pre_address);
        return request;
    }

    /**
     * Field-for-field copy of fillUserInfoRequest aimed at UserInfoGuildRequest, including the
     * same isImprove split. The two methods must be kept in step when profile keys change.
     */
    private static UserInfoGuildRequest fillGuildUserInfoRequest(UserInfoGuildRequest request, int targetUid, UserInfoDetailEntity entity, boolean isImprove, int cur_page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, new Integer(targetUid), entity, new Boolean(isImprove), new Integer(cur_page)}, null, patchRedirect, true, 8382, new Class[]{UserInfoGuildRequest.class, Integer.class, UserInfoDetailEntity.class, Boolean.class, Integer.class}, UserInfoGuildRequest.class);
        if (result.isSupported) {
            return (UserInfoGuildRequest) result.result;
        }
        request.uid = targetUid;
        request.cur_page = cur_page;
        Map<String, Object> map = new HashMap<>();
        request.profile = map;
        map.put("nick", entity.nick);
        if (!isImprove) {
            map.put("gender", entity.gender);
            map.put("from_channel", entity.from_channel);
            map.put("is_realname", entity.is_realname);
            map.put("identity_id", entity.identity_id);
            map.put("real_name", entity.real_name);
            request.invite_code = entity.invite_code;
        }
        map.put("birthday", entity.birthday);
        map.put("date_purpose", entity.date_purpose);
        request.city = entity.city;
        request.latitude = entity.latitude;
        request.longitude = entity.longitude;
        request.province = entity.province;
        map.put("portrait", entity.portrait);
        map.put("phone", entity.phone);
        map.put("height", entity.height);
        map.put("weight", entity.weight);
        map.put("business", entity.business);
        map.put("love_label", entity.love_label);
        map.put("habit", entity.habit);
        map.put("self_desc", entity.self_desc);
        map.put("accept_sex", entity.accept_sex);
        map.put("can_date", entity.can_date);
        map.put("inhabit_location", entity.inhabit_location);
        map.put("my_character", entity.my_character);
        map.put("my_appear", entity.my_appear);
        map.put("my_feature", entity.my_feature);
        map.put("peer_character", entity.peer_character);
        map.put("peer_appear", entity.peer_appear);
        map.put("peer_feature", entity.peer_feature);
        map.put("income", entity.income);
        map.put("edu", entity.edu);
        map.put("marriage", entity.marriage);
        map.put("pre_address", entity.pre_address);
        return request;
    }

    /**
     * Fills without a page value by delegating with cur_page -1.
     */
    private static UserInfoRequest fillUserInfoRequest(UserInfoRequest request, int targetUid, UserInfoDetailEntity entity, boolean isImprove) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, new Integer(targetUid), entity, new Boolean(isImprove)}, null, patchRedirect, true, 8383, new Class[]{UserInfoRequest.class, Integer.class, UserInfoDetailEntity.class, Boolean.class}, UserInfoRequest.class);
        if (result.isSupported) {
            return (UserInfoRequest) result.result;
        }
        return fillUserInfoRequest(request, targetUid, entity, isImprove, -1);
    }

    /**
     * GET for one profile. source is passed as given, and selectUserInfo(context, a, b) sends an
     * empty string.
     */
    public static Observable<HttpResponse<UserInfoEntity>> selectUserInfo(Context context, int targetId, int uid, String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetId), new Integer(uid), source}, null, patchRedirect, true, 8384, new Class[]{Context.class, Integer.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoSelectRequest request = new UserInfoSelectRequest();
        // Order as written: the targetId parameter fills request.uid and the uid parameter fills
        // request.id. For example, handleMultiCanChat's call with detailEntity.uid and
        // data.target_id puts the peer's uid into uid and data.target_id into id.
        request.uid = targetId;
        request.id = uid;
        request.source = source;
        HttpResponse<UserInfoEntity> respone = new HttpResponse(UserInfoEntity.class);
        return HttpWorker.getInstance(context).get(request, respone, null, (byte) 0);
    }

    /**
     * Convenience form that forwards both ids unchanged and sends an empty source.
     */
    public static Observable<HttpResponse<UserInfoEntity>> selectUserInfo(Context context, int targetUid, int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetUid), new Integer(uid)}, null, patchRedirect, true, 8385, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return selectUserInfo(context, targetUid, uid, "");
    }

    /**
     * Returns the unsubscribed GET for a random nickname for gender. The caller handles the reply.
     */
    public static Observable<HttpResponse<UserInfoNickEntity>> getRandomNick(Context context, int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(gender)}, null, patchRedirect, true, 8386, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoRandomNickRequest request = new UserInfoRandomNickRequest();
        request.gender = gender;
        HttpResponse<UserInfoNickEntity> respone = new HttpResponse(UserInfoNickEntity.class);
        return HttpWorker.getInstance(context).get(request, respone, null, (byte) 0);
    }

    /**
     * Posts a follow of targetId on behalf of uid and parses the reply as FollowResultEntitiy.
     */
    public static Observable<HttpResponse<FollowResultEntitiy>> followUser(Context context, int targetId, int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetId), new Integer(uid)}, null, patchRedirect, true, 8387, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoFollowRequest request = new UserInfoFollowRequest();
        request.targetId = targetId;
        request.uid = uid;
        HttpResponse<FollowResultEntitiy> respone = new HttpResponse(FollowResultEntitiy.class);
        return HttpWorker.getInstance(context).post(request, respone, null, (byte) 0);
    }

    /**
     * Takes no Context and uses AppContext.getContext() for the HttpWorker instance, so it can be
     * called from non-UI code.
     */
    public static Observable<HttpResponse<SendCareEntity>> sendCare(int to_uid, int handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(to_uid), new Integer(handler)}, null, patchRedirect, true, 8388, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SendCareRequest request = new SendCareRequest();
        request.to_uid = to_uid;
        request.handler = handler;
        HttpResponse<SendCareEntity> respone = new HttpResponse(SendCareEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Posts the unfollow with the same targetId and uid layout as followUser.
     */
    public static Observable<HttpResponse<FollowResultEntitiy>> cancelFollowUser(Context context, int targetId, int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(targetId), new Integer(uid)}, null, patchRedirect, true, 8389, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoCancelFollowRequest request = new UserInfoCancelFollowRequest();
        request.targetId = targetId;
        request.uid = uid;
        HttpResponse<FollowResultEntitiy> respone = new HttpResponse(FollowResultEntitiy.class);
        return HttpWorker.getInstance(context).post(request, respone, null, (byte) 0);
    }

    /**
     * Fetches greeting content for gender and returns the unsubscribed Observable.
     */
    public static Observable<HttpResponse<UserGreetEntity>> getUserGreet(Context context, int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(gender)}, null, patchRedirect, true, 8390, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserGreetRequest request = new UserGreetRequest();
        request.gender = gender;
        HttpResponse<UserGreetEntity> respone = new HttpResponse(UserGreetEntity.class);
        return HttpWorker.getInstance(context).get(request, respone, null, (byte) 0);
    }

    /**
     * Copies all six arguments onto MultiCanChatRequest and returns the GET without subscribing.
     * handleMultiCanChat is the caller in this class that subscribes and acts on the reply.
     */
    public static Observable<HttpResponse<MultiCanChatEntity>> multiCanChat(int targetId, int callType, int gender, String callMethod, int callFrom, int source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(targetId), new Integer(callType), new Integer(gender), callMethod, new Integer(callFrom), new Integer(source)}, null, patchRedirect, true, 8391, new Class[]{Integer.class, Integer.class, Integer.class, String.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MultiCanChatRequest request = new MultiCanChatRequest();
        request.target_id = targetId;
        request.call_type = callType;
        request.gender = gender;
        request.call_method = callMethod;
        request.call_from = callFrom;
        request.source = source;
        HttpResponse<MultiCanChatEntity> respone = new HttpResponse(MultiCanChatEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Free-status query with no parameters, sent through the application context.
     */
    public static Observable<HttpResponse<MultiFreeEntity>> getMultiFreeStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8392, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MultiFreeParam param = new MultiFreeParam();
        HttpResponse<MultiFreeEntity> respone = new HttpResponse(MultiFreeEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Starts the can-chat flow with callMethod "normal", callSource "default" and callFrom 0. The
     * flow subscribes immediately, and the returned Subscription can cancel it.
     */
    public static Subscription multiCanChatDefault(Context context, int callType, UserInfoDetailEntity entity, int source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(callType), entity, new Integer(source)}, null, patchRedirect, true, 8393, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, Integer.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return multiCanChatWithSource(context, callType, entity, "normal", "default", 0, source);
    }

    /**
     * Like multiCanChatDefault, but the caller supplies callSource. In handleMultiCanChat, a
     * callSource of "IM" adds a tracking event for actions 2 and 7, and callSource is forwarded to
     * selectUserInfo for action 4.
     */
    public static Subscription multiCanChatWithType(Context context, int callType, UserInfoDetailEntity entity, String callSource, int source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(callType), entity, callSource, new Integer(source)}, null, patchRedirect, true, 8394, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, String.class, Integer.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return multiCanChatWithSource(context, callType, entity, "normal", callSource, 0, source);
    }

    /**
     * Full form of the can-chat entry.
     */
    public static Subscription multiCanChatWithSource(Context context, int callType, UserInfoDetailEntity entity, String callMethod, String callSource, int callFrom, int source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(callType), entity, callMethod, callSource, new Integer(callFrom), new Integer(source)}, null, patchRedirect, true, 8396, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, String.class, String.class, Integer.class, Integer.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // canChatActivity is derived from callType. For example, callType 1 gives false and
        // callType 2 gives true. The flag is passed to the ActivityNavigator calls that open the
        // call screen.
        return handleMultiCanChat(context, callType, entity, callMethod, callSource, callFrom, source, callType != 1);
    }

    // Asks the server whether the call may start and reacts to the returned action code.
    private static Subscription handleMultiCanChat(Context context, int callType, UserInfoDetailEntity detailEntity, String callMethod, String callSource, int callFrom, int source, boolean canChatActivity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(callType), detailEntity, callMethod, callSource, new Integer(callFrom), new Integer(source), new Boolean(canChatActivity)}, null, patchRedirect, true, 8397, new Class[]{Context.class, Integer.class, UserInfoDetailEntity.class, String.class, String.class, Integer.class, Integer.class, Boolean.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // Queries with detailEntity.uid and detailEntity.gender, so detailEntity must be non-null.
        // The chain is subscribed here with a DefaultSubscriber and handled in doOnNext, and the
        // method returns only the Subscription.
        return multiCanChat(detailEntity.uid, callType, detailEntity.gender, callMethod, callFrom, source).doOnNext(new Action1<HttpResponse<MultiCanChatEntity>>() {
            // This anonymous class's own hook, separate from UserInfoApi.patchRedirect. onResponse
            // and showLiveDialog below read this one.
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(HttpResponse<MultiCanChatEntity> obj) {
                onResponse(obj);
            }

            // Failure replies are reported and success replies are routed by data.action. Actions
            // 9 and 10 also trigger the live-status lookup after the switch.
            public void onResponse(HttpResponse<MultiCanChatEntity> response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 8374, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    // A null response, an unsuccessful response, and a successful one with no
                    // result entity all take this branch.
                    if (response == null || !response.isSuccess() || response.getResultEntity() == null) {
                        // A null response ends the flow with no message to the user.
                        if (response == null) {
                            return;
                        }
                        // Error code 8120 is sent to CertStatusHelper along with the server
                        // message. Any other failure, including success with a null entity, shows
                        // response.errorMessage as a toast.
                        if (response.getErrorCode() == 8120) {
                            new CertStatusHelper().requestCertStatusSimple(context, response.getErrorCode(), response.getErrorMessage());
                        } else {
                            ToastUtil.show(response.errorMessage);
                        }
                    } else {
                        MultiCanChatEntity entity = (MultiCanChatEntity) response.getResultEntity();
                        MultiCanChatEntity.DataBean data = entity.data;


                        // The authorization check runs before any action code is read. If
                        // data.is_real_cert does not pass isFeatureEnabled, the auth dialog is
                        // shown and no call screen, toast or live check follows.
                        boolean isEnable = AuthDialogHelper.getInstance().isFeatureEnabled(data.is_real_cert);
                        if (!isEnable) {
                            AuthDialogHelper.getInstance().showAuthDialog(data.is_real_cert, context);
                            return;
                        }

                        // Codes 1 to 8 and any code not listed return from inside the switch. Only
                        // 9 and 10 leave the switch by break.
                        switch (data.action) {
                            case 1:
                                // Action 1 opens the call screen directly, passing the caller's
                                // source value on.
                                ActivityNavigator.openMultiSendWithSource(context, detailEntity, canChatActivity, source);
                                return;
                            case 2:
                            case 7:
                                // callSource must be non-null here, because equals is called on
                                // it. Only the value "IM" sends the TrackPayGoldPageImguide event.
                                if (callSource.equals("IM")) {
                                    Trackers.getInstance().sendTrackData(new TrackPayGoldPageImguide());
                                }
                                // Actions 2 and 7 show the server message and then open
                                // ChargeActivity.
                                String gift_msg = entity.data.msg;
                                ToastUtil.show(gift_msg);
                                ActivityNavigator.openActivity(context, ChargeActivity.class);
                                return;
                            case 3:
                                ToastUtil.show(entity.data.msg);
                                return;
                            case 4:
                                // Action 4 fetches the profile again before opening the call
                                // screen. The screen is opened with the freshly fetched profile,
                                // not detailEntity. This nested request is subscribed separately,
                                // so it is not cancelled through the Subscription this method
                                // returns.
                                selectUserInfo(context, detailEntity.uid, data.target_id, callSource).doOnNext(new Action1<HttpResponse<UserInfoEntity>>() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void call(HttpResponse<UserInfoEntity> obj) {
                                        onResponse(obj);
                                    }

                                    public void onResponse(HttpResponse<UserInfoEntity> response) {
                                        // Continues only if the patch guard is unsupported and the
                                        // reply is non-null, successful and carries an entity.
                                        // Otherwise the nested fetch ends silently.
                                        if (!PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 8424, new Class[]{HttpResponse.class}, Void.class).isSupported && response != null && response.isSuccess() && response.getResultEntity() != null) {
                                            UserInfoEntity userInfoEntity = (UserInfoEntity) response.getResultEntity();
                                            if (userInfoEntity.data != null) {
                                                // The server message from the outer reply is toasted
                                                // only when non-empty. The screen opens whenever
                                                // userInfoEntity.data is present.
                                                if (!TextUtils.isEmpty(data.msg)) {
                                                    ToastUtil.show(data.msg);
                                                }
                                                ActivityNavigator.openMultiSend(context, userInfoEntity.data.profile, canChatActivity);
                                            }
                                        }
                                    }
                                }).subscribe(new DefaultSubscriber("UserInfoApi--selectUserInfo--handleMultiCanChat"));
                                return;
                            case 5:
                                ToastUtil.show(entity.data.msg);
                                return;
                            case 6:
                                // Action 6 shows a two-button dialog. When data.content is null,
                                // the fixed text in the call is shown instead. The two buttons
                                // lead to member charging or to the text chat.
                                DialogHelper.createCommonDialog(context, "提示", data.content != null ? data.content : "只有会员或与她亲密度达到0.5度才可以解锁视频/语音通话，文字聊天和送礼物可提高亲密度", true, "升级会员", "去聊天", Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onCancel(InkeCommonDialog dialog) {
                                        // onCancel opens member charging first and then dismisses
                                        // the dialog.
                                        if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 8427, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                                            ActivityNavigator.openMemberCharge(context);
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onConfirm(InkeCommonDialog dialog) {
                                        if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 8428, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                                            // onConfirm opens the default chat room with the same
                                            // detailEntity and then dismisses the dialog.
                                            ActivityNavigator.openChatRoomDefault(context, detailEntity);
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                return;
                            case 8:
                                // Action 8 shows data.msg only when it is non-empty. Both paths
                                // end the flow with no navigation.
                                if (!TextUtils.isEmpty(data.msg)) {
                                    ToastUtil.show(data.msg);
                                    return;
                                }
                                return;
                            case 9:
                                // Action 9 records a popup-shown event before building the dialog.
                                // As with action 6, data.content replaces the default text when it
                                // is non-null.
                                Trackers.getInstance().sendTrackData(new TrackDialFreepopupShow());
                                DialogHelper.createCommonDialog(context, "提示", data.content != null ? data.content : "他喜欢通话时送礼，来邀请他免费通话一分钟后，再收费吧～", true, "继续拨打", "免费邀请", Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onCancel(InkeCommonDialog dialog) {
                                        if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 8425, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                                            // The click event is tagged "1" on this button. The
                                            // call screen then opens through openMultiSend, with
                                            // no source value.
                                            TrackDialFreepopupClick click = new TrackDialFreepopupClick();
                                            click.type = "1";
                                            Trackers.getInstance().sendTrackData(click);
                                            ActivityNavigator.openMultiSend(context, detailEntity, canChatActivity);
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onConfirm(InkeCommonDialog dialog) {
                                        if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 8426, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                                            // This button is tagged "2", dismisses the dialog
                                            // before navigating, and opens the call screen with
                                            // source fixed at 10 instead of the caller's source.
                                            TrackDialFreepopupClick click = new TrackDialFreepopupClick();
                                            click.type = "2";
                                            Trackers.getInstance().sendTrackData(click);
                                            dialog.dismiss();
                                            ActivityNavigator.openMultiSendWithSource(context, detailEntity, canChatActivity, 10);
                                        }
                                    }
                                });
                                // The dialog is left open for the user, and control continues to
                                // the live-status lookup.
                                break;
                            case 10:
                                // Action 10 shows nothing itself and goes straight to the
                                // live-status lookup.
                                break;
                            // Unknown action codes are ignored.
                            default:
                                return;
                        }
                        // Actions 9 and 10 go on to check whether the peer is currently live.
                        LiveApi.getLiveStatus(detailEntity.uid).doOnNext(liveResponse -> {
                            // The lookup is keyed by detailEntity.uid and subscribed separately
                            // with its own DefaultSubscriber.
                            showLiveDialog(context, liveResponse);
                        }).subscribe(new DefaultSubscriber("UserInfoApi------reqLiveStatus"));
                    }
                }
            }

            // Shows UserLiveDialog only for a positive live status. Any other reply produces no
            // UI. response must be non-null, because its fields are read without a null check.
            private static void showLiveDialog(Context context, HttpResponse response) {
                if (PatchProxy.proxy(new Object[]{context, response}, null, patchRedirect, true, 8375, new Class[]{Context.class, HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // Each check guards the next cast. For example, a successful reply whose data has
                // live_status 1 shows the dialog, while live_status 0 or null data does nothing.
                if (response.isSuccess && response.getResultEntity() != null && ((LiveStatsEntity) response.getResultEntity()).data != null && ((LiveStatsEntity) response.getResultEntity()).data.live_status == 1) {
                    UserLiveDialog userLiveDialog = new UserLiveDialog(context);
                    userLiveDialog.setData(((LiveStatsEntity) response.getResultEntity()).data);
                    userLiveDialog.show();
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoApi --multiCanChat--handleMultiCanChat"));
    }

    /**
     * Receive-side permission check. It returns the same MultiCanChatEntity type as multiCanChat
     * but is not subscribed here.
     */
    public static Observable<HttpResponse<MultiCanChatEntity>> multiReceiveCanChat(int targetId, int callType, String liveId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(targetId), new Integer(callType), liveId}, null, patchRedirect, true, 8399, new Class[]{Integer.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MultiReceiveCanChatRequest request = new MultiReceiveCanChatRequest();
        request.target_id = targetId;
        request.call_type = callType;
        request.live_id = liveId;
        HttpResponse<MultiCanChatEntity> respone = new HttpResponse(MultiCanChatEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Sends UserInfoMeReqeust with scene left null.
     */
    public static Observable<HttpResponse<UserMeEntity>> getUserMe() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8400, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoMeReqeust reqeust = new UserInfoMeReqeust();
        HttpResponse<UserMeEntity> respone = new HttpResponse(UserMeEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(reqeust, respone, null, (byte) 0);
    }

    /**
     * Same request as getUserMe(), with scene set from the argument.
     */
    public static Observable<HttpResponse<UserMeEntity>> getUserMe(String scene) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scene}, null, patchRedirect, true, 8401, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoMeReqeust reqeust = new UserInfoMeReqeust();
        reqeust.scene = scene;
        HttpResponse<UserMeEntity> respone = new HttpResponse(UserMeEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(reqeust, respone, null, (byte) 0);
    }

    /**
     * Posts the album array and action code as given. The array is assigned as is, and callers
     * should not change it before the request is sent.
     */
    public static Observable<HttpResponse<BaseModel>> updatePhoto(int action, String[] album) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(action), album}, null, patchRedirect, true, 8402, new Class[]{Integer.class, String[].class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UpdatePhotoReqeust reqeust = new UpdatePhotoReqeust();
        reqeust.album = album;
        reqeust.action = action;
        HttpResponse<BaseModel> respone = new HttpResponse(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(reqeust, respone, null, (byte) 0);
    }

    /**
     * Random contact gift query, parsed as GiftDataModel.
     */
    public static Observable<HttpResponse<GiftDataModel>> getContactGift() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8403, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ContactGiftRequest request = new ContactGiftRequest();
        HttpResponse<GiftDataModel> respone = new HttpResponse<>(GiftDataModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Fetches the system switch configuration as SwitchConfigEntity.
     */
    public static Observable<HttpResponse<SwitchConfigEntity>> getSwitchConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8405, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SwitchConfigRequest request = new SwitchConfigRequest();
        HttpResponse<SwitchConfigEntity> respone = new HttpResponse(SwitchConfigEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Asks for the first-message label for peerId.
     */
    public static Observable<HttpResponse<LabelFirstEntity>> getLabelFirst(int peerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(peerId)}, null, patchRedirect, true, 8406, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        LabelFirstRequest request = new LabelFirstRequest();
        request.peer_id = peerId;
        HttpResponse<LabelFirstEntity> respone = new HttpResponse(LabelFirstEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Message-tips query with no parameters.
     */
    public static Observable<HttpResponse<MessageTipEntry>> getMessageTips() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8407, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MessageTipsRequest request = new MessageTipsRequest();
        HttpResponse<MessageTipEntry> respone = new HttpResponse(MessageTipEntry.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Session check for uid and sid, parsed through ObjectResponser, not HttpResponse. visitor is
     * not set and is sent as 0.
     */
    public static Observable<ObjectResponser<SessionCheckEntry>> checkSession(int uid, String sid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(uid), sid}, null, patchRedirect, true, 8408, new Class[]{Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SessionCheckRequest request = new SessionCheckRequest();
        request.uid = uid;
        request.sid = sid;
        ObjectResponser<SessionCheckEntry> respone = new ObjectResponser(SessionCheckEntry.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Sends target_id to the close endpoint as a GET and parses the reply as CloseEntity.
     */
    public static Observable<ObjectResponser<CloseEntity>> closeCall(int targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(targetId)}, null, patchRedirect, true, 8409, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CloseRequest request = new CloseRequest();
        request.target_id = targetId;
        ObjectResponser<CloseEntity> respone = new ObjectResponser(CloseEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Profile-option lists, parsed as OptionsBean.
     */
    public static Observable<ObjectResponser<OptionsBean>> getUserOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8410, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserOptionsRequest request = new UserOptionsRequest();
        ObjectResponser<OptionsBean> respone = new ObjectResponser(OptionsBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Check-in data, parsed as CheckInBean.
     */
    public static Observable<ObjectResponser<CheckInBean>> getCheckIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8411, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CheckInRequestParam param = new CheckInRequestParam();
        ObjectResponser<CheckInBean> respone = new ObjectResponser(CheckInBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Ringback data for targetId, parsed as UserRingtoneEntity.
     */
    public static Observable<ObjectResponser<UserRingtoneEntity>> getUserRingtone(int targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(targetId)}, null, patchRedirect, true, 8412, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserRingtoneParam param = new UserRingtoneParam();
        param.target_id = targetId;
        ObjectResponser<UserRingtoneEntity> respone = new ObjectResponser(UserRingtoneEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Lists greeting album entries as HelloPhotoAlbumBean.
     */
    public static Observable<ObjectResponser<HelloPhotoAlbumBean>> getHelloPhotoAlbum() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8414, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HelloPhotoParam param = new HelloPhotoParam();
        ObjectResponser<HelloPhotoAlbumBean> respone = new ObjectResponser(HelloPhotoAlbumBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Posts status and imgUrl to the greeting-album URL key that ends in DEL. The reply carries
     * only the BaseModel result.
     */
    public static Observable<ObjectResponser<BaseModel>> updateHelloPhotoStatus(int status, String imgUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(status), imgUrl}, null, patchRedirect, true, 8415, new Class[]{Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HelloPhotoDelParam param = new HelloPhotoDelParam();
        param.album_status = status;
        param.album_url = imgUrl;
        ObjectResponser<BaseModel> respone = new ObjectResponser(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(param, respone, null, (byte) 0);
    }

    /**
     * Posts one image URL and returns the created entry as HelloPhotoItemBean.
     */
    public static Observable<ObjectResponser<HelloPhotoItemBean>> addHelloPhoto(String imgUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgUrl}, null, patchRedirect, true, 8416, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HelloPhotoAddParam param = new HelloPhotoAddParam();
        param.album_url = imgUrl;
        ObjectResponser<HelloPhotoItemBean> respone = new ObjectResponser(HelloPhotoItemBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(param, respone, null, (byte) 0);
    }

    /**
     * source replaces the constructor default of 1. HelloPhotoDialogParam.MESSAGE and FANS are the
     * named values defined for it.
     */
    public static Observable<ObjectResponser<HelloPhotoDialogBean>> getHelloPhotoDialog(int source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(source)}, null, patchRedirect, true, 8417, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HelloPhotoDialogParam param = new HelloPhotoDialogParam();
        param.source = source;
        ObjectResponser<HelloPhotoDialogBean> respone = new ObjectResponser(HelloPhotoDialogBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Call statistics for the current user, parsed as CallRateEntity.
     */
    public static Observable<ObjectResponser<CallRateEntity>> getCallRate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8418, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        CallRateParam param = new CallRateParam();
        ObjectResponser<CallRateEntity> respone = new ObjectResponser(CallRateEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Private, because checkMaleCerts is the only caller and it interprets the reply itself.
     */
    private static Observable<ObjectResponser<MaleCertsEntity>> getMaleCertStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 8419, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MaleCertStatusParam param = new MaleCertStatusParam();
        ObjectResponser<MaleCertsEntity> respone = new ObjectResponser(MaleCertsEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, respone, null, (byte) 0);
    }

    /**
     * Decides whether the listener continues or is sent to phone binding. For a non-male user the
     * listener is called synchronously. For a male user it is called later, from the reply, after
     * the request completes.
     */
    public static void checkMaleCerts(final Context context, final InterceptListener listener) {
        if (!PatchProxy.proxy(new Object[]{context, listener}, null, patchRedirect, true, 8420, new Class[]{Context.class, InterceptListener.class}, Void.class).isSupported) {
            // Only the LoginManager gender check decides whether the network check runs.
            if (LoginManager.getInstance().isMale()) {
                getMaleCertStatus().doOnNext(responser -> {
                    handleMaleCerts(listener, context, responser);
                }).subscribe(new DefaultSubscriber("reqMaleCerts"));
                return;
            }
            // The non-male path calls onNoIntercept directly, without any request.
            listener.onNoIntercept();
        }
    }

    /**
     * Maps the certificate reply onto the listener. Exactly one of onNoIntercept or showBindPhone
     * is called per reply.
     */
    private static void handleMaleCerts(InterceptListener interceptListener, Context context, ObjectResponser<MaleCertsEntity> objectResponser) {
        if (!PatchProxy.proxy(new Object[]{interceptListener, context, objectResponser}, null, patchRedirect, true, 8422, new Class[]{InterceptListener.class, Context.class, ObjectResponser.class}, Void.class).isSupported) {
            // A failed reply, a missing entity or missing data also leads to onNoIntercept, so
            // only an explicit false status stops the caller.
            if (objectResponser.isSuccess && objectResponser.getEntity() != null && objectResponser.getEntity().data != null) {
                if (objectResponser.getEntity().data.status) {
                    interceptListener.onNoIntercept();
                } else {
                    // Uses the listener's showBindPhone. Unless the listener overrides it, this
                    // opens the bind-phone deep link.
                    interceptListener.showBindPhone(context);
                }
            } else {
                interceptListener.onNoIntercept();
            }
        }
    }

    /**
     * Fetches call-status information for a peer and live id. targetId is sent as peer_id.
     */
    public static Observable<HttpResponse<CallStatusInfoEntity>> getCallingInfo(int targetId, String liveId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(targetId), liveId}, null, patchRedirect, true, 8421, new Class[]{Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The request class is declared after this method. Its placement does not affect use
        // within the outer class.
        CallingInfoRequest request = new CallingInfoRequest();
        request.peer_id = targetId;
        request.live_id = liveId;
        HttpResponse<CallStatusInfoEntity> respone = new HttpResponse(CallStatusInfoEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, respone, null, (byte) 0);
    }

    /**
     * Carries the peer and live identifiers that getCallingInfo fills in.
     */
    @BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALLING_INFO")
    private static class CallingInfoRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String live_id;
        int peer_id;
    }

    /**
     * Callback pair for checkMaleCerts. onNoIntercept lets the caller's action proceed, and
     * showBindPhone handles the unbound case.
     */
    public interface InterceptListener {
        /**
         * Default handler that passes the fixed bind-phone deep link to ActivityNavigator.
         * Implementers may override it to show their own prompt.
         */
        default void showBindPhone(Context context) {
            ActivityNavigator.handleDeepLink(context, "chatright://pname=bindphone");
        }

        /**
         * Called when no interception is needed, including after failed or incomplete certificate
         * replies.
         */
        void onNoIntercept();
    }
}
