/*
 * Converts fixed dp sizes to pixels once, when the class first loads, and exposes them as input
 * box heights and margins for one, two or more lines.
 */
package com.seldato.chatlive.chat.chatroom.keyboard;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

/**
 * 键盘所用尺寸常量（像素）
 */
public class KeyboardDimens {

    /**
     * Each value is computed from AppContext.getContext() during static initialization. That
     * context must therefore be available before this class is first touched, and the pixel values
     * do not follow later density changes.
     */
    public static final int SIZE_20 = DensityUtils.dpToPx(AppContext.getContext(),20.0F);
    public static final int SIZE_36 = DensityUtils.dpToPx(AppContext.getContext(),36.0F);
    public static final int SIZE_48 = DensityUtils.dpToPx(AppContext.getContext(),48.0F);
    public static final int SIZE_10_A = DensityUtils.dpToPx(AppContext.getContext(),10.0F);
    /**
     * SIZE_10_A, SIZE_10_B and SIZE_10_C hold the same 10dp value, but each feeds a different
     * margin below, so changing one affects only that margin.
     */
    public static final int SIZE_10_B = DensityUtils.dpToPx(AppContext.getContext(),10.0F);
    public static final int SIZE_10_C = DensityUtils.dpToPx(AppContext.getContext(),10.0F);
    public static final int SIZE_60 = DensityUtils.dpToPx(AppContext.getContext(),60.0F);
    public static final int SIZE_342 = DensityUtils.dpToPx(AppContext.getContext(),342.0F);

    /**
     * Input box height and vertical margins for one, two and more lines of text.
     */
    public static final int INPUT_HEIGHT_ONE_LINE = SIZE_36;
    public static final int INPUT_HEIGHT_TWO_LINES = SIZE_48;
    public static final int INPUT_HEIGHT_MULTI_LINES = SIZE_60;
    public static final int INPUT_MARGIN_ONE_LINE = SIZE_10_A;
    public static final int INPUT_MARGIN_TWO_LINES = SIZE_10_B;
    public static final int INPUT_MARGIN_MULTI_LINES = SIZE_10_C;
    /**
     * Input bar height used before the bar has been measured.
     */
    public static final int DEFAULT_INPUT_HEIGHT = SIZE_48;
}
