/*
 * A static WeakHashMap, keyed by activity, holds the pages bound to each activity, and ViewFactory
 * adds each page built for an activity. unbind detaches the pages and release runs their
 * onRelease, but only removeAll drops the list; an entry also disappears once its activity is
 * garbage collected. Every method is synchronized on the class.
 */
package com.quavatro.ingkee.base.ui.suit;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** The pages bound to each activity, so they can be released with it. */
public class IngKeeSuitManager {
    private static final WeakHashMap<Activity, List<IngKeeBaseView>> views = new WeakHashMap<>();

    /**
     * A page bound twice is listed twice, so it gets onRelease twice.
     */
    public static synchronized void bind(Activity activity, IngKeeBaseView view) {
        List<IngKeeBaseView> list = views.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            views.put(activity, list);
        }
        list.add(view);
    }

    /** Takes the activity's pages out of their parents. */
    public static synchronized void unbind(Activity activity) {
        List<IngKeeBaseView> list = views.get(activity);
        if (list != null) {
            for (IngKeeBaseView view : list) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }

    /**
     * The list is kept, so a second call runs onRelease again.
     */
    public static synchronized void release(Activity activity) {
        List<IngKeeBaseView> list = views.get(activity);
        if (list != null) {
            for (IngKeeBaseView view : list) {
                view.onRelease();
            }
        }
    }

    public static synchronized void removeAll(Activity activity) {
        views.remove(activity);
    }
}
