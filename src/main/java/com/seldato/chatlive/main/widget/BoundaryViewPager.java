/*
 * View pager that reports when the user drags left while it is already at its right edge. It
 * records the x position of each ACTION_DOWN and compares later intercept events against it. A
 * doubled touch slop filters out small drags.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;

import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;

public class BoundaryViewPager extends InkeViewPager {

    public interface BoundarySlideListener {
        void onRightBoundarySlide();
    }

    private BoundarySlideListener slideListener;

    private float downX;
    private int touchSlop;

    public BoundaryViewPager(Context context) {
        super(context);
        initTouchSlop();
    }

    public BoundaryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // Twice the system slop: with a 16px slop, a drag must move more than 32px to the left.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // x is in the pager's own coordinates, the same space as downX.
        float x = ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
        }

        // Whatever the boundary check does, the base pager's decision is returned unchanged.
        boolean canIntercept = super.onInterceptTouchEvent(ev);

        // Applies only while the pager intercepts and cannot scroll further right. Only a leftward
        // drag past the slop fires the callback, possibly on several moves of one gesture.
        if (canIntercept && !ViewCompat.canScrollHorizontally(this, 1)) {
            //右滑回调
            if (downX - x > touchSlop && slideListener != null) {
                slideListener.onRightBoundarySlide();
            }
        }

        return canIntercept;
    }

    /**
     * A null listener turns off the boundary callback.
     */
    public void setOnSlideBoundaryListener(BoundarySlideListener listener) {
        slideListener = listener;
    }
}
