/*
 * Shorter names for opening and closing the soft keyboard; each call passes the same view and
 * context straight to KeyboardUtils.
 */
package com.quavatro.ingkee.base.ui.widget.keyboard.util;

import android.content.Context;
import android.view.View;

/** Same as {@link KeyboardUtils}. */
public class SoftInputUtil {
    public static void show(View view, Context context) {
        KeyboardUtils.showKeyboard(view, context);
    }

    public static void hide(View view, Context context) {
        KeyboardUtils.hideKeyboard(view, context);
    }
}
