/*
 * Draws the call screen and passes its button taps to a CallContract.Presenter. initViews looks up
 * the child views, wires the six tappable views to onClick and paints a gradient background. Until
 * it has run, the show and setter methods that check their fields return without doing anything.
 * showCallOut, showCallIn and showTalking each switch between the answer container and the in-call
 * container, then fill in the other user's name and avatar. Resource URLs arrive separately, and
 * the wait animation URL is kept so that a later show call can start it.
 */
package com.seldato.chatlive.chat.call;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.toast.ToastUtils;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.widget.CustomBaseViewFrameLayout;
import com.quavatro.ingkee.base.ui.widget.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.font.TypefaceCache;
import com.quavatro.ingkee.mechanism.image.ImageLoader;

public class CallPageView
        extends CustomBaseViewFrameLayout
        implements View.OnClickListener, CallContract.View2 {

    private SimpleDraweeView headImg;       // 头像容器
    private TextView nameText;              // 昵称
    private TextView statusText;            // 提示
    private TextView timeText;              // 通话时间

    private ImageView retractBtn;           // 收缩按钮
    private ImageView voiceBtn;             // 静音按钮
    private ImageView speakerBtn;           // 扬声器

    private LinearLayout answerContainer;               // 等待接听区域
    private LinearLayout answerHangUpBtnContainer;      // 挂断按钮容器
    private RelativeLayout answerBtnContainer;          // 接听按钮容器
    private LinearLayout inCallContainer;               // 通话中布局
    private LinearLayout inCallHangUpBtnContainer;      // 挂断
    private LinearLayout voiceBtnContainer;             // 语音按钮
    private LinearLayout speakerBtnContainer;           // 扬声器

    private SimpleDraweeView bottomImg;   // 底部增加的图
    /**
     * Plays the waiting animation; it is visible only in the outgoing and incoming states and
     * hidden while talking.
     */
    private SimpleDraweeView waitAnimator;

    /**
     * Null until setPresenter is called; onClick drops taps while it is null.
     */
    private CallContract.Presenter presenter;

    /**
     * Kept so startWaitAnimation can run whichever of setWaitAnimation or a show call comes first.
     */
    private String waitAnimationUrl;
    private String waitAnswerAnimationUrl;

    public CallPageView(Context context) {
        super(context);
    }

    public CallPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        retractBtn = (ImageView) this.findViewById(R.id.retract_btn);
        headImg = (SimpleDraweeView) this.findViewById(R.id.head_img);
        nameText = (TextView) this.findViewById(R.id.call_name);
        statusText = (TextView) this.findViewById(R.id.call_status);
        timeText = (TextView) this.findViewById(R.id.call_time);

        bottomImg = (SimpleDraweeView) this.findViewById(R.id.call_bottom_img);

        answerContainer = (LinearLayout) this.findViewById(R.id.answer_container);
        answerHangUpBtnContainer = (LinearLayout) this.findViewById(R.id.answer_hang_up_btn_container);
        answerBtnContainer = (RelativeLayout) this.findViewById(R.id.answer_btn_container);
        waitAnimator = (SimpleDraweeView) this.findViewById(R.id.call_wait_animator);

        inCallContainer = (LinearLayout) this.findViewById(R.id.in_call_container);
        inCallHangUpBtnContainer = (LinearLayout) this.findViewById(R.id.in_call_hang_up_btn_container);
        voiceBtnContainer = (LinearLayout) this.findViewById(R.id.voice_btn_container);
        speakerBtnContainer = (LinearLayout) this.findViewById(R.id.speaker_btn_container);

        voiceBtn = (ImageView) this.findViewById(R.id.voice_btn);
        speakerBtn = (ImageView) this.findViewById(R.id.speaker_btn);

        // The timer uses a bundled font asset, loaded through the shared typeface cache.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "DIN-Alternate-Bold.ttf");
        timeText.setTypeface(typeface);

        // All six targets share one listener; onClick tells them apart by view id.
        retractBtn.setOnClickListener(this::onClick);
        answerHangUpBtnContainer.setOnClickListener(this::onClick);
        answerBtnContainer.setOnClickListener(this::onClick);
        inCallHangUpBtnContainer.setOnClickListener(this::onClick);
        voiceBtnContainer.setOnClickListener(this::onClick);
        speakerBtnContainer.setOnClickListener(this::onClick);

        applyGradientBackground();
    }

    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.call_page_layout;
    }

    @Override
    public void setPresenter(CallContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 显示主动呼叫
     */
    @Override
    public void showCallOut(UserModel user) {
        // Acts as the check that initViews has looked up the views; the other fields used below
        // are assumed to be set whenever this one is.
        if (answerContainer == null) return;

        answerContainer.setVisibility(GONE);
        inCallContainer.setVisibility(VISIBLE);

        // While dialling out only the hang-up button is offered; mute and speaker appear once the
        // call connects.
        voiceBtnContainer.setVisibility(GONE);
        speakerBtnContainer.setVisibility(GONE);
        inCallHangUpBtnContainer.setVisibility(VISIBLE);

        retractBtn.setVisibility(View.GONE);
        waitAnimator.setVisibility(View.VISIBLE);

        // Does nothing until a wait animation URL has been supplied; in that case a later
        // setWaitAnimation starts it while the animator stays visible.
        startWaitAnimation();

        setOtherInfo(user);

        // No timer runs yet, so the time field is cleared.
        timeText.setText("");
        statusText.setText(getContext().getResources().getString(R.string.call_wait_answer));
    }

    /**
     * 呼入
     */
    @Override
    public void showCallIn(UserModel user) {
        if (answerContainer == null) return;

        // Incoming calls use the answer container, which holds both the hang-up and answer
        // buttons, instead of the in-call controls.
        answerContainer.setVisibility(VISIBLE);
        inCallContainer.setVisibility(GONE);

        answerHangUpBtnContainer.setVisibility(VISIBLE);
        answerBtnContainer.setVisibility(VISIBLE);

        retractBtn.setVisibility(View.GONE);
        waitAnimator.setVisibility(View.VISIBLE);
        startWaitAnimation();

        setOtherInfo(user);

        timeText.setText("");
        statusText.setText(getContext().getResources().getString(R.string.call_wait_answer));
    }

    /**
     * 显示通话中
     */
    @Override
    public void showTalking(UserModel user) {
        if (answerContainer == null) return;

        answerContainer.setVisibility(GONE);
        inCallContainer.setVisibility(VISIBLE);

        voiceBtnContainer.setVisibility(VISIBLE);
        speakerBtnContainer.setVisibility(VISIBLE);
        inCallHangUpBtnContainer.setVisibility(VISIBLE);

        // Retract is offered only once connected; both waiting states hide it.
        retractBtn.setVisibility(View.VISIBLE);
        waitAnimator.setVisibility(View.GONE);
        setOtherInfo(user);
        // Starts at 00:00; the presenter replaces it through setCallTime as the call goes on.
        timeText.setText("00:00");

        statusText.setText(getContext().getResources().getString(R.string.call_talking));
    }

    /**
     * 设置用户信息
     */
    private void setOtherInfo(UserModel user) {
        // Without a user the name is cleared and the avatar hidden, so nothing from an earlier
        // user stays on screen.
        if (user == null) {
            nameText.setText("");
            headImg.setVisibility(View.INVISIBLE);

            return;
        }

        nameText.setText(user.nick);

        if (TextUtils.isEmpty(user.portrait)) {
            headImg.setVisibility(View.INVISIBLE);
        }
        else {
            // Requests the portrait at 84 by 84 dp for the avatar view.
            ImageLoader.loadBannerWithTagDp(user.portrait, headImg, -1, 84, 84);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come before setPresenter are ignored.
        if (presenter == null) return;

        int id = view.getId();

        if (id == R.id.retract_btn) {
            presenter.onRetractClick();
        }
        else if (id == R.id.answer_hang_up_btn_container) {
            presenter.onHangUpClick();
        }
        else if (id == R.id.answer_btn_container) {
            presenter.onAnswerClick();
        }
        else if (id == R.id.in_call_hang_up_btn_container) {
            presenter.onHangUpClick();
        }
        else if (id == R.id.voice_btn_container) {
            presenter.onVoiceClick();
        }
        else if (id == R.id.speaker_btn_container) {
            presenter.onSpeakerClick();
        }
    }

    /**
     * 设置时间显示
     */
    @Override
    public void setCallTime(String time) {
        if (timeText == null) return;

        timeText.setText(time);
    }

    /**
     * 设置麦克风状态
     */
    @Override
    public void setVoiceMuted(boolean muted) {
        // Checks the container as a sign that initViews has run, then swaps the icon on the button
        // inside it.
        if (voiceBtnContainer == null) return;

        if (muted) {
            voiceBtn.setImageResource(R.mipmap.call_voice_silent_icon);
        }
        else {
            voiceBtn.setImageResource(R.mipmap.call_voice_normal_icon);
        }
    }

    /**
     * 设置扬声器状态
     */
    @Override
    public void setSpeakerOn(boolean speakerOn) {
        // Same guard as setVoiceMuted; true shows the open speaker icon.
        if (speakerBtnContainer == null) return;

        if (speakerOn) {
            speakerBtn.setImageResource(R.mipmap.call_speaker_open_icon);
        }
        else {
            speakerBtn.setImageResource(R.mipmap.call_speaker_normal_icon);
        }
    }

    /**
     * 显示等待超时
     */
    @Override
    public void showAnswerTimeout() {
        ToastUtils.show(getResources().getString(R.string.call_wait_answer_time_out));
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it is never passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 添加颜色渐变背景
    private void applyGradientBackground() {
        // GradientDrawable spreads these four colours evenly from top to bottom, and the result
        // becomes this layout's background.
        int[] colors = {
            Color.parseColor("#150545"),
            Color.parseColor("#3A187C"),
            Color.parseColor("#420873"),
            Color.parseColor("#330030")
        };

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);

        setBackground(gradientDrawable);
    }

    @Override
    public void setBg(String url) {
        // A null or empty URL leaves the bottom image as it is.
        if (bottomImg != null && !TextUtils.isEmpty(url)) {
            // Asks for the image at full screen width and 441 dp of height converted to pixels.
            ImageLoader.loadBannerWithTag(url, bottomImg, -1,
                    ScreenUtils.getScreenWidth(AppContext.getContext()),
                    DensityUtils.dp2px(AppContext.getContext(), 441.0F));
        }
    }

    /**
     * 设置呼叫等待动画地址
     */
    @Override
    public void setWaitAnimation(String url) {
        // Stored first so a later showCallOut or showCallIn can use it even if the animator is
        // hidden now.
        waitAnimationUrl = url;

        // Starts at once only while the animator is visible, that is, in either waiting state
        // after initViews.
        if (waitAnimator != null && waitAnimator.getVisibility() == VISIBLE) {
            startWaitAnimation();
        }
    }

    /**
     * 设置被呼叫等待动画地址
     */
    @Override
    public void setWaitAnswerAnimation(String url) {
        waitAnswerAnimationUrl = url;

        if (answerBtnContainer != null) {
            answerBtnContainer.getVisibility();
        }
    }

    /**
     * 开始呼叫动画
     */
    private void startWaitAnimation() {
        // TextUtils.isEmpty covers both null and empty, so no load is tried without a URL.
        if (TextUtils.isEmpty(waitAnimationUrl)) {
            return;
        }

        FrescoImageLoader.loadImageWithAutoPlay(waitAnimator, waitAnimationUrl, true);
    }
}
