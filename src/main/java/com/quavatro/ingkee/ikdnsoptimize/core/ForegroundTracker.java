/*
 * Tracks whether any activity is started by counting onActivityStarted and onActivityStopped
 * events, and tells a listener when its own count leaves zero or returns to zero. Each registered
 * callback keeps its own startedCount to decide when to notify, while all callbacks also change
 * the shared static activityCount that isInForeground reads.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 前后台跟踪器
 */
public class ForegroundTracker {

    /**
     * Started but not yet stopped activities, counted once by every registered callback.
     */
    private static int activityCount = 0;

    public static void registerForegroundCallback(@NonNull Application app,
                                                  @NonNull final ForegroundListener listener) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Notifies before incrementing, so only a start from zero reports foreground. When
                // switching between two activities, the new one starts before the old one stops,
                // so the count stays above zero.
                if (startedCount <= 0) {
                    listener.onForegroundChanged(true);
                }
                startedCount++;
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                activityCount--;
                if (startedCount <= 0) {
                    listener.onForegroundChanged(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static boolean isInForeground() {
        // With two registered callbacks, one started activity makes this 2; the value is only
        // compared against zero.
        return activityCount > 0;
    }

    /**
     * 前后台状态监听
     */
    public interface ForegroundListener {
        /**
         * 前后台变化
         * @param inForeground true，切换到前台；false，切换到后台
         */
        void onForegroundChanged(boolean inForeground);
    }

}
