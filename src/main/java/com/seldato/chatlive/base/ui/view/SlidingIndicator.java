/*
 * A horizontal row of indicator dots, one per page, with the selected dot marked and widened. The
 * constructor reads a drawable and a spacing from the indicator styleable. setCount rebuilds the
 * row, giving each dot its own copy of that drawable at the drawable's intrinsic size.
 * setSelectedPosition then sets the selected state and width of the dots setCount made. Before any
 * setCount it has no dots to touch. Both methods are synchronized on the instance.
 */
package com.seldato.chatlive.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlidingIndicator extends LinearLayout
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used when the styleable gives no drawable. Any drawable with no intrinsic size reports -1,
     * which LayoutParams reads as MATCH_PARENT in setCount.
     */
    private Drawable indicatorDrawable = new ColorDrawable();

    private int spacing = 0;
    private int defaultSpacing = 0;
    private LayoutInflater inflater;
    private View[] indicatorViews;
    private int count;
    private int selectedIndex;
    private int selectWidth = 5;

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawable and the spacing are read by index 0 and 1, so the attribute order in the
        // styleable decides which one is which.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.indicator);
        Drawable d = t.getDrawable(0);
        if (null != d) {
            indicatorDrawable = d;
        }

        spacing = (int)t.getDimension(1, 0);
        defaultSpacing = context.getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_5);

        // A spacing of 0, whether unset or given explicitly, falls back to dimens_dip_5. A zero
        // gap therefore cannot be set from XML.
        if (spacing == 0) {
            spacing = defaultSpacing;
        }

        inflater = LayoutInflater.from(context);

        t.recycle();
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Affects only dots built by later setCount calls. Null is ignored.
     */
    public void setIndicatorDrawable(Drawable d) {
        if (null != d) {
            this.indicatorDrawable = d;
        }
    }

    /**
     * A count of 0 leaves an empty row. A negative count throws NegativeArraySizeException when
     * the array is created.
     */
    public synchronized void setCount(int count) {
        if(PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 2891, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        this.count = count;
        this.removeAllViews();
        int width = indicatorDrawable.getIntrinsicWidth();
        int height = indicatorDrawable.getIntrinsicHeight();
        indicatorViews = new View[this.count];

        for (int i = 0; i < this.count; i++) {
            indicatorViews[i] = inflater.inflate(com.seldato.chatlive.R.layout.img_gallery_indicator,null);
            // newDrawable gives each dot its own drawable instance, so one dot's selected state
            // does not show on the others.
            indicatorViews[i].setBackgroundDrawable(indicatorDrawable.getConstantState().newDrawable());
            LinearLayout.LayoutParams layerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layerParams.width = width;
            layerParams.height = height;
            // Margins sit on both sides, so neighbouring dots are 2 × spacing apart. With spacing
            // 5 px that is 10 px between dots and 5 px at each end.
            layerParams.setMargins(spacing, 0, spacing, 0);
            layerParams.gravity = Gravity.CENTER_VERTICAL;
            this.addView(indicatorViews[i], layerParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2892, new Class[]{Integer.class,Integer.class}, Void.class).isSupported)
            return;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = this.getChildCount();
    }

    public synchronized void setSelectedPosition(int position) {
        if(PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2893, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        this.selectedIndex = position;
        // Only indices below count are visited. A position outside 0..count-1 leaves every dot
        // unselected at 5 dp. With 4 dots and position 2, dot 2 gets selectWidth dp and dots 0, 1
        // and 3 get 5 dp, replacing the intrinsic width set in setCount.
        for (int i = count - 1; i >= 0; i--) {
            boolean selected = this.selectedIndex == i;
            if (null != indicatorViews[i]) {
                indicatorViews[i].setSelected(selected);
                if (i == position) {
                    ViewGroup.LayoutParams param = indicatorViews[i].getLayoutParams();
                    param.width = DensityUtils.dpToPx(getContext(), selectWidth);
                    indicatorViews[i].setLayoutParams(param);
                }else {
                    ViewGroup.LayoutParams param = indicatorViews[i].getLayoutParams();
                    param.width = DensityUtils.dpToPx(getContext(), 5);
                    indicatorViews[i].setLayoutParams(param);
                }
            }
        }
    }

    /**
     * Given in dp and used only on the next setSelectedPosition call.
     */
    public void setSelectWidth(int width) {
        this.selectWidth = width;
    }
}
