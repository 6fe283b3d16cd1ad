/*
 * Keeps one process-wide, append-only list of behaviour models whose last entry counts as the
 * current page, plus a single click listener that click events are forwarded to. saveBehavorLog
 * closes out the current entry by stamping its page end and stay times, then hands it to the
 * behaviour monitor held by AutoTrackManager.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;

import java.util.ArrayList;

public class BehaviorInfoManager {

    private static final BehaviorInfoManager sInstance = new BehaviorInfoManager();

    private ArrayList<BehaviorModel> mBehaviorModels = new ArrayList<>();

    private BehaviorMonitor.ClickEventListener clickEventListener;

    public static BehaviorInfoManager getInstance() {
        return sInstance;
    }

    private BehaviorInfoManager() {
    }

    /**
     * Returns the live list itself, not a copy, so callers see later additions and clears.
     */
    public ArrayList<BehaviorModel> getBehaviorModels() {
        return mBehaviorModels;
    }

    public BehaviorModel getCurBehaviorModel() {
        if (mBehaviorModels == null) {
            return null;
        }
        int size = mBehaviorModels.size();
        if (size <= 0) {
            return null;
        }
        // The most recently added model is the current one; an empty list yields null.
        return mBehaviorModels.get(size - 1);
    }

    public void setOnClickListener(BehaviorMonitor.ClickEventListener clickEventListener) {
        // Only one listener is kept; a new call replaces the previous one, and null stops
        // forwarding.
        this.clickEventListener = clickEventListener;
    }

    public void notifyClickEvent(ClickModel clickModel, int type) {
        if (clickEventListener != null) {
            clickEventListener.onClickEvent(clickModel, type);
        }
    }

    public synchronized void addBehaviorModel(BehaviorModel behaviorModel) {
        if (mBehaviorModels != null && behaviorModel != null) {
            mBehaviorModels.add(behaviorModel);
        }
    }

    public synchronized void clearBehaviorModels() {
        if (mBehaviorModels != null) {
            mBehaviorModels.clear();
        }
    }

    public void saveBehavorLog() {
        try {
            if (getCurBehaviorModel() != null) {
                BehaviorModel model = getCurBehaviorModel();
                if (model != null && model.pageModel != null) {
                    long endTime = System.currentTimeMillis();
                    model.pageModel.endTime = endTime;
                    // Stay time is end minus start in milliseconds, e.g. start 10000 and end 12500
                    // give 2500.
                    model.pageModel.stayTime = endTime - model.pageModel.startTime;
                }
                // The model is passed on even when it has no page model, just without times.
                AutoTrackManager.getInstance().getBehaviorMonitor().notifyPageEvent(model);
            }
        } catch (Exception e) {
            e.printStackTrace();


        }

    }
}
