/*
 * Turns activity start and stop callbacks into app-wide foreground and background events by
 * counting started activities. The listener is called when that count leaves zero or returns to
 * zero. foregroundState holds the latest transition: 0 after foreground, 1 after background. Each
 * observeForeground call registers its own callbacks with its own counter, and only activities
 * started after registration are counted.
 */
package com.seldato.chatlive.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor {
    private static int foregroundState = 0;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }


    public static void observeForeground(Application application, ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            // Example: A starts (0→1, onForeground), B starts (1→2), A stops (2→1), B stops (1→0,
            // onBackground).
            int startedCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount == 0) {
                    foregroundState = 0;
                    listener.onForeground();
                }

                startedCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;

                // A stop for an activity that started before registration would push the count
                // below zero. Clamping keeps a later start reporting foreground again.
                if (startedCount < 0) {
                    startedCount = 0;
                }

                if (startedCount == 0) {
                    foregroundState = 1;
                    listener.onBackground();
                }
            }
        });
    }


    /**
     * Empty bodies for every lifecycle method, so the anonymous subclass needs to override only
     * start and stop.
     */
    private static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
