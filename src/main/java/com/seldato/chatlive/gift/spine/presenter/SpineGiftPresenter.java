/*
 * Forwards gift playback and host lifecycle calls to a held SpinePlayer. Each method reads the
 * player from the ReferenceHolder once and does nothing when it is null. playAnimation hands the
 * event to setConfig. The pause and resume pair share pausedOnHostPause, so the player restarts on
 * resume only after this presenter has paused it.
 */
package com.seldato.chatlive.gift.spine.presenter;

import com.seldato.chatlive.gift.ref.ReferenceHolder;
import com.seldato.chatlive.gift.spine.SpineApi.SpinePlayer;
import com.seldato.chatlive.gift.spine.SpineApi.SpineWallApi;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * desc   :Spine动画Presenter
 */

public class SpineGiftPresenter extends ReferenceHolder<SpinePlayer> implements SpineWallApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SpineGiftPresenter(SpinePlayer view) {
        setValue(view);
    }

    public void playAnimation(SpineGiftEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5538, new Class[]{SpineGiftEvent.class}, Void.class).isSupported) {
            return;
        }
        SpinePlayer view = getValue();
        if (view != null) {
            IkLogger.debug("playSpineAnimation getView() != null");
            view.setConfig(event);
        }
    }

    /**
     * The id is passed unchanged as the player's loop count.
     */
    public void setGestureId(int mGestureId) {
        if (PatchProxy.proxy(new Object[]{new Integer(mGestureId)}, this, changeQuickRedirect, false, 5540, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        SpinePlayer view = getValue();
        if (view != null) {
            view.setLoopCount(mGestureId);
        }
    }

    /**
     * The player stays held rather than cleared: a zero time scale and looping are set before it
     * is paused.
     */
    public void clearReference() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5542, new Class[0], Void.class).isSupported) {
            return;
        }
        SpinePlayer view = getValue();
        if (view != null) {
            view.setTimeScale(0.0F).setLoop(true);
            view.pause();
        }
    }

    @Override
    public void onResume() {
        SpinePlayer view = getValue();
        // The flag is cleared whether or not a player exists. A second onResume, or one with no
        // earlier pause, therefore does not call start.
        if (view != null && pausedOnHostPause) {
            view.start();
        }
        pausedOnHostPause = false;
    }

    /**
     * True only between an onPause that found a player and the next onResume. onStop leaves it
     * set, so a pause, stop, resume sequence still ends in start.
     */
    private boolean pausedOnHostPause;

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.class).isSupported) {
            return;
        }
        SpinePlayer view = getValue();
        if (view != null) {
            view.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Void.class).isSupported) {
            return;
        }
        SpinePlayer view = getValue();
        if (view != null) {
            // The player is released on destroy.
            view.release();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5548, new Class[0], Void.class).isSupported) {
            return;
        }
        SpinePlayer view = getValue();
        if (view != null) {
            // The player is paused here and started again on resume.
            view.pause();
            pausedOnHostPause = true;
        }
    }
}
