package com.seldato.chatlive.chat.utils;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

/**
 * Size of one page of the feature panel: the screen width and the panel height.
 */
public class ChatLayoutConfig {
    public int width;
    public int height;

    public ChatLayoutConfig() {
        width = DensityUtils.getScreenWidth(AppContext.getAppContext());
        height = DensityUtils.dp2px(AppContext.getAppContext(), 180);
    }
}
