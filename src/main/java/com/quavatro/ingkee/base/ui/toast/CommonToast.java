/*
 * Keeps the last Toast in a static field so that each show cancels it first. Off the main thread,
 * show posts itself to the main looper and does its work there.
 */
package com.quavatro.ingkee.base.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavatro.ingkee.base.utils.AppContext;

/** A short toast from any thread; an empty text shows nothing, a new toast replaces the last. */
public class CommonToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        // current is only read or written on the main thread, so it needs no lock.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }

    /**
     * A String argument picks the CharSequence overload. Here a null stays null and is ignored,
     * and an object whose text is empty shows nothing.
     */
    public static void show(Object text) {
        show(text == null ? null : (CharSequence) String.valueOf(text));
    }
}
