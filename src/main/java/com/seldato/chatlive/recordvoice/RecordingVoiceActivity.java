/*
 * Screen for recording voice greetings: initViews finds the views, builds a RecordVoicePresenter
 * bound to this activity and registers on EventBus, and applyImmerse styles the views and asks the
 * presenter to load records. The presenter drives the screen through the RecordViewListener
 * callbacks, which swap the recording button, the completion view and the SVGA animation and set
 * the recording flag. RecordUrlList events set hasRecords, and toggleEdit checks that flag and the
 * recording flag before switching edit mode. The "from" extra turns on extra steps for the guide
 * flow. onStop posts RecordVoiceEvent, and onDestroy stops playback and unregisters from EventBus.
 */
package com.seldato.chatlive.recordvoice;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.chat.chatcontact.ui.MyVoiceRecordPageView;
import com.seldato.chatlive.chat.chatcontact.ui.RecordUrlList;
import com.seldato.chatlive.chat.chatcontact.ui.RefreshVoiceRecordEvent;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.common.track.TrackVoicerecordingShow;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.recordvoice.callback.RecordViewListener;
import com.seldato.chatlive.recordvoice.recorder.RecordVoiceContract;
import com.seldato.chatlive.recordvoice.recorder2.RecordVoicePresenter;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceTipsView;
import com.seldato.chatlive.recordvoice.widget.RecordingVoiceView;
import com.seldato.chatlive.userinfo.tools.PermissionMessages;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.tracker.Trackers;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

@StatusBarStyle
public class RecordingVoiceActivity extends ChatBaseActivity implements RecordViewListener, InkePermission.PermissionCallbacks {
    private View timeLayout;
    private GlobalTitleBar titleBar;
    private TextView startText;
    private View hintTextView;
    private View recordTimeHint;
    private RecordVoiceContract presenter;
    private RecordingVoiceView recordingView;
    private MyVoiceRecordPageView pageView;
    /**
     * Launch source. initViews overwrites it with the intent extra, so it is null when the extra
     * is absent. The value "GuideStepThreeActivity" changes loadRecords, showRecordProgress and
     * showRecordSeconds.
     */
    private String from = "";
    private TextView timeText;
    private RecordVoiceCompleteView completeView;
    private SVGAImageView recordingImage;
    private View recordingFrame;
    private View hintDesc;
    /**
     * Set true only by a non-empty RecordUrlList event and false by an empty one; toggleEdit
     * returns at once while it is false.
     */
    private boolean hasRecords;
    /**
     * When true, the subtitle reads "编辑" (edit); when false, it reads "完成" (done). It is forced
     * back to true when the record list becomes empty.
     */
    private boolean editing = true;
    /**
     * Set true in onRecordStop and false in onRecordStart and onRecordCancel; toggleEdit refuses
     * to switch modes while it is true.
     */
    private boolean recording;
    private RecordVoiceTipsView tipsView;
    private boolean resumed3;

    @Override
    public void initViews() {
        from = getIntent().getStringExtra("from");

        View statusBar = findViewById(R.id.status_bar);
        titleBar = findViewById(R.id.titlebar);
        StatusBarUtils.applyStatusBarPadding(this, statusBar);
        titleBar.setTitle("语音招呼录制");
        titleBar.hideSubTitle();
        // The title click closes the page and the subtitle click toggles edit mode; the subtitle
        // stays hidden until records arrive.
        titleBar.setOnClick(this::closePage);
        titleBar.setOnSubTitleClick(this::toggleEdit);

        startText = findViewById(R.id.start_text);
        hintDesc = findViewById(R.id.hint_desc);
        hintTextView = findViewById(R.id.hint_tev);
        View rootV = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        recordTimeHint = findViewById(R.id.record_time_hint);
        View playFrame = findViewById(R.id.play_frame);
        // Posted so it runs after the view is attached, when its layout params come from the
        // RelativeLayout parent. For example, a 2320 px tall screen gives 2320 × 0.03448276 ≈ 80
        // px.
        playFrame.post(new Runnable() {
            @Override
            public void run() {
                // bottom margin is a fixed fraction of the screen height
                float bottomMargin = DensityUtils.getScreenHeight(RecordingVoiceActivity.this) * 0.03448276F;
                // The cast assumes the parent is a RelativeLayout; any other parent throws
                // ClassCastException here.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playFrame.getLayoutParams();
                // The int cast drops the fraction, so 80.9 px becomes 80.
                lp.bottomMargin = (int) bottomMargin;
            }
        });
        recordingView = findViewById(R.id.button_record);
        recordingView.setFrom(from);
        timeLayout = findViewById(R.id.time_lin);
        completeView = findViewById(R.id.recording_complete_view);
        recordingImage = findViewById(R.id.recording_img);
        recordingFrame = findViewById(R.id.recording_frame);
        tipsView = findViewById(R.id.tip_view);

        // A tap anywhere on the root hides the first-visit hint that applyImmerse may have shown.
        rootV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDesc.setVisibility(View.GONE);
            }
        });
        // The presenter gets this activity as its view; the cast on the next lines holds because
        // the object was just built as a RecordVoicePresenter.
        presenter = new RecordVoicePresenter(this);
        pageView = findViewById(R.id.my_voice_record_page);
        pageView.setListener((RecordVoicePresenter) presenter);
        timeText = findViewById(R.id.tv_time);
        recordingFrame.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 12), Color.parseColor("#272734")));
        Trackers.getInstance().sendTrackData(new TrackVoicerecordingShow());
        // The guard keeps a second initViews call from registering twice, which greenrobot
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void closePage() {
        finish();
    }

    private void toggleEdit() {
        // The checks run in order: with no records, nothing happens; during playback or recording,
        // a toast appears and the mode stays as it was.
        if (!hasRecords) return;
        if (VoicePlayerManager.getInstance().isPlaying()) {
            ToastUtil.show("现在不可以编辑哦");
            return;
        }
        if (recording) {
            ToastUtil.show("现在不可以编辑哦");
            return;
        }
        if (pageView != null) {
            // The flag is flipped before the page, subtitle, recording view and completion view
            // read it, so they all see the new mode.
            editing = !editing;
            refreshPage();
            updateSubTitle();
            pageView.updateState(hasRecords, editing);
            recordingView.setPreEdit(editing);
            completeView.setPreEdit(editing);
        }
    }

    private void refreshPage() {
        pageView.updateState(hasRecords, editing);
    }

    private void updateSubTitle() {
        // The subtitle shows black "编辑" while editing is true and blue "完成" while it is false.
        titleBar.setSubTitle(editing ? "编辑" : "完成");
        titleBar.setSubTitleColor(editing ? "#000000" : "#355CFE");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording_voice;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any voice still playing so audio does not outlive the screen, then pauses the page
        // view and drops the EventBus subscription.
        VoicePlayerManager.getInstance().stopPlayback();
        if (pageView != null) {
            pageView.onPause();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming. A list of 3 URLs sets
     * hasRecords and passes 3 to setCurVoiceSize. A null or empty list hides the subtitle, passes
     * 0 and resets both the flag and edit mode to true.
     */
    public void onEventMainThread(RecordUrlList records) {
        if (records != null && records.url != null && records.url.size() > 0) {
            titleBar.setSubTitle(editing ? "编辑" : "完成");
            hasRecords = true;
            recordingView.setCurVoiceSize(records.url.size());
        } else {
            resetTitleBar();
            hasRecords = false;
            recordingView.setCurVoiceSize(0);
            recordingView.setPreEdit(true);
            editing = true;
        }
    }

    private void resetTitleBar() {
        titleBar.hideSubTitle();
        titleBar.setSubTitleColor("#000000");
    }

    /**
     * Reloads the record page whenever a refresh event arrives.
     */
    public void onEventMainThread(RefreshVoiceRecordEvent event) {
        if (event != null) {
            if (pageView != null) {
                pageView.refresh();
            }
        }
    }

    @Override
    public void applyImmerse() {
        // The gradient width is estimated as the character count times the text size. For example,
        // 4 characters at 48 px span 192 px, and CLAMP holds the end color past that.
        float startTextSize = startText.getPaint().getTextSize();
        // This reads startText, which initViews assigns, so initViews must have run first.
        float width = startText.getText().length() * startTextSize;
        LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, Color.parseColor("#6774FF"), Color.parseColor("#E181FF"), Shader.TileMode.CLAMP);
        startText.getPaint().setShader(linearGradient);
        startText.invalidate();
        hintTextView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 25), Color.parseColor("#CC000000")));
        recordTimeHint.setBackground(ShapeDrawables.createSolidDrawable(Color.parseColor("#7A4BFF")));
        int uid = LoginManager.getInstance().getUid();
        // The key is per user ("first_record" plus the uid) and defaults to true. The hint shows
        // on the first visit and the stored false hides it on every later visit.
        if (SharedPrefs.of("first_record" + uid, true).get()) {
            hintDesc.setVisibility(View.VISIBLE);
            SharedPrefs.of("first_record" + uid, true).set(false);
        } else {
            hintDesc.setVisibility(View.GONE);
        }
        // Passes 1 to the presenter when the screen was opened from the guide step and 0
        // otherwise.
        presenter.loadRecords("GuideStepThreeActivity".equals(from) ? 1 : 0);
    }

    /**
     * This and the setters below only hand presenter-supplied listeners on to the matching
     * widgets.
     */
    @Override
    public void setCompleteListener(RecordVoiceCompleteView.CompleteListener listener) {
        completeView.setListener(listener);
    }

    @Override
    public void onHint(String content) {
    }

    @Override
    public void showError(String errorTip) {
        // Reuses the timer area: it makes the time row visible and writes the error text where the
        // time would show.
        timeLayout.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(errorTip);
    }


    @Override
    public void setVoiceHint(VoiceHint listener) {
        recordingView.setVoiceHint(listener);
    }

    @Override
    public void setChatListener(VoiceListener listener) {
        recordingView.setVoiceListener(listener);
    }

    @Override
    public void onRecordStart() {
        // Shows the recording button and hides the completion view, timer row and animation frame.
        recordingView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        recordingImage.clearAnimation();
        recordingFrame.setVisibility(View.GONE);
        recordingImage.setVisibility(View.GONE);
        recording = false;
        pageView.setIsRecording(recording);
        if (pageView != null) {
            pageView.refresh();
        }
    }

    @Override
    public void onRecordStop() {
        // The SVGA asset decodes asynchronously, so the frame becomes visible before the animation
        // starts; if decoding fails, only the animation is cleared.
        recording = true;
        pageView.setIsRecording(recording);
        recordingFrame.setVisibility(View.VISIBLE);
        recordingImage.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("recording_voice.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                recordingImage.setImageDrawable(drawable);
                recordingImage.startAnimation();
                recordingImage.setLoops(-1);
            }

            @Override
            public void onError() {
                recordingImage.clearAnimation();
            }
        });
    }

    @Override
    public void onRecordCancel() {
        // Hides the animation and the recording button and shows the completion view, with the
        // recording flag cleared.
        recordingImage.clearAnimation();
        recordingFrame.setVisibility(View.GONE);
        recording = false;
        pageView.setIsRecording(recording);
        recordingImage.setVisibility(View.GONE);
        recordingView.setVisibility(View.GONE);
        completeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDemos(List<String> urls) {
        tipsView.setData(urls);
    }

    @Override
    public void onUploadSuccess() {
        // Moves the tips view to its next tip.
        tipsView.showNextTip();
    }

    @Override
    public void onUploadFailed() {
        // Hides the time hint and the animation frame, then lets the page view resume.
        recordTimeHint.setVisibility(View.GONE);
        recordingFrame.setVisibility(View.GONE);
        recordingImage.setVisibility(View.GONE);
        if (pageView != null) {
            pageView.onResume();
        }
    }

    private int requiredCount;
    private int currentCount;

    @Override
    public void showRecordProgress(int recorderCount, int requiredCount) {
        // Stores both counts. In the guide flow, 1 of 3 recorded opens a dialog asking for 3
        // greetings; when the count reaches 3, nothing is shown.
        this.requiredCount = requiredCount;
        this.currentCount = recorderCount;
        if (from != null && "GuideStepThreeActivity".equals(from) && recorderCount < requiredCount) {
            DialogHelper.showSubDialogStyled(RecordingVoiceActivity.this, "真实声音认证", 0, "需要完成" + requiredCount + "条语音招呼录制！", "我知道了", false, new InkeSubCommonDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(InkeSubCommonDialog inkeSubCommonDialog) {
                    inkeSubCommonDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showRecordSeconds(int seconds) {
        // Only in the guide flow, and only when the reported value is exactly 3, does the screen
        // close; every other value is ignored.
        if (from != null && from.equals("GuideStepThreeActivity") && seconds == 3) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // InkePermission sorts the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission is checked. If it matches the first audio or camera
        // permission, the matching denial dialog opens; any other permission is ignored.
        if (perms == null || perms.size() == 0) {
            return;
        }
        if (perms.get(0).equals(PermissionHelper.audioPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.recordPermissionMessage(), "取消", false);
        } else if (perms.get(0).equals(PermissionHelper.cameraPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.cameraPermissionMessage(), "取消", false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Asks the presenter to refresh its view each time the screen pauses.
        presenter.refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed3) {
            resumed3 = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when the app goes to the background, not only when the
        // screen is finishing.
        EventBus.getDefault().post(new RecordVoiceEvent());
    }

}
