/*
 * Hooks placed around click handling. The before-hooks build a ClickModel from the current time
 * and the view's XPath, store that time in TrackIntegrator, and pass the model to
 * BehaviorInfoManager. The after-hooks turn the stored time into a response duration. The duration
 * is only meaningful when a before-hook ran first.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;

/**
 * 点击前上报点击事件并记下点击时间，点击处理完后记下响应时长。从不拦截点击。
 */
public class ClickInterceptorManager {

    /**
     * @return 是否拦截（总是 false）
     */
    public boolean handleOnClick(View view) {
        report(view, BehaviorMonitor.CLICK_VIEW);
        return false;
    }

    public void handleOnClickAfter(View view) {
        recordRespond();
    }

    public boolean handleOnItemClick(AdapterView<?> parent, View view, int position, long id, String pageId) {
        report(view, BehaviorMonitor.CLICK_ITEM);
        return false;
    }

    public void handleOnItemClickAfter(AdapterView<?> parent, View view, int position, long id) {
        recordRespond();
    }

    private void report(View view, int type) {
        ClickModel model = new ClickModel();
        model.clickTime = System.currentTimeMillis();
        model.simplePath = XPathFinder.getXpath(view);
        // Shared state that recordRespond reads; each newer click overwrites it.
        TrackIntegrator.getInstance().lastClickTime = model.clickTime;
        BehaviorInfoManager.getInstance().notifyClickEvent(model, type);
    }

    private void recordRespond() {
        TrackIntegrator integrator = TrackIntegrator.getInstance();
        // Zero means no click has been recorded yet, so an after-hook with no earlier before-hook
        // records nothing.
        if (integrator.lastClickTime > 0) {
            // Milliseconds from the last click to now: a click at 1000 with its handler done at
            // 1035 gives 35.
            integrator.respond = System.currentTimeMillis() - integrator.lastClickTime;
            integrator.handleClickTime = integrator.lastClickTime;
        }
    }
}
