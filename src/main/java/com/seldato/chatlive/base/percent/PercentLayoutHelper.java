package com.seldato.chatlive.base.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

/**
 * Turns the design sizes of percent layouts into pixels: a design value v becomes
 * v * screenWidth / baseWidth, so 375 is the full width of a 375-wide design.
 */
public final class PercentLayoutHelper {
    private static final float BASE_WIDTH = 375f;
    private static float scale = -1;

    private PercentLayoutHelper() {
    }

    public static void init(Context context) {
        if (scale < 0) {
            scale = DensityUtils.getScreenWidth(context) / BASE_WIDTH;
        }
    }

    public static PercentInfo getPercentInfo(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout);
        PercentInfo info = new PercentInfo();
        info.width = array.getFloat(R.styleable.PercentLayout_layout_percentWidth, -1);
        info.height = array.getFloat(R.styleable.PercentLayout_layout_percentHeight, -1);
        array.recycle();
        return info;
    }

    /**
     * Writes the pixel sizes into the layout params of every child that has a PercentInfo.
     */
    public static void adjustChildren(ViewGroup parent) {
        init(parent.getContext());
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup.LayoutParams params = parent.getChildAt(i).getLayoutParams();
            if (!(params instanceof PercentInfoProvider)) {
                continue;
            }
            PercentInfo info = ((PercentInfoProvider) params).getPercentInfo();
            if (info == null) {
                continue;
            }
            if (info.width >= 0) {
                params.width = Math.round(info.width * scale);
            }
            if (info.height >= 0) {
                params.height = Math.round(info.height * scale);
            }
        }
    }
}
