package com.quavatro.ingkee.base.ui.toast;

/** Same as {@link CommonToast}. */
public class ToastUtils extends CommonToast {
    public static void showToast(CharSequence text) {
        show(text);
    }
}
