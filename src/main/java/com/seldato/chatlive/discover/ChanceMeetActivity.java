/*
 * Runs a chance-meet matching screen. It reads the meet data and call kind from the launching
 * intent, shows an online count and a notify toggle, and once matching starts it animates pulsing
 * dots and spinning, fading heads over two ripple rings while cycling image URLs through four head
 * views. applyStatusBarStyle starts matching: unless the call is charged it checks permissions
 * first, then starts or resumes the animator set and schedules matchTimeoutTask one second later
 * on the base class handler. That task either refetches meet data, whose reply loops back into
 * applyStatusBarStyle, or places a voice or video call and stores its callId. Event-bus messages,
 * back presses and onDestroy end matching through stopMatchingState or finish.
 */
package com.seldato.chatlive.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.SoundPlayer;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.base.utils.SwitchSettings;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackHomepageVioceMatchShow;
import com.seldato.chatlive.discover.bean.ChanceMeetBean;
import com.seldato.chatlive.discover.event.DiscoverRefreshEvent;
import com.seldato.chatlive.discover.event.HomeClickEvent;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.discover.widget.RippleView;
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
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

import java.util.List;

/**
 * 偶遇页面
 */
@StatusBarStyle
public class ChanceMeetActivity extends BaseChanceMeetActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, InkePermission.PermissionCallbacks {
    private RippleView ripple1View;
    private RippleView ripple2View;
    private RelativeLayout ripple2Layout;
    private ToggleButton notifyToggle;
    private View statusBarView;

    /**
     * Index 0 holds the large head, set in initViews, and 1 to 3 hold the small heads, set in
     * setupRipple2Heads; initLoadingAnimation loads one URL into each slot in that order.
     */
    private SimpleDraweeView[] headViews = new SimpleDraweeView[4];
    private SimpleDraweeView headView1;
    private SimpleDraweeView smallHead1;
    private SimpleDraweeView smallHead2;
    private SimpleDraweeView smallHead3;
    private View dotView1;
    private View dotView2;
    private View dotView3;
    private TextView onlineDescView;
    private RelativeLayout memberSwitchLayout;
    private TextView matchDescView;
    /**
     * True means the next toggle change comes from the user and is sent to the server; false means
     * one change made by code is expected, and the listener only resets the flag to true.
     */
    private boolean ignoreSwitchChange = true;
    /**
     * Read from LoginManager in initViews; value 2 lets the notify toggle be turned on without
     * VIP.
     */
    private int gender = 1;
    private String[] imgUrls;
    private int meetType; // 1 语音 , 2 视频
    /**
     * Set when the intent is read and reset each time applyExitTransition places a call;
     * matchTimeoutTask measures its 360000 ms limit from this value.
     */
    private long matchStartTime;
    /**
     * Filled from the newCall reply; once it is non-empty and meetType is nonzero, back only sends
     * the cancel and waits for its success before finishing.
     */
    private String callId;
    private MultiControlImpl multiControl;
    private ChanceMeetBean.ChanceMeetData chanceMeetData;
    private InkeAlertDialog alertDialog;
    /**
     * True from applyStatusBarStyle until stopMatchingState; startCountDown uses it to show either
     * the match text or the member switch row.
     */
    private boolean matchingActive;
    /**
     * Kept so onPermissionsGranted can dismiss the hint dialog opened by the StringPairEvent
     * handler.
     */
    private PermissionHintDialog permissionDialog;

    /**
     * Built on the first startDotsAnimation call, paused by stopMatchingState, resumed by the next
     * start, and ended and dropped in onDestroy.
     */
    AnimatorSet animatorSet;
    ObjectAnimator dotOneScaleX;
    ObjectAnimator dotOneScaleY;
    ObjectAnimator dotTwoScaleX;
    ObjectAnimator dotTwoScaleY;
    ObjectAnimator dotThreeScaleX;
    ObjectAnimator dotThreeScaleY;
    ObjectAnimator smallHead1Spin;
    ObjectAnimator smallHead2Spin;
    ObjectAnimator smallHead3Spin;
    ObjectAnimator ripple2Spin;
    ObjectAnimator ripple2Fade;
    ObjectAnimator headFade;
    /**
     * Current position in the URL ring; initLoadingAnimation advances it once per loaded view, so
     * each call continues where the last one stopped.
     */
    private ImageNode headImageNode;

    /**
     * Node of a singly linked ring of head image URLs built by buildImageNodes; nextNode stays
     * null only when the ring has a single node.
     */
    public class ImageNode {
        String imageUrl;
        ImageNode nextNode;

        public ImageNode(String url) {
            this.imageUrl = url;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // Used by applyStatusBarStyle to request permissions and by onRequestPermissionsResult to
        // show the denial message; released in onDestroy.
        multiControl = new MultiControlImpl(this);
        statusBarView = findViewById(R.id.status_bar_view);
        StatusBarUtils.fitStatusBar(this, statusBarView);
        ripple1View = (RippleView)findViewById(R.id.ripple_view1);
        ripple2View = (RippleView)findViewById(R.id.ripple_view2);
        ripple2Layout = (RelativeLayout)findViewById(R.id.ripple_view2_rel);

        headView1 = (SimpleDraweeView)findViewById(R.id.chance_meet_head1);
        headViews[0] = headView1;
        onlineDescView = (TextView)findViewById(R.id.online_desc);
        findViewById(R.id.back_view).setOnClickListener(this);
        memberSwitchLayout = (RelativeLayout)findViewById(R.id.member_switch_rel);
        notifyToggle = (ToggleButton) findViewById(R.id.togglebtn_notify);
        matchDescView = (TextView)findViewById(R.id.chance_meet_desc);

        notifyToggle.setOnCheckedChangeListener(this);
        memberSwitchLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dip2px(this, 8), Color.parseColor("#26FFFFFF")));

        // Both setup calls must run before initCountDownTimer, because they assign the dot and
        // small-head fields the animators target; those fields would otherwise still be null when
        // the animators are built.
        setupRipple1Dots();
        setupRipple2Heads();
        initCountDownTimer();
        gender = LoginManager.getInstance().getGender();
        // matchingActive is still false here, so this shows the member switch row and hides the
        // match text.
        startCountDown();

        Trackers.getInstance().sendTrackData(new TrackHomepageVioceMatchShow());
    }

    private void startCountDown() {
        if (!matchingActive) {
            matchDescView.setVisibility(View.GONE);
            memberSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            matchDescView.setVisibility(View.VISIBLE);
            memberSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void initCountDownTimer() {
        // Each dot shrinks to 70% and back over 3000 ms, endlessly, until the set is paused or
        // ended.
        dotOneScaleX = ObjectAnimator.ofFloat(dotView1, "scaleX", 1.0f, 0.7f, 1.0f);
        dotOneScaleX.setDuration(3000);
        dotOneScaleX.setRepeatCount(ObjectAnimator.INFINITE);

        dotOneScaleY = ObjectAnimator.ofFloat(dotView1, "scaleY", 1.0f, 0.7f, 1.0f);
        dotOneScaleY.setDuration(3000);
        dotOneScaleY.setRepeatCount(ObjectAnimator.INFINITE);

        dotTwoScaleX = ObjectAnimator.ofFloat(dotView2, "scaleX", 1.0f, 0.7f, 1.0f);
        dotTwoScaleX.setDuration(3000);
        dotTwoScaleX.setRepeatCount(ObjectAnimator.INFINITE);

        dotTwoScaleY = ObjectAnimator.ofFloat(dotView2, "scaleY", 1.0f, 0.7f, 1.0f);
        dotTwoScaleY.setDuration(3000);
        dotTwoScaleY.setRepeatCount(ObjectAnimator.INFINITE);

        dotThreeScaleX = ObjectAnimator.ofFloat(dotView3, "scaleX", 1.0f, 0.7f, 1.0f);
        dotThreeScaleX.setDuration(3000);
        dotThreeScaleX.setRepeatCount(ObjectAnimator.INFINITE);

        dotThreeScaleY = ObjectAnimator.ofFloat(dotView3, "scaleY", 1.0f, 0.7f, 1.0f);
        dotThreeScaleY.setDuration(3000);
        dotThreeScaleY.setRepeatCount(ObjectAnimator.INFINITE);

        // The small heads turn counterclockwise while ripple2Layout below turns clockwise, both
        // over 5000 ms, so the two rotations are equal and opposite.
        smallHead1Spin = ObjectAnimator.ofFloat(smallHead1, "rotation", 360f, 0f);
        smallHead1Spin.setDuration(5000);
        smallHead1Spin.setRepeatCount(ObjectAnimator.INFINITE);

        smallHead2Spin = ObjectAnimator.ofFloat(smallHead2, "rotation", 360f, 0f);
        smallHead2Spin.setDuration(5000);
        smallHead2Spin.setRepeatCount(ObjectAnimator.INFINITE);

        smallHead3Spin = ObjectAnimator.ofFloat(smallHead3, "rotation", 360f, 0f);
        smallHead3Spin.setDuration(5000);
        smallHead3Spin.setRepeatCount(ObjectAnimator.INFINITE);

        ripple2Spin = ObjectAnimator.ofFloat(ripple2Layout, "rotation", 0f, 360f);
        ripple2Spin.setDuration(5000);
        ripple2Spin.setRepeatCount(ObjectAnimator.INFINITE);

        // Eight evenly spread keyframes over 5000 ms give seven steps of about 714 ms: two steps
        // fading up, three at full opacity (about 2143 ms), and two fading down.
        ripple2Fade = ObjectAnimator.ofFloat(ripple2Layout, "alpha", 0.1f, 0.5f, 1.f, 1.f, 1.f, 1.f, 0.5f, 0.1f);
        ripple2Fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                // At each repeat the alpha is back at 0.1, so the next four images are swapped in
                // while the ring and heads are nearly invisible.
                initLoadingAnimation();
            }
        });
        ripple2Fade.setDuration(5000);
        ripple2Fade.setRepeatCount(ObjectAnimator.INFINITE);

        // Same curve and duration as ripple2Fade; both sit in one AnimatorSet, so they stay in
        // step.
        headFade = ObjectAnimator.ofFloat(headView1, "alpha", 0.1f, 0.5f, 1.f, 1.f, 1.f, 1.f, 0.5f, 0.1f);
        headFade.setDuration(5000);
        headFade.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Called from applyStatusBarStyle. The first call groups all twelve animators into one set
     * with a linear interpolator and starts it; later calls resume the set after stopMatchingState
     * has paused it.
     */
    public void startDotsAnimation() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    smallHead1Spin,smallHead2Spin,smallHead3Spin, ripple2Fade, headFade,
                    dotOneScaleX, dotOneScaleY, dotTwoScaleX, dotTwoScaleY, dotThreeScaleX, dotThreeScaleY,
                    ripple2Spin);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
        } else {
            animatorSet.resume();
        }
    }

    private void setupRipple2Heads() {
        // 设置forground paint
        int mRadius = DensityUtils.dip2px(this, 118);
        RadialGradient ripple2Gradient = new RadialGradient(mRadius, mRadius, 4 * mRadius, new int[]{Color.parseColor("#00eeeeee"), Color.parseColor("#66FFFFFF")}, null, Shader.TileMode.CLAMP);
        Paint ripple2Paint = new Paint();
        ripple2Paint.setAntiAlias(true);
        ripple2Paint.setShader(ripple2Gradient);
        ripple2View.setRadius(DensityUtils.dip2px(this, 118));
        ripple2View.setPaint(ripple2Paint);
        ripple2View.setStrokeWidth(DensityUtils.dip2px(this, 41));
        ripple2View.invalidate();

        smallHead1 = (SimpleDraweeView)findViewById(R.id.chance_meet_small_head1);
        smallHead2 = (SimpleDraweeView)findViewById(R.id.chance_meet_small_head2);
        smallHead3 = (SimpleDraweeView)findViewById(R.id.chance_meet_small_head3);

        // Posted so it runs after layout, when getLocationOnScreen returns real coordinates. The
        // heads sit 120 degrees apart on a circle of radius r around that point: (x - r, y), then
        // x + r/2 with y minus or plus r/2·√3. For r = 354 px, r/2 is 177 and r/2·√3 is about
        // 306.6.
        ripple2View.post(() -> {
        int[] ripple2Loc = new int[2];
        ripple2View.getLocationOnScreen(ripple2Loc);

        smallHead1.setX(ripple2Loc[0]-mRadius);// 当前小点中心的位置，减去v1圆半径
        smallHead1.setY(ripple2Loc[1]);

        smallHead2.setX(ripple2Loc[0]+mRadius/2);
        smallHead2.setY((float) (ripple2Loc[1]-mRadius/2* Math.sqrt(3)));

        smallHead3.setX(ripple2Loc[0]+mRadius/2);
        smallHead3.setY((float) (ripple2Loc[1]+mRadius/2* Math.sqrt(3)));
        });

        headViews[1] = smallHead1;
        headViews[2] = smallHead2;
        headViews[3] = smallHead3;
    }

    private void setupRipple1Dots() {
        dotView1 = (View)findViewById(R.id.view_dot1);
        dotView2 = (View)findViewById(R.id.view_dot2);
        dotView3 = (View)findViewById(R.id.view_dot3);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int mRadius = DensityUtils.dip2px(this, 77);
        RadialGradient ripple1Gradient = new RadialGradient(mRadius, mRadius, 3 * mRadius, new int[]{Color.parseColor("#00eeeeee"), Color.parseColor("#66FFFFFF")}, null, Shader.TileMode.CLAMP);
        paint.setShader(ripple1Gradient);

        ripple1View.setRadius(mRadius);
        ripple1View.setPaint(paint);
        ripple1View.setStrokeWidth(DensityUtils.dip2px(this, 37));
        ripple1View.invalidate();

        // Same three-point layout as the small heads, with r from 77 dp; for r = 231 px the
        // integer division gives r/2 = 115, so the vertical offset is about 199.2.
        ripple1View.post(() -> {
        int[] ripple1Loc = new int[2];
        ripple1View.getLocationOnScreen(ripple1Loc);

        dotView1.setX(ripple1Loc[0]-mRadius);// 当前小点中心的位置，减去v1圆半径
        dotView1.setY(ripple1Loc[1]);

        dotView2.setX(ripple1Loc[0]+mRadius/2);
        dotView2.setY((float) (ripple1Loc[1]-mRadius/2* Math.sqrt(3)));

        dotView3.setX(ripple1Loc[0]+mRadius/2);
        dotView3.setY((float) (ripple1Loc[1]+mRadius/2* Math.sqrt(3)));
        });
    }

    @Override
    public void applyImmerse() {
        // Extras "value" carry the serialized meet data and "meet_type" the call kind, which
        // defaults to 0. Without extras none of this runs and matching does not start here.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            chanceMeetData = (ChanceMeetBean.ChanceMeetData)bundle.getSerializable("value");
            if (chanceMeetData != null) {
                // chargeType "charge" skips the permission check in applyStatusBarStyle and makes
                // matchTimeoutTask refetch data instead of placing a call.
                chargeType = chanceMeetData.call_type;
            }

            meetType = bundle.getInt("meet_type", 0);
            matchStartTime = System.currentTimeMillis();
            ReceiptState.getInstance().setVisible(true);
            showChanceMeetData(chanceMeetData);
        }

        super.applyImmerse();
    }

    private void onBackRequested() {
        // With a placed call the screen stays open until the cancel succeeds; otherwise it closes
        // at once and still sends the cancel without waiting for the answer.
        if (!TextUtils.isEmpty(callId) && meetType != 0) { // 正在拨号中
            requestCancelMeet();
        } else {
            finish();
            requestCancelMeet();
        }
    }

    /**
     * 请求取消偶遇
     */
    private void requestCancelMeet() {
        // Any meetType other than 1, including 0, is sent as "video".
        String type = meetType == 1 ? "voice" : "video";

        DiscoverReqModel.cancelMeet(chanceMeetData.meet_uid, callId, type).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                onCancelResponse((ObjectResponser<BaseModel>) o);
            }
            
            public void onCancelResponse(ObjectResponser<BaseModel> response) {
                if (response.isSuccess) {
                    // Only a successful reply finishes; on failure the screen stays open.
                    finish();
                }
            }
        }).subscribe(new DefaultSubscriber("requestCancelMeet"));
    }

    private void requestChanceMeetData() {
        // A successful reply with data replaces chanceMeetData and reruns showChanceMeetData,
        // which restarts matching through applyStatusBarStyle.
        DiscoverReqModel.fetchChanceMeetBySource(this, 5).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                onChanceMeetResponse((HttpResponse<ChanceMeetBean>)o);
            }

            public void onChanceMeetResponse(HttpResponse<ChanceMeetBean> response) {
                if (response.isSuccess) {
                    ChanceMeetBean chanceMeetBean = response.getResultEntity();
                    if (chanceMeetBean != null && chanceMeetBean.data != null) {
                        chanceMeetData = chanceMeetBean.data;
                        showChanceMeetData(chanceMeetData);
                    }
                } else if (response.getErrorCode() == 8120) {
                    // handler exception
                    new CertStatusHelper().requestCertStatusSimple(ChanceMeetActivity.this, response.getErrorCode(), response.getErrorMessage());
                }
            }
        }).subscribe(new DefaultSubscriber("req chancemeet data"));
    }

    private void showChanceMeetData(ChanceMeetBean.ChanceMeetData data) {
        // Any other meetType leaves the text unchanged.
        if (meetType == 1) { // 语音
            matchDescView.setText("正在为您匹配语音...");
        } else if (meetType == 2) { // 视频
            matchDescView.setText("正在为您匹配视频...");
        }

        // A null or empty image list keeps the previous ring and the images already shown.
        if (data != null && data.imgs != null && data.imgs.length > 0) {
            imgUrls = data.imgs;
            buildImageNodes();
            initLoadingAnimation();
        }
        // Cleared before a programmatic setChecked that changes the toggle, so the listener uses up
        // that change and does not send it to the server.
        if (data != null) {
            // Example: the toggle is off and the data says on, so the flag becomes false and
            // setChecked(true) fires onCheckedChanged, which only sets the flag back to true. If
            // both already match, setChecked fires nothing and the flag stays true.
            ignoreSwitchChange = notifyToggle.isChecked() == data.isOpenSwitch();
            notifyToggle.setChecked(data.isOpenSwitch());
            showOnlineCount(data.online_num);
        }

        // Runs on every display, so each fetched reply restarts matching and reschedules the
        // timeout task.
        applyStatusBarStyle();
    }

    /**
     * Links each node to the next and points the newest one back to headImageNode, giving a ring.
     * Each call builds a new ring with a new head.
     */
    private void buildImageNodes() {
        // For [a, b, c]: a links to b, then b links to c and c links back to a, giving the ring
        // a→b→c→a. A single URL leaves its node's nextNode null.
        headImageNode = null;
        ImageNode lastNode = null;
        // build loop list
        for (String url : imgUrls) {
            ImageNode currentNode = new ImageNode(url);
            if (headImageNode == null) {
                headImageNode = currentNode;
            }
            if (lastNode != null) {
                lastNode.nextNode = currentNode;
                currentNode.nextNode = headImageNode;
            }
            lastNode = currentNode;
        }
    }

    private void initLoadingAnimation() {
        // With the ring a→b→c→a, the first call fills a, b, c, a and leaves the head at b; the
        // next call fills b, c, a, b. If a node has no successor, the head becomes null after it
        // and the remaining views keep their current images.
        for (int i = 0; i < 4; i++) { // 只显示四张
            if (headImageNode != null) {
                FrescoImageLoader.loadImage(headViews[i], headImageNode.imageUrl, ImageRequest.CacheChoice.DEFAULT);
                headImageNode = headImageNode.nextNode;
            }
        }
    }

    /**
     * Branches on publicMessage.tp. "refused" refetches data and restarts matching at once;
     * "calling" tags the message with meetType, opens the messaging screen, stops matching and
     * closes. Other values are ignored.
     */
    public void onEventMainThread(MeetEvent event) {
        if("refused".equals(event.publicMessage.tp)){
            if (LoginManager.getInstance().isMale()) {
                ToastUtil.show("正在为您匹配美女，请稍等" + "  \n");
            } else {
                ToastUtil.show("正在为您匹配帅哥，请稍等" + "  \n");
            }

            requestChanceMeetData();
            applyStatusBarStyle();
        } else if ("calling".equals(event.publicMessage.tp)) { // success
            event.publicMessage.meetVideoType = meetType;
            ActivityNavigator.openMultiSendMessage(this, event.publicMessage);
            EventBus.getDefault().post(new DiscoverRefreshEvent()); // 刷新原状态
            SoundPlayer.getInstance().autoPause();
            stopMatchingState();
            finish();
        }
    }

    @Override
    public void onMatchFailed() {
        super.onMatchFailed();
        // Removes only pending matchTimeoutTask runs, after the base class has handled the
        // failure.
        handler.removeCallbacks(matchTimeoutTask);
    }

    /**
     * Runs one second after applyStatusBarStyle. A charged or unknown call type refetches data,
     * and the reply schedules this task again. A free type places a call while less than 360000 ms
     * (6 minutes) have passed since matchStartTime, and otherwise gives up.
     */
    private Runnable matchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (chanceMeetData == null || TextUtils.isEmpty(chanceMeetData.call_type)
                    || chanceMeetData.call_type.equals("charge")) { // 收费
                requestChanceMeetData();
            } else {// 免费
                if ((System.currentTimeMillis() - matchStartTime) >= 360000L) {
                    handler.post(() -> onMatchTimeout());
                } else {
                    applyExitTransition();
                }
            }
        }

        private void onMatchTimeout() {
            if (animatorSet != null) {
                // end() rather than pause(), so this set is not resumed later.
                animatorSet.end();
            }

            EventBus.getDefault().post(new DiscoverRefreshEvent()); // 刷新原状态
            SoundPlayer.getInstance().autoPause();
            ToastUtil.show("尚未匹配到合适人选，稍后再试");
            finish();
        }
    };

    /**
     * Resets matchStartTime, then places a call through MultiApi.newCall only for meetType 1 or 2;
     * any other value places nothing. The two branches differ only in their result handler and log
     * tag.
     */
    private void applyExitTransition() {
        matchStartTime = System.currentTimeMillis();
        switch (meetType) {
            case 1:
                MultiApi.newCall(chanceMeetData.meet_uid, meetType, 5).doOnNext((httpResponse) -> {
                    onAudioCallResult(httpResponse);
                }).subscribe(new DefaultSubscriber("ChanceMeetActivity---audio-- multiCallRequest"));
                break;

            case 2:
                MultiApi.newCall(chanceMeetData.meet_uid, meetType, 5).doOnNext((httpResponse) -> {
                    onVideoCallResult(httpResponse);
                }).subscribe(new DefaultSubscriber("ChanceMeetActivity----video-- multiCallRequest"));

                break;
        }
    }

    /**
     * Only a successful reply that has a body sets callId from the entity's data and shows the
     * receipt window for that call; otherwise callId keeps its old value.
     */
    private void onAudioCallResult(final HttpResponse httpResponse) {
        if (httpResponse.getResultEntity() != null && httpResponse.isSuccess()) {
            MultiResultEntity resultEntity = (MultiResultEntity) httpResponse.getResultEntity();
            callId = resultEntity.data;
            ReceiptWindowManager.getInstance().show(ReceiptWindowManager.getInstance().createMessage(chanceMeetData.meet_uid, callId, meetType));
        }
    }

    /**
     * Does the same as onAudioCallResult, for video calls.
     */
    private void onVideoCallResult(final HttpResponse httpResponse) {
        if (httpResponse.getResultEntity() != null && httpResponse.isSuccess()) {
            MultiResultEntity resultEntity = (MultiResultEntity) httpResponse.getResultEntity();
            callId = resultEntity.data;
            ReceiptWindowManager.getInstance().show(ReceiptWindowManager.getInstance().createMessage(chanceMeetData.meet_uid, callId, meetType));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClick(View v) {
        if (v.getId() == R.id.back_view) {
            onBackRequested();
        }
    }

    private void applyStatusBarStyle() {
        // For non-charge types, matching waits for permissions: when requestPermissions returns
        // false this returns, and onPermissionsGranted calls back in after a grant. Charged calls
        // skip the check.
        if (!chargeType.equals("charge") && !multiControl.requestPermissions()) {
            return;
        }
        if (SwitchSettings.isBeeSwitchOn()) {
            SoundPlayer.getInstance().autoPause();
            SoundPlayer.getInstance().playCalledWait();
        }

        headView1.setVisibility(View.VISIBLE);
        smallHead1.setVisibility(View.VISIBLE);
        smallHead2.setVisibility(View.VISIBLE);
        smallHead3.setVisibility(View.VISIBLE);
        matchingActive = true;

        startCountDown();
        startDotsAnimation();

        // Clears every pending callback and message on the shared handler first, so repeated calls
        // leave exactly one scheduled timeout task.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(matchTimeoutTask, 1000);
    }

    /**
     * Undoes applyStatusBarStyle. It pauses rather than ends the set so startDotsAnimation can
     * resume it, and it clears the whole handler, which cancels any pending timeout task.
     */
    private void stopMatchingState() {
        matchingActive = false;
        if (animatorSet != null) {
            animatorSet.pause();
        }
        startCountDown();
        SoundPlayer.getInstance().autoPause();
        handler.removeCallbacksAndMessages(null);
    }

    private void showOnlineCount(int onlineCount) {
        //  "偶遇1v1即时视频/语音聊天，当前在线 " + onlineCount + " 人等你连线"
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(new SpannableString("偶遇1v1即时视频/语音聊天，当前在线 "));
        ssb.append(new SpannableString(onlineCount + ""));
        // The prefix is 20 characters, so offset 19 is its trailing space; the white span covers
        // that space and the digits, for example indices 19 to 22 for a count of 35. The span is
        // set before the suffix is appended and is exclusive at both ends, so the suffix stays
        // uncoloured.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 19, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(new SpannableString(" 人等你连线"));

        onlineDescView.setText(ssb);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!Network.isNetworkAvailable(this)) {
            CommonToast.show(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }

        if (chanceMeetData != null) {
            // The change is allowed if the user is VIP, if the toggle is being turned off, or if
            // gender is 2; turning it on in any other case is undone and the member dialog is
            // shown.
            if (chanceMeetData.isVip() || !isChecked || gender == 2) {
                if (ignoreSwitchChange) {
                    // Sends the new state; updateMeetSwitch records it in chanceMeetData only when
                    // the reply succeeds.
                    DiscoverReqModel.updateMeetSwitch(this, isChecked).doOnNext(response -> updateMeetSwitch(isChecked, response)).subscribe(new DefaultSubscriber("update status"));
                } else {
                    ignoreSwitchChange = true;
                }
            } else {
                // This setChecked(false) re-enters onCheckedChanged with false before the flag
                // below is set.
                notifyToggle.setChecked(false);
                showMemberDialog();
                ignoreSwitchChange = false;
            }
        }
    }

    private void updateMeetSwitch(boolean meetSwitch, HttpResponse response) {
        if (response.isSuccess) {
            chanceMeetData.meet_switch = meetSwitch ? 1 : 0;
        }
    }

    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key to the dialog's default handling.
        return false;
    }

    private void showMemberDialog() {
        if (alertDialog == null) {
            alertDialog = new InkeAlertDialog(this);
        }

        // An open dialog is left as it is, so it is not set up a second time.
        if (alertDialog.isShowing()) {
            return;
        }

        alertDialog.setNoTitle();
        alertDialog.setContentText("只有会员才能偶遇同城异性哦");
        alertDialog.setLeftButtonText("再看看");
        alertDialog.setCancelable(true);
        alertDialog.setRightButtonText("开通会员");
        alertDialog.setButtonTextColor(Color.parseColor("#355CFE"));
        alertDialog.setOnBtnClickListener(new InkeAlertDialog.ButtonListener() {
            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                // Opens the membership purchase screen, then closes the dialog.
                Intent intent = new Intent(ChanceMeetActivity.this, MemberChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        alertDialog.setSingleButton(false);
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super handling runs first, then the same path as the back button.
        onBackRequested();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops matching first, then ends and drops the animator set, releases multiControl, and
        // hides the receipt state that applyImmerse made visible.
        stopMatchingState();
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        multiControl.release();
        ReceiptState.getInstance().hide();
    }

    public void onEventMainThread(FinanceUtils updateWallet) {
        // Refetches meet data after a wallet update; a successful reply restarts matching.
        requestChanceMeetData();
    }

    public void onEventMainThread(HomeClickEvent homeClickEvent) {
        // stopMatchingState pauses the sound again as well, before the screen closes.
        SoundPlayer.getInstance().autoPause();
        stopMatchingState();
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // Retries the start that applyStatusBarStyle postponed while waiting for permissions, then
        // closes the hint dialog if one was shown.
        applyStatusBarStyle();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied result shows the settings message and returns, so InkePermission is not
        // called from here; only results with no denial, including an empty array, are forwarded.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                multiControl.showPermissionMessage("在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用偶遇功能");
                return;
            }
        }

        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onEventMainThread(StringPairEvent permissionEvent) {
        // A new dialog is created for each event and stored, replacing the previous reference.
        permissionDialog = new PermissionHintDialog(this);
        permissionDialog.setTitle(permissionEvent.first);
        permissionDialog.setSubtitle(permissionEvent.second);
        showDialog(permissionDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chance_meet;
    }
}
