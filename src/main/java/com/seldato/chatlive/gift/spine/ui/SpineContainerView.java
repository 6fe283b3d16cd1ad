/*
 * Hosts a cocos2d-x Spine gift animation inside a frame container and drives it through the
 * SpineApi.SpinePlayer calls. Attaching to a window arms a global layout listener. That listener
 * creates the SpineCocosView once the soft keyboard covers no more than a third of the screen.
 * Pause and release tear the view down, and stop or a new attach arm the listener again. setConfig
 * loads the head model and the sender and receiver bitmaps together, builds head entities and
 * hands them to the view on the main thread. The playingSpine flag admits one animation at a time;
 * completion, load error or finishSpine hides the view through alpha and, if a play was active,
 * posts a SpineEventPlaceholder on the default EventBus.
 */
package com.seldato.chatlive.gift.spine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.GiftResourceManager;
import com.seldato.chatlive.gift.spine.SpineApi;
import com.seldato.chatlive.gift.spine.entity.SpineHeadModel;
import com.seldato.chatlive.gift.spine.event.SpineEventPlaceholder;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;
import com.seldato.chatlive.gift.spine.manager.SpineViewHolder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.widget.CustomBaseViewFrameLayout;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.cocos2dx.lib.SpineHeadEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
public class SpineContainerView extends CustomBaseViewFrameLayout implements SpineApi.SpinePlayer {

    private FrameLayout frameContainer;
    private SpineCocosView spineView;

    /**
     * Pending load of the head model and the two bitmaps; an accepted setConfig replaces it, and
     * release unsubscribes it.
     */
    private Subscription subscription;

    /**
     * Set by an accepted setConfig and cleared by endPlay, finishSpine, stop or a new attach;
     * while it is set, setConfig returns null.
     */
    private boolean playingSpine = false;
    /**
     * Written by setLoop; when true, a start_play event is ended at once instead of being loaded.
     */
    private boolean stopOnStart = false;
    private long playStartTime;
    /**
     * Main-thread handler for the delayed first send; releaseSpine, release and detach drop all of
     * its callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int spineLayer = 0;
    private boolean alphaEnabled = true;
    /**
     * True from tryInitSpine registering the layout listener until initSpine or releaseSpine, so
     * the listener is never added twice.
     */
    private boolean initPending = false;

    public SpineContainerView(Context context) {
        super(context);
    }

    public SpineContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        frameContainer = (FrameLayout) findViewById(R.id.frame_container);
        tryInitSpine();
    }

    /**
     * Gates tryInitSpine, so the spine view is only created while this container is in a window.
     */
    private boolean attached = false;
    /**
     * Reset to true by initSpine; the first runAnim on a view that is still faded consumes it.
     */
    private boolean waitingFade = true;

    /**
     * With no spine view the play ends at once, so the finish event is still posted.
     */
    private void runAnim(final String bundlePath, final String soundPath, List<SpineHeadEntity> heads) {

        if (spineView == null) {
            endPlay();
            return;
        }

        float alpha = getAlpha();
        IkLogger.info("GiftMessage_SpineContainerView", "SpineContainerView  runAnim()1 bundlePath=" + bundlePath);
        // Example: the first play after initSpine runs while alpha is 0, because stop and endPlay
        // leave it there. It resumes the GL thread and sends the event and sets alpha to 1 only
        // 1000 ms later; later plays send at once.
        if (alpha < 1 && waitingFade) {
            waitingFade = false;
            spineView.resumeOnGLThread();
            handler.postDelayed(() -> runAnimImmediately(bundlePath, heads), 1000);
        } else {
            setAlpha(1f);
            IkLogger.info("GiftMessage_SpineContainerView", "SpineContainerView  runAnim()3 bundlePath=" + bundlePath);
            spineView.sendEvent(bundlePath, heads);
        }

    }

    /**
     * Checks spineView again because the view may have been released during the delay.
     */
    private void runAnimImmediately(String bundlePath, List heads) {
        if (spineView == null) {
            return;
        }
        IkLogger.info("GiftMessage_SpineContainerView", "SpineContainerView  runAnim()2 bundlePath=" + bundlePath);
        spineView.sendEvent(bundlePath, heads);
        setAlpha(1f);
    }

    private void cancelSpine() {
        if (spineView == null) {
            return;
        }
        spineView.stopAnimation();
    }

    /**
     * Teardown order: drop the complete listener, exit the view, clear posted callbacks, then
     * detach from SpineViewHolder. Failures in exit or detach are reported to Bugly instead of
     * thrown, so the remaining steps still run.
     */
    private void releaseSpine() {
        IkLogger.info("GiftMessage_SpineContainerView", " release");
        if (spineView != null) {
            spineView.setCompleteListener(null);
            try {
                spineView.exit();
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView exitView", e));
            }
            handler.removeCallbacksAndMessages(null);
            spineView = null;
            try {
                SpineViewHolder.getInstance().detach(this);
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView SingleSpineManager.ins().removeView", e));
            }
        }
        // Runs even when no view exists, so a pending init listener is removed and initPending is
        // reset, letting a later tryInitSpine register again.
        frameContainer.removeAllViews();
        frameContainer.setVisibility(GONE);
        frameContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        initPending = false;
        IkLogger.info("GiftMessage_SpineContainerView", "  release --end");

    }

    /**
     * Creation is deferred to the next global layout, where the keyboard check in layoutListener
     * decides whether initSpine runs.
     */
    private void tryInitSpine() {
        if (initPending || !attached) return;
        initPending = true;
        IkLogger.info("GiftMessage_SpineContainerView", "  tryInitSpine");
        frameContainer.setVisibility(VISIBLE);
        frameContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            Context context = getContext();
            if (!(context instanceof Activity)) {
                return;
            }

            IkLogger.info("GiftMessage_SpineContainerView", " OnGlobalLayoutListener");
            Rect r = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = DensityUtils.getScreenHeight(context);
            // Example: screen height 1920 and visible bottom 1000 give 920, which exceeds 640, so
            // the keyboard counts as open and the listener waits for a later layout.
            int keypadHeight = screenHeight - r.bottom;
            // Only create the spine view while the soft keyboard is hidden.
            boolean isKeypadActive = (keypadHeight > screenHeight / 3);
            if (!isKeypadActive) {
                initSpine();
            }
        }
    };

    private void initSpine() {

        // Removed first so that creation happens once and not on every later layout pass.
        frameContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (spineView == null) {
            IkLogger.info("GiftMessage_SpineContainerView", " initSpine");

            SpineViewHolder.getInstance().attach(this);
            int virtualHeight = computeSpineHeight();

            // Built with the application context and the full display height from
            // computeSpineHeight.
            spineView = new SpineCocosView(getContext().getApplicationContext(), frameContainer, virtualHeight);
            spineView.setCompleteListener(new WeakCompleteListener(this));
            waitingFade = true;
        }
        initPending = false;
    }

    /**
     * Holds the container weakly, so the listener stored in spineView does not keep this container
     * reachable; once the container has been collected, completions are ignored.
     */
    private static class WeakCompleteListener implements SpineCocosView.CompleteListener {

        private final WeakReference<SpineContainerView> viewRef;

        WeakCompleteListener(SpineContainerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onComplete(String animName) {
            SpineContainerView view = viewRef.get();
            if (view == null) return;
            view.endPlay();
        }
    }

    @Override
    public SpineApi.SpinePlayer setConfig(SpineGiftEvent event) {

        IkLogger.info("GiftMessage_SpineContainerView", "  playSpine 1");
        if (event != null) {
            IkLogger.info("GiftMessage_SpineContainerView", " playSpine:" + event.toString());
        }

        // Busy or null input returns null and leaves the current play untouched.
        if (playingSpine || event == null) {
            IkLogger.info("GiftMessage_SpineContainerView", "  playSpine isPlaySpine:" + playingSpine);
            return null;
        }

        playingSpine = true;
        // playingSpine was set just before, so endPlay here posts the finish event and clears the
        // flag again.
        if (event.what.equals("start_play") && (event.filePath == null || stopOnStart)) {
            IkLogger.info("GiftMessage_SpineContainerView", "  playSpine : String what = event.what endSpineGiftPlay");
            endPlay();
            return null;
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }
        // zip emits only after all three loads finish. doOnNext sits before onErrorReturn, so an
        // exception in runAnim also reaches onPlayError, and the null list it returns goes on to
        // the subscriber.
        subscription = Observable.zip(GiftResourceManager.getInstance().loadSpineHead(event.filePath), GiftResourceManager.getInstance().loadBitmap(event.senderUrl), GiftResourceManager.getInstance().loadBitmap(event.receiverUrl), (headModel, senderBitmap, receiverBitmap) -> loadSpineHeads(headModel, senderBitmap, receiverBitmap))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(heads -> onHeadsLoaded(event, heads))
                .onErrorReturn(this::onPlayError)
                .subscribe(new DefaultSubscriber("cocosSpineView playSpineBegin()"));

        return this;
    }


    private static List loadSpineHeads(SpineHeadModel headModel, Bitmap senderBitmap, Bitmap receiverBitmap) {
        return GiftResourceManager.getInstance().buildSpineEntities(headModel, senderBitmap, receiverBitmap);
    }

    private void onHeadsLoaded(SpineGiftEvent event, List heads) {
        playStartTime = System.currentTimeMillis();
        IkLogger.info("GiftMessage_SpineContainerView", " playSpine Subscription 2 --- setGiftEffectPath");
        runAnim(event.filePath, event.soundPath, heads);
    }

    private List onPlayError(Throwable throwable) {
        IkLogger.info("GiftMessage_SpineContainerView", "  playSpine Subscription 3 --- onErrorReturn endSpineGiftPlay");
        endPlay();
        return null;
    }

    /**
     * The given value is applied as the container's alpha.
     */
    @Override
    public SpineApi.SpinePlayer setTimeScale(float timeScale) {
        setAlpha(timeScale);
        return this;
    }

    /**
     * Delegates to finishSpine, which cancels any active play.
     */
    @Override
    public SpineApi.SpinePlayer start() {
        finishSpine();
        return this;
    }

    @Override
    public SpineApi.SpinePlayer setLoop(boolean enable) {
        this.stopOnStart = enable;
        return this;
    }

    @Override
    public SpineApi.SpinePlayer setLoopCount(int count) {
        // Stored only; nothing in this class reads spineLayer.
        this.spineLayer = count;
        return this;
    }

    public boolean getSpinePlayState() {
        return playingSpine;
    }

    @Override
    public void stop() {
        setAlpha(0);
        stopOnStart = false;
        playingSpine = false;
        if (spineView == null) {
            tryInitSpine();
        }
    }

    @Override
    public void pause() {
        releaseSpine();
    }

    @Override
    public void release() {
        releaseSpine();
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Unlike finishSpine, this does not stop the animation; it runs on completion or failure, when
     * there is nothing left to cancel.
     */
    private void endPlay() {
        IkLogger.info("GiftMessage_SpineContainerView", " endSpineGiftPlay");
        setAlpha(0);
        if (playingSpine) {
            EventBus.getDefault().post(new SpineEventPlaceholder());
            playingSpine = false;
        }
    }

    public void finishSpine() {
        setAlpha(0);
        if (playingSpine) {
            cancelSpine();
            EventBus.getDefault().post(new SpineEventPlaceholder());
            playingSpine = false;
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // alphaEnabled starts true and nothing in this class assigns it, so every alpha change
        // goes through.
        if (alphaEnabled) {
            super.setAlpha(alpha);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Any play flag left from a previous attachment is cleared, so setConfig accepts events
        // again.
        playingSpine = false;
        if (spineView == null) {
            tryInitSpine();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Pending delayed sends are dropped; the spine view itself stays until pause or release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (spineView == null) {
            return;
        }

        int virtualHeight = computeSpineHeight();
        // The existing view is resized instead of recreated when the configuration changes.
        spineView.setViewHeight(virtualHeight);
    }

    /**
     * Uses real display metrics from API 17, which include system bars. Below API 21 the status
     * bar height is subtracted: for example, 1920 minus a 50-pixel status bar gives 1870.
     */
    private int computeSpineHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            AppContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int virtualHeight = dm.heightPixels;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(AppContext.getContext());
            virtualHeight -= statusBarHeight;
        }
        return virtualHeight;
    }

    @Override
    public void setPresenter(SpineApi.SpineWallApi presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.spine_container;
    }
}
