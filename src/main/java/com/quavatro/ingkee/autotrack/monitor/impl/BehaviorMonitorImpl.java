/*
 * Stores the tracking listeners, some on shared singletons, and registers one activity lifecycle
 * callback that forwards create, resume, pause and destroy to TrackIntegrator. Start and stop
 * calls are counted to detect moves between foreground and background, which go to ActivityHelper
 * and to the optional listener. notifyPageEvent reaches only the listeners stored by startMonitor,
 * so page events sent before it are not reported.
 */
package com.quavatro.ingkee.autotrack.monitor.impl;

import android.app.Activity;

import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.BehaviorInfoManager;
import com.quavatro.ingkee.autotrack.monitor.biz.TrackAutoHelper;
import com.quavatro.ingkee.autotrack.monitor.biz.TrackIntegrator;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;

/**
 * Activity 生命周期 → TrackIntegrator（页面进出、挂载点击追踪）；可见的 Activity 数在 0 与 1 之间
 * 变化时报告前后台切换。
 */
public class BehaviorMonitorImpl implements BehaviorMonitor {
    private static final String CALLBACK_TAG = "BehaviorMonitor";

    private BehaviorListener mBehaviorListener;
    private PageCloseListener mPageCloseListener;
    /**
     * Number of started but not yet stopped activities; changed only in the lifecycle callbacks
     * below.
     */
    private int mStartedCount;

    @Override
    public void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener,
                             PageCloseListener pageCloseListener, ClickEventListener clickEventListener,
                             final AppBackgroundListener appBackgroundListener) {
        mBehaviorListener = behaviorListener;
        mPageCloseListener = pageCloseListener;
        TrackAutoHelper.getInstance().setPageOpenListener(pageOpenListener);
        BehaviorInfoManager.getInstance().setOnClickListener(clickEventListener);

        ActivityHelper.getInstance().registerLifeCallback(CALLBACK_TAG, new ActivityHelper.ActivityLifeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                TrackIntegrator.getInstance().createActivity(activity);
            }

            @Override
            public void onActivityStart(Activity activity) {
                // Post-increment: only the start that moves the count from 0 to 1 reports
                // foreground; a second activity starting on top moves it from 1 to 2 and reports
                // nothing.
                if (mStartedCount++ == 0) {
                    ActivityHelper.getInstance().setBackground(false);
                    if (appBackgroundListener != null) {
                        appBackgroundListener.onAppBackground(false);
                    }
                }
            }

            @Override
            public void onActivityResume(Activity activity) {
                TrackIntegrator.getInstance().resumeActivity(activity);
                TrackIntegrator.getInstance().displayActivity(activity);
            }

            @Override
            public void onActivityPause(Activity activity) {
                TrackIntegrator.getInstance().pauseActivity(activity);
            }

            @Override
            public void onActivityStop(Activity activity) {
                // The count > 0 check keeps a stop without a counted start, such as an activity
                // started before registration, from driving the count negative; only the stop that
                // reaches 0 reports background.
                if (mStartedCount > 0 && --mStartedCount == 0) {
                    ActivityHelper.getInstance().setBackground(true);
                    if (appBackgroundListener != null) {
                        appBackgroundListener.onAppBackground(true);
                    }
                }
            }

            @Override
            public void onActivityDestroy(Activity activity) {
                TrackIntegrator.getInstance().destoryActivity(activity);
            }
        });
    }

    @Override
    public PageModel getPageInfo() {
        // Null when no behavior is current yet.
        BehaviorModel model = BehaviorInfoManager.getInstance().getCurBehaviorModel();
        return model == null ? null : model.pageModel;
    }

    @Override
    public void notifyPageEvent(BehaviorModel behaviorModel) {
        // Null events are ignored; otherwise the page-close listener hears first, then the
        // behavior listener gets the whole model, each only if set.
        if (behaviorModel == null) {
            return;
        }
        if (mPageCloseListener != null) {
            mPageCloseListener.onPageCloseEvent(behaviorModel.pageModel);
        }
        if (mBehaviorListener != null) {
            mBehaviorListener.onBehaviorChange(behaviorModel);
        }
    }
}
