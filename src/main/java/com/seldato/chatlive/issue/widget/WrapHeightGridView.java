/*
 * A GridView that measures itself to the full height of its content instead of the height its
 * parent offers. The width spec passes through unchanged.
 */
package com.seldato.chatlive.issue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapHeightGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WrapHeightGridView(Context context) {
        this(context, null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE equals the MeasureSpec.AT_MOST mode bits. Integer.MAX_VALUE >> 2 is a
        // size bound far above any real layout height, so the grid reports the summed height of
        // all its rows.
        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3906, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            // Expand to full content height so the grid does not scroll inside a parent scroller
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE));
        }
    }
}
