/*
 * Records the most recently created activity and forwards activity lifecycle events to listeners
 * registered under string tags. init registers one Application.ActivityLifecycleCallbacks, and
 * each event except saving instance state is passed to every registered ActivityLifeCallback.
 * onActivityCreated also replaces the weak reference that getCurrentActivity reads. The background
 * flag is never changed by lifecycle events here, only by setBackground. Listeners may be
 * registered before or after init, since the map is read afresh on every event.
 */
package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityHelper {


    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ActivityHelper sInstance = new ActivityHelper();
    /**
     * Holds the last created activity, not the resumed or visible one, and is weak so the helper
     * does not keep it from being collected.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Stays true until some caller invokes setBackground.
     */
    private boolean isBackground = true;

    /**
     * A concurrent map lets callbacks be added or removed from any thread while an event is being
     * dispatched, because its iterators are weakly consistent and do not throw on concurrent
     * change. Registering again under a tag replaces the earlier callback.
     */
    private ConcurrentHashMap<String, ActivityLifeCallback> callbackConcurrentHashMap = new ConcurrentHashMap<String, ActivityLifeCallback>();

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    private ActivityHelper() {
    }

    public void init(Context context) {
        AutoTrackLogger.i("AutoTrack ActivityHelper init");
        // Only the Application object itself is accepted; an Activity or other context makes init
        // return without registering anything. Each successful call registers a further lifecycle
        // callback, so calling it twice delivers every event twice.
        if (null == context || !(context instanceof Application)) return;
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set before the listeners run, so a listener calling getCurrentActivity inside
                // onActivityCreate already sees the new activity.
                weakReference = new WeakReference<Activity>(activity);
                Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityStop(activity);
                }
            }

            // Not forwarded, since ActivityLifeCallback has no method for saved state.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityDestroy(activity);
                }
            }
        });
    }

    /**
     * Returns null both before any activity has been created and after the last created one has
     * been collected.
     */
    public Activity getCurrentActivity() {
        if (weakReference != null && weakReference.get() != null) {
            return weakReference.get();
        }
        return null;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void registerLifeCallback(String tag, ActivityLifeCallback callback) {
        callbackConcurrentHashMap.put(tag, callback);
    }

    /**
     * Removing a tag that was never registered leaves the map unchanged.
     */
    public void unRegisterLifeCallback(String tag) {
        callbackConcurrentHashMap.remove(tag);
    }


    /**
     * Implementers receive the callbacks on the thread the framework uses for lifecycle events, in
     * registration-independent map order.
     */
    public interface ActivityLifeCallback {
        public void onActivityCreate(Activity activity);

        public void onActivityStart(Activity activity);

        public void onActivityResume(Activity activity);

        public void onActivityPause(Activity activity);

        public void onActivityStop(Activity activity);

        public void onActivityDestroy(Activity activity);
    };
}
