/*
 * Horizontal row of dot indicators. setDotCount rebuilds the row with count ImageViews that share
 * two GradientDrawables, one for normal dots and one for the focused dot, then selects index 0.
 * setCurrent moves the focused drawable from the old index to the new one. The color and size
 * setters change those shared drawables, so they affect every dot at once, and they must run after
 * setDotCount, which creates the drawables.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PointHintView extends LinearLayout {

    private GradientDrawable normalDot;
    private GradientDrawable focusDot;
    /**
     * setDotCount resets current to 0 only when count is at least 1.
     */
    private int count = 0;
    private int current = 0;
    private ImageView dots[];

    public PointHintView(Context context) {
        super(context);
    }

    public PointHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置指示器数量
     * @param count 数量
     */
    public void setDotCount(int count) {
        // Clears the old dots so that repeated calls replace the row instead of appending to it.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.count = count;
        dots = new ImageView[count];
        //初始化正常状态的背景
        normalDot = new GradientDrawable();
        normalDot.setColor(Color.argb(0xAA, 0xAA, 0xAA, 0xAA));
        // A 4dp radius on an 8dp square makes each dot a circle; at density 2.0 that is an 8px
        // radius on 16px.
        normalDot.setCornerRadius(dpToPx(getContext(), 4));
        normalDot.setSize(dpToPx(getContext(), 8), dpToPx(getContext(), 8));
        //初始化选中状态的背景
        focusDot = new GradientDrawable();
        focusDot.setColor(Color.WHITE);
        focusDot.setCornerRadius(dpToPx(getContext(), 4));
        focusDot.setSize(dpToPx(getContext(), 8), dpToPx(getContext(), 8));

        for (int i = 0; i < count; i++){
            dots[i] = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp: 10px on each side.
            layoutParams.setMargins(10,0,10,0);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setBackgroundDrawable(normalDot);
            addView(dots[i]);
        }
        // With a count of 0 the range check rejects this, and the row stays empty.
        setCurrent(0);
    }

    /**
     * 设置选中的指示器
     * @param curIdx 指示器下标
     */
    public void setCurrent(int curIdx){
        // Indices outside 0..count-1 are ignored; with count 5, setCurrent(5) does nothing.
        if (curIdx < 0 || curIdx > count - 1)
            return;

        if (curIdx >= 0 && current <= count - 1){
            ((ImageView)dots[current]).setBackgroundDrawable(normalDot);
        }
        ((ImageView)dots[curIdx]).setBackgroundDrawable(focusDot);
        current = curIdx;
    }

    /********************************
     *  常用方法
     *******************************/

    public static int dpToPx(Context context, float dp){
        // Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    public void setDotNormalColor(String color){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        normalDot.setColor(Color.parseColor(color));
    }

    public void setDotFocusColors(int[] colors){
        // Replaces the solid white focus fill with a gradient across the given colors.
        focusDot.setColors(colors);
    }

    public void setDotSize(int size){
        // The size is given in dp and applies to both drawables, so normal and focused dots stay
        // the same size.
        normalDot.setSize(dpToPx(getContext(), size), dpToPx(getContext(), size));
        focusDot.setSize(dpToPx(getContext(), size), dpToPx(getContext(), size));
    }

}
