package com.quavatro.ingkee.base.ui.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The panel that takes the soft keyboard's place. Unless told to ignore it, the panel keeps the
 * height the keyboard last had (its recommended height) so switching does not move the layout.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {
    private boolean ignoreRecommendHeight;
    private int keyboardHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        this.ignoreRecommendHeight = ignore;
    }

    /** The keyboard's height, seen when it opened. */
    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
        requestLayout();
    }

    public void setPanelVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!ignoreRecommendHeight && keyboardHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
