/*
 * Contract for a behaviour monitor. startMonitor hands it one callback per kind of event, and it
 * then reports page opens and closes, clicks and background changes through those callbacks.
 */
package com.quavatro.ingkee.autotrack.monitor.api;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

/**
 * 用户行为监控：页面进出、点击、前后台切换。
 */
public interface BehaviorMonitor {

    void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener,
                      PageCloseListener pageCloseListener, ClickEventListener clickEventListener,
                      AppBackgroundListener appBackgroundListener);

    /** 当前页面，没有则为 null。 */
    PageModel getPageInfo();

    /** 页面结束（已填好 endTime/stayTime）时调用。 */
    void notifyPageEvent(BehaviorModel behaviorModel);

    interface BehaviorListener {
        void onBehaviorChange(BehaviorModel behaviorModel);
    }

    interface PageOpenListener {
        /**
         * referModel is the page shown before this one, and may be null when there was none.
         */
        void onPageOpenEvent(PageModel pageModel, PageModel referModel);
    }

    interface PageCloseListener {
        void onPageCloseEvent(PageModel pageModel);
    }

    interface ClickEventListener {
        /** clickType：{@link #CLICK_VIEW} 或 {@link #CLICK_ITEM}。 */
        void onClickEvent(ClickModel clickModel, int clickType);
    }

    interface AppBackgroundListener {
        /**
         * true when the app goes to the background, false when it comes back.
         */
        void onAppBackground(boolean appIsBackground);
    }

    /**
     * Click kinds passed to onClickEvent: a plain view click versus an adapter item click.
     */
    int CLICK_VIEW = 0;
    int CLICK_ITEM = 1;
}
