/*
 * Plays one guide video, whose URL arrives in the launch intent, inside a rounded, fixed-size
 * surface sized from the screen height. applyImmerse reads the URL, gets a
 * NotifyServerActionViewModel and builds the player. A MultiControlImpl creates the renderer view
 * and reports to a PlayerCallback. That callback starts on-demand playback once the player is
 * attached and, when playback completes, sends a watch_video event through the view model. The
 * hardware back key is swallowed, so the on-screen back button is the way out. onDestroy releases
 * the controller and the MultiControlImpl.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.viewmodel.NotifyServerActionViewModel;
import com.seldato.chatlive.common.track.TrackNoviceVideoFemalePageShow;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 包名：com.seldato.chatlive.main
 * 用途：引导视频播放
 */
@StatusBarStyle
public class GuideVideoActivity extends ChatBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the video_url extra; stays null when the intent or the extra is missing.
     */
    private String videoUrl;
    /**
     * Created with the activity. onDestroy clears it, and setupPlayer creates a fresh one if it
     * finds null.
     */
    private PlayerCallback playerCallback = new PlayerCallback();
    /**
     * Returned by createPinnedRendererView; onDestroy releases it before multiControl.
     */
    private VideoPlayerController previewController;
    public MultiControlImpl multiControl;
    private Context context;
    private NotifyServerActionViewModel notifyViewModel;
    private FrameLayout playerContainer;
    private ImageView backButton;

    /**
     * Puts the URL under the video_url key, which readVideoUrl reads back.
     */
    public static void start(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 8676, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, GuideVideoActivity.class);
        intent.putExtra("video_url", url);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8677, new Class[0], Void.class).isSupported) {
            return;
        }
        playerContainer = findViewById(R.id.video_player);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8672, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                GuideVideoActivity.this.finish();
            }
        });
    }

    /**
     * context is set first because the view model lookup and setupPlayer use it, and the cast to
     * FragmentActivity holds because it is this activity. readVideoUrl must run before
     * setupPlayer, which copies videoUrl into the callback.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8678, new Class[0], Void.class).isSupported) {
            return;
        }
        context = this;
        readVideoUrl();
        notifyViewModel = ViewModelProviders.of((FragmentActivity) context).get(NotifyServerActionViewModel.class);
        initAdapter();
        initObservers();
        setupPlayer();
        Trackers.getInstance().sendTrackData(new TrackNoviceVideoFemalePageShow());
    }

    private void setupPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8679, new Class[0], Void.class).isSupported) {
            return;
        }
        // Clears any earlier surface, so repeated calls leave a single video view.
        playerContainer.removeAllViews();
        RoomSurfaceControlLayout videoView = new RoomSurfaceControlLayout(context);
        videoView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Height is nine tenths of the screen, and width is that height times a fixed factor,
        // truncated: a 2000 px screen gives height 1800 and width (int)(1800 × 0.5622188905547226)
        // = 1011.
        int videoHeight = DensityUtils.getScreenHeight(context) * 9 / 10;
        int videoWidth = (int) ((float) videoHeight * 0.5622188905547226);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        // The container is given the same size, so the surface fills it exactly.
        playerContainer.getLayoutParams().width = videoWidth;
        playerContainer.getLayoutParams().height = videoHeight;
        videoView.setLayoutParams(layoutParams);
        playerContainer.addView(videoView);
        playerContainer.setVisibility(View.VISIBLE);
        // Rounded clipping uses the outline API, which exists from Lollipop; on older devices the
        // corners stay square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 8973, new Class[]{View.class, Outline.class}, Void.class).isSupported) {
                        return;
                    }
                    // The corner radius is 8 raw pixels, not converted from dp.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8.0F);
                }
            });
            videoView.setClipToOutline(true);
        }
        // Each call makes a new MultiControlImpl. The callback is configured before
        // createPinnedRendererView, so it already holds the URL and view model when the player
        // attaches.
        multiControl = new MultiControlImpl(this);
        if (playerCallback == null) {
            playerCallback = new PlayerCallback();
        }
        playerCallback.configure(context, videoUrl, notifyViewModel);
        previewController = multiControl.createPinnedRendererView(videoView, playerCallback, videoWidth, videoHeight);
    }

    private void readVideoUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8680, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getIntent() == null) return;
        videoUrl = getIntent().getStringExtra("video_url");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8681, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (previewController != null) {
            previewController.release();
        }
        if (multiControl != null) {
            multiControl.release();
        }
        // The callback is dropped after release; only another setupPlayer call recreates it.
        playerCallback = null;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8682, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onStop();
        // On every stop, passes this class's simple name to the application's checkIfEndAndDelete.
        ChatLiveApplication.getApplication().checkIfEndAndDelete(GuideVideoActivity.class.getSimpleName());
    }

    /**
     * A back key-down is consumed by returning true, so the hardware back key never closes the
     * video. Other keys, and other actions such as the back key-up, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 8683, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // 屏蔽返回键
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    private void initObservers() {
    }


    private void initAdapter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advideo;
    }

    /**
     * Static, so it reaches the activity only through the context given to configure; all its
     * fields stay null until configure runs.
     */
    private static class PlayerCallback implements PlaybackCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String videoUrl;
        private NotifyServerActionViewModel notifyViewModel;
        private Context context;

        @Override
        public void onSurfaceReady() {
        }

        @Override
        public void onPlaybackComplete() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8987, new Class[0], Void.class).isSupported) {
                return;
            }
            Log.e("xiaoming", "play end");
            // 播放完成
            if (notifyViewModel != null)
                notifyViewModel.sendEventHandle(context, "watch_video");
        }

        /**
         * Starts on-demand playback of the stored URL and turns looping off; a null controller is
         * ignored.
         */
        @Override
        public void onPlayerAttached(VideoPlayerController controller) {
            if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 8988, new Class[]{VideoPlayerController.class}, Void.class).isSupported) {
                return;
            }
            Log.e("xiaoming", "222222222222222222multiPreviewViewController = " + controller);
            if (controller != null) {
                controller.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, videoUrl, 1.0f);
                controller.setLoopPlay(false);
            }
        }

        /**
         * Called from setupPlayer before the callback is handed to createPinnedRendererView.
         */
        private void configure(Context context, String url, NotifyServerActionViewModel notifyViewModel) {
            this.videoUrl = url;
            this.notifyViewModel = notifyViewModel;
            this.context = context;
        }

        @Override
        public void onFirstFrameRendered() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8989, new Class[0], Void.class).isSupported) {
                return;
            }
            Log.e("xiaoming", "videoFirstRender");
        }
    }

}
