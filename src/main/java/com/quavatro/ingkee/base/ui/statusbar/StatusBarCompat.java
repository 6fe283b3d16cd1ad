/*
 * A stateless static entry point that forwards the activity to StatusBarUtils.applyStyle.
 */
package com.quavatro.ingkee.base.ui.statusbar;

import android.app.Activity;

/** Same as {@link StatusBarUtils#applyStyle}. */
public class StatusBarCompat {
    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtils.applyStyle(activity);
    }
}
