/*
 * Hides or shows the on-screen keyboard through InputMethodManager, printing and swallowing any
 * exception.
 */
package com.quavatro.ingkee.base.ui.display;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {


    /**
     * Flag 0 hides the keyboard whichever way it was shown.
     */
    public static void hideSoftInput(Activity activity, IBinder windowToken) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the field focusable and focused first, because the input method attaches to the
     * focused view. Returns the manager's result, or false if anything throws.
     */
    public static boolean showSoftInput(Context context, EditText editText) {
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
