/*
 * Builds a tab-bar button entirely in code as a FrameLayout that stacks four children: the icon at
 * top centre, the label at bottom centre, and a badge dot and a count text both pinned to the top
 * end corner. Callers give the three icon resources through setIconRes first. They then switch
 * between setSmallIconStyle and setLargeIconStyle as the tab loses or gains selection. The badge
 * and count start hidden, and getTvDynamicNum reads the count back from the text view rather than
 * from a stored field.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavatro.ingkee.base.ui.display.DensityUtils;

/**
 * One button of the main tab bar: an icon that switches between its normal and checked image
 * (the checked one animates when it can), the tab's word (android:text) under it, a red badge dot
 * and a count.
 */
public class TabButton extends FrameLayout {

    private final ImageView iconView;
    private final TextView labelView;
    private final View badgeView;
    private final TextView numView;
    private int normalRes;
    private int checkedRes;
    private int animRes;

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        // The icon's 8dp top margin is converted to pixels for this density.
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        iconParams.topMargin = DensityUtils.dpToPx(context, 8f);
        addView(iconView, iconParams);
        // Reads android:text from the XML attributes; with no text set, getText gives null and the
        // label stays empty. The TypedArray is recycled right after its single read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelView = new TextView(context);
        labelView.setText(a.getText(0));
        a.recycle();
        labelView.setTextSize(11f);
        labelView.setTextColor(0xFF999999);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // 8dp in pixels is used as both width and height, so the oval drawable renders as a
        // circle.
        int dot = DensityUtils.dpToPx(context, 8f);
        badgeView = new View(context);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(0xFFFF3B30);
        badgeView.setBackground(red);
        // The dot stays hidden until setBadgeVisible(true).
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        numView = new TextView(context);
        numView.setVisibility(GONE);
        // numView is added after badgeView, so at the shared corner it draws on top of the dot
        // when both are visible.
        addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setIconRes(int normalRes, int checkedRes, int animRes) {
        this.normalRes = normalRes;
        this.checkedRes = checkedRes;
        this.animRes = animRes;
        iconView.setImageResource(normalRes);
    }

    public void setSmallIconStyle() {
        iconView.setImageResource(normalRes);
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        labelView.setTextColor(0xFF999999);
    }

    public void setLargeIconStyle() {
        // An animRes of 0 means no animated icon, and the drawable lookup is skipped. A drawable
        // that is not Animatable also falls back to the static checkedRes image.
        Drawable anim = animRes == 0 ? null : ContextCompat.getDrawable(getContext(), animRes);
        if (anim instanceof Animatable) {
            iconView.setImageDrawable(anim);
            ((Animatable) anim).start();
        } else {
            iconView.setImageResource(checkedRes);
        }
        // Enlarges the icon by 10% around its centre; setSmallIconStyle sets the scale back to 1.
        iconView.setScaleX(1.1f);
        iconView.setScaleY(1.1f);
        labelView.setTextColor(0xFF333333);
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideBadge() {
        setBadgeVisible(false);
    }

    public boolean isBadgeShown() {
        return badgeView.getVisibility() == VISIBLE;
    }

    /**
     * The count shown on the button, 0 when none is shown.
     */
    public int getTvDynamicNum() {
        CharSequence text = numView.getText();
        // Returns 0 when the count is hidden or empty, or when it holds any non-digit: a text such
        // as "99+" gives 0 rather than 99.
        if (numView.getVisibility() != VISIBLE || TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return 0;
        }
        return Integer.parseInt(text.toString());
    }
}
