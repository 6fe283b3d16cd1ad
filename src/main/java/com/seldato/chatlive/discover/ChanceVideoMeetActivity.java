/*
 * Runs the chance-meet matching screen for voice or video. It takes the meet data and meet type
 * from the launching intent, shows the match text and the online count, and starts a one-second
 * timer once permissions allow. The timer either fetches the meet data again, and a successful
 * fetch re-enters showMatchData and re-arms the timer, or, for a non-charge call type, places a
 * call whose session id goes into callSessionId and ReceiptWindowManager. EventBus events end the
 * wait: a refused MeetEvent restarts matching, a calling MeetEvent opens the message screen and
 * finishes, and a home click finishes. Leaving sends a cancel to the server. Timer work is posted
 * on the inherited handler, which initLoadingAnimation, applyExitTransition and onMatchFailed
 * clear.
 */
package com.seldato.chatlive.discover;

import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.utils.SoundPlayer;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.base.utils.SwitchSettings;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackHomepageVideoMatchShow;
import com.seldato.chatlive.discover.bean.ChanceMeetBean;
import com.seldato.chatlive.discover.event.DiscoverRefreshEvent;
import com.seldato.chatlive.discover.event.HomeClickEvent;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.StringPairEvent;
import com.seldato.chatlive.main.widget.PermissionHintDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.MultiResultEntity;
import com.seldato.chatlive.multi.event.MeetEvent;
import com.seldato.chatlive.multi.overlay.ReceiptState;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.update.tools.Network;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:视频匹配速配
 */
@StatusBarStyle
public class ChanceVideoMeetActivity extends BaseChanceMeetActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, InkePermission.PermissionCallbacks {
    /**
     * Robust redirect hook. Each method here that starts with PatchProxy.proxy returns at once
     * when the result reports isSupported, so its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    AnimatorSet animatorSet;
    private TextView onlineDescView;
    private TextView matchDescView;
    /**
     * Head of the image ring, then moved on by advanceRingCursor. It stays null until meet data
     * with at least one image arrives.
     */
    private ImageNode imageCursor;
    /**
     * Urls from the latest meet data that had at least one image; buildImageRing links them into
     * the ring.
     */
    private String[] imageUrls;
    /**
     * Guard for onCheckedChanged. While it is false, the next switch change is dropped and the
     * flag goes back to true. showMatchData and the VIP-dialog branch clear it.
     */
    private boolean meetSwitchReady = true;

    /**
     * Created in initViews, asked for permissions by initLoadingAnimation, and released in
     * onDestroy.
     */
    private MultiControlImpl multiControl;

    //速配数据
    private ChanceMeetBean.ChanceMeetData meetData;
    /**
     * 0 when the intent carries no type. 1 is voice and 2 is video, as the match text, the cancel
     * request and requestMultiCall use them.
     */
    private int meetType;
    /**
     * Replaced in initViews by the gender from LoginManager. A value of 2 skips the VIP check in
     * onCheckedChanged.
     */
    private int userGender = 1;
    /**
     * Session id from a successful newCall response. With a non-empty value and a non-zero
     * meetType, exitMeet waits for the cancel response before it finishes.
     */
    private  String callSessionId;

    private RelativeLayout timeContainer2;
    private View statusBarView;

    /**
     * Built on first use by applyStatusBarStyle and kept for reuse.
     */
    private InkeAlertDialog vipDialog;
    private PermissionHintDialog permissionDialog;
    /**
     * True from initLoadingAnimation until applyExitTransition; startDotsAnimation shows the match
     * text only while it is set.
     */
    private boolean matching;
    /**
     * Start of the timeout window. It is set in applyImmerse and again on each requestMultiCall,
     * and matchTimerTask compares the clock against it.
     */
    private long matchStartTime;

    /**
     * Posted one second after each initLoadingAnimation. It does not post itself again, so a later
     * run needs another initLoadingAnimation, for example after a fetch reaches showMatchData.
     */
    private Runnable matchTimerTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 6971,
                    new Class[0], Void.class).isSupported){
                return;
            }
            // A missing meet, an empty call type or the "charge" call type fetches the meet data
            // again instead of placing a call.
            if (meetData == null || TextUtils.isEmpty(meetData.call_type) || meetData.call_type.equals("charge")) {
                requestMeetData();
            } else {
                long currentTime = System.currentTimeMillis();
                // 60 * 6 * 1000 is 360000 ms, six minutes. With matchStartTime at 0 and the clock
                // at 360000, the timeout is posted and no call is placed.
                if (currentTime - matchStartTime >= 60 * 6 * 1000) {
                    handler.post(this::onMatchTimeout);
                    return;
                }
                // A non-charge meet inside the window places a call; the response fills
                // callSessionId.
                requestMultiCall();
            }
        }

        // Ends the animation, asks the discover list to refresh, pauses the sound, shows a
        // no-match toast and closes the screen.
        private void onMatchTimeout() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 6972,
                    new Class[0], Void.class).isSupported) return;
            if (animatorSet != null) {
                animatorSet.end();
            }
            EventBus.getDefault().post(new DiscoverRefreshEvent());
            SoundPlayer.getInstance().autoPause();
            ToastUtil.show("尚未匹配到合适人选，稍后再试");
            finish();
        }
    };

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6827,
                new Class[0], Void.class).isSupported){
            return;
        }
        super.initViews();
        // showMatchData, reached from applyImmerse, uses matchDescView, onlineDescView and
        // multiControl, so they have to be set up here before it runs.
        multiControl = new MultiControlImpl(this);
        statusBarView = findViewById(R.id.status_bar_stub);
        StatusBarUtils.adjustStatusBarView(this, statusBarView);
        timeContainer2 = (RelativeLayout) findViewById(R.id.time_container);
        onlineDescView = (TextView) findViewById(R.id.online_desc);
        matchDescView = (TextView) findViewById(R.id.chance_meet_desc);
        findViewById(R.id.back_view).setOnClickListener(this);
        initCountDownTimer();
        startCountDown();
        // onCheckedChanged reads this gender for its VIP check.
        userGender = LoginManager.getInstance().getGender();
        // Unless initLoadingAnimation has already run, matching is false here, so this hides the
        // match text.
        startDotsAnimation();
        Trackers.getInstance().sendTrackData(new TrackHomepageVideoMatchShow());
    }

    private void startDotsAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6828,
                new Class[0], Void.class).isSupported){
            return;
        }
        if (!matching) {
            matchDescView.setVisibility(View.GONE);
            return;
        }
        matchDescView.setVisibility(View.VISIBLE);
    }

    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6829,
                new Class[0], Void.class).isSupported){
            return;
        }
        float centerX = DensityUtils.dp2px(this, 118f);
        float centerY = centerX;
        RadialGradient mRadialGradient = new RadialGradient(centerX, centerY, centerX * 4, new int[]{Color.
                parseColor("#00eeeeee"), Color.parseColor("#66FFFFFF")}, null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(mRadialGradient);
    }

    private void initCountDownTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6830,
                new Class[0], Void.class).isSupported){
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float centerX = DensityUtils.dp2px(this, 77f);
        float centerY = centerX;
        RadialGradient mRadialGradient2 = new RadialGradient(centerX, centerY, centerX * 3,
                new int[]{Color.parseColor("#00eeeeee"),
                        Color.parseColor("#66FFFFFF")},
                null, Shader.TileMode.CLAMP);
        paint.setShader(mRadialGradient2);
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6831,
                new Class[0], Void.class).isSupported){
            return;
        }
        // Without extras none of this setup runs: meetData stays null, meetType stays 0 and no
        // matching starts from here.
        Intent arsIntent = getIntent();
        if (arsIntent != null && arsIntent.getExtras() != null) {
            Bundle bundle = arsIntent.getExtras();
            meetData = (ChanceMeetBean.ChanceMeetData) bundle.getSerializable("value");
            if (meetData != null) {
                // Copies the call type into the inherited chargeType that initLoadingAnimation
                // tests. With no meet data, chargeType keeps the value it already had.
                chargeType = meetData.call_type;
            }
            meetType = bundle.getInt("meet_type", 0);
            // Starts the six-minute window that matchTimerTask checks.
            matchStartTime = System.currentTimeMillis();
            // Shown here and hidden again in onDestroy.
            ReceiptState.getInstance().setVisible(true);
            showMatchData(meetData);
        }
        super.applyImmerse();
    }

    private void exitMeet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6832,
                new Class[0], Void.class).isSupported){
            return;
        }
        // With a session id and a non-zero type, only the cancel is sent, and the screen closes
        // only when the response reports success. Otherwise the cancel is sent and the screen
        // closes at once, without waiting.
        if (!TextUtils.isEmpty(callSessionId) && meetType != 0) {
            cancelMeetRequest();
        } else {
            cancelMeetRequest();
            finish();
        }
    }

    private void cancelMeetRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6833,
                new Class[0], Void.class).isSupported){
            return;
        }
        // Reads meetData.meet_uid, so meetData must be set. meetType 1 maps to "voice" and any
        // other value, 0 included, maps to "video".
        DiscoverReqModel.cancelMeet(meetData.meet_uid, callSessionId, meetType == 1 ? "voice" : "video")
                .doOnNext(new rx.functions.Action1<ObjectResponser<BaseModel>>() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void call(ObjectResponser<BaseModel> data) {
                        onCancelMeetResponse(data);
                    }

                    public void onCancelMeetResponse(ObjectResponser<BaseModel> data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 6937, new Class[]{ObjectResponser.class}, Void.class).isSupported){
                            return;
                        }
                        // A failed cancel leaves the screen open.
                        if (data.isSuccess) {
                            finish();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("requestCancelMeet"));
    }

    //加载速配数据
    private void requestMeetData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6834,
                new Class[0], Void.class).isSupported){
            return;
        }
        // On success with data, the new meet replaces meetData, and showMatchData restarts
        // matching, which posts matchTimerTask again.
        DiscoverReqModel.fetchChanceMeetBySource(this, 3).doOnNext(new rx.functions.Action1<HttpResponse<ChanceMeetBean>>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void call(HttpResponse<ChanceMeetBean> data) {
                onRequestMeetDataResponse(data);
            }

            public void onRequestMeetDataResponse(HttpResponse<ChanceMeetBean> data) {
                if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 6857, new Class[]{HttpResponse.class}, Void.class).isSupported){
                    return;
                }
                if (data.isSuccess) {
                    ChanceMeetBean meetBean = data.getResultEntity();
                    if (meetBean != null && meetBean.data != null) {
                        meetData = meetBean.data;
                        showMatchData(meetData);
                    } else if (data.getErrorCode() == CERT_STATUS_CODE) {
                        new CertStatusHelper().requestCertStatusSimple(ChanceVideoMeetActivity.this, data.getErrorCode(), data.getErrorMessage());
                    }
                }
            }
        })
                .subscribe(new DefaultSubscriber("req chancemeet data"));
    }

    private void showMatchData(ChanceMeetBean.ChanceMeetData chanceMeetData) {
        if (PatchProxy.proxy(new Object[]{chanceMeetData}, this, changeQuickRedirect, false, 6835,
                new Class[]{ChanceMeetBean.ChanceMeetData.class}, Void.class).isSupported){
            return;
        }
        // Other meet types leave the match text unchanged.
        if (meetType == 1) {
            matchDescView.setText("正在为您匹配语音...");
        } else if (meetType == 2) {
            matchDescView.setText("正在为您匹配视频...");
        }
        // The ring is rebuilt only when the data has at least one url; otherwise the previous ring
        // and imageUrls stay in place.
        if (chanceMeetData != null && chanceMeetData.imgs != null && chanceMeetData.imgs.length > 0) {
            imageUrls = chanceMeetData.imgs;
            buildImageRing();
            advanceRingCursor();
        }
        // Makes onCheckedChanged drop the next switch change.
        meetSwitchReady = false;
        // Null data, e.g. a start without the "value" extra, leaves the count as it is.
        if (chanceMeetData != null) {
            showOnlineCount(chanceMeetData.online_num);
        }
        // Restarts matching on every call, null data included.
        initLoadingAnimation();
    }

    /**
     * Links the urls into a ring headed by imageCursor: for a, b, c it builds a->b->c->a. Each new
     * node points back to the head, so the last one closes the ring. With a single url no link is
     * made and that node's next stays null. Each call starts a new ring, so imageCursor heads the
     * new urls.
     */
    private void buildImageRing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6836,
                new Class[0], Void.class).isSupported){
            return;
        }
        imageCursor = null;
        ImageNode up = null;
        for (String url : imageUrls) {
            ImageNode down = new ImageNode(url);
            if (imageCursor == null) {
                imageCursor = down;
            }
            if (up != null) {
                up.next = down;
                down.next = imageCursor;
            }
            up = down;
        }
    }

    /**
     * Moves the cursor four nodes on. For a ring a->b->c->a it ends on b, and for a->b->a it ends
     * back on a. With one url the first step reaches that node's null next, and the loop stops
     * with imageCursor null.
     */
    private void advanceRingCursor() {
        int alreadyUsed = 4;
        for (int i = 0; i < alreadyUsed; i++) {
            if (imageCursor == null) {
                return;
            }
            imageCursor = imageCursor.next;
        }
    }

    public void onEventMainThread(MeetEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6837,
                new Class[]{MeetEvent.class}, Void.class).isSupported){
            return;
        }
        // A refusal keeps the screen open: it shows a wait toast chosen by gender, fetches a fresh
        // meet and restarts the timer.
        if ("refused".equals(event.publicMessage.tp)) {
            if (LoginManager.getInstance().isMale()) {
                ToastUtil.show("正在为您匹配美女，请稍等  \n");
            } else {
                ToastUtil.show("正在为您匹配帅哥，请稍等  \n");
            }
            requestMeetData();
            // If the fetch later succeeds, showMatchData calls this again, and the handler is
            // cleared before each post, so only one timer run is pending.
            initLoadingAnimation();
        } else if ("calling".equals(event.publicMessage.tp)) {
            // The meet type is written into the message before the message is handed to the
            // multi-message screen.
            event.publicMessage.meetVideoType = meetType;
            ActivityNavigator.openMultiSendMessage(this, event.publicMessage);
            EventBus.getDefault().post(new DiscoverRefreshEvent());
            SoundPlayer.getInstance().autoPause();
            // Stops matching and clears the handler before finish, so no queued timer run acts on
            // the closing screen.
            applyExitTransition();
            finish();
        }
    }

    @Override
    public void onMatchFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6838,
                new Class[0], Void.class).isSupported){
            return;
        }
        super.onMatchFailed();
        // Drops a pending timer run after the base class has handled the failure.
        handler.removeCallbacks(matchTimerTask);
    }

    private void requestMultiCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6839,
                new Class[0], Void.class).isSupported){
            return;
        }
        // Each call attempt restarts the timeout window.
        matchStartTime = System.currentTimeMillis();
        // Only types 1 and 2 place a call; any other meetType sends nothing.
        switch (meetType) {
            case 1:
                MultiApi.newCall(meetData.meet_uid, meetType, 3).doOnNext(response -> {
                    handleAudioCallResult(response);
                }).subscribe(new DefaultSubscriber("ChanceMeetActivity---audio-- multiCallRequest"));
                break;
            case 2:
                MultiApi.newCall(meetData.meet_uid, meetType, 3).doOnNext(response -> {
                    handleVideoCallResult(response);
                }).subscribe(new DefaultSubscriber("ChanceMeetActivity----video-- multiCallRequest"));
                break;
        }
    }

    /**
     * Keeps the session id from a successful response that has a body, and registers a receipt
     * message built from the meet uid, that id and meetType. The video handler below does the
     * same.
     */
    private void handleAudioCallResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6854,
                new Class[]{HttpResponse.class}, Void.class).isSupported){
            return;
        }
        if (response.getResultEntity() != null && response.isSuccess()) {
            MultiResultEntity resultEntity = (MultiResultEntity) response.getResultEntity();
            callSessionId = resultEntity.data;
            ReceiptWindowManager.getInstance().setMessage(ReceiptWindowManager.getInstance().createMessage(meetData.meet_uid, callSessionId, meetType));
        }
    }

    private void handleVideoCallResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6853,
                new Class[]{HttpResponse.class}, Void.class).isSupported){
            return;
        }
        if (response.getResultEntity() != null && response.isSuccess()) {
            MultiResultEntity resultEntity = (MultiResultEntity) response.getResultEntity();
            callSessionId = resultEntity.data;
            ReceiptWindowManager.getInstance().setMessage(ReceiptWindowManager.getInstance().createMessage(meetData.meet_uid, callSessionId, meetType));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6840,
                new Class[]{View.class}, Void.class).isSupported){
            return;
        }
        // In initViews only the back view is given this listener.
        if (v.getId() == R.id.back_view) {
            exitMeet();
        }
    }

    private void initLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6841,
                new Class[0], Void.class).isSupported){
            return;
        }
        // For any call type other than "charge", matching needs permissions. If requestPermissions
        // reports false, nothing starts here, and onPermissionsGranted re-enters this method
        // later.
        if (!chargeType.equals("charge")) {
            if (!multiControl.requestPermissions()) {
                return;
            }
        }

        // The waiting sound plays only when the bee switch is on.
        if (SwitchSettings.isBeeSwitchOn()) {
            SoundPlayer.getInstance().autoPause();
            SoundPlayer.getInstance().playCalledWait();
        }
        matching = true;
        startDotsAnimation();
        // Clears every pending callback and message on the handler, a queued timeout included, so
        // this single timer run is the only one pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(matchTimerTask, 1000);
    }

    private void applyExitTransition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6842,
                new Class[0], Void.class).isSupported){
            return;
        }
        // Turns off matching so startDotsAnimation below hides the match text.
        matching = false;
        if (animatorSet != null) {
            animatorSet.pause();
        }
        startDotsAnimation();
        SoundPlayer.getInstance().autoPause();
        // Removes any queued timer or timeout run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置当前在线人数
     */
    private void showOnlineCount(int onlineNum) {
        if (PatchProxy.proxy(new Object[]{onlineNum}, this, changeQuickRedirect, false, 6843,
                new Class[]{Integer.class}, Void.class).isSupported){
            return;
        }
        // The prefix is 20 characters, so index 19 is its trailing space. For onlineNum 128 the
        // text is 23 characters long, and the white span covers 19 to 23: the space and "128".
        String desc = "偶遇1v1即时视频/语音聊天，当前在线 ";
        SpannableString descSS = new SpannableString(desc);
        SpannableString onlineSS = new SpannableString(onlineNum + "");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(descSS);
        spannableStringBuilder.append(onlineSS);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#ffffff")),
                19, spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString descSS2 = new SpannableString(" 人等你连线");
        // Appended after the span is set. SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at the span's
        // end out of the span, so this suffix is not colored by it.
        spannableStringBuilder.append(descSS2);
        onlineDescView.setText(spannableStringBuilder);
    }

    /**
     * Error code that sends a successful but empty fetch response to CertStatusHelper.
     */
    private static final int CERT_STATUS_CODE = 8120;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (PatchProxy.proxy(new Object[]{compoundButton, b}, this, changeQuickRedirect, false, 6844,
                new Class[]{CompoundButton.class, Boolean.class}, Void.class).isSupported){
            return;
        }
        // Without a network the change is not sent; only a toast is shown.
        if (!Network.isNetworkAvailable(this)) {
            CommonToast.show(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }
        // With no meet data, a change does nothing after the network check.
        if (meetData != null) {
            // Turning the switch on as a non-VIP whose gender is not 2 shows the membership dialog
            // instead of sending the update, and clears the guard so the next change is dropped.
            if (!meetData.isVip() && b && userGender != 2) {
                applyStatusBarStyle();
                meetSwitchReady = false;
            } else {
                // A change that arrives while the guard is cleared is dropped, and the guard is
                // set back to true so the following change is sent.
                if (!meetSwitchReady) {
                    meetSwitchReady = true;
                    return;
                }
                // The local meet_switch follows the server only after the update succeeds.
                DiscoverReqModel.updateMeetSwitch(this, b).doOnNext(response -> {
                    updateMeetSwitch(b, response);
                }).subscribe(new DefaultSubscriber("update status"));
            }
        }
    }

    /**
     * Stores 1 for on and 0 for off; a failed response leaves meet_switch unchanged.
     */
    private void updateMeetSwitch(boolean b, HttpResponse response) {
        if (response.isSuccess) {
            meetData.meet_switch = b ? 1 : 0;
        }
    }

    private void applyStatusBarStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6845,
                new Class[0], Void.class).isSupported){
            return;
        }
        // Built once and reused. A call while the dialog is showing returns without changing it.
        if (vipDialog == null) {
            vipDialog = new InkeAlertDialog(this);
        }

        if (vipDialog.isShowing()) {
            return;
        }
        vipDialog.setNoTitle();
        vipDialog.setContent("只有会员才能偶遇同城异性哦");
        vipDialog.setCancelText("再看看");
        vipDialog.setCancelable(true);
        vipDialog.setConfirmText("开通会员");
        vipDialog.setConfirmTextColor(Color.parseColor("#355CFE"));
        // Both handlers dismiss the dialog themselves; confirm first opens MemberChargeActivity.
        vipDialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, quickRedirect, false, 6590, new Class[]{InkeAlertDialog.class}, Void.class).isSupported){
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, quickRedirect, false, 6591, new Class[]{InkeAlertDialog.class}, Void.class).isSupported){
                    return;
                }
                Intent intent = new Intent(ChanceVideoMeetActivity.this, MemberChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        vipDialog.setAutoDismiss(false);
        vipDialog.setOnKeyListener((dialog1, keyCode, event) -> {
            return onDialogKey(dialog1, keyCode, event);
        });
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.show();
    }

    /**
     * Returning false leaves every key unhandled by this listener, so the dialog's default key
     * handling applies. Because the dialog is cancelable, back can close it.
     */
    private static boolean onDialogKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chance_video_meet;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6846,
                new Class[0], Void.class).isSupported){
            return;
        }
        // The base back handling runs before exitMeet sends the cancel.
        super.onBackPressed();
        exitMeet();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6847,
                new Class[0], Void.class).isSupported){
            return;
        }
        super.onDestroy();
        // Stops matching and clears the handler, then ends and drops the animator, releases
        // multiControl and hides the receipt state shown in applyImmerse.
        applyExitTransition();
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        multiControl.release();
        ReceiptState.getInstance().hide();
    }

    public void onEventMainThread(FinanceUtils event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6848,
                new Class[]{FinanceUtils.class}, Void.class).isSupported){
            return;
        }
        // Any FinanceUtils event fetches the meet data again, and a successful fetch restarts
        // matching through showMatchData.
        requestMeetData();
    }

    public void onEventMainThread(HomeClickEvent clickEvent) {
        if (PatchProxy.proxy(new Object[]{clickEvent}, this, changeQuickRedirect, false, 6849,
                new Class[]{HomeClickEvent.class}, Void.class).isSupported){
            return;
        }
        // A home click pauses the sound, stops matching and closes the screen without sending a
        // cancel.
        SoundPlayer.getInstance().autoPause();
        applyExitTransition();
        finish();
    }

    /**
     * One link of the ring built by buildImageRing; next is null only for a lone url.
     */
    public class ImageNode {
        String imageUrl;
        ImageNode next;

        public ImageNode(String url) {
            this.imageUrl = url;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions}, this, changeQuickRedirect, false, 6850,
                new Class[]{Integer.class, List.class}, Void.class).isSupported){
            return;
        }
        // Restarts the matching that initLoadingAnimation skipped while permissions were missing,
        // then closes the hint dialog from the StringPairEvent handler, if one was made.
        initLoadingAnimation();
        if (permissionDialog != null) permissionDialog.dismiss();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 6851,
                new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported){
            return;
        }
        // Any denied result shows the settings hint and returns before InkePermission dispatches,
        // so onPermissionsGranted is not called for that request.
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                multiControl.showPermissionMessage("在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用偶遇功能");
                return;
            }
        }
        // Reached when no result is denied, an empty grantResults array included. The result goes
        // to InkePermission with this activity as the callback.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onEventMainThread(StringPairEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6852,
                new Class[]{StringPairEvent.class}, Void.class).isSupported){
            return;
        }
        // Each event builds a new dialog and replaces the reference, so onPermissionsGranted
        // dismisses only the latest one.
        permissionDialog = new PermissionHintDialog(this);
        permissionDialog.setTitle(event.first);
        permissionDialog.setSubtitle(event.second);
        showDialog(permissionDialog);
    }
}
