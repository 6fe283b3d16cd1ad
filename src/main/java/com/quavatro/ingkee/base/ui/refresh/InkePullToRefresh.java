package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/** The app's pull-to-refresh frame, with the names its pages call. */
public class InkePullToRefresh extends PtrFrameLayout {
    public InkePullToRefresh(Context context) {
        super(context);
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InkePullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lets the header follow the pull; the header view itself is set with setHeaderView. */
    public void addRefreshHeader(PtrUIHandler header) {
        addPtrUIHandler(header);
    }

    public void addHeaderHandler(PtrUIHandler header) {
        addPtrUIHandler(header);
    }

    public void attachHeader(PtrUIHandler header) {
        addPtrUIHandler(header);
    }

    public void setHeader(PtrUIHandler header) {
        addPtrUIHandler(header);
    }

    /** Starts a refresh as if the user had pulled. */
    public void beginRefresh() {
        autoRefresh();
    }

    public void startRefresh() {
        autoRefresh();
    }

    /** Ends the running refresh and closes the header. */
    public void finishRefresh() {
        refreshComplete();
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void completeRefresh() {
        refreshComplete();
    }

    public void resetRefresh() {
        refreshComplete();
    }

    /** While off, touches go to the content and no pull starts. */
    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }
}
