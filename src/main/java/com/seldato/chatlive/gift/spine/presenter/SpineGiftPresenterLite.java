/*
 * Same SpinePlayer forwarding as SpineGiftPresenter, but with no pause flag. When a player is
 * held, onResume always calls start and then stop, and onDestroy zeroes the time scale before
 * release. Each method calls getValue again for every use instead of keeping a local copy.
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

public class SpineGiftPresenterLite extends ReferenceHolder<SpinePlayer> implements SpineWallApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SpineGiftPresenterLite(SpinePlayer view) {
        setValue(view);
    }

    public void playAnimation(SpineGiftEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5527, new Class[]{SpineGiftEvent.class}, Void.class).isSupported) {
            return;
        }
        // Each getValue call reads the holder again, so the null check and the setConfig call use
        // separate reads.
        if (getValue() != null) {
            IkLogger.debug("playSpineAnimation getView() != null");
            getValue().setConfig(event);
        }
    }

    public void setGestureId(int mGestureId) {
        if (PatchProxy.proxy(new Object[]{new Integer(mGestureId)}, this, changeQuickRedirect, false, 5529, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (getValue() != null) {
            // The gesture id becomes the loop count unchanged.
            getValue().setLoopCount(mGestureId);
        }
    }

    public void clearReference() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5531, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getValue() != null) {
            // Freezes the player with a zero time scale and loop mode, then pauses it. The player
            // remains held.
            getValue().setTimeScale(0.0F).setLoop(true);
            getValue().pause();
        }
    }

    @Override
    public void onResume() {
        // This runs even if onPause never happened, since nothing records a pause. start is called
        // before stop.
        if (getValue() != null) {
            // start ends a play cut off by the pause; stop recreates the spine view pause released.
            getValue().start();
            getValue().stop();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5535, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getValue() != null) {
            getValue().stop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5536, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getValue() != null) {
            // Time scale is set to 0 before release, so the player is frozen first.
            getValue().setTimeScale(0.0F).release();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5537, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getValue() != null) {
            // The spine view is released here and recreated on resume.
            getValue().pause();
        }
    }
}
