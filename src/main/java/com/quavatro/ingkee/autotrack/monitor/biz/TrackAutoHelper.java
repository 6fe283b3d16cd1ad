/*
 * A singleton that turns activity starts and ends into behaviour records. On a page start it
 * creates a BehaviorModel keyed by the activity's class name and sets its referrer to the page of
 * the previous current model. It then adds the model to BehaviorInfoManager and notifies the
 * page-open listener if one is set. On a page end it asks BehaviorInfoManager to save its log.
 * dropPageInfo removes every record for one activity class.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;

import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

import java.util.Iterator;
import java.util.List;

/**
 * 页面开始时登记一条 BehaviorModel 并通知页面打开，页面结束时交给 BehaviorInfoManager 结算。
 */
public class TrackAutoHelper {
    private static final TrackAutoHelper sInstance = new TrackAutoHelper();

    private BehaviorMonitor.PageOpenListener mPageOpenListener;

    public static TrackAutoHelper getInstance() {
        return sInstance;
    }

    private TrackAutoHelper() {
    }

    public void setPageOpenListener(BehaviorMonitor.PageOpenListener listener) {
        mPageOpenListener = listener;
    }

    public void logAutoBehavorPageStart(Activity activity) {
        // Taken before addBehaviorModel; when it is null, as on the first page, referModel stays
        // null.
        BehaviorModel last = BehaviorInfoManager.getInstance().getCurBehaviorModel();
        BehaviorModel model = new BehaviorModel();
        model.pageModel = new PageModel();
        model.pageModel.pageName = getViewKey(activity);
        model.pageModel.startTime = System.currentTimeMillis();
        model.referModel = last == null ? null : last.pageModel;
        BehaviorInfoManager.getInstance().addBehaviorModel(model);
        if (mPageOpenListener != null) {
            mPageOpenListener.onPageOpenEvent(model.pageModel, model.referModel);
        }
    }

    public void logAutoBehavorPageEnd(Activity activity) {
        BehaviorInfoManager.getInstance().saveBehavorLog();
    }

    /**
     * 去掉该页面的记录，只留其它页面的。
     */
    public void dropPageInfo(Activity activity) {
        String key = getViewKey(activity);
        if (key == null) {
            return;
        }
        BehaviorInfoManager manager = BehaviorInfoManager.getInstance();
        // Removes under the manager's monitor while iterating the list it returns directly; using
        // the iterator's remove keeps this loop from throwing ConcurrentModificationException.
        synchronized (manager) {
            List<BehaviorModel> models = manager.getBehaviorModels();
            for (Iterator<BehaviorModel> it = models.iterator(); it.hasNext(); ) {
                BehaviorModel model = it.next();
                // Matches on class name, so the records of every instance of this activity class
                // go, not only the one passed in.
                if (model.pageModel != null && key.equals(model.pageModel.pageName)) {
                    it.remove();
                }
            }
        }
    }

    public String getViewKey(Activity activity) {
        // The fully qualified class name is the page key, so two instances of one activity share a
        // key; a null activity gives null, which dropPageInfo treats as nothing to do.
        return activity == null ? null : activity.getClass().getName();
    }
}
