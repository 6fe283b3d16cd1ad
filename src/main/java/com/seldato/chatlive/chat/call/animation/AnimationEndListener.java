package com.seldato.chatlive.chat.call.animation;

import android.view.animation.Animation;

/**
 * An AnimationListener that needs only the callbacks it overrides, usually onAnimationEnd.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
