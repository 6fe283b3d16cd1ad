package com.seldato.chatlive.main.widget;

import android.widget.Toast;

import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.base.utils.AppContext;

/**
 * The app's toasts. Every show variant is a short toast from any thread; an empty text shows
 * nothing. makeText/makeToast return a toast that the caller shows.
 */
public class ToastUtil {

    public static void show(String text) {
        CommonToast.show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showSuccess(String text) {
        show(text);
    }

    public static void showWarning(String text) {
        show(text);
    }

    public static Toast makeText(String text, int duration) {
        return Toast.makeText(AppContext.getContext(), text, duration);
    }

    public static Toast makeToast(String text, int duration) {
        return makeText(text, duration);
    }
}
