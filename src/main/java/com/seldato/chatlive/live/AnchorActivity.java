/*
 * Runs the anchor's side of a live broadcast. It asks for camera permission and starts a local
 * preview, asks messagePresenter to create a room, publishes the stream once room info arrives,
 * and on stop swaps the live view for an end-of-broadcast summary page. Room creation and stopping
 * go through messagePresenter and come back through onRoomInfo, onError and onClose. Viewer taps,
 * earnings labels, contact requests, relation changes and the stop result arrive as EventBus
 * events in the onEventMainThread overloads. The roomInfo field is the state switch: while it is
 * null, back simply finishes, and once it is set the anchor leaves only by stopping the room.
 */
package com.seldato.chatlive.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.base.viewmodel.CheckAudicenceStatusReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomStopReqBean;
import com.seldato.chatlive.chat.chatcontact.ui.AnchorCloseTopListAdapter;
import com.seldato.chatlive.chat.chatroom.audio.TimeFormatter;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackLiveAskcontactPopupClick;
import com.seldato.chatlive.common.track.TrackLiveAskcontactPopupShow;
import com.seldato.chatlive.common.track.TrackLiveMuteClick;
import com.seldato.chatlive.common.track.TrackLiveendpageShow;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.seldato.chatlive.live.entity.RoomInfoEntity;
import com.seldato.chatlive.live.event.LiveStopRoomEvent;
import com.seldato.chatlive.live.track.LiveTrackUtils;
import com.seldato.chatlive.live.video.LiveCameraController;
import com.seldato.chatlive.live.view.UserInfoEvent;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.event.SendEvent;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.multi.view.PreviewManager;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.multi.widget.beauty.BeautyPanelController;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.widget.dialog.ChooseBottomDialog;
import com.seldato.chatlive.userinfo.widget.dialog.ChooseReportDialog;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.seldato.chatlive.userinfo.widget.dialog.MultiGiftAskDialog;
import com.seldato.chatlive.userinfo.widget.dialog.NewChooseBottomDialog;
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.VideoManager;

import de.greenrobot.event.EventBus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on inherited members that are used here but not declared: roomId, roomViewModel,
 * messagePresenter, memberCount, attentButton and closeMember. The fields below are views bound in
 * initViews plus broadcast state filled in as the room starts and stops.
 */
@StatusBarStyle
public class AnchorActivity extends LiveBaseActivity {
    /**
     * Created at the end of initViews. Its permission check gates the preview in onDataReady, and
     * it is released in applyExitTransition.
     */
    private PreviewManager permissionRequester;
    /**
     * Stays null until onDataReady obtains it after permissions pass. The beauty panel, stream
     * publishing and teardown each check for null before using it.
     */
    private LiveCameraController videoController;
    private CommonTitleBar titleBar;
    private ImageView liveBeautyIcon;
    private View liveGiftTagView;
    private ImageView beautyIcon;
    private Button endButton;
    private PercentLinearLayout makeMoneyContainer;
    private TextView makeMoneyText;
    private RoomSurfaceControlLayout surfaceControlLayout;
    private PercentRelativeLayout liveContentContainer;

    private PercentLinearLayout closeMemberLayout;
    private View liveStartView;
    private View finishLayout;
    private SimpleDraweeView finishBgView;
    private SimpleDraweeView finishHeadView;
    private SimpleDraweeView finishBgImage;
    private SimpleDraweeView finishHeadImage;

    private TextView lookNumText;
    private TextView lookNameText;
    private TextView diamondNumText;
    private TextView diamondNameText;
    private TextView liveTimeNumText;
    private TextView liveTimeNameText;
    private boolean closePageShown;
    /**
     * Set to this in initViews, so dialogs, API calls and casts that use it need initViews to have
     * run first.
     */
    private Context activityContext;
    private RecyclerView closeTopList;
    private AnchorCloseTopListAdapter closeTopAdapter;
    /**
     * Replaced wholesale in showMemberAvatars when the end page is built. Before that, IntPair
     * events only edit this initially empty list.
     */
    private ArrayList<LiveRoomStopReqBean.ContributionMembersInfo> contributionMembers = new ArrayList<>();
    /**
     * Null until onRoomInfo receives data. Back-key handling, title-bar back and showGiftAsk all
     * depend on it.
     */
    private RoomInfoEntity.DataBean roomInfo;
    /**
     * Set in onRoomInfo and used for the elapsed seconds sent with the end-confirmation track. It
     * stays 0 if no room was created.
     */
    private long startTime;

    /**
     * Shared listener for the start-page beauty icon, the live beauty icon, the end-live button
     * and the close layout; all of them go to handleClick.
     */
    private View.OnClickListener clickListener = view -> handleClick(view);

    /**
     * Returns without starting anything when ReceiptWindowManager reports auto-accept as blocked,
     * so the caller gets no signal that the launch was skipped.
     */
    public static void launch(Context context) {
        if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
            return;
        }
        context.startActivity(new Intent(context, AnchorActivity.class));
    }

    /**
     * FLAG_SECURE is set here, right after super.onCreate, so the window is protected before the
     * broadcast begins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that re-entering onCreate on the same instance does not register it with
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initLoadingAnimation();
    }

    /**
     * applyStatusBarStyle needs the title bar from the inflated layout. PreviewManager is built
     * last because it needs surfaceControlLayout and the inherited messagePresenter.
     */
    @Override
    public void initViews() {
        super.initViews();
        activityContext = this;
        applyStatusBarStyle();
        surfaceControlLayout = findViewById(R.id.anchor_surface_view);
        makeMoneyContainer = findViewById(R.id.make_money_container);
        makeMoneyText = findViewById(R.id.content_make_money);
        liveBeautyIcon = findViewById(R.id.live_beauty);
        // The in-room beauty icon is shown and the gift tag hidden, since this is the anchor's own
        // view of the room.
        liveBeautyIcon.setVisibility(View.VISIBLE);
        liveBeautyIcon.setOnClickListener(clickListener);
        liveGiftTagView = findViewById(R.id.live_gift_tag);
        liveGiftTagView.setVisibility(View.GONE);

        attentButton.setVisibility(View.GONE);
        liveContentContainer = findViewById(R.id.live_content_container);
        closeMemberLayout = findViewById(R.id.close_member);
        // Hidden until onRoomInfo confirms a room exists, so the close-broadcast control cannot be
        // used before then.
        closeMemberLayout.setVisibility(View.GONE);

        finishLayout = findViewById(R.id.include_finish_layout);
        finishBgImage = findViewById(R.id.include_finish_bg_iv);
        finishHeadImage = findViewById(R.id.include_finish_head_iv);
        finishBgView = findViewById(R.id.include_finish_bg_iv);
        // These two images use the activity itself as listener, unlike the other controls, which
        // go through clickListener and handleClick.
        finishBgView.setOnClickListener(this);
        finishHeadView = findViewById(R.id.include_finish_head_iv);
        finishHeadView.setOnClickListener(this);

        lookNumText = findViewById(R.id.look_num);
        lookNameText = findViewById(R.id.look_name);
        diamondNumText = findViewById(R.id.diamond_num);
        diamondNameText = findViewById(R.id.diamond_name);
        liveTimeNumText = findViewById(R.id.live_time_num);
        liveTimeNameText = findViewById(R.id.live_time_name);
        liveStartView = findViewById(R.id.live_start_view);
        // The beauty and end-live buttons live inside liveStartView, which onRoomInfo hides once
        // the room is up.
        beautyIcon = liveStartView.findViewById(R.id.beauty_iv);
        endButton = liveStartView.findViewById(R.id.end_live);

        beautyIcon.setOnClickListener(clickListener);
        endButton.setOnClickListener(clickListener);
        closeMemberLayout.setOnClickListener(clickListener);

        permissionRequester = new PreviewManager(this, surfaceControlLayout,
                messagePresenter);
    }

    /**
     * True follows target_id within roomId, false cancels the follow; nothing happens while
     * roomViewModel is null.
     */
    public void calcChatHeight(boolean isFollow, int target_id) {
        if (roomViewModel != null) {
            if (isFollow) {
                roomViewModel.followUser(activityContext, target_id, LoginManager.getInstance().getUid(), roomId);
            } else {
                roomViewModel.cancelFollowUser(activityContext, target_id, LoginManager.getInstance().getUid());
            }
        }
    }

    /**
     * onDataReady must run here so permissions are checked and the preview attached. After that,
     * audience-status results are routed to the viewer action sheet.
     */
    @Override
    public void applyImmerse() {
        super.applyImmerse();
        onDataReady();
        showCommercialDelegate();
    }

    /**
     * Completes a loop: a UserInfoEvent triggers checkAudienceStatus, the result lands in
     * audienceStatus, and this observer passes it to showMoreDialog.
     */
    private void showCommercialDelegate() {
        roomViewModel.audienceStatus.observeUnkeyed((FragmentActivity) activityContext, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onAudienceStatusChanged((CheckAudicenceStatusReqBean) o);
            }

            public void onAudienceStatusChanged(@Nullable CheckAudicenceStatusReqBean bean) {
                AnchorActivity.this.showMoreDialog(bean);
            }
        }, false);

    }

    /**
     * Builds a three-entry bottom sheet for one viewer: follow, mute and report. The listener
     * array below must keep the same order as the items for taps to reach the right action.
     */
    private void showMoreDialog(@Nullable CheckAudicenceStatusReqBean requestResult) {

        // A one-element array lets the report lambda refer to a dialog that is created later
        // inside the click handler, because Java lambdas can only capture effectively final
        // locals.
        ChooseReportDialog[] popDialog = new ChooseReportDialog[1];

        if (requestResult == null) {
            return;
        }
        boolean isFollow = requestResult.data.is_follow;
        boolean isForbidSpeech = false;
        // Only banned == 1 counts as muted; any other value shows the plain mute label.
        if (requestResult.data.banned == 1) {
            isForbidSpeech = true;
        }
        NewChooseBottomDialog dialog = new NewChooseBottomDialog(activityContext);
        dialog.addItems(new ChooseBottomDialog.BottomItem[]{new ChooseBottomDialog.BottomItem(isFollow ? "已关注" : "关注"
                , "#ff121212", R.mipmap.remark_icon), new ChooseBottomDialog.BottomItem(isForbidSpeech ? "取消禁言" : "禁言", "#ff121212", 0), new ChooseBottomDialog.BottomItem("举报", "#fe3a27", 0)}
                , "#66bfc6dc", 45);
        // Effectively final copy so the anonymous listener below can capture the muted state.
        boolean isForbidSpeechF = isForbidSpeech;
        dialog.setItemListeners(new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Passes the opposite of the current state: a viewer already followed
                        // (is_follow true) gets an unfollow call, and one not followed gets a
                        // follow.
                        calcChatHeight(!isFollow, requestResult.data.target_id);
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        toggleMute(requestResult, isForbidSpeechF);

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report dialog closes itself and the action sheet only after a target is
                // reported through ActivityNavigator with category 4.
                popDialog[0] = new ChooseReportDialog(activityContext
                        , target_id -> {
                    ActivityNavigator.reportTarget(activityContext, target_id, 4, getLiveType());
                    popDialog[0].dismiss();
                    dialog.dismiss();
                });
                popDialog[0].show();

            }
        }
        });

        dialog.show();
    }

    /**
     * Sends the inverse of the current state: a viewer shown as muted (true) yields 0, and an
     * unmuted one yields 1 to forbidLive.
     */
    private void toggleMute(@Nullable CheckAudicenceStatusReqBean requestResult, boolean isForbidSpeech) {
        Trackers.getInstance().sendTrackData(new TrackLiveMuteClick());
        roomViewModel.forbidLive(activityContext, roomId, requestResult.data.target_id, isForbidSpeech ? 0 : 1);
    }

    /**
     * Updates only the first contributor whose uid equals first. A second of 1 or 3 maps to
     * relation 1, anything else to 0. The list is redrawn even when no uid matched; before the end
     * page exists closeTopAdapter is null and only the list changes.
     */
    public void onEventMainThread(IntPair pair) {
        if (pair != null) {
            for (int i = 0; i < contributionMembers.size(); i++) {
                if (contributionMembers.get(i).uid == pair.first) {
                    contributionMembers.get(i).relation = pair.second == 3 || pair.second == 1 ? 1 : 0;
                    break;
                }
            }
            if (closeTopAdapter != null) {
                closeTopAdapter.setContributors(contributionMembers);
            }
        }
    }

    /**
     * Ignores events without a user or uid. Otherwise it asks for that viewer's status in this
     * room, and the answer later opens the action sheet.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event != null && event.getUserInfo() != null && event.getUserInfo().getUid() != null) {
            roomViewModel.checkAudienceStatus(activityContext, event.getUserInfo().getUid(), roomId);
        }
    }

    /**
     * Returns the logged-in uid; showMoreDialog passes this value as the last argument of
     * reportTarget.
     */
    @Override
    public int getLiveType() {
        return LoginManager.getInstance().getUid();
    }

    /**
     * The two beauty cases open the same panel and differ only in which track event they send.
     * end_live calls createRoom, and the answer comes back through onRoomInfo or onError.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_iv:
                requestGuardInfo();
                LiveTrackUtils.trackLiveStartBeauty();
                break;
            case R.id.live_beauty:
                requestGuardInfo();
                LiveTrackUtils.trackLiveBeauty();
                break;
            case R.id.end_live:
                messagePresenter.createRoom();
                break;
            case R.id.close_member:
                // Elapsed seconds since onRoomInfo, truncated by integer division; for example
                // 90,500 ms since startTime becomes "90".
                LiveTrackUtils.trackLiveEndSure(roomId, String.valueOf((System.currentTimeMillis() - startTime) / 1000), memberCount);
                DialogHelper.createCommonDialog(this, "提示"
                        , "更多小伙伴正在路上喲~\n确定要关播吗？", true, "取消", "确认"
                        , Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
                            @Override
                            public void onCancel(InkeCommonDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(InkeCommonDialog dialog) {
                                // Only the confirm button stops the room. The end page then
                                // appears only when a LiveStopRoomEvent with anchor info arrives.
                                messagePresenter.stopRoom("stop", LoginManager.getInstance().getUid());
                                LiveTrackUtils.trackLiveEnd();
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * Does nothing before the video controller exists or when it has no manager. Otherwise it
     * shows the beauty panel if either capability 2 or 4 is reported, and a not-available toast if
     * neither is.
     */
    private void requestGuardInfo() {
        if (videoController == null) return;
        VideoManager videoManager = videoController.getManager();
        if (videoManager != null) {
            boolean isMeilivaFeatureSupport = videoManager.isSupport(2);
            boolean isFaceLiveFeatureSupport = videoManager.isSupport(4);
            if (isMeilivaFeatureSupport || isFaceLiveFeatureSupport) {
                BeautyPanelController beautyController = new BeautyPanelController(this);
                beautyController.setVideoManager(videoManager);
                // The panel is always anchored to beautyIcon from the start view, even when opened
                // from the in-room beauty icon.
                beautyController.showPanel(beautyIcon, Gravity.BOTTOM, 0, 0);
                return;
            }
            ToastUtil.show("此功能暂未开通，敬请期待");
        }
    }

    /**
     * Only public messages whose tp is "call_ask_contact" open the contact-request dialog; all
     * other SendEvents are ignored here.
     */
    public void onEventMainThread(SendEvent event) {
        if (event.publicMessage.tp.equals("call_ask_contact")) {
            showGiftAsk(event);
        }
    }

    /**
     * This parameter shadows the roomInfo field. An empty label leaves the earnings strip
     * unchanged, and once shown it is never hidden again here.
     */
    public void onEventMainThread(ChatRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(roomInfo.label)) {
            makeMoneyContainer.setVisibility(View.VISIBLE);
            makeMoneyText.setText("本场收益 " + roomInfo.label);
        }
    }

    /**
     * The end page is built only when the stop result carries anchor info, because showClosePage
     * reads stop_room_anchor_info throughout.
     */
    public void onEventMainThread(LiveStopRoomEvent event) {
        if (event != null && event.stopReqBean != null && event.stopReqBean.stop_room_anchor_info != null) {
            showClosePage(event.stopReqBean);
        }
    }

    /**
     * Replaces the live view with the summary page. It fills the viewer count, diamond income and
     * duration at once, loads the anchor's avatar asynchronously, and builds the contributor list
     * last.
     */
    private void showClosePage(LiveRoomStopReqBean stopReqBean) {
        Trackers.getInstance().sendTrackData(new TrackLiveendpageShow());
        closePageShown = true;
        // setSecureFlag is called first and FLAG_SECURE is cleared right after, so the summary
        // page ends up without the secure window flag.
        if (activityContext != null && activityContext instanceof ChatBaseActivity) {
            ((ChatBaseActivity) activityContext).setSecureFlag();
            layoutChatViewInitial();
        }
        finishLayout.setVisibility(View.VISIBLE);

        liveContentContainer.setVisibility(View.GONE);

        // From here on the inherited closeMember finishes the activity instead of acting on the
        // room.
        closeMember.setOnClickListener(view -> onCloseClicked(view));
        // Looks up the stopped room's user profile; showGuardInfo fills the avatar and blurred
        // background when the response arrives.
        UserInfoApi.selectUserInfo(activityContext,
                LoginManager.getInstance().getUid(),
                stopReqBean.user_info.uid)
                .doOnNext(response -> {
                    showGuardInfo(response);
                })
                .subscribe(new DefaultSubscriber("NewAudienceActivity----showClosePage"));
        lookNumText.setText(stopReqBean.stop_room_anchor_info.live_info.all_look_count + "");

        Log.e("devtrace", "cur time = " + System.currentTimeMillis()
                + " start time = " + stopReqBean.stop_room_anchor_info.live_info.live_time * 1000L
                + " dur = " + (System.currentTimeMillis() - stopReqBean.stop_room_anchor_info.live_info.live_time * 1000L)
        );
        diamondNumText.setText(stopReqBean.stop_room_anchor_info.live_info.diamond_income);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String curTime = sdf.format(new Date(System.currentTimeMillis() - stopReqBean.stop_room_anchor_info.live_info.live_time * 1000L));
        // live_time is in seconds and is scaled to milliseconds before subtracting from now. For
        // example, if live_time * 1000 is 3,600,000 ms earlier than now, the result is 3600
        // seconds, which TimeFormatter turns into the shown duration.
        int secendDur = (int) ((System.currentTimeMillis() - stopReqBean.stop_room_anchor_info.live_info.live_time * 1000L) / 1000L);
        Log.e("devtrace", "secendDur = " + secendDur + " time = " + TimeFormatter.formatDuration(secendDur));
        liveTimeNumText.setText(TimeFormatter.formatDuration(secendDur));
        // Must come after the text fields are set; it replaces contributionMembers, so later
        // IntPair events edit the list shown on this page.
        showMemberAvatars(stopReqBean.stop_room_anchor_info.contribution_members);
    }

    private void onCloseClicked(View v) {
        if (activityContext != null) {
            ((Activity) activityContext).finish();
        }
    }

    /**
     * Returns quietly on a failed response or missing data. Otherwise it needs a non-empty
     * portrait to load a 92 by 92 scaled head image and a blurred copy for the background.
     */
    private void showGuardInfo(final HttpResponse response) {
        if (response.getResultEntity() == null || !response.isSuccess
                || ((UserInfoEntity) response.getResultEntity()).data == null) {
            return;
        }
        final UserInfoDetailEntity user = ((UserInfoEntity) response.getResultEntity()).data.profile;
        if (user != null && !TextUtils.isEmpty(user.portrait)) {
            String smallHeadUrl = ImageUrls.getScaledImageUrl(user.portrait, 92, 92);
            finishHeadImage.setImageURI(smallHeadUrl);
            UserFreeDialog.loadBlurredImage(finishBgImage, user.portrait,
                    UserFreeDialog.createBlurPostprocessor(5, 6));

        }
    }

    // Allow screenshots again once the end page is shown
    private void layoutChatViewInitial() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    // Block screenshots and screen recording while live
    private void initLoadingAnimation() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anchor;
    }

    /**
     * Dialog for a viewer's contact request carried in the SendEvent. It returns without showing
     * anything when roomInfo has no user_info, and dismisses itself after the server replies to
     * accept or decline.
     */
    private void showGiftAsk(SendEvent event) {
        final MultiGiftAskDialog multiGiftAskDialog = new MultiGiftAskDialog(activityContext);
        if (multiGiftAskDialog.isShowing() || roomInfo.user_info == null) {
            return;
        }
        multiGiftAskDialog.setGiftClickListener(event.publicMessage.gift_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.gift_dialog_accept:
                        // Accept sends the value 2 to acceptCallContact; decline below sends 1
                        // with the same uid, ask number and live id.
                        MultiApi.acceptCallContact(event.publicMessage.from_uid, event.publicMessage.ask_num
                                , event.publicMessage.live_id, 2)
                                .doOnNext(new rx.functions.Action1() {
                                    @Override
                                    public void call(Object o) {
                                        handleResult((ObjectResponser) o);
                                    }

                                    public void handleResult(ObjectResponser<BaseModel> objectResponser) {
                                        BaseModel model = objectResponser.getEntity();
                                        // A failed reply shows the server's error_msg, and the
                                        // dialog is dismissed whether or not the call succeeded.
                                        if (!model.isSuccess()) {
                                            ToastUtil.show(model.error_msg);
                                        }
                                        multiGiftAskDialog.dismiss();
                                    }
                                }).subscribe(new DefaultSubscriber("GuardSubModule-----reqCallContactAccept"));
                        break;
                    case R.id.gift_dialog_decline:
                        // Only declining sends the popup-click track event; accepting does not.
                        Trackers.getInstance().sendTrackData(new TrackLiveAskcontactPopupClick());
                        MultiApi.acceptCallContact(event.publicMessage.from_uid, event.publicMessage.ask_num
                                , event.publicMessage.live_id, 1)
                                .doOnNext(new rx.functions.Action1() {
                                    @Override
                                    public void call(Object o) {
                                        handleResult((ObjectResponser) o);
                                    }

                                    public void handleResult(ObjectResponser<BaseModel> objectResponser) {
                                        BaseModel model = objectResponser.getEntity();
                                        if (!model.isSuccess()) {
                                            ToastUtil.show(model.error_msg);
                                        }
                                        multiGiftAskDialog.dismiss();
                                    }
                                }).subscribe(new DefaultSubscriber("GuardSubModule-----reqCallContactAccept"));
                        break;
                }

            }
        });
        Trackers.getInstance().sendTrackData(new TrackLiveAskcontactPopupShow());
        multiGiftAskDialog.show();
    }

    /**
     * If checkPermissions returns false, videoController stays null, so no preview, beauty panel
     * or publishing happens until this runs again with permissions granted.
     */
    @Override
    public void onDataReady() {
        if (permissionRequester.checkPermissions()) {
            IkLogger.info("AnchorActivity", "hasRequestPermission()", new Object[0]);
            // attachPreviewView returns the controller and is given startPreviewVideo as the
            // callback that starts the camera preview.
            videoController = permissionRequester.attachPreviewView(() -> startPreviewVideo());
        }
    }

    private void startPreviewVideo() {
        videoController.startPreview();
    }

    /**
     * Releases video and preview resources, unsubscribes from the current roomId, and unregisters
     * from EventBus, mirroring the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        applyExitTransition();
        unsubscribeLive(roomId);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs from both onClose and onDestroy. The controller is released first, then its manager is
     * stopped, released, has its surface view destroyed and finally released, in that order.
     */
    private void applyExitTransition() {
        if (videoController != null) {
            videoController.release();
            if (videoController.getManager() != null) {
                VideoManager videoManager = videoController.getManager();
                videoManager.stopPreview();
                videoManager.release();
                videoManager.destroySurfaceView();
                videoManager.finalRelease();
            }
        }
        if (permissionRequester != null) {
            permissionRequester.release();
        }
    }

    /**
     * Adds a right-side back icon (22 by 22, left margin 13) that goes to onTitleBarBack, and
     * makes the bar transparent over the preview.
     */
    private void applyStatusBarStyle() {
        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.addRightIconButton(R.mipmap.beauty_back_icon)
                .setSize(22, 22)
                .setLeftMargin(13)
                .getView().setOnClickListener(view -> onTitleBarBack(view));
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Before a room exists this just finishes. Once roomInfo is set, it asks the presenter to stop
     * the room instead, and does nothing if the presenter is null.
     */
    private void onTitleBarBack(View v) {
        if (roomInfo != null) {
            if (messagePresenter != null) {
                messagePresenter.stopRoom("stop", LoginManager.getInstance().getUid());
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and closes the activity only before a room exists, so a live
        // anchor cannot leave with the back key. Other keys return false without reaching the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roomInfo == null) {
                finish();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called back when the room closes; it frees the camera and preview without finishing the
     * activity.
     */
    @Override
    public void onClose() {
        applyExitTransition();
    }

    /**
     * Ignores a response without data. Otherwise it records the room and its id, subscribes to it,
     * starts the duration clock, publishes the stream if the controller exists, and switches from
     * the start view to the live view.
     */
    @Override
    public void onRoomInfo(RoomInfoEntity resultData) {
        if (resultData.data != null) {
            roomInfo = resultData.data;
            roomId = roomInfo.live_info.room_live_id;
            subscribeLive(roomId);
            startTime = System.currentTimeMillis();
            LiveTrackUtils.trackLiveStart();

            IkLogger.info("AnchorActivity", "responseCreateRoomInfo", new Object[0]);
            if (videoController != null) {
                // Publishing is skipped when permissions were never granted and the controller is
                // therefore null, but the live view is still shown.
                videoController.startPublish(roomInfo.stream_addr, roomInfo.live_info.room_live_id);
            }
            liveContentContainer.setVisibility(View.VISIBLE);
            liveStartView.setVisibility(View.GONE);
            Log.e("devtrace", "roomInfoEntity = "+ com.blankj.utilcode.util.GsonUtils.toJson(resultData));
            onRoomInfoLoaded(resultData);
            // The close control and the hidden title bar mark the switch: from here the anchor
            // ends the broadcast through the close confirmation rather than the title bar.
            if(closeMemberLayout != null){
                closeMemberLayout.setVisibility(View.VISIBLE);
            }
            if(titleBar != null){
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty or null messages are dropped; anything else is shown as a toast.
     */
    @Override
    public void onError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        }
    }


    /**
     * Builds the contributor list for the end page and keeps the list so IntPair events can update
     * relations. A fresh adapter and layout manager are created on each call.
     */
    private void showMemberAvatars(ArrayList<LiveRoomStopReqBean.ContributionMembersInfo> members) {
        // With ten or more contributors, an extra entry built with true is appended; for example,
        // 10 members become 11 entries, while 9 stay at 9.
        if (members != null && members.size() >= 10) {
            members.add(new LiveRoomStopReqBean.ContributionMembersInfo(true));
        }
        // A null input leaves contributionMembers as a new empty list, so the loop in the IntPair
        // handler never sees null.
        contributionMembers = members != null ? members : new ArrayList<>();
        closeTopList = findViewById(R.id.recycleview_close_top);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(activityContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        closeTopList.setLayoutManager(layoutManager);
        closeTopAdapter = new AnchorCloseTopListAdapter(activityContext);
        closeTopList.setAdapter(closeTopAdapter);
        // Hands the adapter the same list object stored in contributionMembers when it is
        // non-null, including any appended extra entry.
        closeTopAdapter.setContributors(members);
    }
}
