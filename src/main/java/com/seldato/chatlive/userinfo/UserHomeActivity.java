/*
 * Shows another user's profile page. The page has a pull-zoom list with a header banner, a page
 * body with a live badge and a ringtone video, a footer with call and message buttons, and an
 * optional voice clip. initViews wires the views, the voice view model and the presenter.
 * applyImmerse relies on them to read the intent and start the profile request through
 * UserInfoPresenter, whose UserInfoCallback results fill the page and store userInfo and profile.
 * Voice playback shares player, playTimer and recordDuration across the play button, the proximity
 * sensor, the MediaPlayer listeners and the countdown timer. Most methods first ask
 * PatchProxy.proxy and skip their own body when it reports isSupported.
 */
package com.seldato.chatlive.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.SvgaManager;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.viewmodel.BootLabelReqBean;
import com.seldato.chatlive.base.viewmodel.GlobalCommonViewModel;
import com.seldato.chatlive.base.viewmodel.UserPayViewModel;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayer;
import com.seldato.chatlive.chat.chatroom.keyboard.util.AudioRouter;
import com.seldato.chatlive.common.UserViewModels;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackNextPerson;
import com.seldato.chatlive.common.track.TrackProfileCallClick;
import com.seldato.chatlive.common.track.TrackProfileLiveClick;
import com.seldato.chatlive.common.track.TrackProfileLiveShow;
import com.seldato.chatlive.common.track.TrackUserinfoClick;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.seldato.chatlive.guard.flag.BooleanFlag;
import com.seldato.chatlive.homehall.GetVoiceRecordInfoReqBean;
import com.seldato.chatlive.homehall.VoiceRecordViewModel;
import com.seldato.chatlive.homehall.widget.RemarksDialog;
import com.seldato.chatlive.live.EmptyMarker;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.multi.widget.TipPopupWindow;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserGreetEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserRingtoneEntity;
import com.seldato.chatlive.userinfo.event.ModifyTopicEvent;
import com.seldato.chatlive.userinfo.event.UserOnlineStatusEvent;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.widget.dialog.ChooseBottomDialog;
import com.seldato.chatlive.userinfo.widget.dialog.ChooseReportDialog;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.seldato.chatlive.userinfo.widget.dialog.NewChooseBottomDialog;
import com.seldato.chatlive.userinfo.widget.dialog.UserGreetDialog;
import com.seldato.chatlive.userinfo.widget.userview.UserFooterView;
import com.seldato.chatlive.userinfo.widget.userview.UserHomeHeadView;
import com.seldato.chatlive.userinfo.widget.userview.UserHomePageView;
import com.seldato.chatlive.userinfo.widget.userview.UserHomeTitleView;
import com.seldato.chatlive.userinfo.widget.userview.UserPullZoomRecyclerView;
import com.seldato.chatlive.userinfo.widget.userview.adapter.UserHomeAdapter;
import com.wellara.gaia.widget.commonui.ChatLivePortraitView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

import rx.functions.Action1;

@StatusBarStyle
public class UserHomeActivity extends ChatBaseActivity implements SensorEventListener, View.OnClickListener, UserInfoCallback {
    /**
     * Redirect target read by the outer class's PatchProxy.proxy calls; when one reports
     * isSupported, the method returns early, or returns the proxied result, instead of running its
     * own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private UserHomeHeadView headView;
    private TextView timeRecordText;
    private RelativeLayout nextContainer;
    private View recordContainer;
    private UserPullZoomRecyclerView recyclerView;
    private UserHomeTitleView titleView;
    private View tempRecordContainer;
    private ImageView recordImage;
    private UserFooterView footerView;
    private UserInfoPresenter presenter;
    private UserHomePageView pageView;
    /**
     * Null until onUserInfoLoaded receives non-null data; onClick and onBlackClick do nothing
     * while it is null. Its black_status is changed locally after a blacklist request succeeds.
     */
    private UserInfoEntity.DataBean userInfo;
    /**
     * Starts as the serialized intent extra, which may be null, and is replaced by the server
     * profile in onUserInfoLoaded. startCall, addBlack, removeBlack and the two reload event
     * handlers read profile directly, so they rely on it being set.
     */
    private UserInfoDetailEntity profile;
    private UserGreetDialog greetDialog;
    /**
     * Follow relation from the server; onClick sends an unfollow request for 1 and 3 and a follow
     * request for 0 and 2, and onFollowResult overwrites it on success.
     */
    private int relation;
    private int myUid;
    /**
     * Uid of the viewed user, resolved in initLoadingAnimation; it stays 0 when the intent carries
     * neither a profile nor a uid.
     */
    private int targetUid;
    /**
     * Uid the next button opens; only a positive value navigates, and 0 hides the button after
     * load.
     */
    private int nextUid;
    private View liveEnterView, liveTagContainer;
    private VoiceRecordViewModel voiceViewModel;
    private VoicePlayer player;
    /**
     * Set only for a record with a non-zero uid and status 2; startPlaying reads voice_url from
     * it.
     */
    private GetVoiceRecordInfoReqBean recordInfo;
    /**
     * recordDuration is in seconds and drives both the "Ns" label and the PlayTimer length.
     */
    private int recordDuration,playedDuration;
    private String ringtoneUrl;
    /**
     * Locks the next button while a navigation or an initial load is in progress, so repeated taps
     * open only one page.
     */
    private boolean navigating;

    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Read from the "from" extra in onCreate, where a missing extra gives 0; the value 1 picks the
     * bottom slide-in and starts with navigating locked.
     */
    private int fromType = -1;
    private TipPopupWindow popDialog;
    private String enterSource;
    /**
     * Copied from the intent profile's token in onUserInfoLoaded and attached to call and message
     * tracking and to loadBanner.
     */
    private String token;
    /**
     * Latches the near state so repeated zero readings do not restart the clip; any non-zero
     * reading clears it.
     */
    private boolean nearSensor = false;
    /**
     * Created once, from the first valid voice record; later records do not change its length.
     */
    PlayTimer playTimer = null;
    private SVGAImageView liveTagImage;

    private UserPayViewModel payViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 7539, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Intent extras are read before applyEnterTransition, which depends on fromType.
        fromType = getIntent().getIntExtra("from", 0);
        enterSource = getIntent().getStringExtra("enter");
        // Pages opened from the next button start with navigating set. The next button stays
        // locked until onUserInfoLoadFailed or the user info load clears it.
        if (fromType == 1) { //from next user
            navigating = true;
        }
        applyEnterTransition();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7540, new Class[0], Void.class).isSupported) {
            return;
        }

        recyclerView = findViewById(R.id.home_page_video_recyclerview);
        titleView = findViewById(R.id.userhome_title_bar);

        footerView = findViewById(R.id.user_footer_view);
        recordContainer = findViewById(R.id.record_container);
        nextContainer = findViewById(R.id.next_container);
        // Initially shown only to male users; onUserInfoLoaded later sets visibility from nextUid
        // alone, so a non-zero next uid shows it for any viewer.
        nextContainer.setVisibility(LoginManager.getInstance().isMale() ? View.VISIBLE : View.GONE);
        nextContainer.setOnClickListener(this);
        headView = findViewById(R.id.user_head_view);
        timeRecordText = findViewById(R.id.time_record);
        recordImage = findViewById(R.id.record_img);
        tempRecordContainer = findViewById(R.id.temp_record_container);
        tempRecordContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 7874, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The icon is chosen from the state before the toggle: while playing, it shows the
                // play icon and stops; otherwise it shows the stop icon and starts.
                recordImage.setImageResource(((player != null) && player.isPlaying()) ? R.mipmap.user_home_play :
                        R.mipmap.user_home_stop);
                if (player != null && player.isPlaying()) {
                    stopPlayback(recordImage);
                } else {
                    startPlayback(recordImage);
                }
            }
        });
        // Results are observed with this activity as lifecycle owner; the request itself is made
        // from onUserInfoLoaded once the profile uid is known.
        voiceViewModel = ViewModelProviders.of(this).get(VoiceRecordViewModel.class);
        voiceViewModel.infoResult.observe(this,
                new Observer() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onChanged(@Nullable Object value) {
                        updateRecordInfo((GetVoiceRecordInfoReqBean) value);
                    }

                    public void updateRecordInfo(@Nullable GetVoiceRecordInfoReqBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, quickRedirect, false, 8365, new Class[]{GetVoiceRecordInfoReqBean.class}, Void.class).isSupported) {
                            return;
                        }
                        // A null bean or null data changes nothing, so the container keeps its
                        // layout visibility and recordInfo keeps any earlier value.
                        if (bean != null && bean.data != null) {
                            // Only an info with a non-zero uid and status 2 is playable; any other
                            // info hides the voice container.
                            if (bean.data.info == null || bean.data.info.uid == 0 || bean.data.info.status != 2) {
                                recordContainer.setVisibility(View.GONE);
                            } else {
                                recordInfo = bean;
                                recordContainer.setVisibility(View.VISIBLE);
                                recordDuration = bean.data.info.duration;
                                timeRecordText.setText(recordDuration + "s");
                                if (playTimer == null) {
                                    // Duration is in seconds, so a 12 s record creates a 12000 ms
                                    // timer ticking every 1000 ms.
                                    playTimer = new PlayTimer(recordDuration * 1000, 1000);
                                }
                            }
                        }
                    }
                }
        );
        presenter = new UserInfoPresenter(this);
        pageView = new UserHomePageView(this, this);
        liveTagImage = pageView.findViewById(R.id.svg_live_tag);
        // The live tag animation starts here regardless of live state; onUserInfoLoaded decides
        // whether its container is visible.
        SvgaManager.getInstance().play(this, liveTagImage, "live_play.svga");
        liveEnterView = pageView.findViewById(R.id.live_enter);
        liveTagContainer = pageView.findViewById(R.id.user_live_tag_container);
        liveEnterView.setOnClickListener(this);
        greetDialog = new UserGreetDialog(this);
        // Dismissal events route through dismissDialog, which calls dismiss on the dialog that
        // fired them.
        greetDialog.setOnDismissListener(UserHomeActivity::dismissDialog);
    }

    private static void dismissDialog(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, null, quickRedirect, true, 7577, new Class[]{DialogInterface.class}, Void.class).isSupported) {
            return;
        }
        dialog.dismiss();
    }

    @Override
    public void applyEnterTransition() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7541, new Class[0], Void.class).isSupported) {
            return;
        }
        // A page reached with from=1 slides in from the bottom; every other entry slides in from
        // the right.
        if (fromType == 1) {
            overridePendingTransition(R.anim.slide_bottom_enter, R.anim.empyt_anim);
        } else {
            overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        }
    }

    private void stopPlayback(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, quickRedirect, false, 7542, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Does nothing before the first play has created the player. It cancels the countdown,
        // restores the full-duration label, stops the player and resets the audio mode to
        // MODE_NORMAL.
        if (player != null) {
            if(playTimer!=null){
                playTimer.cancel();
            }
            timeRecordText.setText(recordDuration+"s");
            player.stop();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    private void startPlayback(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, quickRedirect, false, 7543, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The play button uses audio route 2; the proximity sensor calls startPlaying with 0
        // instead.
        startPlaying(target, 2);
    }

    private void startPlaying(View target, int audioRoute) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(audioRoute)}, this, quickRedirect, false, 7544, new Class[]{View.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The player, audioManager and both listeners are created on the first play and reused
        // afterwards; the completion listener keeps the view passed on that first call.
        if (player == null) {
            player = new VoicePlayer();
            audioManager = (AudioManager) target.getContext().getSystemService(Context.AUDIO_SERVICE);
            completionListener = new CompletionListener(target);
            player.setOnCompletionListener(completionListener);
            preparedListener = new PreparedListener();
            player.setOnPreparedListener(preparedListener);
        }
        // reset returns the player to its idle state so a new data source can be set on every
        // play.
        player.reset();
        AudioRouter.routeAudio(target.getContext(), audioRoute, player);

        try {
            // Without a non-empty voice URL the player stays reset and nothing plays. Otherwise
            // preparation is asynchronous, and playback and the timer start only in
            // PreparedListener.
            if (recordInfo != null && recordInfo.data != null && recordInfo.data.info != null && !TextUtils.isEmpty(recordInfo.data.info.voice_url)) {
                player.setDataSource(recordInfo.data.info.voice_url);

                player.prepareAsync();
            }
        } catch (Exception e) {
            // Exceptions from setDataSource or prepareAsync are only printed, leaving the icon on
            // stop with nothing playing.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7545, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // The sensor is registered on every resume and released on every pause, so proximity
        // changes act only while this page is in the foreground.
        registerSensor();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7546, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // Posts the viewed user's uid and status on the default EventBus; skipped until a profile
        // has loaded.
        if (userInfo != null)
            de.greenrobot.event.EventBus.getDefault().post(new UserOnlineStatusEvent(userInfo.profile.uid, userInfo.status));
        if (headView != null) {
            // A clip still playing on pause is stopped and its icon reset to play.
            if (player != null && player.isPlaying()) {
                recordImage.setImageResource(R.mipmap.user_home_play);
                stopPlayback(recordImage);
            }
        }
        unregisterSensor();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 7547, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            // Unlike the void methods, here the proxied Boolean is returned as the touch result.
            return (Boolean) result.result;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7548, new Class[0], Void.class).isSupported) {
            return;
        }

        // Created before the profile request starts, because onUserInfoLoaded calls fetchBootLabel
        // on it.
        payViewModel = ViewModelProviders.of(this).get(UserPayViewModel.class);

        // Resolves myUid and targetUid from the intent and starts the profile and ringtone
        // requests; the rest of this method reads targetUid afterwards.
        initLoadingAnimation();
        registerHeadsetReceiver();
        initList(headView);
        applyExitTransition();
        UserViewModels.getInstance().followViewModel.followResult.observe(this, followObserver);
        if (LoginManager.getInstance().isMale()) {
            // The popup tip is scheduled only for male viewers.
            scheduleShowPop();
        }
        // Uses targetUid just resolved above, so an intent without any uid sends "0".
        ViewModelProviders.of(this).get(GlobalCommonViewModel.class).loadVistorTargetUserProfilePage(this, "" + targetUid);
        payViewModel.bootLabelResult.observe(this, new Observer() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(Object value) {
                updateBootLabel((BootLabelReqBean) value);
            }

            public void updateBootLabel(BootLabelReqBean label) {
                if (PatchProxy.proxy(new Object[]{label}, this, quickRedirect, false, 8460, new Class[]{BootLabelReqBean.class}, Void.class).isSupported) {
                    return;
                }
                // When the label should show, its text reaches the footer 1000 ms later, and any
                // pending or visible popup tip is cancelled.
                if (label != null && label.data != null && label.data.show_status) {
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8359, new Class[0], Void.class).isSupported) {
                                return;
                            }
                            footerView.setGetBootLabelReqBean(label.data.show_text);
                        }
                    }, 1000);
                    handler.removeCallbacks(showPopTask);
                    if (popDialog != null && popDialog.isShowing()) {
                        popDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Static, so the count carries over between instances in the same process; each shown tip
     * advances it by one.
     */
    private static int popIndex = 0;

    private void showPopTip() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7549, new Class[0], Void.class).isSupported) {
            return;
        }
        int[] locations = new int[2];
        footerView.getLocationOnScreen(locations);
        String[] contents = new String[]{"看这么久怎么不理我？是不是...", "喜欢我么？视频聊会，给你看..."};
        popDialog = TipPopupWindow.create(this, R.layout.layout_pop_user_page, false, new TipPopupWindow.ContentConfigurer() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void configure(View rootView) {
                if (PatchProxy.proxy(new Object[]{rootView}, this, quickRedirect, false, 7872, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Header portrait and nickname are filled only once a profile exists, otherwise
                // the tip shows text only.
                if (profile != null) {
                    ((ChatLivePortraitView) rootView.findViewById(R.id.header)).loadPortrait(profile.portrait);
                    ((TextView) rootView.findViewById(R.id.title)).setText(profile.nick);
                }
                ((TextView) rootView.findViewById(R.id.content)).setText(contents[popIndex % 2]);
            }
        });
        popDialog.showAboveView(footerView, 0);
        popIndex++;
    }

    private void scheduleShowPop() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7550, new Class[0], Void.class).isSupported) {
            // The body runs only when the redirect does not handle the call. The tip appears 5000
            // ms later, and showPopTask then schedules its dismissal 5000 ms after that.
            handler.postDelayed(showPopTask, 5000);
        }
    }

    private void showCheckbox(UserInfoEntity.DataBean body) {
        if (PatchProxy.proxy(new Object[]{body}, this, quickRedirect, false, 7551, new Class[]{UserInfoEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }

        // Hands the loaded user data and this activity as click listener to the footer, so footer
        // taps arrive in onClick.
        footerView.bindListeners(this, body);
    }

    private void initLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7552, new Class[0], Void.class).isSupported) {
            return;
        }
        // A missing intent returns before the loading spinner is shown.
        if (getIntent() == null)
            return;
        myUid = LoginManager.getInstance().getUid();
        // Loading is shown before the request and hidden in onUserInfoLoaded or onUserInfoLoadFailed.
        showLoadingSpinner();
        profile = (UserInfoDetailEntity) getIntent().getSerializableExtra(UserInfoDetailEntity.class.getSimpleName());

        int paraUid = getIntent().getIntExtra("uid", 0);

        // A serialized profile takes priority over the uid extra. With neither, no request is sent
        // and the loading spinner stays up, since only the callbacks hide it.
        if (profile != null) {
            targetUid = profile.uid;
            presenter.selectUserInfo(this, myUid, profile.uid, "user_info");
            presenter.requestRingtone(profile.uid);
        } else {
            if (paraUid != 0) {
                targetUid = paraUid;
                presenter.selectUserInfo(this, myUid, paraUid, "user_info");
                presenter.requestRingtone(paraUid);
            }
        }
    }

    private void applyExitTransition() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7553, new Class[0], Void.class).isSupported) {
            return;
        }
        // The back button finishes the page; the more and follow buttons route to onClick.
        titleView.setBtnsOnClickListener(view -> onBackClick(view));
        titleView.setMoreOnClick(this);
        titleView.setFollowOnClick(this);
        titleView.setFollowVisible(View.VISIBLE);
    }

    private void onBackClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 7576, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        finish();
    }

    private void initList(UserHomeHeadView headView) {
        if (PatchProxy.proxy(new Object[]{headView}, this, quickRedirect, false, 7554, new Class[]{UserHomeHeadView.class}, Void.class).isSupported) {
            return;
        }

        // The scroll listener added here drives the header parallax and title fading, and
        // onDestroy removes it.
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        recyclerView.getRecyclerView().addOnScrollListener(scrollListener);

        UserHomeAdapter adapter = new UserHomeAdapter(this, headView, pageView, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void applyStatusBarStyle() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7555, new Class[0], Void.class).isSupported) {
            return;
        }
        // Called from onUserInfoLoaded after the album is set, linking the header and the page
        // background to the list and handing the header's banner to the background.
        headView.setRecyclerview(recyclerView);
        pageView.bgView.setRecyclerview(recyclerView);
        pageView.bgView.setBanner(headView.getmUserBannerView());
    }


    public void registerSensor() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7556, new Class[0], Void.class).isSupported) {
            return;
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Delay value 3 is SensorManager.SENSOR_DELAY_NORMAL. unregisterSensor nulls
        // sensorManager, so each resume registers anew.
        sensorManager.registerListener(this, sensor, 3);
    }

    // Near: replay through the earpiece; away: stop playback.
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 7557, new Class[]{SensorEvent.class}, Void.class).isSupported) {
            return;
        }
        // With a wired headset plugged in, proximity readings are ignored and playback stays as it
        // is.
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return;
        }
        // Only an exact 0 counts as near. The first near reading stops any current clip and starts
        // it again from the start on route 0, even if nothing was playing; further near readings
        // are ignored.
        if (event.values[0] == 0.0) {
            if (nearSensor) {
                return;
            }
            nearSensor = true;
            if (player != null && player.isPlaying()) {
                recordImage.setImageResource(R.mipmap.user_home_play);
                stopPlayback(recordImage);
            }

            recordImage.setImageResource(R.mipmap.user_home_stop);
            startPlaying(recordImage, 0);
        } else {
            // Any non-zero reading resets the icon and stops playback; stopPlayback does nothing
            // if no player exists yet.
            nearSensor = false;
            recordImage.setImageResource(R.mipmap.user_home_play);
            stopPlayback(recordImage);
        }
    }

    public void unregisterSensor() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7558, new Class[0], Void.class).isSupported) {
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onGreetLoaded(UserGreetEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 7559, new Class[]{UserGreetEntity.class}, Void.class).isSupported) {
            return;
        }
        // requestGreet is sent from onUserInfoLoaded after profile has been replaced, so the
        // server profile is what gets bound.
        greetDialog.bindData(profile, data);
    }

    @Override
    public void onRingtoneLoaded(UserRingtoneEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 7560, new Class[]{UserRingtoneEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }
        // ringtoneUrl later sets the live-click track type: "1" when present, "2" when empty.
        ringtoneUrl = data.video_url;

        pageView.playVideo(data.video_url, this);
    }

    @Override
    public void onUserInfoLoadFailed() {
        // Clearing navigating re-enables the next button, while userInfo stays null, so the page's
        // clicks remain inert.
        hideLoadingSpinner();
        navigating = false;
    }

    @Override
    public void onUserInfoLoaded(UserInfoEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 7561, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }

        // The spinner and navigating are cleared even when the response has no data.
        hideLoadingSpinner();
        navigating = false;
        if (data.data != null) {
            userInfo = data.data;
            TrackUserinfoClick trackUserinfoClick = new TrackUserinfoClick();
            // The token comes from the caller-supplied profile, so this must run before profile is
            // replaced by the server copy below.
            if (profile != null && !TextUtils.isEmpty(profile.token)) {
                token = profile.token;
                trackUserinfoClick.token = profile.token;
            }
            // loadBanner runs 300 ms later through the header view's message queue.
            headView.postDelayed(() -> loadBanner(), 300);

            profile = data.data.profile;

            trackUserinfoClick.targetid = profile.uid + "";
            trackUserinfoClick.status = data.data.status + "";
            trackUserinfoClick.enter = enterSource;
            Trackers.getInstance().sendTrackData(trackUserinfoClick);

            nextUid = userInfo.next_uid;

            // live_status 1 sends a live-show track and shows both the live entry and the live
            // tag; any other value hides them.
            if (userInfo.live_status == 1) {
                Trackers.getInstance().sendTrackData(new TrackProfileLiveShow());
            }
            liveEnterView.setVisibility(userInfo.live_status == 1 ? View.VISIBLE : View.GONE);
            liveTagContainer.setVisibility(userInfo.live_status == 1 ? View.VISIBLE : View.GONE);
            nextContainer.setVisibility(nextUid == 0 ? View.GONE : View.VISIBLE);
            voiceViewModel.loadVoiceRecordInfo(this, profile.uid);

            // The greet request is based on the viewed user's gender and answers in onGreetLoaded.
            presenter.requestGreet(this, profile.gender);

            // A missing or empty album is replaced by a one-item list holding the portrait, so the
            // header banner gets at least one entry.
            if (CollectionUtils.isEmpty(data.data.album)) {
                data.data.album = new ArrayList<>();
                data.data.album.add(data.data.profile.portrait);
            }
            greetDialog.setSayHiSent(userInfo.have_greet);
            headView.setPreData(data.data.album);
            applyStatusBarStyle();
            showCheckbox(data.data);
            if (null != data.data.profile) {
                profile = data.data.profile;
                UserInfoDetailEntity pro = data.data.profile;
                if (!TextUtils.isEmpty(pro.nick)) {
                    titleView.setTitle(pro.nick);
                }
                headView.setUserInfoDetailEntity(data.data);
                pageView.setUserInfoEntity(data.data);
                // The boot label is fetched only for status 1, and its answer arrives in the
                // observer registered in applyImmerse.
                if (userInfo.status == 1) {
                    payViewModel.fetchBootLabel(this, UserPayViewModel.profilePageType, targetUid);
                }
            }


            // Stores the relation that onClick uses to choose between the follow and unfollow
            // requests.
            relation = data.data.relation;
            titleView.setFollowRelation(relation);

            // Must follow the assignment of profile above, since the dialog check reads
            // profile.is_real_cert.
            showRealCertDialog();

            // On one's own profile the footer, follow button and more button are hidden.
            if (data.data.profile.uid == LoginManager.getInstance().getUid()) {
                footerView.setVisibility(View.GONE);
                titleView.setFollowVisible(View.GONE);
                titleView.setMoreVisible(View.GONE);
            }
        }

    }

    private void loadBanner() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7575, new Class[0], Void.class).isSupported) {
            return;
        }
        // Skipped when no target uid was resolved; otherwise passes the uid and token to the
        // header view.
        if (targetUid != 0) {
            headView.logDebugEvent(targetUid, token);
        }
    }

    private void showRealCertDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7562, new Class[0], Void.class).isSupported) {
            return;
        }
        // Shown for real-cert users until is_first_real_cert is stored as true, which happens only
        // in the button handler, so closing the dialog another way lets it appear again next time.
        if (profile.is_real_cert == 1 && !SharedPrefs.holder.get().getBoolean("is_first_real_cert", false)) {
            DialogHelper.showSubDialogWithIcon(this, "真实头像标签说明", R.mipmap.user_home_real_icon, "该用户已通过平台真实头像认证，头像即本人真实照片，请放心沟通", true,
                    new InkeSubCommonDialog.OnBtnClickListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onBtnClick(InkeSubCommonDialog dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, quickRedirect, false, 7869, new Class[]{InkeSubCommonDialog.class}, Void.class).isSupported) {
                                return;
                            }
                            SharedPrefs.holder.get().edit().putBoolean("is_first_real_cert", true).apply();
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onFollowResult(FollowResultEntitiy data) {

        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 7563, new Class[]{FollowResultEntitiy.class}, Void.class).isSupported) {
            return;
        }
        // Missing data or an empty result is ignored. Code 810001 is checked only after that, so
        // its message toasts only when a result string is present.
        if (data.data == null || TextUtils.isEmpty(data.data.result))
            return;

        if (data.dm_error == 810001) {
            ToastUtil.show(data.error_msg);
            return;
        }

        // Any result other than "ok" leaves relation and the title untouched.
        if (!"ok".equals(data.data.result))
            return;
        relation = data.data.relation;
        IntPair intPair = new IntPair();
        intPair.first = profile.uid;
        intPair.second = relation;
        // The new relation is posted on EventBus as an IntPair of (viewed uid, relation).
        de.greenrobot.event.EventBus.getDefault().post(intPair);

        titleView.setFollowRelation(relation);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 7564, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Every action waits until the profile has loaded.
        if (userInfo == null || profile == null)
            return;

        switch (v.getId()) {
            case R.id.next_container:
                // Only a positive next uid while unlocked opens the next page; this page then
                // finishes, and navigating blocks further taps until then.
                if (nextUid > 0 && !navigating) {
                    navigating = true;
                    Log.e("UserHomeLog", "----------gotoOtherUserHomeActivityById");
                    ActivityNavigator.openUserHomeWithSource(v.getContext(), nextUid, 1, "next");
                    Trackers.getInstance().sendTrackData(new TrackNextPerson());
                    finish();
                }
                break;
            // Three ids start a video call and three an audio call; startCall still refuses
            // same-gender targets.
            case R.id.user_info_vudio_rlyt:
            case R.id.user_info_footer_im_llyt:
            case R.id.user_home_vudio_llyt:
                startCall(true);
                break;
            case R.id.user_info_auido_rlyt:
            case R.id.user_info_footer_speak_llyt:
            case R.id.user_home_audio_llyt:
                startCall(false);
                break;
            case R.id.iv_home_page_more:
                // One-element array so the report lambdas can share the dialog that
                // showReportDialog creates later.
                final ChooseReportDialog[] dialogs = new ChooseReportDialog[1];
                NewChooseBottomDialog bottomDialog = new NewChooseBottomDialog(this);
                // The item order must match the listener order below: remark, report, then block
                // or unblock. The third label reflects the current black state.
                bottomDialog.addItems(new ChooseBottomDialog.BottomItem[]{
                        new ChooseBottomDialog.BottomItem("设置备注", "#ff121212", R.mipmap.remark_icon),
                        new ChooseBottomDialog.BottomItem("举报", "#fe3a27", 0),
                        new ChooseBottomDialog.BottomItem((userInfo != null && userInfo.isBlack()) ? "解除拉黑" : "拉黑", "#fe3a27", 0)
                }, "#66bfc6dc", 45);
                bottomDialog.setItemListeners(new View.OnClickListener[]{
                        new View.OnClickListener() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 7662, new Class[]{View.class}, Void.class).isSupported) {
                                    return;
                                }
                                bottomDialog.dismiss();
                                if (profile != null) {
                                    new RemarksDialog(UserHomeActivity.this, profile.uid).show();
                                }
                            }
                        },
                        v2 -> showReportDialog(dialogs, bottomDialog, v2),
                        v1 -> onBlackClick(bottomDialog, v1)
                });
                bottomDialog.show();
                break;
            case R.id.live_enter:
                // When the application reports an existing NewAudienceActivity, this page only
                // finishes instead of opening another.
                if (ChatLiveApplication.getApplication().isHaveActivity(NewAudienceActivity.class.getSimpleName())) {
                    finish();
                } else {
                    TrackProfileLiveClick trackProfileLiveClick = new TrackProfileLiveClick();
                    trackProfileLiveClick.uid = "" + targetUid;
                    // Type "1" means a ringtone URL was loaded and "2" means it was not.
                    trackProfileLiveClick.type = TextUtils.isEmpty(ringtoneUrl) ? "2" : "1";
                    Trackers.getInstance().sendTrackData(trackProfileLiveClick);
                    NewAudienceActivity.launch(v.getContext(), targetUid, "3");
                }
                break;
            case R.id.user_home_follow_llyt:
                // Rapid repeat taps on the follow button are ignored.
                if (ClickUtils.isFastClick(findViewById(R.id.user_home_follow_llyt))) {
                    return;
                }
                if (relation == 1) presenter.requestCancelFollow(this, profile.uid, myUid);
                else if (relation == 0) presenter.requestFollow(this, profile.uid, myUid);
                else if (relation == 3) presenter.requestCancelFollow(this, profile.uid, myUid);
                else if (relation == 2) presenter.requestFollow(this, profile.uid, myUid);
                break;
            case R.id.user_info_footer_message_llyt:
                // Messaging opens only for a user of the other gender; same gender shows a toast
                // and sends no track.
                if (LoginManager.getInstance().getGender() != profile.gender) {
                    ActivityNavigator.openChatRoomDefault(this, profile);
                    TrackProfileCallClick trackProfileCallClick = new TrackProfileCallClick();
                    trackProfileCallClick.uid = "" + profile.uid;
                    trackProfileCallClick.enter = enterSource;
                    trackProfileCallClick.token = token;
                    trackProfileCallClick.type = "msg";
                    Trackers.getInstance().sendTrackData(trackProfileCallClick);
                } else ToastUtil.show("不可以给同性发消息哦！");
        }
    }

    private void showReportDialog(final ChooseReportDialog[] dialogs, final NewChooseBottomDialog bottomDialog, View v2) {
        if (PatchProxy.proxy(new Object[]{dialogs, bottomDialog, v2}, this, quickRedirect, false, 7573, new Class[]{ChooseReportDialog[].class, NewChooseBottomDialog.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (profile == null)
            return;
        // The report reason chosen in this dialog is passed as id to reportUser.
        dialogs[0] = new ChooseReportDialog(this, id -> reportUser(dialogs, bottomDialog, id));
        dialogs[0].show();
    }

    private void reportUser(final ChooseReportDialog[] dialogs, final NewChooseBottomDialog bottomDialog, int id2) {
        if (PatchProxy.proxy(new Object[]{dialogs, bottomDialog, new Integer(id2)}, this, quickRedirect, false, 7574, new Class[]{ChooseReportDialog[].class, NewChooseBottomDialog.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Opens the report screen with the reason id, the value 1 and the viewed uid, then closes
        // both dialogs.
        ActivityNavigator.reportTarget(this, id2, 1, profile.uid);
        dialogs[0].dismiss();
        bottomDialog.dismiss();
    }

    private void onBlackClick(NewChooseBottomDialog chooseDialog, View v) {
        if (PatchProxy.proxy(new Object[]{chooseDialog, v}, this, quickRedirect, false, 7572, new Class[]{NewChooseBottomDialog.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (userInfo == null || profile == null)
            return;
        // Unblocking runs at once with no confirmation, while blocking first shows a confirm
        // dialog. The bottom dialog is dismissed at the end in both branches.
        if (userInfo.isBlack()) {
            removeBlack();
        } else
            DialogHelper.createCommonDialog(this, "提示", "拉黑后，Ta不能与您是视频语音，也不能偶遇、打招呼和私信您", true, "取消", "拉黑", Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onCancel(InkeCommonDialog oldDialog) {
                    if (PatchProxy.proxy(new Object[]{oldDialog}, this, quickRedirect, false, 8370, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                        return;
                    }
                    oldDialog.dismiss();
                    chooseDialog.dismiss();
                }

                @Override
                public void onConfirm(InkeCommonDialog dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, quickRedirect, false, 8371, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
                        return;
                    }
                    addBlack(dialog);
                    chooseDialog.dismiss();
                }
            });
        chooseDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7565, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Pending requests are cancelled first so callbacks do not touch released views.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        if (greetDialog != null) {
            greetDialog.dismiss();
        }
        if (pageView != null) {
            pageView.release();
        }
        dismissCurDialog();
        // The player is stopped before release so the timer, label and audio mode are reset as
        // well.
        if (player != null && player.isPlaying()) {
            stopPlayback(recordImage);
        }
        if (player != null) {
            player.release();
        }
        unregisterSensor();
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (popDialog != null && popDialog.isShowing()) {
            popDialog.dismiss();
        }
        // Clears every pending runnable on the handler, including the popup tasks and the delayed
        // boot-label update.
        handler.removeCallbacksAndMessages(null);
        UserViewModels.getInstance().detachObservers(this);
        recyclerView.getRecyclerView().removeOnScrollListener(scrollListener);
    }

    private void addBlack(final InkeCommonDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, quickRedirect, false, 7566, new Class[]{InkeCommonDialog.class}, Void.class).isSupported) {
            return;
        }
        // On success black_status becomes 1 locally, so the next menu shows the unblock label and
        // onBlackClick takes the remove branch. The confirm dialog closes only on success.
        SettingApi.addBlackList(this, profile.uid).doOnNext(new Action1() {
            public static ChangeQuickRedirect quickRedirect;

            public void handleBlackResult(HttpResponse<BaseModel> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 8434, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (result.getResultEntity() != null && result.getResultEntity().isSuccess()) {
                    ToastUtil.show("拉黑成功");
                    userInfo.black_status = 1;
                    dialog.dismiss();
                }
            }

            @Override
            public void call(Object response) {
                handleBlackResult((HttpResponse) response);
            }
        }).subscribe(new DefaultSubscriber("UserHomeActivity-----addBlack"));
    }

    private void removeBlack() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7567, new Class[0], Void.class).isSupported) {
            return;
        }
        // On success black_status is reset to 0 locally; there is no dialog to close because
        // unblocking asks no confirmation.
        SettingApi.removeBlackList(profile.uid).doOnNext(new Action1() {
            public static ChangeQuickRedirect quickRedirect;

            public void handleRemoveBlackResult(HttpResponse<BaseModel> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 7725, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (result.getResultEntity() != null && result.getResultEntity().isSuccess()) {
                    ToastUtil.show("解除拉黑成功");
                    userInfo.black_status = 0;
                }
            }

            @Override
            public void call(Object response) {
                handleRemoveBlackResult((HttpResponse) response);
            }
        }).subscribe(new DefaultSubscriber("UserHomeActivity-----addBlack"));
    }

    public void onEventMainThread(BooleanFlag flag) {
        if (PatchProxy.proxy(new Object[]{flag}, this, quickRedirect, false, 7569, new Class[]{BooleanFlag.class}, Void.class).isSupported) {
            return;
        }
        // Reloads the profile for the current profile uid; the answer goes through
        // onUserInfoLoaded again, refreshing every view it sets.
        presenter.selectUserInfo(this, myUid, profile.uid, "user_info");
    }

    public void onEventMainThread(EmptyMarker marker) {
        if (PatchProxy.proxy(new Object[]{marker}, this, quickRedirect, false, 7570, new Class[]{EmptyMarker.class}, Void.class).isSupported) {
            return;
        }
        // Same reload as for BooleanFlag, driven by an EmptyMarker event.
        presenter.selectUserInfo(this, myUid, profile.uid, "user_info");
    }

    private void startCall(boolean video) {
        if (PatchProxy.proxy(new Object[]{new Boolean(video)}, this, quickRedirect, false, 7571, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Same-gender targets get a toast and no call.
        if (LoginManager.getInstance().getGender() == profile.gender) {
            ToastUtil.show("不可以跟同性通话哦！");
        } else {
            // While auto-accept is blocked, the call is skipped silently with no track.
            if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                return;
            }
            TrackProfileCallClick trackProfileCallClick = new TrackProfileCallClick();
            trackProfileCallClick.uid = profile.uid + "";
            trackProfileCallClick.enter = enterSource;
            trackProfileCallClick.token = token;
            if (video) {
                // The second argument is 2 for video and 1 for audio; the last argument is 2 in
                // both cases.
                UserInfoApi.multiCanChatDefault(this, 2, profile, 2);
                trackProfileCallClick.type = "video";
            } else {
                UserInfoApi.multiCanChatDefault(this, 1, profile, 2);
                trackProfileCallClick.type = "audio";
            }
            Trackers.getInstance().sendTrackData(trackProfileCallClick);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_home_view;
    }

    /**
     * Both listeners are created together with the player on the first play and reused afterwards.
     */
    private CompletionListener completionListener;
    private PreparedListener preparedListener;

    private class PreparedListener implements MediaPlayer.OnPreparedListener {
        public static ChangeQuickRedirect quickRedirect;

        private PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, quickRedirect, false, 8462, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                return;
            }
            Log.e("UserHomeLog", "mpmp = " + mp.getCurrentPosition());
            // Playback and the countdown start together only once async preparation finishes;
            // playedDuration records the full duration.
            mp.start();
            playedDuration = recordDuration;
            if (playTimer != null) {
                playTimer.start();
            }
        }
    }

    private class CompletionListener implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect quickRedirect;
        private View v;

        public CompletionListener(View view) {
            this.v = view;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, quickRedirect, false, 7857, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                return;
            }
            Log.e("UserHomeLog", "------finish");
            ((ImageView) v).setImageResource(R.mipmap.user_home_play);
            if (playTimer != null) {
                playTimer.cancel();
            }
            timeRecordText.setText(recordDuration + "s");
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    class PlayTimer extends CountDownTimer {
        public static ChangeQuickRedirect quickRedirect;

        PlayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, quickRedirect, false, 7709, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            Log.e("UserHomeLog", "millisUntilFinished = " + millisUntilFinished);
            // Rounds up to whole seconds: 4300 ms gives 4 + 1 = 5. An exact 5000 ms also gives 6,
            // which the cap below lowers to recordDuration when that is 5.
            int duration = (int) (millisUntilFinished / 1000 + (millisUntilFinished % 1000 >= 0 ? 1 : 0));
            if (duration > recordDuration) {
                duration = recordDuration;
            }
            // The label ends up showing duration itself: with recordDuration 10 and 3300 ms left,
            // duration is 4, position 6, and the label reads 4s.
            int position = recordDuration - duration;
            timeRecordText.setText((recordDuration - position) + "s");
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7710, new Class[0], Void.class).isSupported) {
                return;
            }
            // When the countdown ends, the label shows the full duration again.
            timeRecordText.setText(recordDuration + "s");
        }
    }

    /**
     * Registered in applyImmerse on the shared follow view model. It updates only the title's
     * follow state; the relation field used by onClick changes only in onFollowResult.
     */
    Observer followObserver = new Observer() {
        public static ChangeQuickRedirect quickRedirect;

        public void updateFollowRelation(@Nullable FollowResultEntitiy data) {
            if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 7856, new Class[]{FollowResultEntitiy.class}, Void.class).isSupported) {
                return;
            }
            if (data != null && data.data != null) {
                titleView.setFollowRelation(data.data.relation);
            }
        }

        @Override
        public void onChanged(@Nullable Object value) {
            updateFollowRelation((FollowResultEntitiy) value);
        }
    };

    public void onEventMainThread(ModifyTopicEvent event) {
    }

    private Runnable showPopTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8373, new Class[0], Void.class).isSupported) {
                return;
            }
            // A finishing page shows no tip; otherwise the tip is shown and its dismissal is
            // scheduled 5000 ms later.
            if (!isFinishing()) {
                showPopTip();
                handler.postDelayed(dismissPopTask, 5000);
            }
        }
    };

    private Runnable dismissPopTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8439, new Class[0], Void.class).isSupported) {
                return;
            }
            // Runs only after showPopTip has assigned popDialog, and skips dismissal if the tip is
            // already gone.
            if (popDialog.isShowing()) {
                popDialog.dismiss();
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, quickRedirect, false, 7712, new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, quickRedirect, false, 7711, new Class[]{RecyclerView.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // The header moves up at a third of the scroll: a scrollY of 300 shifts it by -100 px.
            int scrollY = recyclerView.computeVerticalScrollOffset();
            headView.headContainer.setTranslationY((-((float) scrollY)) / 3.0f);
            // The zone logic waits until the header has a laid-out height.
            if (headView.getHeight() > 0) {
                // Zones depend on headHeight H, the header minus the title bar, and a 48dp band.
                // For example, with 48dp at 144 px and H at 600, offsetTop is 456, and a scrollY
                // of 528 gives alpha (72 / 144) * 255 = 127.
                float offsetPx = AndroidUnit.DP.toPx(48.0f);
                int headHeight = headView.getHeight() - titleView.getHeight();
                int offsetTop = (int) (((float) headHeight) - offsetPx);
                titleView.setVisibility(View.VISIBLE);
                // Above the band the title keeps its reset style and the voice button stays
                // clickable; inside the band the background fades in; past H the header is hidden
                // and the title is opaque.
                if (scrollY < offsetTop) {
                    Log.e("UserHomeLog", "1111111");
                    titleView.resetStyle();
                    headView.setVisibility(View.VISIBLE);
                    tempRecordContainer.setClickable(true);
                } else if (scrollY <= headHeight) {
                    Log.e("UserHomeLog", "2222222");
                    titleView.setBgAlpha((int) ((((float) (scrollY - offsetTop)) / offsetPx) * 255.0f));
                    tempRecordContainer.setClickable(false);
                    headView.setVisibility(View.VISIBLE);
                } else {
                    Log.e("UserHomeLog", "3333333");
                    tempRecordContainer.setClickable(false);
                    headView.setVisibility(View.INVISIBLE);
                    titleView.setBgAlpha(255);
                }
            }
        }
    };
}
