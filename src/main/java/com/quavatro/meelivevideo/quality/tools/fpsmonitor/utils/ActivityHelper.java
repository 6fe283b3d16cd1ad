/*
 * Acts as a process-wide hub for activity lifecycle events. init registers lifecycle callbacks on
 * the Application that track the most recently created or started activity, set isBackground on
 * resume and pause, and forward each event to every tagged ActivityLifeCallback. The same
 * callbacks keep ActivityCollections in step on create and destroy. FpsTrackTask reads
 * isBackground to skip reports, and none of this state changes until init is called with an
 * Application context.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityHelper {

    /**
     * The latest created or started activity, held weakly so a finished activity can still be
     * collected.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Keyed by tag, so registering a tag again replaces its callback; the iterators of
     * ConcurrentHashMap do not throw if callbacks are registered or removed during a dispatch
     * loop.
     */
    private ConcurrentHashMap<String, ActivityLifeCallback> callbackConcurrentHashMap = new ConcurrentHashMap<>();
    /**
     * Starts false and changes only on resume and pause, so it reads true in the gap between one
     * activity pausing and the next resuming: going from A to B sets true at A's pause and false
     * at B's resume.
     */
    private boolean isBackground;
    private static final ActivityHelper sInstance = new ActivityHelper();

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Other context types are ignored, and each call with an Application registers a new
        // callback object.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Iterator<String> iterator = callbackConcurrentHashMap.keySet()
                            .iterator();
                    // The current activity is updated before listeners run, so they see the new
                    // one from getCurrentActivity.
                    weakReference = new WeakReference<>(activity);
                    while (iterator.hasNext()) {
                        ActivityLifeCallback callback = callbackConcurrentHashMap.get(iterator.next());
                        callback.onActivityCreate(activity);
                    }
                    // Recorded after the listeners have run.
                    ActivityCollections.getInstance()
                            .recordActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    weakReference = new WeakReference<>(activity);
                    Iterator<String> iterator = callbackConcurrentHashMap.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        ActivityLifeCallback callback = callbackConcurrentHashMap.get(iterator.next());
                        callback.onActivityStart(activity);
                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {

                    isBackground = false;
                    Iterator<String> iterator = callbackConcurrentHashMap.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        ActivityLifeCallback callback = callbackConcurrentHashMap.get(iterator.next());
                        callback.onActivityResume(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    isBackground = true;
                    Iterator<String> iterator = callbackConcurrentHashMap.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        ActivityLifeCallback callback = callbackConcurrentHashMap.get(iterator.next());
                        callback.onActivityPause(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Iterator<String> iterator = callbackConcurrentHashMap.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        ActivityLifeCallback callback = callbackConcurrentHashMap.get(iterator.next());
                        callback.onActivityStop(activity);
                    }
                }

                // Saving instance state is neither tracked nor forwarded.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Iterator<String> iterator = callbackConcurrentHashMap.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        ActivityLifeCallback callback = callbackConcurrentHashMap.get(iterator.next());
                        callback.onActivityDestroy(activity);
                    }
                    // Removed only after the listeners have run, so during onActivityDestroy the
                    // activity is still in ActivityCollections.
                    ActivityCollections.getInstance()
                            .removeActivity(activity);
                }
            });
        }
    }

    /**
     * Returns null if no activity has been created or started yet, or if the last one has been
     * collected.
     */
    public Activity getCurrentActivity() {
        if (weakReference != null && weakReference.get() != null) {
            return weakReference.get();
        }
        return null;
    }


    public boolean isBackground() {
        return isBackground;
    }

    public void registerLifeCallback(String tag, ActivityLifeCallback callback) {
        // A null callback is ignored, but a null tag makes ConcurrentHashMap.put throw
        // NullPointerException.
        if (callback == null) {
            return;
        }
        callbackConcurrentHashMap.put(tag, callback);
    }

    public void unRegisterLifeCallback(String tag) {
        // An unknown tag is a no-op, while a null tag makes ConcurrentHashMap.remove throw
        // NullPointerException.
        callbackConcurrentHashMap.remove(tag);
    }


    /**
     * 生命周期 Callback
     */
    public interface ActivityLifeCallback {

        void onActivityCreate(Activity activity);

        void onActivityStart(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityDestroy(Activity activity);

        void onActivityResume(Activity activity);

    }
}
