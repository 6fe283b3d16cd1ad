/*
 * Opens and closes the soft keyboard for a single view through the system InputMethodManager.
 */
package com.quavatro.ingkee.base.ui.widget.keyboard.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /** Focuses the view and opens the soft keyboard for it. */
    public static void showKeyboard(View view, Context context) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token names the window whose keyboard is hidden; flags 0 hide it without
            // conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Focus is dropped even when no input manager was found.
        view.clearFocus();
    }
}
