package com.quavatro.ingkee.base.utils.android;

import android.view.View;

/**
 * Click throttling: a click on a view within the interval of that view's last accepted click is
 * "fast" and should be dropped. The last time is kept in the view's tag slot of this class.
 */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500L;
    private static final int TAG_KEY = com.seldato.chatlive.R.id.base_ui_click_time;

    public static boolean isFastClick(View view) {
        return isFastClick(DEFAULT_INTERVAL, view);
    }

    public static boolean isFastClick(long interval, View view) {
        if (view == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Object last = view.getTag(TAG_KEY);
        if (last instanceof Long && now - (Long) last < interval) {
            return true;
        }
        view.setTag(TAG_KEY, now);
        return false;
    }

    public static boolean isFastDoubleClick(View view) {
        return isFastClick(view);
    }

    public static boolean isNotFastClick(View view) {
        return !isFastClick(view);
    }

    public static boolean isValidClick(View view) {
        return !isFastClick(view);
    }

    /** Starts the view's throttle now, so a click right after this is already fast. */
    public static void addClickGuard(View view) {
        view.setTag(TAG_KEY, System.currentTimeMillis());
    }
}
