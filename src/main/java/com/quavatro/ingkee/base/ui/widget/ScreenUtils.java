package com.quavatro.ingkee.base.ui.widget;

/** Same as {@link com.quavatro.ingkee.base.utils.screen.ScreenUtils}. */
public class ScreenUtils extends com.quavatro.ingkee.base.utils.screen.ScreenUtils {
}
