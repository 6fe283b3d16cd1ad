/*
 * Sizes a pager to its largest child instead of to the space offered by its parent. onMeasure
 * measures every current child with no limits, keeps the greatest width and the greatest height it
 * finds, and hands those to the pager's own measuring as exact sizes.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrappingViewPager extends InkeViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 5247, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Unspecified specs let each child report its natural size; with children of 300×200
            // and 250×240 the pager becomes 300×240, and with no children it becomes 0×0.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = view.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
            int h = view.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        // Because both specs are exact, the parent's own width and height specs play no part in
        // the result.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
