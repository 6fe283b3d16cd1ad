/*
 * Text tab title that the navigator drives in two separate ways: onSelected and onDeselected
 * switch size, typeface and fake bold, while onLeave and onEnter set the text colour from a scroll
 * fraction. Colour changes only on scroll calls and style changes only on selection calls.
 */
package com.seldato.chatlive.base.ui.topbar.title;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;

/**
 * A text title whose colour moves between the normal and the selected colour as the pager
 * scrolls. Text size, typeface and bold switch when the title is selected, where they are set.
 */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements PagerTitleView {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    /**
     * Sizes are in sp; 0 or less leaves the current size unchanged.
     */
    private int normalTextSize;
    private int selectTextSize;
    private boolean selectTextBold;
    private Typeface normalTypeface;
    private Typeface selectTypeface;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        // Keeps each title on one line so that its width follows its text.
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (selectTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize);
        }
        if (selectTypeface != null) {
            setTypeface(selectTypeface);
        }
        if (selectTextBold) {
            // The flag is set on the paint directly, which does not redraw by itself, hence the
            // invalidate.
            getPaint().setFakeBoldText(true);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (normalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        }
        if (normalTypeface != null) {
            setTypeface(normalTypeface);
        }
        // Removing bold is gated on selectTextBold too, so a title never made bold here is left
        // alone.
        if (selectTextBold) {
            getPaint().setFakeBoldText(false);
            invalidate();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent 0 gives selectedColor and 1 gives normalColor; 0.25 is a quarter of the way
        // toward normal.
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The reverse blend: enterPercent 1 gives selectedColor.
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, normalColor, selectedColor));
    }

    /**
     * Neither colour is applied until the first leave or enter call; until then the text keeps its
     * default colour.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public int getSelectTextSize() {
        return selectTextSize;
    }

    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    public boolean isSelectTextBold() {
        return selectTextBold;
    }

    public void setSelectTextBold(boolean selectTextBold) {
        this.selectTextBold = selectTextBold;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    public void setSelectTypeface(Typeface selectTypeface) {
        this.selectTypeface = selectTypeface;
    }
}
