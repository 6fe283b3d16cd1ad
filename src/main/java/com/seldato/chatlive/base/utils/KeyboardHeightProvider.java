/*
 * Opens a zero-width, full-height popup that resizes when the soft keyboard shows. After each
 * layout of that popup it compares the root view's height with the bottom of the visible frame to
 * get the keyboard height, and it reports only changes to the observer.
 */
package com.seldato.chatlive.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible, zero-width window that resizes with the
 * keyboard. Call start() once the activity's views are attached, close() when done.
 */
public class KeyboardHeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View popupView;
    private KeyboardHeightObserver observer;
    /**
     * -1 is never a measured height, so the first measurement, even 0, counts as a change.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new FrameLayout(activity);
        setContentView(popupView);
        // Adjust-resize makes this window shrink above the keyboard, which the measurement relies
        // on.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the window from covering any of the activity.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        View parent = activity.findViewById(android.R.id.content);
        // Showing needs a window token, so a call made before the content view is attached does
        // nothing; calls made while showing are ignored.
        if (!isShowing() && parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        observer = null;
        // The listener is removed before dismiss so that no later layout reports to an observer.
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dismiss();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = popupView.getRootView().getHeight();
        // E.g. a root height of 2000 and a visible bottom of 1200 give 800; the result is clamped
        // at 0.
        int height = Math.max(0, screenHeight - visible.bottom);
        // lastHeight updates only while an observer is set, so a change measured with none set is
        // compared again on the next layout.
        if (height != lastHeight && observer != null) {
            lastHeight = height;
            observer.onKeyboardHeightChanged(height, popupView.getHeight(), visible.bottom);
        }
    }
}
