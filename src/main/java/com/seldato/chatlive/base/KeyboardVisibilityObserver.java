package com.seldato.chatlive.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, judged from how much of the activity's window
 * is hidden at the bottom.
 */
public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardVisibilityListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final View rootView;
    private KeyboardVisibilityListener listener;
    private boolean shown;

    private KeyboardVisibilityObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardVisibilityObserver observe(Activity activity) {
        return new KeyboardVisibilityObserver(activity);
    }

    public void setKeyboardVisibilityListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        // More than a quarter of the window covered is a keyboard, not a navigation bar.
        boolean nowShown = height - visible.bottom > height / 4;
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
