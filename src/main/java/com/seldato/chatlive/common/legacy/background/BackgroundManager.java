/*
 * Counts the app's started activities and reports the edges to OnlineSessionManager: the first
 * start (count 0 to 1) calls onForeground, and the last stop (1 to 0) calls onBackground.
 * isBackground reads true until some activity has started after register.
 */
package com.seldato.chatlive.common.legacy.background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.common.legacy.online.OnlineSessionManager;

/**
 * Tells whether the app is in the background: no activity of it is started. Each switch between
 * foreground and background is reported to {@link OnlineSessionManager}.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    private static final BackgroundManager INSTANCE = new BackgroundManager();

    private int startedActivities;
    private boolean registered;

    BackgroundManager() {
    }

    public static BackgroundManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registering twice would deliver every callback twice and double the count, hence the flag.
     */
    public synchronized void register(@NonNull Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isBackground() {
        return startedActivities <= 0;
    }

    public boolean isInBackground() {
        return isBackground();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment compares the old value, so only the move up from zero reports
        // foreground.
        if (startedActivities++ == 0) {
            OnlineSessionManager.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The positive check keeps the count from going negative on a stop with no matching start,
        // and such a stop reports nothing.
        if (startedActivities > 0 && --startedActivities == 0) {
            OnlineSessionManager.getInstance().onBackground();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
