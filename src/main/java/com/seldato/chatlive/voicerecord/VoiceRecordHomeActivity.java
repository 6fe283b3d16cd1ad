/*
 * Runs the "my voice introduction" screen: it loads the user's current voice-record info through
 * VoiceRecordViewModel, caches it in recordInfoBean, and shows one of three panels. Those panels
 * are the recording introduction view, the reviewing layout and the finish layout. Clicks cycle
 * demo tip texts, play the server copy (voice_url) through the shared VoicePlayerManager, play
 * back the local recording through VoiceRecordPresenter, or upload it. Presenter callbacks
 * (onRequestStart, onRequestEnd, submitVoiceRecord) switch panels. currentPlayImage ties the
 * play/stop icon to whichever player is active, so onPause and reset_record can restore it.
 */
package com.seldato.chatlive.voicerecord;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.utils.statusbar.StatusBarHelper;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.common.track.TrackVoiceIntroductionPageShow;
import com.seldato.chatlive.homehall.GetVoiceRecordInfoReqBean;
import com.seldato.chatlive.homehall.VoiceRecordAddReqBean;
import com.seldato.chatlive.homehall.VoiceRecordViewModel;
import com.seldato.chatlive.recordvoice.callback.VoiceRecordCallback;
import com.seldato.chatlive.recordvoice.recorder2.VoiceRecordPresenter;
import com.seldato.chatlive.recordvoice.widget.IntroduceRecordingVoiceView;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;
import com.seldato.chatlive.userinfo.tools.PermissionMessages;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 我的语音介绍
 */

@StatusBarStyle
public class VoiceRecordHomeActivity extends ChatBaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, VoiceRecordCallback, InkePermission.PermissionCallbacks {
    /**
     * Every method first passes its arguments here through PatchProxy.proxy. When the returned
     * result's isSupported is true, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * A single listener is shared by all playback. Its playImage is assigned only when audioPlayer
     * is first created in startPlaying, so the icon it resets on completion is the view passed on
     * that first call.
     */
    private PlayCompletionListener completionListener = new PlayCompletionListener();
    private VoiceRecordViewModel voiceRecordViewModel;
    /**
     * This holds the latest value from infoResult and is null until the first one arrives. Every
     * click path and playback step checks the data chain down to the field it needs.
     */
    private GetVoiceRecordInfoReqBean recordInfoBean;
    /**
     * Position of the next demo tip. initLoadingAnimation uses it as a raw index, while the
     * demo_play click wraps it modulo the list size.
     */
    private int demoIndex = 0;
    private VoiceRecordPresenter voiceRecorder;
    private VoicePlayerManager audioPlayer;
    private boolean isPlaying;
    /**
     * The icon whose state mirrors the current playback, from either audioPlayer or voiceRecorder.
     * It is cleared when playback is stopped, so onPause and reset_record only touch an icon that
     * is still active.
     */
    private ImageView currentPlayImage;
    private PercentLinearLayout tryListenLayout;
    private PercentLinearLayout confirmLayout;
    private ImageView tryPlayImage, imgPlay;
    private PercentLinearLayout resetRecordLayout, finishRecordLayout;
    private IntroduceRecordingVoiceView introduceRecordingView;
    private TextView txtFirst, contentText, txtSecond, demoTipText;
    private PercentRelativeLayout rootView;
    private PercentLinearLayout demoContainer;
    private PercentLinearLayout demoPlayLayout;
    private ImageView playImage;
    private CommonTitleBar titleBar;
    private PercentRelativeLayout reviewingLayout, realRecordingLayout;

    /**
     * Opens the screen with a plain intent and no extras; everything shown is loaded after the
     * activity starts.
     */
    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 11317, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, VoiceRecordHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds the views and registers this activity as click listener on most of them. onClick acts
     * only on record_confirm, reset_record, demo_play, img_play and record_try_play; other ids
     * fall to default. introduceRecordingView and rootView get no listener.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11318, new Class[0], Void.class).isSupported) {
            return;
        }
        // setupTitleBar looks up the title bar itself, because the titleBar field is only assigned
        // below.
        setupTitleBar();
        // A page-show tracking event is sent each time the views are initialised.
        Trackers.getInstance().sendTrackData(new TrackVoiceIntroductionPageShow());

        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(this);
        tryPlayImage = (ImageView) findViewById(com.seldato.chatlive.R.id.record_try_play);
        tryPlayImage.setOnClickListener(this);
        txtFirst = (TextView) findViewById(com.seldato.chatlive.R.id.txt1);
        txtFirst.setOnClickListener(this);
        contentText = (TextView) findViewById(com.seldato.chatlive.R.id.content);
        contentText.setOnClickListener(this);
        txtSecond = (TextView) findViewById(com.seldato.chatlive.R.id.txtx2);
        txtSecond.setOnClickListener(this);
        demoTipText = (TextView) findViewById(com.seldato.chatlive.R.id.demo_tip);
        demoTipText.setOnClickListener(this);
        demoPlayLayout = (PercentLinearLayout) findViewById(com.seldato.chatlive.R.id.demo_play);
        demoPlayLayout.setOnClickListener(this);
        demoContainer = (PercentLinearLayout) findViewById(com.seldato.chatlive.R.id.demo_cotainer);
        demoContainer.setOnClickListener(this);
        resetRecordLayout = (PercentLinearLayout) findViewById(com.seldato.chatlive.R.id.reset_record);
        resetRecordLayout.setOnClickListener(this);
        introduceRecordingView = (IntroduceRecordingVoiceView) findViewById(com.seldato.chatlive.R.id.introduce_recording_view);
        tryListenLayout = (PercentLinearLayout) findViewById(com.seldato.chatlive.R.id.record_try_listener);
        tryListenLayout.setOnClickListener(this);
        imgPlay = (ImageView) findViewById(com.seldato.chatlive.R.id.img_play);
        imgPlay.setOnClickListener(this);
        confirmLayout = (PercentLinearLayout) findViewById(com.seldato.chatlive.R.id.record_confirm);
        confirmLayout.setOnClickListener(this);
        finishRecordLayout = (PercentLinearLayout) findViewById(com.seldato.chatlive.R.id.finish_record_container);
        finishRecordLayout.setOnClickListener(this);

        reviewingLayout = (PercentRelativeLayout) findViewById(com.seldato.chatlive.R.id.container_reviewing);
        reviewingLayout.setOnClickListener(this);
        playImage = (ImageView) findViewById(com.seldato.chatlive.R.id.img1);
        playImage.setOnClickListener(this);

        realRecordingLayout = (PercentRelativeLayout) findViewById(com.seldato.chatlive.R.id.container_real_recording);
        realRecordingLayout.setOnClickListener(this);

        rootView = (PercentRelativeLayout) findViewById(R.id.root_view);
    }

    /**
     * 停止语音播放
     */
    private void stopPlaying(View v) {
        // Stops the shared player if it was ever created; the view argument is not used, and
        // resetting the icon is left to the caller.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11319, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 开始语音播放
     */
    private void startPlaying(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11320, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The player is taken from the VoicePlayerManager singleton only on first use, and the
        // completion listener is attached only then.
        if (audioPlayer == null) {
            audioPlayer = VoicePlayerManager.getInstance();
            completionListener.playImage = (ImageView) view;
            audioPlayer.setOnCompletionListener(completionListener);
        }
        // reset runs before every new data source, so the previous playback state does not carry
        // over into this one.
        audioPlayer.reset();
        try {
            // This is recorded before the url checks, so it is set even when nothing ends up
            // playing.
            currentPlayImage = (ImageView) view;
            if (recordInfoBean != null && recordInfoBean.data != null) {
                // Playback starts only when info exists with a non-empty voice_url. Any exception
                // from setDataSource, prepare or start is printed, and the icon keeps whatever
                // onClick set.
                if (recordInfoBean.data.info != null && !TextUtils.isEmpty(recordInfoBean.data.info.voice_url)) {
                    audioPlayer.setDataSource(recordInfoBean.data.info.voice_url);
                    audioPlayer.prepare();
                    audioPlayer.start();
                    isPlaying = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ViewModel and presenter, registers the observers before requesting the info,
     * then pads the root view's top by the status bar height so content starts below the status
     * bar.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11321, new Class[0], Void.class).isSupported) {
            return;
        }
        context = this;
        voiceRecordViewModel = ViewModelProviders.of(this).get(VoiceRecordViewModel.class);
        voiceRecorder = new VoiceRecordPresenter(this);
        initListeners();
        observeViewModel();
        initVoiceRecord();
        View v = findViewById(R.id.root_view);
        if (v != null) {
            v.setPadding(0, StatusBarHelper.getStatusBarHeight(getWindow().getContext()), 0, 0);
        }
    }

    /**
     * The presenter's refreshView runs on every pause. If an icon is active it is reset to the
     * play image and the matching player is stopped. voiceRecorder is checked only when
     * audioPlayer was never created, and the recording view then rechecks its permission.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11322, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        voiceRecorder.refreshView();
        if (currentPlayImage != null) {
            currentPlayImage.setImageResource(com.seldato.chatlive.R.mipmap.record_play);
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    stopPlaying(currentPlayImage);
                    // currentPlayImage is cleared only when the shared player was actually
                    // playing.
                    currentPlayImage = null;
                }
            } else if (voiceRecorder != null && voiceRecorder.isPlaying()) {
                voiceRecorder.stopPlayback();
            }
        }
        if (introduceRecordingView != null) {
            introduceRecordingView.checkPermission();
        }
    }

    /**
     * Stops the shared player, then drops this activity's reference to the completion listener.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11323, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
        }
        completionListener = null;
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.activity_voicerecordhome;
    }

    /**
     * This method and the other VoiceRecordCallback methods with empty bodies do nothing here;
     * demo texts come from recordInfoBean instead.
     */
    @Override
    public void showDemos(List<String> list) {

    }

    public void onItemsChanged(int index, List<String> items) {

    }

    @Override
    public void showRecordSeconds(int second) {

    }

    @Override
    public void showRecordProgress(int progress, int max) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void setCompleteListener(RecordVoiceCompleteView.CompleteListener completeListener) {

    }

    private void initListeners() {
    }

    /**
     * Asks the ViewModel to load the current record info; the result reaches the infoResult
     * observer registered in observeViewModel.
     */
    private void initVoiceRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11324, new Class[0], Void.class).isSupported) {
            return;
        }
        voiceRecordViewModel.loadCurrentVoiceRecordInfo(context);
    }

    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11325, new Class[0], Void.class).isSupported) {
            return;
        }
        // Changes to addResult are observed but ignored.
        voiceRecordViewModel.addResult.observeKeyed(this, this, new Observer<VoiceRecordAddReqBean>() {
            @Override
            public void onChanged(@Nullable VoiceRecordAddReqBean voiceRecordAddReqBean) {
            }
        }, false);

        // Each info value replaces recordInfoBean and reruns initLoadingAnimation, which refills
        // the texts and picks the panel again.
        voiceRecordViewModel.infoResult.observeKeyed(this, this, new Observer<GetVoiceRecordInfoReqBean>() {

            @Override
            public void onChanged(@Nullable GetVoiceRecordInfoReqBean getVoiceRecordInfoReqBean) {
                if (PatchProxy.proxy(new Object[]{getVoiceRecordInfoReqBean}, this, changeQuickRedirect, false, 11341, new Class[]{GetVoiceRecordInfoReqBean.class}, Void.class).isSupported) {
                    return;
                }
                VoiceRecordHomeActivity.this.recordInfoBean = getVoiceRecordInfoReqBean;
                initLoadingAnimation();
            }
        }, false);
    }

    /**
     * Fills the description and first demo tip from the cached info, then chooses a panel from
     * info.id and info.status. Nothing changes while the info or its data is null.
     */
    private void initLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11326, new Class[0], Void.class).isSupported) {
            return;
        }
        if (recordInfoBean == null) {
            return;
        }
        if (recordInfoBean.data == null) {
            return;
        }
        contentText.setText(recordInfoBean.data.desc);
        // Shows demos[demoIndex] and advances the index. On the first load with three demos this
        // shows demos[0] and leaves demoIndex at 1.
        if (recordInfoBean.data.demos != null && recordInfoBean.data.demos.size() > 0) {
            demoTipText.setText(recordInfoBean.data.demos.get(demoIndex));
            demoIndex++;
        }
        // Missing info or an id of 0 sends the user to the recording introduction view.
        if (recordInfoBean.data.info == null || recordInfoBean.data.info.id == 0) {
            showIntroduce();
            return;
        }

        // Status 2 also shows the recording introduction view; any other status shows the
        // reviewing layout.
        if (recordInfoBean.data.info.status == 2) {
            showIntroduce();
        } else {
            applyExitTransition();
        }


    }

    /**
     * Shows only the reviewing layout. This and the next two methods each make one panel visible
     * and hide the other two, so exactly one panel shows after any of them.
     */
    private void applyExitTransition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11327, new Class[0], Void.class).isSupported) {
            return;
        }
        reviewingLayout.setVisibility(View.VISIBLE);
        finishRecordLayout.setVisibility(View.GONE);
        introduceRecordingView.setVisibility(View.GONE);
    }

    /**
     * Shows only the finish-record layout.
     */
    private void applyStatusBarStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11328, new Class[0], Void.class).isSupported) {
            return;
        }
        finishRecordLayout.setVisibility(View.VISIBLE);
        reviewingLayout.setVisibility(View.GONE);
        introduceRecordingView.setVisibility(View.GONE);
    }

    /**
     * Shows only the recording introduction view.
     */
    private void showIntroduce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11329, new Class[0], Void.class).isSupported) {
            return;
        }
        introduceRecordingView.setVisibility(View.VISIBLE);
        reviewingLayout.setVisibility(View.GONE);
        finishRecordLayout.setVisibility(View.GONE);
    }

    /**
     * Adds a 22x22 right icon button that closes the screen, plus a bold 18-size centre title.
     */
    private void setupTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11330, new Class[0], Void.class).isSupported) {
            return;
        }
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        commonTitleBar.addRightIconButton(com.seldato.chatlive.R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11339, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                finish();
            }
        });
        commonTitleBar.addCenterText("我的语音介绍").setBold().setTextSize(18).setTextColor(com.seldato.chatlive.R.color.inke_color_100);
    }

    /**
     * Completion is handled by PlayCompletionListener, which is registered on the player; this
     * override does nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11331, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case com.seldato.chatlive.R.id.record_confirm:
                // Upload runs only once info with a non-null demo list has loaded.
                if (recordInfoBean == null || recordInfoBean.data == null || recordInfoBean.data.demos == null) {
                    return;
                }
                voiceRecorder.uploadVoice();
                break;
            case com.seldato.chatlive.R.id.reset_record:
                // Stops local playback and resets its icon only when an icon is active and the
                // presenter is playing. The view then returns to the recording introduction panel
                // so the user can record again; the shared player is not stopped here.
                if (currentPlayImage != null && voiceRecorder != null && voiceRecorder.isPlaying()) {
                    currentPlayImage.setImageResource(com.seldato.chatlive.R.mipmap.record_play);
                    voiceRecorder.stopPlayback();
                    currentPlayImage = null;
                }
                showIntroduce();
                break;
            case com.seldato.chatlive.R.id.demo_play:
                if (recordInfoBean == null || recordInfoBean.data == null || recordInfoBean.data.demos == null) {
                    return;
                }
                // Tips cycle only when there are more than one. With three demos and demoIndex 1,
                // taps show indexes 1, 2, then 3 % 3 = 0.
                int size = recordInfoBean.data.demos.size();
                if (size > 1) {
                    demoTipText.setText(recordInfoBean.data.demos.get(demoIndex % size));
                    demoIndex++;
                }
                break;
            case com.seldato.chatlive.R.id.img_play:
                // 语音播放
                try {
                    // The icon is flipped first, using the same isPlaying check as the action
                    // below, so a failed start still leaves the stop image shown.
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        ((ImageView) v).setImageResource(com.seldato.chatlive.R.mipmap.record_play);
                    } else {
                        ((ImageView) v).setImageResource(com.seldato.chatlive.R.mipmap.record_stop);

                    }
                    // 播放 or 停止
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        stopPlaying(v);
                        currentPlayImage = null;
                    } else {
                        startPlaying(v);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case com.seldato.chatlive.R.id.record_try_play:
                // Same toggle as img_play, but for the local recording held by the presenter.
                if (voiceRecorder != null && voiceRecorder.isPlaying()) {
                    ((ImageView) v).setImageResource(com.seldato.chatlive.R.mipmap.record_play);
                } else {
                    ((ImageView) v).setImageResource(com.seldato.chatlive.R.mipmap.record_stop);

                }
                try {
                    // 播放 or 停止
                    if (voiceRecorder != null && voiceRecorder.isPlaying()) {
                        voiceRecorder.stopPlayback();
                        currentPlayImage = null;
                    } else {
                        startRecording(v);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 试听录音
     */
    private void startRecording(View view) {
        // Plays back the local recording through the presenter and remembers the tapped icon;
        // nothing happens without a presenter.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11332, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (voiceRecorder != null) {
            currentPlayImage = (ImageView) view;
            voiceRecorder.startPlayback();
        }

    }

    @Override
    public void onRecordStart() {


    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onUploadFailed() {

    }

    /**
     * The voice hint from the presenter is forwarded to the recording introduction view.
     */
    @Override
    public void setVoiceHint(VoiceHint voiceHint) {
        if (PatchProxy.proxy(new Object[]{voiceHint}, this, changeQuickRedirect, false, 11333, new Class[]{VoiceHint.class}, Void.class).isSupported) {
            return;
        }
        introduceRecordingView.setVoiceHint(voiceHint);
    }

    /**
     * The voice listener is forwarded to the recording introduction view as well.
     */
    @Override
    public void setChatListener(VoiceListener voiceListener) {
        if (PatchProxy.proxy(new Object[]{voiceListener}, this, changeQuickRedirect, false, 11334, new Class[]{VoiceListener.class}, Void.class).isSupported) {
            return;
        }
        introduceRecordingView.setVoiceListener(voiceListener);
    }

    /**
     * When the presenter reports a request ended, the finish-record layout is shown.
     */
    @Override
    public void onRequestEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11335, new Class[0], Void.class).isSupported) {
            return;
        }
        applyStatusBarStyle();
    }

    /**
     * When the presenter reports a request started, the recording introduction view is shown.
     */
    @Override
    public void onRequestStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11336, new Class[0], Void.class).isSupported) {
            return;
        }
        showIntroduce();
    }

    /**
     * Copies the submitted voice_url into the cached info so img_play plays the new voice, then
     * shows the reviewing layout. If the cached info is null, nothing is stored but the layout
     * still switches.
     */
    @Override
    public void submitVoiceRecord(VoiceRecordAddReqBean voiceRecordAddReqBean) {
        if (PatchProxy.proxy(new Object[]{voiceRecordAddReqBean}, this, changeQuickRedirect, false, 11337, new Class[]{VoiceRecordAddReqBean.class}, Void.class).isSupported) {
            return;
        }
        if (voiceRecordAddReqBean == null) {
            return;
        }
        if (voiceRecordAddReqBean.data == null) {
            return;
        }
        String voiceUrl = voiceRecordAddReqBean.data.voice_url;
        if (recordInfoBean != null) {
            if (recordInfoBean.data != null) {
                if (recordInfoBean.data.info != null) {
                    recordInfoBean.data.info.voice_url = voiceUrl;

                }
            }
        }
        applyExitTransition();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only the first denied permission is inspected, against the first entry of the audio and
     * camera permission groups. A match shows the denied dialog with its message and a "取消" label;
     * any other permission shows no dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), perms}, this, changeQuickRedirect, false, 11338, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        if (perms == null || perms.size() == 0) {
            return;
        }
        if (perms.get(0).equals(PermissionHelper.audioPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.recordPermissionMessage(), "取消", false);
        } else if (perms.get(0).equals(PermissionHelper.cameraPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.cameraPermissionMessage(), "取消", false);
        }
    }

    /**
     * Resets a play icon when playback finishes. Being static, it holds no reference to the
     * activity instance, only to the icon view assigned in startPlaying.
     */
    private static class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImageView playImage;

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 11340, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                return;
            }
            if (playImage != null) {
                playImage.setImageResource(com.seldato.chatlive.R.mipmap.record_play);
            }

        }
    }
}
