/*
 * Hosts a transparent, full-screen TextureView on which a VideoGiftPlayer draws gift videos,
 * behind the SpinePlayer interface. The player is created in the constructor. The texture view is
 * added only after the view is attached and a global layout pass finds the soft keyboard hidden;
 * its computed size is later passed to the player once the surface exists. setConfig starts a
 * video only when the texture view and player are both present. Player events, rejected starts and
 * missing parts all go through endSpineGiftPlay, which hides the view by alpha, clears
 * spinePlaying and posts a SpineEventPlaceholder on EventBus.
 */
package com.seldato.chatlive.gift.spine.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.seldato.chatlive.gift.spine.SpineApi;
import com.seldato.chatlive.gift.spine.event.SpineEventPlaceholder;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoGiftPlayer;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 3D礼物播放容器
 */
public class Gift3DContainerView extends FrameLayout implements SpineApi.SpinePlayer {
    /**
     * Created once in the constructor and set to null by exitView, after which the view cannot
     * play again, so every use checks it for null.
     */
    private VideoGiftPlayer player;
    private TextureView textureView;
    /**
     * True from an accepted setConfig until endSpineGiftPlay, stop or a new attach; while true,
     * further setConfig calls are refused.
     */
    private boolean spinePlaying = false;
    /**
     * Set by setLoop and cleared by stop; while true, a "start_play" event ends immediately
     * instead of playing.
     */
    private boolean skipStartCheck = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int mode = 0;

    private boolean ready = true;

    /**
     * Keeps the layout listener from being registered twice; addTextureView clears it.
     */
    private boolean pendingShow = false;
    private boolean attached = false;
    /**
     * Computed in addTextureView and handed to the player when the surface texture becomes
     * available, so they are set before any surface exists.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    // Adds the texture view once the soft keyboard is not covering the screen
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Context context = getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            Rect r = new Rect();
            ((Activity) Gift3DContainerView.this.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = DensityUtils.getScreenHeight(context);
            // The keyboard counts as shown when it takes more than a third of the screen:
            // screenHeight 2340 and r.bottom 1400 give 940 > 780, so the texture view waits for a
            // later layout.
            int keypadHeight = screenHeight - r.bottom;
            boolean isKeyboardShown = (keypadHeight > screenHeight / 3);
            if (!isKeyboardShown) {
                addTextureView();
            }
        }
    };

    public Gift3DContainerView(Context context) {
        this(context, null);
    }

    public Gift3DContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new VideoGiftPlayer(context.getApplicationContext());
        player.setEventListener(new PlayerEventHandler(this));
        // At construction attached is still false, so this returns without registering;
        // onAttachedToWindow makes the call that counts.
        registerLayoutListener();
    }

    public void setPresenter(SpineApi.SpineWallApi wallApi) {
    }

    //退出界面
    private void exitView() {
        if (player != null) {
            // Detaching the listener first means no later player event can reach endSpineGiftPlay
            // on a view being torn down.
            player.setEventListener(null);
            try {
                player.stopPlay();
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("Gift3DView exitView", e));
            }
            handler.removeCallbacksAndMessages(null);
        }
        // With player null, setConfig falls through to endSpineGiftPlay and SurfaceCallback skips
        // setDisplaySurface.
        player = null;
        removeAllViews();
        setVisibility(View.GONE);
    }

    private void registerLayoutListener() {
        if (pendingShow || !attached) return;
        pendingShow = true;
        setVisibility(View.VISIBLE);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void addTextureView() {
        // Removing the listener first makes it fire once per registration; the null check below
        // means the texture view itself is built only once.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setOpaque(false);
            textureView.setSurfaceTextureListener(new SurfaceCallback(this));
            final int sw = DensityUtils.getScreenWidth(AppContext.getContext());
            final int sh = DensityUtils.getScreenHeight(AppContext.getContext());
            int w = this.getWidth();
            // w and h become the larger of the screen size and the view's current size.
            int h = this.getHeight();
            // Max width and height
            if (sw > w) w = sw;
            if (sh > h) h = sh;
            // On portrait screens that are not 16:9, fit a 9:16 frame and stretch the height if the screen is wider
            int width = w;
            // On a portrait screen that is not exactly 16:9, the size is fitted to 9:16. For
            // example, sw = 1080 and sh = 2340 give fitWidth = 1316, so the width becomes 1316.
            // With sw = 1200 and sh = 1920, fitWidth = 1080 and excess = 0.111, so h grows from 1920 to
            // 2133 and the width stays 1200.
            if (h > w) {
                final float ratio = sh * 1f / sw;
                // An exact float compare: only a ratio equal to 16/9 as a float, such as
                // 1920/1080, skips the fitting.
                if (ratio != 1.7777778f) {
                    final int fitWidth = (int) (sh * 0.5625f);
                    if (sw > fitWidth) {
                        final float excess = (sw - fitWidth) * 1f / fitWidth;
                        h = (int) ((excess + 1f) * h);
                        width = sw;
                    } else {
                        width = fitWidth;
                    }
                }
            }
            this.surfaceWidth = width;
            this.surfaceHeight = h;
            LayoutParams params =
                    new LayoutParams(width, h);
            params.gravity = Gravity.CENTER;
            addView(textureView, params);
        }
        // Cleared even when the texture view already existed, so a later stop or attach can
        // register again.
        pendingShow = false;
    }

    //播放3D礼物
    @Override
    public SpineApi.SpinePlayer setConfig(SpineGiftEvent event) {
        // A null return tells the caller the gift was refused or already ended.
        if (spinePlaying || event == null) {
            IkLogger.info("Gift3DView playSpine isPlay:" + spinePlaying);
            return null;
        }

        IkLogger.info("Gift3DView play 3D gift:" + event.toString());
        // Set before the checks below so that endSpineGiftPlay sees a running play, posts the
        // notification and clears the flag.
        spinePlaying = true;
        if (event.what.equals("start_play")
                && (event.filePath == null || this.skipStartCheck || !ready)) {
            IkLogger.info("Gift3DView playSpine : String what = event.what endSpineGiftPlay");
            endSpineGiftPlay();
            return null;
        }
        // If the keyboard or a missing attach has kept the texture view from being added, or the
        // player was released, the play ends at once with the usual notification.
        if (textureView != null && player != null) {
            setAlpha(1f);
            player.setVideoPath(event.filePath);
            player.startPlay();
            return this;
        }
        endSpineGiftPlay();
        return null;
    }

    @Override
    public SpineApi.SpinePlayer setTimeScale(float scale) {
        // The scale is used directly as the view's alpha, so 0 hides and 1 shows the video.
        setAlpha(scale);
        return this;
    }

    @Override
    public SpineApi.SpinePlayer start() {
        return this;
    }

    @Override
    public void pause() {

    }

    @Override
    public SpineApi.SpinePlayer setLoop(boolean loop) {
        this.skipStartCheck = loop;
        return this;
    }

    @Override
    public SpineApi.SpinePlayer setLoopCount(int loopCount) {
        this.mode = loopCount;
        return this;
    }

    public boolean getSpinePlayState() {
        return spinePlaying;
    }

    @Override
    public void stop() {
        // Hides by alpha instead of visibility so the texture view and its surface stay in place;
        // if the texture view was never added, setup is retried.
        setAlpha(0f);
        skipStartCheck = false;
        spinePlaying = false;
        if (textureView == null) registerLayoutListener();
    }

    @Override
    public void release() {
        exitView();
        handler.removeCallbacksAndMessages(null);
    }

    private void endSpineGiftPlay() {
        IkLogger.info("Gift3DView endSpineGiftPlay");
        // The alpha reset is posted to the view's queue and runs on the UI thread, while the flag
        // and event below take effect immediately.
        post(new Runnable() {
            @Override
            public void run() {
                setAlpha(0f);
            }
        });
        // Only the first call per play posts the event; repeated calls from player events and
        // setConfig post nothing more.
        if (spinePlaying) {
            //事件通知
            EventBus.getDefault().post(new SpineEventPlaceholder());
            spinePlaying = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A fresh attach drops any play state left from before the detach.
        spinePlaying = false;
        if (textureView == null)
            registerLayoutListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        handler.removeCallbacksAndMessages(null);
    }

    //事件处理者
    private static class PlayerEventHandler implements VideoGiftPlayer.EventListener {
        /**
         * Held weakly so the player's listener does not keep the view alive.
         */
        private final WeakReference<Gift3DContainerView> viewRef;

        PlayerEventHandler(Gift3DContainerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        //回调
        @Override
        public void onVideoEvent(int event, int user) {
            IkLogger.info("Gift3DView onVideoEvent. code = %s, mills = %s", event, user);
            // Every nonzero event code ends the play; code 0 is only logged.
            if (event == 1 || event == 2 || event == 3) {
                Gift3DContainerView view = viewRef.get();
                if (view == null) return;
                view.endSpineGiftPlay();
            } else if (event != 0) {
                Gift3DContainerView v = viewRef.get();
                if (v == null) return;
                v.endSpineGiftPlay();
            }
        }
    }

    private static class SurfaceCallback implements TextureView.SurfaceTextureListener {
        private Surface surface;
        private final WeakReference<Gift3DContainerView> viewRef;

        private SurfaceCallback(Gift3DContainerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (surfaceTexture == null) return;
            // The Surface is kept so that onSurfaceTextureDestroyed can release it, even when the
            // view or player is already gone.
            surface = new Surface(surfaceTexture);
            Gift3DContainerView view = viewRef.get();
            if (view == null || view.player == null) return;
            IkLogger.info("Gift3DView onSurfaceTextureAvailable. width = %s, height = %s, " +
                            "sw = %s, sh = %s, conW = %s, conH = %s", width, height,
                    DensityUtils.getScreenWidth(AppContext.getContext()),
                    DensityUtils.getScreenHeight(AppContext.getContext()),
                    view.surfaceWidth, view.surfaceHeight);
            view.player.setDisplaySurface(surface, view.surfaceWidth, view.surfaceHeight);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (this.surface != null) this.surface.release();
            this.surface = null;
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

}
