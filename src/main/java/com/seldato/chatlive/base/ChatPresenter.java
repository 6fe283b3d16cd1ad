/*
 * Wraps a KeyboardHeightProvider: the constructor measures the navigation bar once, observes the
 * provider and starts it on the decor view's next run, then heights flow through
 * onKeyboardHeightChanged to the listener until release drops both.
 */
package com.seldato.chatlive.base;

import android.app.Activity;

import com.seldato.chatlive.base.utils.KeyboardHeightObserver;
import com.seldato.chatlive.base.utils.KeyboardHeightProvider;
import com.seldato.chatlive.base.utils.NavigationBarUtils;

/**
 * Reports the soft keyboard's state and height to a listener while the activity is shown.
 * release() stops it.
 */
public class ChatPresenter implements KeyboardHeightObserver {
    public interface KeyboardHeightListener {
        void onKeyboardStateChanged(boolean on, int keyboardHeight);
    }

    private KeyboardHeightProvider provider;
    private KeyboardHeightListener listener;
    private final int navigationBarHeight;

    public ChatPresenter(Activity activity, KeyboardHeightListener listener) {
        this.listener = listener;
        navigationBarHeight = NavigationBarUtils.hasNavigationBar(activity) ? NavigationBarUtils.getNavigationBarHeight(activity) : 0;
        provider = new KeyboardHeightProvider(activity);
        provider.setKeyboardHeightObserver(this);
        // start waits for the decor view's queue; comparing with the captured provider skips it if
        // release already ran.
        final KeyboardHeightProvider started = provider;
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (provider == started) {
                    started.start();
                }
            }
        });
    }

    @Override
    public void onKeyboardHeightChanged(int height, int popWindowViewH, int popWindowVisibleH) {
        if (listener != null) {
            // The hidden strip under the window includes the navigation bar, if there is one.
            boolean on = height > navigationBarHeight;
            // With a 120 px bar, a height of 900 gives on with 780, and 120 gives off with 0.
            listener.onKeyboardStateChanged(on, on ? height - navigationBarHeight : 0);
        }
    }

    public void release() {
        // Cleared first so late callbacks are dropped.
        listener = null;
        if (provider != null) {
            provider.close();
            provider = null;
        }
    }
}
