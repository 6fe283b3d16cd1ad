/*
 * Keeps a registry of live activities keyed by class name, holding each one through a weak
 * reference so the map never keeps an activity alive. ActivityHelper records activities on create
 * and removes them on destroy, and recordActivity also prunes entries whose activity has been
 * collected. A lookup by name returns the live activity with that class name, and finishActivity
 * finishes it and drops its entry. Writes are synchronized on the instance; lookups are not.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityCollections {


    /**
     * The key is the fully qualified class name, so there is one entry per activity class.
     */
    private Map<String, ActivityRef> mActivityRefs;
    private static volatile ActivityCollections sInstance;

    private ActivityCollections() {
        mActivityRefs = new HashMap<>();
    }

    public static synchronized ActivityCollections getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityCollections();
        }
        return sInstance;
    }

    /**
     * This checks only that the key is present, so a class whose activity was collected but not
     * yet pruned still counts as active.
     */
    public boolean isActivityActive(String name) {
        return sInstance != null &&
                mActivityRefs != null &&
                mActivityRefs.containsKey(name);
    }

    public Activity getActivityByName(String name) {

        if (sInstance == null) {
            return null;
        }

        Collection<ActivityRef> values = mActivityRefs.values();
        if (values == null || values.isEmpty()) {
            return null;
        }

        // Compares the name against each live activity's class name, skipping references that have
        // been cleared.
        for (ActivityRef ref : values) {
            Activity activity = ref.get();

            if (activity == null) {
                continue;
            }

            if (TextUtils.equals(name, activity.getClass().getName())) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void recordActivity(Activity activity) {

        if (activity == null) {
            return;
        }
        String name = activity.getClass().getName();

        // An existing key is kept: if a second instance of the same class is created, the first
        // instance's reference stays in place.
        if (!mActivityRefs.containsKey(name)) {
            mActivityRefs.put(name, new ActivityRef(activity));
        }

        // 进行了遍历操作 ：把所有已经被回收的Activity删掉！
        Iterator<String> iterator = mActivityRefs.keySet().iterator();
        // Keys are collected first and removed after the loop, because removing through the map
        // while its keySet is being iterated would throw ConcurrentModificationException.
        List<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ActivityRef ref = mActivityRefs.get(key);
            Activity aty = ref.get();
            if (aty == null) {
                list.add(key);
            }
        }
        // 删除已经回收的引用
        for (String key : list) {
            mActivityRefs.remove(key);
        }

    }

    public synchronized void removeActivity(String name) {
        mActivityRefs.remove(name);
    }

    public synchronized void removeActivity(Activity activity) {
        if (mActivityRefs == null || (mActivityRefs != null && mActivityRefs.isEmpty()) || activity == null) {
            return;
        }
        Iterator<Map.Entry<String, ActivityRef>> iterator = mActivityRefs.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ActivityRef> entry = iterator.next();
            if (entry != null && entry.getValue() != null) {
                ActivityRef activityRef = entry.getValue();
                // Removing through iterator.remove is allowed during iteration, so every entry
                // matching the activity is dropped in one pass.
                if (activityRef.isActivityEquals(activity)) {
                    iterator.remove();
                }
            }
        }
    }

    public void finishActivity(String name) {
        Activity activity = getActivityByName(name);
        if (activity != null) {
            activity.finish();
            // Removes by class-name key, the same key recordActivity used.
            removeActivity(name);
        }
    }

    /**
     * 弱引用
     */
    private class ActivityRef extends WeakReference<Activity> {

        public ActivityRef(Activity referent) {
            super(referent);
        }

        public ActivityRef(Activity referent, ReferenceQueue<? super Activity> q) {
            super(referent, q);
        }

        @Override
        public String toString() {
            Activity ref = get();
            if (ref != null) {
                return ref.toString();
            }
            return super.toString();
        }

        public boolean isActivityEquals(Activity activity) {
            if (activity == null) {
                return false;
            }
            Activity source = get();
            if (source == null) {
                return false;
            }
            // Matches on equal hash codes; a cleared reference never matches.
            return source.hashCode() == activity.hashCode();
        }
    }
}
