/*
 * Runs the greeting settings screen, which links to the hello photo album, the common words editor
 * and the voice recording pages, and plays back the user's recorded voice clip. applyImmerse
 * builds the user info presenter and the voice record view model. The view model's infoResult
 * observer stores the latest record in voiceRecordInfo and switches between the play button and
 * the default intro text. onResume needs those objects: it sends a user whose uid is 0 to login,
 * and otherwise requests profile data, which onMeLoaded turns into the voice status label.
 * Playback goes through one lazily obtained VoicePlayerManager, which the play button starts and
 * stops, onPause stops and onDestroy shuts down.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.chat.EditCommonWordsActivity;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackMyVoicerecordingClick;
import com.seldato.chatlive.homehall.GetVoiceRecordInfoReqBean;
import com.seldato.chatlive.homehall.VoiceRecordViewModel;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.fragment.FragmentStub;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.recordvoice.RecordingVoiceActivity;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.voicerecord.VoiceRecordHomeActivity;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * 包名：com.seldato.chatlive.main
 * 用途：招呼设置界面
 */
public class CallSettingActivityActivity extends ChatBaseActivity implements
        View.OnClickListener, UserInfoCallback {
    /**
     * Each method below first calls PatchProxy.proxy with it; when the result reports isSupported,
     * the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context activityContext;
    /**
     * Holds the last record delivered by the view model's infoResult; startPlayback reads its
     * data.info.voice_url, so there is nothing to play until a result has arrived.
     */
    private GetVoiceRecordInfoReqBean voiceRecordInfo;
    private TextView voiceStatusText;
    private RelativeLayout voiceRecordLayout;
    private VoiceRecordViewModel voiceRecordViewModel;
    private RelativeLayout helloPhotoLayout;
    private RelativeLayout commonWordsLayout;
    private View introduceView;
    private TextView defaultIntroText;
    private ImageView playButton;
    /**
     * Stays null until the first tap on play; startPlayback then fills it from
     * VoicePlayerManager.getInstance() and attaches completionListener that one time.
     */
    private VoicePlayerManager mediaPlayer;
    /**
     * Built only together with mediaPlayer, holding the ImageView passed on that first tap;
     * onDestroy clears this field.
     */
    private PlayCompletionListener completionListener = null;
    private UserInfoPresenter userInfoManager;

    /**
     * Launches the screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8686, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, CallSettingActivityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds the four clickable rows and the play button and routes all their clicks to onClick,
     * which tells them apart by view id; the status text and the default intro text take no
     * clicks.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8687, new Class[0], Void.class).isSupported) {
            return;
        }
        initTitleBar();
        voiceRecordLayout = findViewById(R.id.m_home_record_voice);
        voiceRecordLayout.setOnClickListener(this);
        voiceStatusText = findViewById(R.id.my_voice_tv);
        helloPhotoLayout = findViewById(R.id.m_home_hello_photo);
        helloPhotoLayout.setOnClickListener(this);
        commonWordsLayout = findViewById(R.id.m_home_common_words);
        commonWordsLayout.setOnClickListener(this);
        introduceView = findViewById(R.id.m_home_my_record_voice_introduce);
        introduceView.setOnClickListener(this);
        defaultIntroText = findViewById(R.id.my_voice_intro_default_txt);
        playButton = findViewById(R.id.my_voice_record_tv);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8688, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // A uid of 0 counts as logged out. userInfoManager and voiceRecordViewModel are created in
        // applyImmerse and used here without a null check, so applyImmerse must have run before
        // this.
        if (LoginManager.getInstance().getUid() != 0) {
            userInfoManager.selectUserInfo(this, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid());
            userInfoManager.requestMeInfo("user_profile");
            // The voice record is requested here only for users who are not male; its result
            // reaches setRecordInfo through the infoResult observer.
            if (!LoginManager.getInstance().isMale()) {
                voiceRecordViewModel.loadCurrentVoiceRecordInfo(this);
            }
        } else {
            // Logged out: open the login screen, set the login flag and close this screen.
            ActivityNavigator.openActivity(this, LoginActivity.class);
            LoginManager.getInstance().setLoginFlag(true);
            finish();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8689, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // A clip that is still playing when the screen leaves the foreground is stopped and its
        // icon reset to play, so the user comes back to an idle button.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.mipmap.my_voice_record_play);
            stopPlayback(playButton);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8690, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels the presenter requests started in onResume, then stops the player.
        if (userInfoManager != null) {
            userInfoManager.cancelRequests();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayback();
        }
        if (completionListener != null) {
            completionListener = null;
        }
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8691, new Class[0], Void.class).isSupported) {
            return;
        }
        // Creates the objects that onResume and the click handlers rely on. The observer is bound
        // to this activity's lifecycle, so LiveData delivers values to it only while the activity
        // is active.
        activityContext = this;
        userInfoManager = new UserInfoPresenter(this);
        voiceRecordViewModel = ViewModelProviders.of(this).get(VoiceRecordViewModel.class);
        voiceRecordViewModel.infoResult.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The observer is untyped, so each value is cast to GetVoiceRecordInfoReqBean
                // before it is handled.
                setRecordInfo((GetVoiceRecordInfoReqBean) o);
            }

            public void setRecordInfo(@Nullable GetVoiceRecordInfoReqBean getVoiceRecordInfoReqBean) {
                if (PatchProxy.proxy(new Object[]{getVoiceRecordInfoReqBean}, this, changeQuickRedirect, false, 8974, new Class[]{GetVoiceRecordInfoReqBean.class}, Void.class).isSupported) {
                    return;
                }
                // Stores the record before updating visibility, so a later tap on play uses the
                // same data the button state reflects.
                voiceRecordInfo = getVoiceRecordInfoReqBean;
                updateRecordVisibility(getVoiceRecordInfoReqBean);
            }
        });
        initPresenter();
        initAdapter();
        initLaunchers();
    }

    @Override
    public void onMeLoaded(UserMeEntity.DataBean dataBean) {
        if (PatchProxy.proxy(new Object[]{dataBean}, this, changeQuickRedirect, false, 8692, new Class[]{UserMeEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }
        // A voice_status of 1 shows the unfinished label and 2 shows the finished one; any other
        // value, a null bean or a null voice_load_status leaves the current text unchanged.
        if (dataBean != null && dataBean.voice_load_status != null) {
            switch (dataBean.voice_load_status.voice_status) {
                case 1:
                    voiceStatusText.setText("未完成");
                    break;
                case 2:
                    voiceStatusText.setText("已完成");
                    break;
            }
        }
    }


    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8693, new Class[0], Void.class).isSupported) {
            return;
        }
        CommonTitleBar titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // The right icon button, sized 22 by 22 with a left margin of 13, is the control that
        // closes this screen; finish() is its only action.
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back)
                .setSize(22, 22)
                .setLeftMargin(13)
                .getView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8684, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        finish();
                    }
                });
        titleBar.addCenterText("招呼设置")
                .setBold()
                .setTextSize(18)
                .setTextColor(R.color.inke_color_100);
    }

    private void initPresenter() {
    }

    private void initAdapter() {
    }

    private void initLaunchers() {
    }

    /**
     * A null bean or null data changes nothing. A missing info, or info.uid of 0, means there is
     * no recording, so play is hidden and the default intro is shown. Any other uid shows play and
     * hides the default text; for example, uid 0 hides the button and uid 42 shows it.
     */
    private void updateRecordVisibility(GetVoiceRecordInfoReqBean getVoiceRecordInfoReqBean) {
        if (PatchProxy.proxy(new Object[]{getVoiceRecordInfoReqBean}, this, changeQuickRedirect, false, 8694, new Class[]{GetVoiceRecordInfoReqBean.class}, Void.class).isSupported) {
            return;
        }
        if (getVoiceRecordInfoReqBean != null && getVoiceRecordInfoReqBean.data != null) {
            if (getVoiceRecordInfoReqBean.data.info == null ||
                    getVoiceRecordInfoReqBean.data.info.uid == 0) {
                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }
                if (introduceView != null) {
                    defaultIntroText.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
            if (introduceView != null) {
                defaultIntroText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the icon from the state before the tap and then acts. While playing, it shows the play
     * icon and stops; otherwise it shows the stop icon and starts. For example, the first tap
     * finds mediaPlayer null, so the stop icon appears and startPlayback runs.
     */
    private void togglePlayback(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8695, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        ((ImageView) view).setImageResource(
                (mediaPlayer != null && mediaPlayer.isPlaying()) ? R.mipmap.my_voice_record_play
                        : R.mipmap.my_voice_record_stop);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayback(view);
        } else {
            startPlayback(view);
        }
    }

    private void stopPlayback(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8696, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Stops only the player; the callers, togglePlayback and onPause, set the icon.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    private void startPlayback(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8697, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The completion listener is attached only here, on the first play, so it keeps the
        // ImageView from that first call.
        if (mediaPlayer == null) {
            mediaPlayer = VoicePlayerManager.getInstance();
            completionListener = new PlayCompletionListener((ImageView) view);
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        // Each start resets the player first, so setDataSource begins from a cleared state.
        mediaPlayer.reset();
        try {
            // If there is no stored record or voice_url is empty, nothing is prepared and the
            // player stays reset.
            if (voiceRecordInfo != null && voiceRecordInfo.data != null &&
                    voiceRecordInfo.data.info != null && !TextUtils.isEmpty(voiceRecordInfo.data.info.voice_url)) {
                mediaPlayer.setDataSource(voiceRecordInfo.data.info.voice_url);
                // The clip is fetched off the main thread and starts once prepared. Ready after
                // onPause, it stays stopped with the play icon, as onPause leaves a playing clip.
                mediaPlayer.setOnPreparedListener(mp -> {
                    // Clears itself first, so this lambda, which holds this tap's view, runs for
                    // this prepare only and not for a later one.
                    mp.setOnPreparedListener(null);
                    if (resumed) {
                        mp.start();
                    } else {
                        ((ImageView) view).setImageResource(R.mipmap.my_voice_record_play);
                    }
                });
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the voice record whenever a non-null FragmentStub arrives, whatever the user's
     * gender, and creates the view model here if it is still null.
     */
    public void onEventMainThread(FragmentStub fragmentStub) {
        if (PatchProxy.proxy(new Object[]{fragmentStub}, this, changeQuickRedirect, false, 8698, new Class[]{FragmentStub.class}, Void.class).isSupported) {
            return;
        }
        if (fragmentStub != null) {
            if (voiceRecordViewModel == null) {
                voiceRecordViewModel = ViewModelProviders.of(this).get(VoiceRecordViewModel.class);
            }
            if (voiceRecordViewModel != null)
                voiceRecordViewModel.loadCurrentVoiceRecordInfo(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8699, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.m_home_hello_photo:
                ActivityNavigator.openHelloPhotoAlbum(this);
                break;
            case R.id.m_home_common_words:
                EditCommonWordsActivity.start(this);
                break;
            case R.id.m_home_record_voice:
                // Recording and the voice intro page are skipped while ReceiptWindowManager
                // reports auto-accept blocked; the tracking event is sent only when the recorder
                // actually opens.
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked())
                    return;
                Trackers.getInstance().sendTrackData(new TrackMyVoicerecordingClick());
                Intent intent = new Intent(this, RecordingVoiceActivity.class);
                startActivity(intent);
                break;
            case R.id.m_home_my_record_voice_introduce:
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked())
                    return;
                VoiceRecordHomeActivity.start(this);
                break;
            // The play button toggles playback and passes itself as the icon to update.
            case R.id.my_voice_record_tv:
                togglePlayback(v);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_callsettingactivity;
    }

    /**
     * Static, so it holds only the icon and no reference to the activity; when playback completes
     * it puts the play icon back.
     */
    private static class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView playIcon;

        public PlayCompletionListener(ImageView view) {
            playIcon = view;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 8972, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                return;
            }
            Log.e("xiaoming", "------finish");
            if (playIcon != null) {
                playIcon.setImageResource(R.mipmap.my_voice_record_play);
            }
        }
    }
}
