/*
 * Builds and fires Android Intents that open the app's screens. Each static method puts its extras
 * under fixed string keys or under a class's simple name, and the receiving screen must read the
 * same key. The class keeps no state of its own; the gates it checks live in other singletons,
 * such as StateHolder's ready flag and ReceiptState's visibility. Several paths first make a
 * network request through an Rx chain and start a screen only inside the doOnNext handler, once a
 * successful response arrives. handleDeepLink turns a link string into a Uri, reads its pname
 * query parameter and dispatches to the matching helper with the parsed query values.
 */
package com.seldato.chatlive.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.viewmodel.ReportViewModel;
import com.seldato.chatlive.chat.EditCommonWordsActivity;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.chatbottle.BottleDriftActivity;
import com.seldato.chatlive.comment.CommentListActivity;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.share.SharePicActivity;
import com.seldato.chatlive.common.track.TrackCareEntryClick;
import com.seldato.chatlive.common.track.TrackOneToOneVideocall;
import com.seldato.chatlive.common.track.TrackProfilesUgcClick;
import com.seldato.chatlive.common.track.TrackProfilesUgcListShow;
import com.seldato.chatlive.discover.ChanceMeetActivity;
import com.seldato.chatlive.discover.ChanceVideoMeetActivity;
import com.seldato.chatlive.discover.VisitorActivity;
import com.seldato.chatlive.discover.VisitorListActivity;
import com.seldato.chatlive.discover.bean.ChanceMeetBean;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.dynamic.DynamicBigPicActivity;
import com.seldato.chatlive.dynamic.DynamicDetailActivity;
import com.seldato.chatlive.dynamic.DynamicListActivity;
import com.seldato.chatlive.dynamic.MyDynamicActivity;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.finance.ChargeActivity;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.seldato.chatlive.homehall.OnlineUsersListActivity;
import com.seldato.chatlive.homehall.view.FlowerActivityActivity;
import com.seldato.chatlive.issue.IssueActivity;
import com.seldato.chatlive.issue.IssueAppointmentActivity;
import com.seldato.chatlive.issue.IssueAppointmentTimeActivity;
import com.seldato.chatlive.issue.IssueAppointmentWantActivity;
import com.seldato.chatlive.issue.IssueUploadActivity;
import com.seldato.chatlive.issue.event.IssueAlbumSureEvent;
import com.seldato.chatlive.issue.event.IssueTimeEvent;
import com.seldato.chatlive.issue.event.IssueWantEvent;
import com.seldato.chatlive.issue.param.IssueParams;
import com.seldato.chatlive.live.AnchorActivity;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.main.AllUserInterviewActivity;
import com.seldato.chatlive.main.AuthDialogHelper;
import com.seldato.chatlive.main.CallSettingActivityActivity;
import com.seldato.chatlive.main.ColdMoneyActivity;
import com.seldato.chatlive.main.EditTalentActivity;
import com.seldato.chatlive.main.GuideVideoActivity;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.main.event.EmptyEventP;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.main.widget.UserGroupGreetDialog;
import com.seldato.chatlive.money.MoneyActivity;
import com.seldato.chatlive.money.MoneyAlipayActivity;
import com.seldato.chatlive.money.MoneyCertificationActivity;
import com.seldato.chatlive.money.MoneyDetailActivity;
import com.seldato.chatlive.money.MoneyReceiveActivity;
import com.seldato.chatlive.money.RealCertificationActivity;
import com.seldato.chatlive.money.WithDrawShortTimeActivity;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.seldato.chatlive.multi.MultiDynamicPreviewActivity;
import com.seldato.chatlive.multi.MultiPriceActivity;
import com.seldato.chatlive.multi.MultiReadyActivity;
import com.seldato.chatlive.multi.MultiReceiptActivity;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.multi.MultiRecordActivity;
import com.seldato.chatlive.multi.MultiRingoneActivity;
import com.seldato.chatlive.multi.MultiRingonePreviewActivity;
import com.seldato.chatlive.multi.MultiSendActivity;
import com.seldato.chatlive.multi.overlay.DisturbOverlayManager;
import com.seldato.chatlive.multi.overlay.ReceiptState;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.multi.state.StateHolder;
import com.seldato.chatlive.recordvoice.RecordingVoiceActivity;
import com.seldato.chatlive.redpacket.RedPacketDetailActivity;
import com.seldato.chatlive.redpacket.RedPacketListMaleActivity;
import com.seldato.chatlive.redpacket.RedPacketStrategyActivity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.setting.AccountSettingActivity;
import com.seldato.chatlive.setting.SettingActivity;
import com.seldato.chatlive.setting.SettingMessageAssistantActivity;
import com.seldato.chatlive.setting.UserContactSettingActivity;
import com.seldato.chatlive.userinfo.CloseFriendsActivity;
import com.seldato.chatlive.guard.GuardActivity;
import com.seldato.chatlive.userinfo.EditLabelActivity;
import com.seldato.chatlive.userinfo.EditTopicActivity;
import com.seldato.chatlive.userinfo.EditUserHomeActivity;
import com.seldato.chatlive.userinfo.HelloPhotoAlbumActivity;
import com.seldato.chatlive.userinfo.InviteCodeActivity;
import com.seldato.chatlive.userinfo.PhotoAlbumActivity;
import com.seldato.chatlive.userinfo.SimpleUserInfoActivity;
import com.seldato.chatlive.userinfo.UserHomeActivity;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.CallStatusInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.seldato.chatlive.voicerecord.VoiceRecordHomeActivity;
import com.seldato.chatlive.webkit.WebActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.mechanism.url.UrlUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * 活动导航器
 */
public class ActivityNavigator {
    /**
     * Starts cls with no extras and no flags. It is the shared way to open screens that need no
     * arguments. When context is not an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * Activity, and this method does not add it.
     */
    public static void openActivity(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** The session is no longer valid: logs out and opens the login screen. */
    public static void openTokenExpiredLogin(Context context) {
        // Only an Activity can be handed to AccountSettingActivity.logoutAndNavigate. Any other
        // Context only starts LoginActivity, with FLAG_ACTIVITY_NEW_TASK added because a
        // non-Activity context needs a new task to start an Activity.
        if (context instanceof Activity) {
            AccountSettingActivity.logoutAndNavigate((Activity) context, false);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The account is frozen: the session can't go on, so it ends the way an expired one does. */
    public static void openAccountFrozen(Context context) {
        openTokenExpiredLogin(context);
    }

    /**
     * The count goes to VisitorActivity as "red_count" exactly as given, with no range check.
     */
    public static void openVisitor(Context context, int redCount) {
        Intent intent = new Intent(context, VisitorActivity.class);
        intent.putExtra("red_count", redCount);

        context.startActivity(intent);
    }

    /**
     * Passes only the feed id under "FEED_ID". openDynamicDetailWithUser opens the same screen and
     * adds "USER_INFO" and "COMMENT_ID". The deep link "dynamicdetail" case reaches this method
     * with feed_id parsed to 0 when it is absent or not numeric.
     */
    public static void openDynamicDetail(Context context, long feedId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("FEED_ID", feedId);
        context.startActivity(intent);
    }

    public static void openDynamicDetailWithUser(Context context, long feedId,
                                                 UserInfoDetailEntity userInfoDetailEntity, int comment_id) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("FEED_ID", feedId);
        intent.putExtra("USER_INFO", userInfoDetailEntity);
        intent.putExtra("COMMENT_ID", comment_id);
        context.startActivity(intent);
    }

    /**
     * The result comes back to the activity's onActivityResult under the caller's requestCode. The
     * two methods below open the same screen without a result; openMoneyCertificationFromSource
     * also sets "from" to 1.
     */
    public static void openMoneyCertificationForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MoneyCertificationActivity.class), requestCode);
    }

    public static void openMoneyCertification(Context context) {
        context.startActivity(new Intent(context, MoneyCertificationActivity.class));
    }

    public static void openMoneyCertificationFromSource(Context context) {
        Intent intent = new Intent(context, MoneyCertificationActivity.class);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    /**
     * is_real_cert is passed on as an int. openRealCertificationFrom and
     * openMessageAssistantSetting use the same key name.
     */
    public static void openSettingWithRealCert(Activity activity, int isRealCert) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("is_real_cert", isRealCert);
        activity.startActivity(intent);
    }

    public static void openInviteCode(Activity activity) {
        activity.startActivity(new Intent(activity, InviteCodeActivity.class));
    }

    /**
     * The event is stored under its runtime class's simple name, so a plain IssueTimeEvent gives
     * the key "IssueTimeEvent" and a subclass instance would use the subclass name. A null event
     * throws at getClass().
     */
    public static void openIssueAppointmentTime(Activity activity, IssueTimeEvent issueTimeEvent) {
        Intent intent = new Intent(activity, IssueAppointmentTimeActivity.class);
        intent.putExtra(issueTimeEvent.getClass().getSimpleName(), issueTimeEvent);
        activity.startActivity(intent);
    }

    /**
     * Both tracking events are sent before the screen starts, so they are recorded even if
     * startActivity throws. The deep link "my_dynamic" case also reaches this method.
     */
    public static void openDynamicList(Activity activity, String nick, int uid) {
        //上报数据统计
        Trackers.getInstance().sendTrackData(new TrackProfilesUgcListShow());
        Trackers.getInstance().sendTrackData(new TrackProfilesUgcClick());

        Intent intent = new Intent(activity, DynamicListActivity.class);
        intent.putExtra("NICK", nick);
        intent.putExtra("UID", uid);
        activity.startActivity(intent);
    }

    /**
     * Uses the same keying as openIssueAppointmentTime: the key is "IssueWantEvent" unless a
     * subclass instance is passed, and a null event throws.
     */
    public static void openIssueAppointmentWant(Activity activity, IssueWantEvent issueWantEvent) {
        Intent intent = new Intent(activity, IssueAppointmentWantActivity.class);
        intent.putExtra(issueWantEvent.getClass().getSimpleName(), issueWantEvent);
        activity.startActivity(intent);
    }

    /**
     * A null entity makes this a no-op, so SimpleUserInfoActivity is never started without its
     * entity.
     */
    public static void openSimpleUserInfo(Activity activity, LoginEntity loginEntity) {
        if (loginEntity == null)
            return;
        Intent intent = new Intent(activity, SimpleUserInfoActivity.class);
        intent.putExtra(loginEntity.getClass().getSimpleName(), loginEntity);
        activity.startActivity(intent);
    }

    /**
     * Delegates with a null enter, so UserHomeActivity receives the entity plus an "enter" extra
     * that is null.
     */
    public static void openUserHome(Activity activity, UserInfoDetailEntity userInfoDetailEntity) {
        openUserHomeWithEnter(activity, userInfoDetailEntity, null);
    }

    /**
     * The key comes from the declared class, not the instance, so it stays "UserInfoDetailEntity"
     * even for subclasses, and a null entity does not throw here.
     */
    public static void openUserHomeWithEnter(Activity activity, UserInfoDetailEntity userInfoDetailEntity, String enter) {
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra(UserInfoDetailEntity.class.getSimpleName(), userInfoDetailEntity);
        intent.putExtra("enter", enter);
        activity.startActivity(intent);
    }

    /**
     * The id-based overloads all end in openUserHomeWithSource and pass an int "uid" instead of an
     * entity. This one fixes from at -1 and passes enter through.
     */
    public static void openUserHomeByEnter(Context context, int uid, String enter) {
        openUserHomeWithSource(context, uid, -1, enter);
    }

    /**
     * Goes through openUserHomeFromSource, so both defaults apply: from -1 and enter null.
     */
    public static void openUserHomeById(Context context, int uid) {
        openUserHomeFromSource(context, uid, -1);
    }

    public static void openUserHomeFromSource(Context context, int uid, int from) {
        openUserHomeWithSource(context, uid, from, null);
    }

    /**
     * Always writes all three extras. The shorter overloads supply -1 and null, so
     * openUserHomeById(ctx, 42) yields uid 42, from -1 and enter null.
     */
    public static void openUserHomeWithSource(Context context, int uid, int from, String enter) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("from", from);
        intent.putExtra("enter", enter);
        context.startActivity(intent);
    }

    /**
     * The local path or URL is passed through unchanged as "local_video_url".
     */
    public static void openLocalVideoPreview(Context context, String localVideoUrl) {
        Intent intent = new Intent(context, MultiDynamicPreviewActivity.class);
        intent.putExtra("local_video_url", localVideoUrl);
        context.startActivity(intent);
    }

    /**
     * The Intent is built first but started only while StateHolder reports not ready; when it is
     * ready the call returns without opening anything. source is fixed at 4 here. The entity must
     * be non-null because its class name is used as the key.
     */
    public static void openMultiSend(Context context, UserInfoDetailEntity userInfoDetailEntity, boolean isVideo) {
        Intent intent = new Intent(context, MultiSendActivity.class);
        intent.putExtra(userInfoDetailEntity.getClass().getSimpleName(), userInfoDetailEntity);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("source", 4);
        if (!StateHolder.getInstance().getReady())
            context.startActivity(intent);
    }

    /**
     * Same ready gate and keying as openMultiSend; only source comes from the caller.
     */
    public static void openMultiSendWithSource(Context context, UserInfoDetailEntity userInfoDetailEntity, boolean isVideo, int source) {
        Intent intent = new Intent(context, MultiSendActivity.class);
        intent.putExtra(userInfoDetailEntity.getClass().getSimpleName(), userInfoDetailEntity);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("source", source);
        if (!StateHolder.getInstance().getReady())
            context.startActivity(intent);
    }

    /**
     * Carries a PublicMessage under its runtime class name, with no isVideo or source, behind the
     * same ready gate. The NewTask variant below adds FLAG_ACTIVITY_NEW_TASK so that a
     * non-Activity context can call it.
     */
    public static void openMultiSendMessage(Context context, PublicMessage publicMessage) {
        Intent intent = new Intent(context, MultiSendActivity.class);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        if (!StateHolder.getInstance().getReady())
            context.startActivity(intent);
    }

    public static void openMultiSendMessageNewTask(Context context, PublicMessage publicMessage) {
        Intent intent = new Intent(context, MultiSendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        if (!StateHolder.getInstance().getReady())
            context.startActivity(intent);
    }

    /**
     * Needs an Activity and starts MultiReceiveActivity only when StateHolder is not ready.
     * openCallStatusChat reaches this after its own ready check, so the flag is read twice on that
     * path.
     */
    public static void openMultiReceive(Activity activity, PublicMessage publicMessage) {
        Intent intent = new Intent(activity, MultiReceiveActivity.class);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        if (!StateHolder.getInstance().getReady())
            activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context start the screen. isDirstub is passed as given, and
     * the same ready gate applies.
     */
    public static void openMultiReceiveWithDirstub(Context context, PublicMessage publicMessage, boolean isDirstub) {
        Intent intent = new Intent(context, MultiReceiveActivity.class);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isDirstub", isDirstub);
        if (!StateHolder.getInstance().getReady())
            context.startActivity(intent);
    }

    /**
     * Opens the same MultiReceiveActivity as openMultiReceive; the only difference is the extra
     * "isReceipt" set to true.
     */
    public static void openMultiReceipt(Activity activity, PublicMessage publicMessage) {
        Intent intent = new Intent(activity, MultiReceiveActivity.class);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        intent.putExtra("isReceipt", true);
        if (!StateHolder.getInstance().getReady())
            activity.startActivity(intent);
    }

    /**
     * Has no StateHolder ready check, unlike the send and receive helpers. The new-task flag
     * allows non-Activity callers, and mode is passed through.
     */
    public static void openMultiReady(Context context, PublicMessage publicMessage, int mode) {
        Intent intent = new Intent(context, MultiReadyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * Uses mode 2, so the screen gets "mode" 2 and the result comes back under request code 2.
     */
    public static void openMultiReadyDefault(Activity activity, PublicMessage publicMessage) {
        openMultiReadyForResult(activity, publicMessage, 2);
    }

    /**
     * mode is used twice, as the "mode" extra and as the request code, so onActivityResult sees
     * the mode as its requestCode.
     */
    public static void openMultiReadyForResult(Activity activity, PublicMessage publicMessage, int mode) {
        Intent intent = new Intent(activity, MultiReadyActivity.class);
        intent.putExtra(publicMessage.getClass().getSimpleName(), publicMessage);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, mode);
    }

    /**
     * dataBean must be non-null. It is stored under "DataBean", which is the simple name of the
     * nested class MoneyEntity.DataBean.
     */
    public static void openMoneyAlipay(Activity activity, MoneyEntity.DataBean dataBean) {
        Intent intent = new Intent(activity, MoneyAlipayActivity.class);
        intent.putExtra(dataBean.getClass().getSimpleName(), dataBean);
        activity.startActivity(intent);
    }

    /**
     * The deep link "ringtone" case calls this with the logged-in user's own profile. The entity
     * is keyed by its runtime class name, so it must be non-null.
     */
    public static void openMultiRingone(Context context, UserInfoDetailEntity userInfoDetailEntity) {
        Intent intent = new Intent(context, MultiRingoneActivity.class);
        intent.putExtra(userInfoDetailEntity.getClass().getSimpleName(), userInfoDetailEntity);
        context.startActivity(intent);
    }

    /**
     * Follows openMultiRingone but needs an Activity; the preview method below does the same for
     * MultiRingonePreviewActivity.
     */
    public static void openMultiRecord(Activity activity, UserInfoDetailEntity userInfoDetailEntity) {
        Intent intent = new Intent(activity, MultiRecordActivity.class);
        intent.putExtra(userInfoDetailEntity.getClass().getSimpleName(), userInfoDetailEntity);
        activity.startActivity(intent);
    }

    public static void openMultiRingonePreview(Activity activity, UserInfoDetailEntity userInfoDetailEntity) {
        Intent intent = new Intent(activity, MultiRingonePreviewActivity.class);
        intent.putExtra(userInfoDetailEntity.getClass().getSimpleName(), userInfoDetailEntity);
        activity.startActivity(intent);

    }

    /**
     * is_realname is a String here. The "moneyactivity" deep link passes the raw query value,
     * which can be null.
     */
    public static void openMoney(Activity activity, String isRealname) {
        Intent intent = new Intent(activity, MoneyActivity.class);
        intent.putExtra("is_realname", isRealname);
        activity.startActivity(intent);
    }

    /**
     * The entity is keyed by its declared class, so a null entity does not throw. The QR text goes
     * under "qrContent".
     */
    public static void openSharePic(Activity activity, UserInfoDetailEntity userInfoDetailEntity, String QrContent) {
        Intent intent = new Intent(activity, SharePicActivity.class);
        intent.putExtra("qrContent", QrContent);
        intent.putExtra(UserInfoDetailEntity.class.getSimpleName(), userInfoDetailEntity);
        activity.startActivity(intent);
    }

    public static void openMoneyDetail(Activity activity) {
        activity.startActivity(new Intent(activity, MoneyDetailActivity.class));
    }

    /**
     * Delegates with no album event, so IssueActivity receives only the params.
     */
    public static void openIssue(Activity activity, IssueParams params) {
        openIssueWithAlbumEvent(activity, params, null);
    }

    public static void openIssueWithAlbumEvent(Activity activity, IssueParams params, IssueAlbumSureEvent inventEvent) {
        Intent intent = new Intent(activity, IssueActivity.class);
        // The params are keyed by IssueActivity's simple name, not by the params class.
        intent.putExtra(IssueActivity.class.getSimpleName(), params);

        // The album event is added only when one is given, so the screen sees no
        // "IssueAlbumSureEvent" extra at all rather than a null one.
        if (inventEvent != null) {
            intent.putExtra(IssueAlbumSureEvent.class.getSimpleName(), inventEvent);
        }

        activity.startActivity(intent);
    }

    /**
     * The data is keyed by the screen's simple name "DynamicBigPicActivity". "index" is the
     * starting position and is not checked against the data's size.
     */
    public static void openDynamicBigPic(Context context, DynamicMessageData data, int currentIndex) {
        Intent intent = new Intent(context, DynamicBigPicActivity.class);
        intent.putExtra(DynamicBigPicActivity.class.getSimpleName(), data);
        intent.putExtra("index", currentIndex);
        context.startActivity(intent);
    }

    /**
     * Keys the params by IssueAppointmentActivity's simple name; openIssueUpload below does the
     * same with its own screen class.
     */
    public static void openIssueAppointment(Activity activity, IssueParams params) {
        Intent intent = new Intent(activity, IssueAppointmentActivity.class);
        intent.putExtra(IssueAppointmentActivity.class.getSimpleName(), params);
        activity.startActivity(intent);
    }

    public static void openIssueUpload(Activity activity, IssueParams params) {
        Intent intent = new Intent(activity, IssueUploadActivity.class);
        intent.putExtra(IssueUploadActivity.class.getSimpleName(), params);
        activity.startActivity(intent);
    }

    public static void openMoneyReceive(Activity activity) {
        activity.startActivity(new Intent(activity, MoneyReceiveActivity.class));
    }

    /**
     * The entity is keyed by its runtime class name. reportTarget and the deep link "web" case
     * both end here.
     */
    public static void openWeb(Context context, WebEntity webEntity) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(webEntity.getClass().getSimpleName(), webEntity);
        context.startActivity(intent);
    }

    /**
     * The entity must be non-null. The "edituser" deep link supplies the stored login entity's
     * profile.
     */
    public static void openEditUserHome(Context context, UserInfoDetailEntity userInfoDetailEntity) {
        Intent intent = new Intent(context, EditUserHomeActivity.class);
        intent.putExtra(userInfoDetailEntity.getClass().getSimpleName(), userInfoDetailEntity);
        context.startActivity(intent);
    }

    /**
     * from defaults to the empty string, not null.
     */
    public static void openRealCertification(Context context, int isRealCert) {
        openRealCertificationFrom(context, isRealCert, "");
    }

    public static void openRealCertificationFrom(Context context, int isRealCert, String from) {
        Intent intent = new Intent(context, RealCertificationActivity.class);
        intent.putExtra("is_real_cert", isRealCert);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * While the receipt window is visible, nothing happens, not even the request. Otherwise it
     * fetches user's info as seen by the logged-in uid, using the application context for the
     * request and the captured context to start the chat.
     */
    public static void openChatRoomForUser(int user, Context context) {
        if (ReceiptState.getInstance().isVisible()) {
            return;
        }

        int uid = LoginManager.getInstance().getUid();

        //  通过uid拉取UserInfo后显示
        UserInfoApi.selectUserInfo(AppContext.getAppContext(), uid, user).doOnNext(
                new Action1<HttpResponse<UserInfoEntity>>() {
                    @Override
                    public void call(HttpResponse<UserInfoEntity> response) {
                        handleUserInfoResponse(response);
                    }

                    private void handleUserInfoResponse(HttpResponse<UserInfoEntity> response) {
                        // A null, failed or empty response ends the chain with no screen and no
                        // message.
                        if (response == null) {
                            return;
                        }

                        if (response.isSuccess() && response.getResultEntity() != null) {
                            UserInfoEntity entity = response.getResultEntity();
                            Intent intent = new Intent(context, IMChatRoomActivity.class);
                            // The peer type comes from the fetched profile's uid: uid 1 gives 0,
                            // and any other uid, such as 42, gives 1. openChatRoom applies the
                            // same rule to an entity it is given.
                            if (response.getResultEntity().data.profile.uid == 1) {
                                intent.putExtra("peer_type", 0);
                            } else {
                                intent.putExtra("peer_type", 1);
                            }
                            // These extras match openChatRoom's, except that this path sets no
                            // "from".
                            intent.putExtra("PUSH_TO_WHERE", IMChatRoomActivity.class.getCanonicalName());
                            intent.putExtra("user_info", entity.data.profile);
                            intent.putExtra("pv_manner", "otheruc");
                            intent.putExtra("gift_show", false);
                            intent.putExtra("is_shield", false);
                            intent.putExtra("follow_from", "");
                            intent.putExtra("pop_up_key_board", false);
                            context.startActivity(intent);
                        }
                    }
                }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));
    }

    /**
     * Starts an Intent the caller has already built, with no added flags.
     */
    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * user_info must be non-null because its uid is read at once. Unlike openChatRoomWithGreet,
     * this also sets PUSH_TO_WHERE and "from" 1, and writes no greet_message.
     */
    public static void openChatRoom(Context context, UserInfoDetailEntity user_info) {
        Intent intent = new Intent(context, IMChatRoomActivity.class);
        if (user_info.uid == 1) {
            intent.putExtra("peer_type", 0);
        } else {
            intent.putExtra("peer_type", 1);
        }
        intent.putExtra("PUSH_TO_WHERE", IMChatRoomActivity.class.getCanonicalName());
        intent.putExtra("user_info", user_info);
        intent.putExtra("pv_manner", "otheruc");
        intent.putExtra("gift_show", false);
        intent.putExtra("is_shield", false);
        intent.putExtra("follow_from", "");
        intent.putExtra("pop_up_key_board", false);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    /**
     * Fetches uid's info with the caller's context and opens the chat through openChatRoomDefault,
     * so peer_type is always 1 here whatever the uid. Each level of the result is checked for null
     * first. The "im_chat_room" deep link reaches this with target_id, which becomes 0 when
     * missing.
     */
    public static void refreshUserProfile(Context context, int uid) {
        int myUid = LoginManager.getInstance().getUid();

        //  通过uid拉取UserInfo后显示
        UserInfoApi.selectUserInfo(context, myUid, uid).doOnNext(
                new Action1<HttpResponse<UserInfoEntity>>() {
                    @Override
                    public void call(HttpResponse<UserInfoEntity> response) {
                        handleUserInfoResponse(response);
                    }

                    private void handleUserInfoResponse(HttpResponse<UserInfoEntity> response) {
                        if (response == null) {
                            return;
                        }

                        if (response.isSuccess() && response.getResultEntity() != null) {
                            UserInfoEntity entity = response.getResultEntity();

                            if (entity != null) {
                                if (entity.data != null) {
                                    if (entity.data.profile != null) {
                                        openChatRoomDefault(context, entity.data.profile);
                                        // The event is posted only after a profile was found and
                                        // the chat start was requested; a failed or empty response
                                        // posts nothing.
                                        EventBus.getDefault().post(new EmptyEventP());
                                    }
                                }
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));
    }

    /**
     * Defaults to no greeting and peer type 1.
     */
    public static void openChatRoomDefault(Context context, UserInfoDetailEntity user_info) {
        openChatRoomWithGreet(context, user_info, null, 1);
    }

    /**
     * Sends MainActivity HOME_CHANGE_TYPE 3 through openMainWithExtras.
     */
    public static void openMainWithChangeType(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("HOME_CHANGE_TYPE", 3);
        openMainWithExtras(context, bundle);
    }

    /**
     * The caller chooses the peer type, and the greeting is null.
     */
    public static void openChatRoomWithPeerType(Context context, UserInfoDetailEntity user_info, int peerType) {
        openChatRoomWithGreet(context, user_info, null, peerType);
    }

    /**
     * Base of the two wrappers above. greet_message is written even when it is null.
     */
    public static void openChatRoomWithGreet(Context context, UserInfoDetailEntity user_info, String greetMessage, int peerType) {
        Intent intent = new Intent(context, IMChatRoomActivity.class);
        intent.putExtra("peer_type", peerType);
        intent.putExtra("user_info", user_info);
        intent.putExtra("pv_manner", "otheruc");
        intent.putExtra("gift_show", false);
        intent.putExtra("is_shield", false);
        intent.putExtra("follow_from", "");
        intent.putExtra("pop_up_key_board", false);
        intent.putExtra("greet_message", greetMessage);
        context.startActivity(intent);
    }


    /**
     * Fetches a chance-meet offer and routes on a successful response. If AuthDialogHelper rejects
     * is_real_cert, the auth dialog is shown instead of a screen. Otherwise call_type "charge"
     * shows a toast and opens ChargeActivity, "video" opens ChanceVideoMeetActivity, and any other
     * value opens ChanceMeetActivity. Both meet screens get the whole data object as the
     * Serializable "value".
     */
    public static void requestChanceMeet(final Context context) {
        DiscoverReqModel.fetchChanceMeet(context).doOnNext(new Action1<HttpResponse<ChanceMeetBean>>() {
            @Override
            public void call(HttpResponse<ChanceMeetBean> chanceMeetBeanHttpResponse) {
                handleChanceMeetResponse(chanceMeetBeanHttpResponse);
            }

            private void handleChanceMeetResponse(HttpResponse<ChanceMeetBean> chanceMeetBeanHttpResponse) {
                // A successful response whose bean or data is null does nothing.
                if (chanceMeetBeanHttpResponse.isSuccess) {
                    ChanceMeetBean bean = chanceMeetBeanHttpResponse.getResultEntity();
                    if (bean != null && bean.data != null) {
                        if (AuthDialogHelper.getInstance().isFeatureEnabled(bean.data.is_real_cert)) {
                            if ("charge".equals(bean.data.call_type)) {
                                ToastUtil.show("\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c");
                                openCharge(context);
                            } else {
                                if (bean.data.call_type.equals("video")) {
                                    Intent intent = new Intent(context, ChanceVideoMeetActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("value", bean.data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, ChanceMeetActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("value", bean.data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            AuthDialogHelper.getInstance().showAuthDialog(bean.data.is_real_cert, context);
                        }
                    }
                } else {
                    // Among failures, only error code 8120 gets a follow-up: a cert-status request
                    // carrying the code and message. Every other failure is dropped without
                    // notice.
                    if (chanceMeetBeanHttpResponse.getErrorCode() == 8120) {
                        CertStatusHelper helper = new CertStatusHelper();
                        helper.requestCertStatusSimple(context, chanceMeetBeanHttpResponse.getErrorCode(), chanceMeetBeanHttpResponse.getErrorMessage());
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("req chancemeet data"));
    }

    public static void openMemberCharge(Context context) {
        context.startActivity(new Intent(context, MemberChargeActivity.class));
    }


    /**
     * Also opened from requestChanceMeet's "charge" branch and the "charge" deep link.
     */
    public static void openCharge(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }


    /**
     * context must be a FragmentActivity, since it is cast to one to get the ReportViewModel. The
     * report status for targetId is checked before any page opens.
     */
    public static void reportTarget(final Context context, final int reportType, final int sourceType, final int targetId) {
        ReportViewModel viewModel = ViewModelProviders.of((FragmentActivity) context).get(ReportViewModel.class);

        viewModel.getReportStatus(context, targetId)
                .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> response) {
                        handleReportStatus(response);
                    }

                    private void handleReportStatus(HttpResponse<BaseModel> response) {
                        // The report URL is the CHATRIGHT_H5_REPORT service value, then "?", then
                        // the atom model's string and three parameters. For example, sourceType 2,
                        // targetId 7 and reportType 3 give
                        // BASE?ATOM&source_type=2&target_id=7&report_type=3.
                        if (response.isSuccess) {
                            String reportUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class)
                                    .getValue("CHATRIGHT_H5_REPORT");

                            String report = AtomManager.getInstance().getAtomModel().toString() +
                                    "&source_type=" + sourceType + "&target_id=" + targetId + "&report_type=" + reportType;
                            String url = reportUrl + "?" + report;

                            WebEntity entity = new WebEntity(url);
                            ActivityNavigator.openWeb(context, entity);
                        } else {
                            // A failed response shows its errorMessage. A thrown error, handled in
                            // doOnError below, shows the exception's message instead.
                            ToastUtil.showError(response.errorMessage);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleReportError(error);
                    }

                    private void handleReportError(Throwable error) {
                        ToastUtil.showError(error.getMessage());
                    }
                })
                .subscribe(new DefaultSubscriber("getgetReportStatusByServer"));
    }

    /**
     * A null url is ignored. Otherwise the link is normalized by parseChatRightUri before its
     * query is read, so links with no "?" before pname are still routed.
     */
    public static void handleDeepLink(Context context, String url) {
        if (url == null) {
            return;
        }

        Uri uri = parseChatRightUri(url);
        if (uri == null) {
            return;
        }

        // Every parameter is read up front, whether or not the chosen case uses it. Absent ones
        // are null, and the parse helpers turn null into 0.
        String user = uri.getQueryParameter("user");
        String type = uri.getQueryParameter("type");
        String liveid = uri.getQueryParameter("liveid");
        String pname = uri.getQueryParameter("pname");
        String link = uri.getQueryParameter("link");
        String videoUrl = uri.getQueryParameter("video_url");
        String isRealCert = uri.getQueryParameter("is_real_cert");
        String rpId = uri.getQueryParameter("rp_id");
        String isRealName = uri.getQueryParameter("is_realname");
        String feedId = uri.getQueryParameter("feed_id");
        String target_id = uri.getQueryParameter("target_id");
        String source = uri.getQueryParameter("source");
        String nick = uri.getQueryParameter("nick");
        // The fragment is taken from the raw url, including the '#', because Uri keeps it out of
        // the query values. For example, a url ending in "&link=L#tab" gives link "L" and query
        // "#tab", and the "web" case rebuilds "L#tab". With no '#', query is "".
        String query = url.contains("#") ? url.substring(url.indexOf("#")) : "";

        // Without a pname there is nothing to route, so a missing or empty value returns here.
        if (TextUtils.isEmpty(pname)) {
            return;
        }

        assert pname != null;

        // Unknown pname values fall to default and do nothing. moneyactivity, moneydetail,
        // goto_video_player_page and my_dynamic cast context to Activity, and privatetalk does the
        // same further down its chain, so these cases need an Activity caller.
        switch (pname) {
            case "moneyactivity":
                ActivityNavigator.openMoney((Activity) context, isRealName);
                break;
            case "bindphone":
                // type becomes the "TYPE" extra; it is 0 when missing or not numeric.
                int bType = parseIntOrZeroFallback(type);
                ActivityNavigator.openBindPhone(context, bType);
                break;
            case "privatemsg":
                // A missing or non-numeric user becomes 0, and the chat request is still made for
                // uid 0.
                ActivityNavigator.openChatRoomForUser(parseIntOrZero(user), context);
                break;
            case "anchor_live_page":
                AnchorActivity.launch(context);
                break;
            case "privatetalk":
                // Passes user, liveid and type on. openCallStatusChat looks up the call status to
                // decide which screen follows.
                ActivityNavigator.openCallStatusChat(context, parseIntOrZero(user), liveid, parseIntOrZero(type));
                break;
            case "edituser":
                // Reads the stored login entity's profile, which openEditUserHome needs to be
                // non-null.
                ActivityNavigator.openEditUserHome(context, LoginManager.getInstance().getLoginEntity().getData().getProfile());
                break;
            case "web":
                // Only links that UrlUtils accepts as http are opened; any other link makes this
                // case do nothing. The WebEntity gets a second argument, true, unlike
                // reportTarget's one-argument form.
                if (UrlUtils.isHttpUrl(link)) {
                    WebEntity entity = new WebEntity(link + query, true);
                    ActivityNavigator.openWeb(context, entity);
                }
                break;

            case "userinfo":
                // user is parsed to a uid (0 on bad input), and openUserHomeById sends from -1.
                ActivityNavigator.openUserHomeById(context, parseIntOrZero(user));
                break;
            case "realcert":
                ActivityNavigator.openRealCertification(context, parseIntOrZero(isRealCert));
                break;
            case "moneycartification":
                OnlineStatusStyler onlineStatusStyler = new OnlineStatusStyler();
                // Delegates to OnlineStatusStyler instead of calling openMoneyCertification
                // directly.
                onlineStatusStyler.showMoneyCertification(context);
                break;
            case "contactsetting":
                ActivityNavigator.openContactSetting(context);
                break;
            case "receipt":
                ActivityNavigator.openActivity(context, MultiReceiptActivity.class);
                break;
            case "vip":
                ActivityNavigator.openMemberCharge(context);
                break;
            case "visitor":
                ActivityNavigator.openActivity(context, VisitorListActivity.class);
                break;
            case "charge":
                ActivityNavigator.openCharge(context);
                break;
            case "bottledrift":
                context.startActivity(new Intent(context, BottleDriftActivity.class));
                break;
            case "moneydetail":
                openMoneyDetail((Activity) context);
                break;
            case "guard":
                // without a user: my own guards (我守护 / 守护我)
                if (TextUtils.isEmpty(target_id)) {
                    openActivity(context, GuardActivity.class);
                } else {
                    // With a target, the parsed long id (0 if not numeric) and the raw source
                    // string go to CloseFriendsActivity.
                    CloseFriendsActivity.start(context, parseLongOrZero(target_id), source);
                }

                // The care-entry click is tracked as "route" in both branches, after the screen is
                // started.
                TrackCareEntryClick trackCareEntryClick = new TrackCareEntryClick();
                trackCareEntryClick.care_entry_click_type = "route";
                Trackers.getInstance().sendTrackData(trackCareEntryClick);
                break;
            case "goto_video_player_page":

                openGuideVideo((Activity) context, videoUrl);
                break;
            case "mydynamic":
                // 我的动态
                openMyDynamic(context);
                break;
            case "homepage":
                // The Main tab cases differ only in their extras: homepage 0, dynamicpage 1,
                // chatpage 2 and mypage 3 as show_position, while my_page_show_upload_portrait
                // uses 3 plus show_type 1. Each case builds a fresh Bundle.
                Bundle homeExtras = new Bundle();
                homeExtras.putInt("show_position", 0);
                openMainWithExtras(context, homeExtras);
                break;
            case "my_page_show_upload_portrait":
                Bundle uploadPortraitExtras = new Bundle();
                uploadPortraitExtras.putInt("show_position", 3);
                uploadPortraitExtras.putInt("show_type", 1);
                openMainWithExtras(context, uploadPortraitExtras);
                break;
            case "dynamicpage":
                Bundle dynamicExtras = new Bundle();
                dynamicExtras.putInt("show_position", 1);
                openMainWithExtras(context, dynamicExtras);
                break;
            case "mypage":
                Bundle bundle = new Bundle();
                bundle.putInt("show_position", 3);
                openMainWithExtras(context, bundle);
                break;
            case "chatpage":
                Bundle chatExtras = new Bundle();
                chatExtras.putInt("show_position", 2);
                openMainWithExtras(context, chatExtras);
                break;
            case "videoMeet":
                // videoMeet and voiceMeet use different requests: requestMeet with type 2 and
                // requestVoiceMeet with type 1, which map to source values 3 and 5.
                requestMeet(context, 2);
                break;
            case "voiceMeet":
                requestVoiceMeet(context, 1);
                break;
            case "goto_chance_meet_activity":
                requestChanceMeet(context);
                break;
            case "mycomments":
                // 我的评论
                openMyComments(context);
                break;
            case "shorttimewithdraw":
                Intent intent = new Intent();
                intent.setClass(context, WithDrawShortTimeActivity.class);
                context.startActivity(intent);
                break;
            case "recordvoice":
                // 我的录音
                openRecordVoice(context);
                break;
            case "attention":
                // 关注
                FlowerActivityActivity.start(context);
                break;
            case "dynamicdetail":
                openDynamicDetail(context, parseLongOrZero(feedId));
                break;
            case "online_users_page":
                OnlineUsersListActivity.start(context);
                break;
            case "home_hall_red_packet_float_entry":
                Intent redPacketIntent = new Intent(context, RedPacketListMaleActivity.class);
                redPacketIntent.putExtra("type", 1);
                context.startActivity(redPacketIntent);
                break;
            case "home_hall_red_packet_empty_float_entry":
                Intent empty = new Intent();
                empty.setClass(context, RedPacketStrategyActivity.class);
                context.startActivity(empty);
                break;
            case "redpacket":
                Intent redDetailIntent = new Intent(context, RedPacketDetailActivity.class);
                // rp_id goes on as the raw string and may be null.
                redDetailIntent.putExtra("rp_id", rpId);
                context.startActivity(redDetailIntent);
                break;
            case "rapidGetMoney":
                // Opens MultiReceiptActivity, the same screen as the "receipt" case.
                openReceipt(context);
                break;
            case "ringtone":
                // The profile is read once for the null check and again for the call; the check
                // guards only the first read.
                UserInfoDetailEntity profile = LoginManager.getInstance().getProfile();
                if (profile != null) {
                    ActivityNavigator.openMultiRingone(context, LoginManager.getInstance().getProfile());
                }
                break;
            case "dynamic":
                openDynamicHome(context);
                break;
            case "group_greet":
                //分组招呼
                UserGroupGreetModel.getRecommendGreet(context, LoginManager.getInstance().getGender())
                        .doOnNext(new Action1<HttpResponse<RecommendGreetBean>>() {
                            @Override
                            public void call(HttpResponse<RecommendGreetBean> recommendGreetBeanHttpResponse) {
                                handleGreetResponse(recommendGreetBeanHttpResponse);
                            }

                            private void handleGreetResponse(HttpResponse<RecommendGreetBean> recommendGreetBeanHttpResponse) {
                                if (recommendGreetBeanHttpResponse.isSuccess && recommendGreetBeanHttpResponse.getResultEntity() != null) {
                                    UserGroupGreetDialog userGroupGreetDialog = new UserGroupGreetDialog(context);
                                    userGroupGreetDialog.onRecommendLoaded(recommendGreetBeanHttpResponse.getResultEntity());
                                    if (recommendGreetBeanHttpResponse.getResultEntity() != null && recommendGreetBeanHttpResponse.getResultEntity().data != null) {
                                        userGroupGreetDialog.show();
                                    }
                                    if (context instanceof MainActivity)
                                        ((MainActivity) context).userGroupGreetDialog = userGroupGreetDialog;
                                }
                            }
                        })
                        .subscribe(new DefaultSubscriber("UserGroupGreetModel.doRequestUserGroupGreet"));
                break;
            case "freezemoneydetail":
                ColdMoneyActivity.start(context);
                break;
            case "goto_price_page":
                ActivityNavigator.openActivity(context, MultiPriceActivity.class);
                break;
            case "my_dynamic":
                // Runs only with a target_id, which is parsed by Integer.parseInt with no zero
                // fallback, so the value must be numeric. nick may be null.
                if (!TextUtils.isEmpty(target_id))
                    ActivityNavigator.openDynamicList((Activity) context, nick, Integer.parseInt(target_id));
                break;
            case "my_talent_page":
                EditTalentActivity.start(context);
                break;
            case "im_chat_room":
                //打开会话界面，此时需要请求用户信息之后再跳转
                refreshUserProfile(context, parseIntOrZeroFallback(target_id));
                break;

            case "common_greet_word":

                EditCommonWordsActivity.start(context);

                break;

            case "RecordHomePage":
                VoiceRecordHomeActivity.start(context);
                break;
            case "audience_live_page":
                if (target_id != null) {
                    // The application's finishActivity runs with NewAudienceActivity's simple name
                    // before the id is parsed. A non-numeric target_id is then caught and only
                    // printed, after that finish call has already happened. On success the screen
                    // launches with the parsed id and "2".
                    try {
                        ChatLiveApplication.getApplication().finishActivity(NewAudienceActivity.class.getSimpleName());
                        NewAudienceActivity.launch(context, Integer.parseInt(target_id), "2");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "all_interviews_page":
                AllUserInterviewActivity.start(context);
                break;
            case "call_setting_page":
                CallSettingActivityActivity.start(context);
                break;
            case "account_setting_page":
                openActivity(context, AccountSettingActivity.class);
                break;

            case "homerec":
                openHomeHall(context);
                break;
            case "cert_status_page":
                OnlineStatusStyler certStatusStyler = new OnlineStatusStyler();
                certStatusStyler.showCertStatus(context);
                break;
            default:
                break;
        }
    }

    // 导流视频
    private static void openGuideVideo(Activity activity, String url) {
        // Needs an Activity; the deep link passes video_url, which may be null.
        GuideVideoActivity.start(activity, url);
    }

    //我的动态
    private static void openMyDynamic(Context context) {
        openActivity(context, MyDynamicActivity.class);
    }

    /**
     * Returns at once when ReceiptWindowManager blocks auto-accept. Unlike requestMeet, this sends
     * a TrackOneToOneVideocall event before the request. The meet type maps to a source: 1 gives
     * 5, 2 gives 3 and anything else gives -1, so voiceMeet's 1 sends source 5.
     */
    private static void requestVoiceMeet(final Context context, final int meetType) {
        if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
            return;
        }
        //上报数据统计
        Trackers.getInstance().sendTrackData(new TrackOneToOneVideocall());

        DiscoverReqModel.fetchChanceMeetBySource(context, meetType == 1 ? 5 : meetType == 2 ? 3 : -1).doOnNext(response -> {
            handleVideoMeetResult(meetType, context, response);
        }).subscribe(new DefaultSubscriber("req chancemeet data"));
    }

    /**
     * The response is untyped, so the result is cast to ChanceMeetBean. If the auth check passes,
     * the disturb overlay is hidden; then type 2 opens ChanceVideoMeetActivity and any other type
     * opens ChanceMeetActivity. Both get the data as "value" and the type as "meet_type". Failures
     * follow requestChanceMeet: only code 8120 starts a cert-status request.
     */
    private static void handleVideoMeetResult(int meetType, Context context, HttpResponse response) {
        if (response.isSuccess) {
            ChanceMeetBean bean = (ChanceMeetBean) response.getResultEntity();
            if (bean != null && bean.data != null) {
                int is_real_cert = bean.data.is_real_cert;
                if (AuthDialogHelper.getInstance().isFeatureEnabled(is_real_cert)) {
                    //隐藏状态窗口
                    DisturbOverlayManager.getInstance().hide();
                    if (meetType == 2) {
                        Intent intent = new Intent(context, ChanceVideoMeetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", bean.data);
                        bundle.putInt("meet_type", meetType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChanceMeetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", bean.data);
                        bundle.putInt("meet_type", meetType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                } else {
                    AuthDialogHelper.getInstance().showAuthDialog(bean.data.is_real_cert, context);
                }
            }
        } else {
            if (response.getErrorCode() == 8120) {
                CertStatusHelper helper = new CertStatusHelper();
                helper.requestCertStatusSimple(context, response.getErrorCode(), response.getErrorMessage());
            }
        }
    }

    /**
     * Same gate and source mapping as requestVoiceMeet, but with no tracking event; videoMeet
     * passes 2, so the source is 3.
     */
    private static void requestMeet(final Context context, final int meetType) {
        if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
            return;
        }

        DiscoverReqModel.fetchChanceMeetBySource(context, meetType == 1 ? 5 : meetType == 2 ? 3 : -1).doOnNext(response -> {
            handleMeetResult(context, meetType, response);
        }).subscribe(new DefaultSubscriber("req chancemeet data"));
    }

    /**
     * Differs from handleVideoMeetResult only in that it always opens ChanceVideoMeetActivity,
     * whatever meetType is.
     */
    private static void handleMeetResult(Context context, int meetType, HttpResponse response) {
        if (response.isSuccess) {
            ChanceMeetBean bean = (ChanceMeetBean) response.getResultEntity();
            if (bean != null && bean.data != null) {
                int is_real_cert = bean.data.is_real_cert;
                if (AuthDialogHelper.getInstance().isFeatureEnabled(is_real_cert)) {
                    //隐藏状态窗口
                    DisturbOverlayManager.getInstance().hide();

                    Intent intent = new Intent(context, ChanceVideoMeetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", bean.data);
                    bundle.putInt("meet_type", meetType);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    AuthDialogHelper.getInstance().showAuthDialog(bean.data.is_real_cert, context);
                }
            }
        } else {
            if (response.getErrorCode() == 8120) {
                CertStatusHelper helper = new CertStatusHelper();
                helper.requestCertStatusSimple(context, response.getErrorCode(), response.getErrorMessage());
            }
        }
    }

    /**
     * Opens the same screen as the "receipt" deep link case.
     */
    private static void openReceipt(Context context) {
        openActivity(context, MultiReceiptActivity.class);
    }

    /**
     * 我的评论
     */
    private static void openMyComments(Context context) {
        // A null context returns early. The logged-in profile must exist, because its uid is read
        // directly and passed as "TARGET_USER_INFO".
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("TARGET_USER_INFO", LoginManager.getInstance().getProfile().uid);
        context.startActivity(intent);
    }

    /**
     * 打开录音界面
     */
    public static void openRecordVoice(Context context) {
        // The "recordvoice" deep link lands here.
        context.startActivity(new Intent(context, RecordingVoiceActivity.class));
    }

    /**
     * This and openHomeHall both open MainActivity with home_show_position 0; they differ only in
     * show_position, 1 here and 0 there. Unlike openMainWithExtras, they put the extras straight
     * on the Intent.
     */
    private static void openDynamicHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("show_position", 1);
        intent.putExtra("home_show_position", 0);
        context.startActivity(intent);
    }

    /**
     * type arrives already parsed, 0 when the link's value was missing or bad.
     */
    private static void openBindPhone(Context context, int type) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    /**
     * The "homerec" deep link lands here.
     */
    public static void openHomeHall(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("show_position", 0);
        intent.putExtra("home_show_position", 0);
        context.startActivity(intent);
    }

    /**
     * Copies every entry of the bundle into the Intent extras. The deep link tab cases and
     * openMainWithChangeType use this method.
     */
    private static void openMainWithExtras(Context context, Bundle extrasBundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(extrasBundle);
        context.startActivity(intent);
    }

    /**
     * 到联系人设置界面
     */
    public static void openContactSetting(Context context) {
        // The current profile goes in as the Serializable "USER_INFO". getProfile can return null,
        // as the ringtone case's check shows, and a null value is put into the bundle as is.
        Intent intent = new Intent(context, UserContactSettingActivity.class);
        Bundle bundle = new Bundle();
        UserInfoDetailEntity profile = LoginManager.getInstance().getProfile();
        bundle.putSerializable("USER_INFO", profile);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * isSelf and the entity are passed as given. The entity is keyed by its declared class, so a
     * null entity does not throw here.
     */
    public static void openEditLabel(Context context, boolean isSelf, UserInfoDetailEntity userInfo) {
        Intent intent = new Intent(context, EditLabelActivity.class);
        intent.putExtra("isSelf", isSelf);
        intent.putExtra(UserInfoDetailEntity.class.getSimpleName(), userInfo);
        context.startActivity(intent);
    }

    public static void openEditTopic(Context context, String gender, UserInfoEntity userInfoEntity) {
        // Returns without opening anything when the entity or its data is null. The gender string
        // is passed as "topic_type".
        if (userInfoEntity == null || userInfoEntity.data == null)
            return;
        Intent intent = new Intent(context, EditTopicActivity.class);
        intent.putExtra("topic_type", gender);
        intent.putExtra(UserInfoEntity.class.getSimpleName(), userInfoEntity);
        context.startActivity(intent);
    }

    /**
     * First asks for the calling info of uid and liveId. A non-empty data string is treated as a
     * deep link and fed back into handleDeepLink, which may route to any case. An empty one
     * triggers a user-info fetch that opens MultiReceiveActivity with a PublicMessage built from
     * liveId, type and the profile.
     */
    private static void openCallStatusChat(final Context context, final int uid, final String liveId, final int type) {
        UserInfoApi.getCallingInfo(uid, liveId).doOnNext(new Action1<HttpResponse<CallStatusInfoEntity>>() {
            @Override
            public void call(HttpResponse<CallStatusInfoEntity> response) {
                handleCallStatusResponse(response);
            }

            private void handleCallStatusResponse(HttpResponse<CallStatusInfoEntity> response) {
                if (response.getResultEntity() != null && response.isSuccess()) {
                    if (!TextUtils.isEmpty(response.getResultEntity().data)) {
                        handleDeepLink(context, response.getResultEntity().data);
                    } else {
                        final int selfUid = LoginManager.getInstance().getUid();

                        // 通过uid拉取UserInfo后显示
                        UserInfoApi.selectUserInfo(AppContext.getAppContext(), selfUid, uid).doOnNext(new Action1<HttpResponse<UserInfoEntity>>() {

                            @Override
                            public void call(HttpResponse<UserInfoEntity> userInfoEntityHttpResponse) {
                                handleUserInfoResponse(userInfoEntityHttpResponse);
                            }

                            private void handleUserInfoResponse(HttpResponse<UserInfoEntity> userInfoEntityHttpResponse) {
                                // The receipt window must be active and not yet visible. The
                                // disturb overlay is hidden before the response and the ready flag
                                // are checked, so it stays hidden even when no screen opens
                                // afterwards.
                                if (!ReceiptWindowManager.getInstance().isActive()) {
                                    return;
                                }
                                //如果已经显示，则返回
                                if (ReceiptState.getInstance().isVisible()) {
                                    return;
                                }
                                DisturbOverlayManager.getInstance().hide();

                                PublicMessage publicMessage = new PublicMessage();

                                if (userInfoEntityHttpResponse != null && userInfoEntityHttpResponse.isSuccess() &&
                                        userInfoEntityHttpResponse.getResultEntity() != null) {
                                    UserInfoEntity entity = userInfoEntityHttpResponse.getResultEntity();
                                    if (entity.data == null) {
                                        return;
                                    }
                                    if (StateHolder.getInstance().getReady()) {
                                        return;
                                    }
                                    // The message carries only the live id, the type and the
                                    // profile. context is cast to Activity for openMultiReceive,
                                    // which checks the ready flag again.
                                    publicMessage.live_id = liveId;
                                    publicMessage.type = type;
                                    publicMessage.user_info = new PublicMessage.UserInfoBean();
                                    publicMessage.user_info.profile = entity.data.profile;

                                    ActivityNavigator.openMultiReceive((Activity) context, publicMessage);
                                }
                            }
                        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectCallStatusInfo"));
    }

    /**
     * Any parse failure gives 0: null (Integer.parseInt throws NumberFormatException for it), "",
     * "12x", or "3000000000", which is beyond int range. "0" also gives 0, so callers cannot tell
     * these apart.
     */
    private static int parseIntOrZero(String src) {
        int n = 0;
        try {
            n = Integer.parseInt(src);
        } catch (Exception e) {

        }
        return n;
    }

    /**
     * Same rule for long: null, "" or "abc" give 0, while "3000000000" fits and parses.
     */
    private static long parseLongOrZero(String src) {
        long n = 0;
        try {
            n = Long.parseLong(src);
        } catch (Exception e) {

        }
        return n;
    }

    // 提供一个0的默认值
    private static int parseIntOrZeroFallback(String src) {
        int n = 0;
        try {
            n = Integer.parseInt(src);
        } catch (Exception e) {
            n = 0;
        }
        return n;
    }

    public static Uri parseChatRightUri(String url) {
        // 有pname的交个Uri解析就可以了
        if (isChatRightScheme(url) && !hasPnameParam(url)) {
            String fixedUrl = url.replace("chatright://", "chatright://?");
            return Uri.parse(fixedUrl);
        }
        return Uri.parse(url);
    }

    private static boolean isChatRightScheme(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }

        if (deepLink.startsWith("chatright")) {
            return true;
        }

        return false;
    }

    private static boolean hasPnameParam(String deepLink) {
        // Returns true only when pname is a non-empty query parameter of the link as given.
        Uri uri = Uri.parse(deepLink);
        String pname = uri.getQueryParameter("pname");
        if (TextUtils.isEmpty(pname)) {
            return false;
        }

        return true;
    }

    /**
     * from defaults to ""; the album array is passed whole as "album".
     */
    public static void openPhotoAlbum(Context context, String[] album) {
        openPhotoAlbumFrom(context, album, "");
    }

    public static void openPhotoAlbumFrom(Context context, String[] album, String from) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * is_real_cert is passed on unchanged as an int.
     */
    public static void openMessageAssistantSetting(Context context, int is_real_cert) {
        Intent intent = new Intent(context, SettingMessageAssistantActivity.class);
        intent.putExtra("is_real_cert", is_real_cert);
        context.startActivity(intent);
    }

    public static void openHelloPhotoAlbum(Context context) {
        context.startActivity(new Intent(context, HelloPhotoAlbumActivity.class));
    }
}
