/*
 * Holds ripple settings for a relative layout: fill and stroke colors, an alpha range starting at
 * 0.8, a wave distance, a ripple width and optional layout params, each changed through a setter.
 * stop clears the repeating flag. When an animator set exists, stop also cancels it and drops the
 * references to the set and the stroke, and detaching from the window calls stop.
 */
package com.seldato.chatlive.main.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 水波纹控件
 */
public class RippleRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;

    private final int duration = 1000;
    private float startAlpha;
    private float endAlpha;

    private int fillColor = Color.rgb(255, 255, 255);
    private int strokeColor = Color.rgb(255, 255, 255);

    /**
     * These defaults, 25dp of growth in a 75dp ripple, are computed at field initialization using
     * the application context. They therefore hold for every constructor and are not taken from
     * the context passed in.
     */
    private int waveDistance = DensityUtils.dpToPx(AppContext.getContext(), 25);
    private int rippleWidth = DensityUtils.dpToPx(AppContext.getContext(), 75);
    private RelativeLayout.LayoutParams rippleParams;

    private AnimatorSet animatorSet;
    private boolean repeating = false;
    private RippleViewStroke stroke;

    public RippleRelativeLayout(Context context) {
        super(context);
        startAlpha = 0.8f;
        endAlpha = 0f;
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAlpha = 0.8f;
        endAlpha = 0f;
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAlpha = 0.8f;
        endAlpha = 0f;
        repeating = false;
    }

    public void setWaveDistance(int waveDistance) {
        this.waveDistance = waveDistance;
    }

    public void setRippleWith(int rippleWidth) {
        this.rippleWidth = rippleWidth;
    }

    public void setRippleColor(@ColorInt int color) {
        fillColor = color;
        strokeColor = color;
    }

    public void setRippleRoundColor(@ColorInt int color) {
        strokeColor = color;
    }

    public void setStartAlpha(float alpha) {
        startAlpha = alpha;
    }

    public void setEndAlpha(float alpha) {
        endAlpha = alpha;
    }

    public void setRippleLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        rippleParams = layoutParams;
    }

    /**
     * repeating is cleared before cancel so that nothing reading it during cancellation sees a
     * repeat request.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8818, new Class[0], Void.class).isSupported) {
            return;
        }
        repeating = false;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            // Only the reference is dropped here; no view is removed from the layout.
            stroke = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8820, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // The base class's detach handling runs first, then stop.
        stop();
    }
}
