/*
 * Gets the status bar height by passing the context on to StatusBarHelper.getStatusBarHeight.
 */
package com.quavatro.ingkee.base.utils.window;

import android.content.Context;

import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;

public class WindowUtils {
    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
