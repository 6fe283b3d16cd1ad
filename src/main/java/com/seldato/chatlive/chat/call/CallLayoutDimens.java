/*
 * Pixel sizes for the avatar (104 dp) and buttons (40 dp), worked out once at class load from the
 * application context.
 */
package com.seldato.chatlive.chat.call;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class CallLayoutDimens {
    public static final int avatarSize = DensityUtils.dp2px(AppContext.getContext(), 104.0F);
    public static final int buttonSize = DensityUtils.dp2px(AppContext.getContext(), 40.0F);
}
