/*
 * Event object carrying one activity string, set by the constructor. The four constants are
 * lifecycle-stage strings and should be compared exactly as spelled.
 */
package com.seldato.chatlive.multi.event;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class ActivityEvent extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ON_CREATE = "onCreate";
    public static final String ON_RESUME = "onResume";
    public static final String ON_DESTORY = "onDestory";
    public static final String ON_PAUSE = "onPause";

    /**
     * Public and mutable, so any holder of the event can replace the activity string after
     * construction.
     */
    public String activity;

    public ActivityEvent(String activity) {
        this.activity = activity;
    }

}
