package com.quavatro.ingkee.base.ui.view.okpullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one pullable view (made by createPullableView). A drag that starts while canPull() holds,
 * in the pull direction (down for pullMode 0, up for 1), is reported to onPull with half the
 * finger distance (negative for an upward pull), and onRelease follows when the finger lifts.
 */
public abstract class PullZoomBaseView extends LinearLayout {
    private static final float FRICTION = 2.0f;

    /** 0 pulls from the top, 1 from the bottom. */
    protected int pullMode = 0;
    protected View pullableView;
    protected View zoomView;
    protected View headerView;

    private final int touchSlop;
    private boolean pulling;
    private float downY;

    public PullZoomBaseView(Context context) {
        this(context, null);
    }

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullableView = createPullableView(context, attrs);
        addView(pullableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View createPullableView(Context context, AttributeSet attrs);

    public abstract boolean canPull();

    public abstract int getPullType();

    public abstract void onPull(float distance);

    public abstract void onRelease();

    /** The view whose height grows while pulling. */
    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    /** The header that holds the zoom view. */
    public void setHeaderContainer(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                boolean towardPull = pullMode == 0 ? dy > touchSlop : -dy > touchSlop;
                if (towardPull && canPull()) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float distance = (ev.getY() - downY) / FRICTION;
                onPull(pullMode == 0 ? Math.max(distance, 0) : Math.min(distance, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }
}
