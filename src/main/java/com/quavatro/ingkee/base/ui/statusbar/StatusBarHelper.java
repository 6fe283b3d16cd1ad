package com.quavatro.ingkee.base.ui.statusbar;

import android.app.Activity;

/** The app's {@link com.seldato.chatlive.base.utils.statusbar.StatusBarHelper}, plus the per-class style. */
public class StatusBarHelper extends com.seldato.chatlive.base.utils.statusbar.StatusBarHelper {
    public static void applyStatusBar(Activity activity) {
        StatusBarUtils.applyStyle(activity);
    }
}
