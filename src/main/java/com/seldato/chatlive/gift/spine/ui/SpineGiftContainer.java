/*
 * Hosts the two gift animation layers and routes gift events to them. init must run before
 * anything plays: it stacks a full-size spine layer and a full-size 3D layer and builds one
 * presenter for each with the gesture id. The container subscribes to EventBus on attach and on
 * resume. A SpineGiftEvent with giftType 107 goes to the 3D presenter and any other goes to the
 * spine presenter, unless giftIntercept is set, in which case a SpineEventPlaceholder is posted
 * instead. Lifecycle calls are passed on to both presenters. ObjectHolder events are rewrapped as
 * ObjectBox while stopped is false.
 */
package com.seldato.chatlive.gift.spine.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seldato.chatlive.base.utils.DisplayUtils;
import com.seldato.chatlive.gift.spine.event.ObjectBox;
import com.seldato.chatlive.gift.spine.event.ObjectHolder;
import com.seldato.chatlive.gift.spine.event.SpineEventPlaceholder;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;
import com.seldato.chatlive.gift.spine.presenter.SpineGiftPresenter;
import com.seldato.chatlive.gift.spine.presenter.SpineGiftPresenterLite;
import com.quavatro.ingkee.logger.IkLogger;

import de.greenrobot.event.EventBus;

/**
 * 礼物动画在这里显示
 */

public class SpineGiftContainer extends RelativeLayout implements SpineGiftView {

    /**
     * Presenter for the 3D layer; it stays null until init, which is why every lifecycle and play
     * method checks it.
     */
    private SpineGiftPresenter gift3DAnimator;
    /**
     * Presenter for the spine layer; like gift3DAnimator, it is null until init.
     */
    private SpineGiftPresenterLite spineAnimator;

    /**
     * Set by stop() and cleared by onStop(); while it is true, ObjectHolder events are ignored.
     */
    private boolean stopped = false;
    /**
     * While true, incoming gift events are not played and a placeholder event is posted in their
     * place; onDestroy sets it and onStop clears it.
     */
    private boolean giftIntercept = false;

    public SpineGiftContainer(Context context) {
        super(context);
        // Layout params come from the parent, so the width adjustment is posted instead of being
        // applied during construction.
        updateLayout();
    }


    public SpineGiftContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateLayout();
    }

    public SpineGiftContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateLayout();
    }

    @Override
    public SpineGiftView init(int gestureId) {
        // Each call adds another pair of layers and replaces both presenter references, so init is
        // meant to run once per container.
        addAnimationViews(gestureId);
        return this;
    }

    private void addAnimationViews(int gestureId) {
        SpineContainerView spineContainerView = new SpineContainerView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(spineContainerView, params);
        spineAnimator = new SpineGiftPresenterLite(spineContainerView);
        spineAnimator.setGestureId(gestureId);

        Gift3DContainerView gift3DContainerView = new Gift3DContainerView(getContext());
        RelativeLayout.LayoutParams gift3DParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added after the spine layer, so the 3D layer is drawn above it.
        addView(gift3DContainerView,gift3DParams);
        gift3DAnimator = new SpineGiftPresenter(gift3DContainerView);
        gift3DAnimator.setGestureId(gestureId);
    }

    @Override
    public void stop() {
        if (spineAnimator != null){
            spineAnimator.clearReference();
        }
        if (gift3DAnimator != null){
            gift3DAnimator.clearReference();
        }
        stopped = true;
    }


    public void setGiftIntercept(boolean giftIntercept) {
        this.giftIntercept = giftIntercept;

    }

    public void setSpineSenderViewPosition(int position) {
    }

    @Override
    public void onResume() {
        // The check is needed because onAttachedToWindow may already have registered this view,
        // and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (spineAnimator != null){
            spineAnimator.onResume();
        }
        if (gift3DAnimator != null){
            gift3DAnimator.onResume();
        }
    }

    @Override
    public void onStop() {
        stopped = false;
        setGiftIntercept(false);
        if (spineAnimator != null){
            spineAnimator.onStop();
        }
        if (gift3DAnimator != null){
            gift3DAnimator.onStop();
        }

    }

    @Override
    public void onDestroy() {
        // Interception is turned on before the presenters are torn down, so a gift event that
        // arrives afterwards posts a placeholder instead of reaching a destroyed presenter.
        setGiftIntercept(true);
        if (spineAnimator != null){
            spineAnimator.onDestroy();
        }
        if (gift3DAnimator != null){
            gift3DAnimator.onDestroy();
        }
        // Both animation layers are detached, but the presenter fields keep their references.
        removeAllViews();
    }

    @Override
    public void onPause() {
        // Unregistering stops gift events from arriving while paused; onResume registers again.
        EventBus.getDefault().unregister(this);
        if (spineAnimator != null){
            spineAnimator.onPause();
        }
        if (gift3DAnimator != null){
            gift3DAnimator.onPause();
        }
    }

    private void playSpineGift(SpineGiftEvent event) {
        if (event != null){
            IkLogger.info("GiftMessage_SpineGiftContainer", "playSpineGift spine 礼物:"+ event.toString(),new Object[0]);
        }
        if (giftIntercept){
            // One placeholder is posted for each filtered gift, so subscribers to
            // SpineEventPlaceholder still see exactly one event per intercepted gift.
            EventBus.getDefault().post(new SpineEventPlaceholder());
            IkLogger.info("GiftMessage_SpineGiftContainer", "setSpineGiftVisibility 该动画被过滤",new Object[0]);
            return;
        }
        IkLogger.info("GiftMessage_SpineGiftContainer", "setSpineGiftVisibility 该动画未被过滤",new Object[0]);

        if (spineAnimator != null){
            IkLogger.info("GiftMessage_SpineGiftContainer", "playSpineGift playSpineAnimation",new Object[0]);
            spineAnimator.playAnimation(event);
        }
    }

    private void play3DGift(SpineGiftEvent event) {
        if (event != null){
            IkLogger.info("GiftMessage_SpineGiftContainer", "play3DGift 礼物:"+ event.toString(),new Object[0]);
        }
        if (giftIntercept){
            EventBus.getDefault().post(new SpineEventPlaceholder());
            IkLogger.info("GiftMessage_SpineGiftContainer", "set3DGiftVisibility 该动画被过滤",new Object[0]);
            return;
        }
        IkLogger.info("GiftMessage_SpineGiftContainer", "setSpineGiftVisibility 该动画未被过滤",new Object[0]);

        if (gift3DAnimator != null){
            IkLogger.info("GiftMessage_SpineGiftContainer", "play3DGift playSpineAnimation",new Object[0]);
            gift3DAnimator.playAnimation(event);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted SpineGiftEvent. For example, giftType
     * 107 goes to play3DGift and giftType 1 goes to playSpineGift; both check giftIntercept
     * themselves.
     */
    public void onEventMainThread(SpineGiftEvent event) {
        IkLogger.info("GiftMessage_SpineGiftContainer", "setSpineGiftVisibilitygetEvent isIntercept:"+giftIntercept, new Object[0]);

        // 107 为 3D 礼物，其余走 spine 动画
        if (event.giftType == 107){
            play3DGift(event);
        }else {
            playSpineGift(event);
        }
    }

    /**
     * Relays the holder's value on the bus as a new ObjectBox; a null holder, a null value or a
     * stopped container posts nothing.
     */
    public void onEventMainThread(ObjectHolder event) {
        IkLogger.info("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent 1",new Object[0]);
        if (event == null || stopped) {
            IkLogger.info("GiftMessage_SpineGiftContainer", " onEventMainThread event == null || isStop",new Object[0]);
            return;
        }
        if (event.value != null) {
            EventBus.getDefault().post(new ObjectBox(event.value));
        }else{
            IkLogger.debug("dev", "gift_room_broadcast null", new Object[0]);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    private void updateLayout() {
        post(() -> adjustLayout());
    }

    private void adjustLayout() {
        // On long-aspect screens the container width is set to the screen height and centred
        // horizontally; for example, if getScreenHeight reports 2340 px, the container becomes
        // 2340 px wide and is centred in its parent.
        if (DisplayUtils.isLongAspectScreen()) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Only FrameLayout and RelativeLayout params get centring; other params types still
            // receive the width and height below.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            layoutParams.width = DisplayUtils.getScreenHeight();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);

        } else {
            //否则照旧全屏
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both attach and onResume register; whichever runs second sees the existing registration
        // and skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
