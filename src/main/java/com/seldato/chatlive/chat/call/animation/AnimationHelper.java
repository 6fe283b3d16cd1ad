/*
 * Static helpers that run short entry and exit animations on call views: a vertical slide to or
 * from one screen height below the view's layout position, and a fade-and-scale that grows a view
 * from, or shrinks it toward, a pivot near a given point. Each public method first lets PatchProxy
 * take over the call when it reports support, then ignores a null view. The slide pair uses
 * property animators on translationY. The fade-scale pair uses view animations with fill-after, so
 * the view keeps its final alpha and scale without its layout properties changing.
 */
package com.seldato.chatlive.chat.call.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.seldato.chatlive.chat.call.CallLayoutDimens;
import com.quavatro.ingkee.base.ui.widget.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationHelper {

    /**
     * Handed to each PatchProxy.proxy call below, together with a per-method number.
     */
    public static ChangeQuickRedirect redirect;

    public static void slideUp(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, redirect, true, 9373, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // Runs from one full screen height below the layout position to 0, so the view rises into
        // place from off screen; the start ignores any translationY the view already has.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                ScreenUtils.getScreenHeight(AppContext.getContext()), 0);
        // 100 ms with an accelerating interpolator, so the motion speeds up and ends at full
        // speed.
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    public static void fadeInScale(int startLeft, int startTop, View targetView) {
        if (PatchProxy.proxy(new Object[]{new Integer(startLeft), new Integer(startTop), targetView}, null, redirect, true, 9374, new Class[]{Integer.class, Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (targetView == null) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        // The start scale is the share of the screen that the avatar and button dimensions take
        // up. For example, an avatarSize of 108 on a 1080-pixel-wide screen gives xFrom 0.1, so
        // the view begins at a tenth of its width. Width uses avatarSize and height uses
        // buttonSize, and the 1.0f factor forces float division.
        float xFrom = CallLayoutDimens.avatarSize * 1.0f / ScreenUtils.getScreenWidth(AppContext.getContext());
        float xTo = 1.0f;
        float yFrom = CallLayoutDimens.buttonSize * 1.0f / ScreenUtils.getScreenHeight(AppContext.getContext());
        float yTo = 1.0f;
        // The last two arguments are the pivot in pixels relative to the view, placed avatarSize
        // right of startLeft and buttonSize below startTop; the view grows outward from that
        // point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(xFrom, xTo, yFrom, yTo, startLeft + CallLayoutDimens.avatarSize, startTop + CallLayoutDimens.buttonSize);
        // true makes both children share the set's interpolator, and setDuration on the set
        // applies 300 ms to each child.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);
        // Fill-after keeps the end state, fully opaque and full size, once the animation finishes.
        animationSet.setFillAfter(true);
        targetView.startAnimation(animationSet);
    }

    public static void fadeOutScale(int startLeft, int startTop, View targetView, AnimationEndListener endListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(startLeft), new Integer(startTop), targetView, endListener}, null, redirect, true, 9375, new Class[]{Integer.class, Integer.class, View.class, AnimationEndListener.class}, Void.class).isSupported) {
            return;
        }
        if (targetView == null) {
            return;
        }
        // Mirrors fadeInScale: alpha runs from 1 to 0 and scale shrinks from full size to the same
        // avatar and button fractions around the same pivot, so the same start point makes the two
        // calls reverse each other.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        float xFrom = (float) 1.0;
        float xTo = CallLayoutDimens.avatarSize * 1.0f / ScreenUtils.getScreenWidth(AppContext.getContext());
        float yFrom = 1.0f;
        float yTo = CallLayoutDimens.buttonSize * 1.0f / ScreenUtils.getScreenHeight(AppContext.getContext());
        ScaleAnimation scaleAnimation = new ScaleAnimation(xFrom, xTo, yFrom, yTo, startLeft + CallLayoutDimens.avatarSize, startTop + CallLayoutDimens.buttonSize);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);
        // With fill-after the view stays transparent and shrunk after the set ends.
        animationSet.setFillAfter(true);
        // endListener is registered as the Animation.AnimationListener of the whole set, so its
        // end callback fires once both fade and scale are done.
        animationSet.setAnimationListener(endListener);
        targetView.startAnimation(animationSet);
    }

    public static void slideDown(View view, AnimatorListenerAdapter listenerAdapter) {
        if (PatchProxy.proxy(new Object[]{view, listenerAdapter}, null, redirect, true, 9376, new Class[]{View.class, AnimatorListenerAdapter.class}, Void.class).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // Starts from the view's current translationY rather than 0, so a view that is partly slid
        // in moves down from where it is to one screen height below its layout position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                view.getTranslationY(), ScreenUtils.getScreenHeight(AppContext.getContext()));
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        // listenerAdapter receives the animator callbacks, so the caller can act once the view is
        // off screen.
        animator.addListener(listenerAdapter);
        animator.start();
    }
}
