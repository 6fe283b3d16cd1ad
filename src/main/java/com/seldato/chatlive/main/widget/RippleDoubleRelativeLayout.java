/*
 * Draws two circles behind the layout's children that grow and fade as a ripple. On first use,
 * start builds one AnimatorSet. For each circle it holds an offset animator, which grows the
 * radius by waveDistance, and an alpha animator running from startAlpha to endAlpha; the second
 * circle lags the first by 300 ms. When repeating is set, the set's end listener restarts it.
 * stop, which detaching from the window also calls, cancels the set and removes the circle views.
 * Colors, sizes and layout params are read only when the circles are created, so a setter changes
 * the look only at the first start after a stop.
 */
package com.seldato.chatlive.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹控件
 */
public class RippleDoubleRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Each offset and alpha animator runs 1000 ms.
     */
    private final int duration = 1000;
    private float startAlpha;
    private float endAlpha;

    private int fillColor = Color.rgb(255, 255, 255);
    private int strokeColor = Color.rgb(255, 255, 255);
    /**
     * Pixels by which a circle's radius grows, and also the amount subtracted from half of
     * rippleWidth to get the starting radius.
     */
    private int waveDistance;
    private int rippleWidth;
    /**
     * When non-null, this same LayoutParams object is passed to addView for both circles, in place
     * of the centered square.
     */
    private RelativeLayout.LayoutParams rippleParams;

    private AnimatorSet animatorSet;
    /**
     * Read by the set's end listener to decide whether to run another round.
     */
    private boolean repeating = false;

    private RippleViewStroke firstStroke;
    private RippleViewStroke secondStroke;

    /**
     * Only the two- and three-argument constructors set waveDistance and rippleWidth. Here both
     * stay 0 until their setters are called, and without rippleParams the strokes would be laid
     * out at 0x0.
     */
    public RippleDoubleRelativeLayout(Context context) {
        super(context);
        startAlpha = 0.5f;
        endAlpha = 0f;
    }

    public RippleDoubleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAlpha = 0.5f;
        endAlpha = 0f;
        // Inflating from a layout comes here, so it takes the same sizes as the three-argument
        // constructor.
        this.waveDistance = DensityUtils.dpToPx(context, 10.0F);
        this.rippleWidth = DensityUtils.dpToPx(context, 120.0F);
    }

    public RippleDoubleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAlpha = 0.5f;
        endAlpha = 0f;
        repeating = false;
        this.waveDistance = DensityUtils.dpToPx(context, 10.0F);
        this.rippleWidth = DensityUtils.dpToPx(context, 120.0F);
    }

    /**
     * Like the one-argument constructor, this one leaves waveDistance and rippleWidth at 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RippleDoubleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        startAlpha = 0.5f;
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

    public void setColors(@ColorInt int fillColor, @ColorInt int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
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
     * repeating is updated even when the set is already running, so start(false) during a round
     * lets that round finish without another.
     */
    public void start(boolean isRepeating) {
        if (PatchProxy.proxy(new Object[]{isRepeating}, this, patchRedirect, false, 8876, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        repeating = isRepeating;

        // The set is built once and reused until stop clears it.
        if (animatorSet == null) {
            buildAnimators();
        }

        // A second start while the set runs neither restarts nor overlaps it.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8877, new Class[0], Void.class).isSupported) {
            return;
        }
        // repeating must be false before cancel, because cancelling an Animator also delivers
        // onAnimationEnd, and the end listener would otherwise start the set again.
        repeating = false;

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            // The stroke views leave the layout, and the next start() creates fresh ones with the
            // current settings.
            removeView(firstStroke);
            removeView(secondStroke);
            firstStroke = null;
            secondStroke = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8879, new Class[0], Void.class).isSupported) {
            return;
        }
        // Stopping on detach ends the animation and removes the circle views, so nothing keeps
        // animating a view that is off screen.
        super.onDetachedFromWindow();
        stop();
    }

    private void buildAnimators() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8880, new Class[0], Void.class).isSupported) {
            return;
        }
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 8816, new Class[]{Animator.class}, Void.class).isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // The null check matters because stop clears animatorSet. Every round
                        // after the first waits 300 ms. Example: circle A runs 0 to 1000 ms and
                        // circle B runs 300 to 1300 ms, and the next round starts 300 ms after
                        // that.
                        if (repeating && animatorSet != null) {
                            animatorSet.setStartDelay(300);
                            animatorSet.start();
                        }
                    }
                });

        // Two animators per circle, four in all.
        List<Animator> animatorList = new ArrayList<>(4);

        // The circles are created once per build; stop nulls them so the next build makes fresh
        // views.
        if (firstStroke == null) {
            firstStroke = createStrokeView();
        }
        addWaveAnimators(firstStroke, animatorList, 0);

        if (secondStroke == null) {
            secondStroke = createStrokeView();
        }
        // The second circle uses the same animators as the first, only 300 ms later.
        addWaveAnimators(secondStroke, animatorList, 300);

        animatorSet.playTogether(animatorList);
    }

    private void addWaveAnimators(final RippleViewStroke stroke, List<Animator> animatorList, long startDelay) {
        if (PatchProxy.proxy(new Object[]{stroke, animatorList, new Long(startDelay)}, this, patchRedirect, false, 8881, new Class[]{RippleViewStroke.class, List.class,Long.class}, Void.class).isSupported) {
            return;
        }
        // The animated value is added to the circle's initial radius by setOffset.
        ValueAnimator offsetAnimator = ValueAnimator.ofFloat(0, waveDistance);
        offsetAnimator.setDuration(duration);
        offsetAnimator.setStartDelay(startDelay);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 8841, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                            return;
                        }
                        float value = (float) animation.getAnimatedValue();
                        stroke.setOffset(value);
                    }
                });
        // The circle is made visible when its offset animation starts, since it was created
        // invisible. At the end it is hidden and its offset reset, so each round begins from the
        // initial radius.
        offsetAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 8788, new Class[]{Animator.class}, Void.class).isSupported) {
                            return;
                        }
                        stroke.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 8789, new Class[]{Animator.class}, Void.class).isSupported) {
                            return;
                        }
                        stroke.setVisibility(View.GONE);
                        stroke.setOffset(0);
                    }
                });
        animatorList.add(offsetAnimator);

        // This animates the circle view's own alpha, not its paints.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(stroke, View.ALPHA, startAlpha, endAlpha);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(startDelay);
        animatorList.add(alphaAnimator);
    }

    private RippleViewStroke createStrokeView() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8882, new Class[0], RippleViewStroke.class);
        if (patchProxyResult.isSupported) {
            return (RippleViewStroke) patchProxyResult.result;
        }
        // Paint colors are copied from the fields at this moment, so changing a color later does
        // not affect circles that already exist.
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0F));

        LayoutParams layoutParams;

        // Without custom params, each circle is a rippleWidth square centered in the layout.
        if (rippleParams != null) {
            layoutParams = rippleParams;
        } else {
            layoutParams = new LayoutParams(rippleWidth, rippleWidth);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        RippleViewStroke stroke = new RippleViewStroke(getContext(), fillPaint, strokePaint);
        // With a width of 120dp and a distance of 10dp, the radius starts at 50dp and ends at
        // 60dp, which fills half the square. The division is integer division.
        stroke.setInitRadius(rippleWidth / 2 - waveDistance);
        // Index 0 puts the circle behind all existing children.
        addView(stroke, 0, layoutParams);

        return stroke;
    }
}
