/*
 * Keeps a process-wide registry of activities keyed by their fully qualified class name, each held
 * through a weak reference so the registry does not keep an activity alive. recordActivity adds an
 * entry only when the class name is not yet present, then sweeps out every entry whose activity
 * has been collected. getActivityByName searches the stored values for a live match, and
 * finishActivity chains that lookup with finish and removeActivity. Only recordActivity and
 * removeActivity are synchronized; the lookup methods read the map without locking.
 */
package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityCollections {
    private static volatile ActivityCollections sInstance = null;

    /**
     * The key is the class name, so at most one instance per activity class is tracked at a time.
     */
    private Map<String, ActivityRef> mActivityRefs = new HashMap<>();

    private ActivityCollections() {
    }

    public static synchronized ActivityCollections getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityCollections();
        }
        return sInstance;
    }

    /**
     * Checks key presence only, so an entry whose activity was already collected still counts as
     * active until the next recordActivity sweep or a removeActivity call.
     */
    public boolean isActivityActive(String activityFullName) {
        return sInstance != null && mActivityRefs != null && mActivityRefs.containsKey(activityFullName);
    }

    public Activity getActivityByName(String activityFullName) {
        // must use weakReference
        if (sInstance == null) {
            return null;
        }
        // Scans the values rather than reading the key, returning the first live referent whose
        // class name matches; a key whose referent was collected yields null.
        Collection<ActivityRef> activityRef = mActivityRefs.values();
        if (activityRef != null && !activityRef.isEmpty()) {
            for (ActivityRef ref : activityRef) {
                Activity a = ref.get();
                if (a != null && TextUtils.equals(activityFullName, a.getClass().getName())) {
                    return a;
                }
            }
            return null;
        }
        return null;
    }

    public synchronized void recordActivity(Activity activity) {
        if (activity != null) {
            String key = activity.getClass().getName();
            AutoTrackLogger.i("recordActivity(key=" + key + ")");
            // An existing entry under the same class name is left as is, so a newer instance of
            // that class does not replace it.
            if (!mActivityRefs.containsKey(key)) {
                mActivityRefs.put(key, new ActivityRef(activity));
            }

            Iterator<String> iterator = mActivityRefs.keySet().iterator();
            // Dead keys are collected first and removed after the loop, because removing from the
            // map while iterating its key set would throw ConcurrentModificationException.
            List<String> removeKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                String time = iterator.next();
                ActivityRef ref = mActivityRefs.get(time);
                Activity a = ref.get();
                if (a == null) {
                    removeKeys.add(time);
                } else {
                    AutoTrackLogger.d("Exist Activity : " + time);
                }
            }

            for (String time : removeKeys) {
                mActivityRefs.remove(time);
            }
        }
    }

    public synchronized void removeActivity(String activityName) {
        AutoTrackLogger.i("removeActivity(key=" + activityName + ")");
        mActivityRefs.remove(activityName);
    }

    /**
     * Does nothing when no live activity matches; otherwise it finishes that instance and then
     * drops its key.
     */
    public void finishActivity(String activityFullName) {
        Activity activity = getActivityByName(activityFullName);
        if (activity != null) {
            AutoTrackLogger.d("finish activity : " + activity.toString());
            activity.finish();
            removeActivity(activityFullName);
        }
    }

    /**
     * The toString override shows the activity while it is alive and falls back to the reference's
     * own form after collection.
     */
    private class ActivityRef extends WeakReference<Activity> {
        public ActivityRef(Activity r) {
            super(r);
        }

        public ActivityRef(Activity r, ReferenceQueue<? super Activity> q) {
            super(r, q);
        }

        @Override
        public String toString() {
            Activity a = get();
            if (a != null) {
                return a.toString();
            } else {
                return super.toString();
            }
        }
    }
}
