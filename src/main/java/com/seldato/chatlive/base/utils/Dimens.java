package com.seldato.chatlive.base.utils;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class Dimens {
    // 1个 dp 值表示的 width pixel 值
    public static final int DP_WIDTH_PX;
    // 1个 dp 值表示的 height pixel 值
    public static final int DP_HEIGHT_PX;

    static {
        DP_WIDTH_PX = DensityUtils.dpToWidthPx(AppContext.getContext(), 1.0f);
        DP_HEIGHT_PX = DensityUtils.dpToHeightPx(AppContext.getContext(), 1.0f);
    }
}
