/*
 * Keeps one process-wide list of activities that callers register and unregister. It can finish
 * every listed activity, or all but those whose class simple name is MainActivity. The list is a
 * CopyOnWriteArrayList, so each loop walks a snapshot, and removing entries mid-loop neither
 * throws nor skips any. Every method first asks PatchProxy whether a patch takes the call; if one
 * does, the method returns or stops at once.
 */
package com.seldato.chatlive.base.tools;

import android.app.Activity;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前Activity管理类
 */
public class ActivityStack {
    private final String name = "CurrentActivityManager";  // 标签

    private CopyOnWriteArrayList<Activity> activities;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ActivityStack() {
        activities = new CopyOnWriteArrayList<>();
    }

    /**
     * The instance lives in SingletonHolder, which the JVM initialises on first use, so creation
     * is lazy and happens once even if threads race.
     */
    public static final ActivityStack getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2304, new Class[0], ActivityStack.class);
        if (proxy.isSupported) {
            return (ActivityStack) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2305, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        // There is no presence check: adding the same activity twice stores it twice, and
        // removeActivity drops only the first copy.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2306, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        activities.remove(activity);
    }

    /**
     * 关闭并清空所有Activity
     */
    public void finishAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2307, new Class[0], Void.class).isSupported || CollectionUtils.isEmpty(this.activities)) {
            return;
        }

        // Null entries are skipped, and the list is cleared only after every entry has been told
        // to finish.
        Iterator<Activity> iterator = this.activities.iterator();
        while (iterator.hasNext()) {
            Activity activityNext = iterator.next();
            if (activityNext != null) {
                activityNext.finish();
            }
        }

        this.activities.clear();
        DynamicViewClickManager.getInstance().clearListeners();
    }

    /**
     * 清空应用除主页的所有Activity
     */
    public void finishAllExceptMain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2308, new Class[0], Void.class).isSupported || CollectionUtils.isEmpty(this.activities)) {
            return;
        }

        for (Activity activity : activities) {
            if (!activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                activity.finish();
                // Removing inside the for-each works because its iterator reads the snapshot taken
                // when the loop began.
                activities.remove(activity);
            }
        }

    }
}
