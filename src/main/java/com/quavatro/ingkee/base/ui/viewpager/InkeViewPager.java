/*
 * Forwards each request a descendant makes to stop this pager and its ancestors from intercepting
 * touches to one optional listener, then handles the request as a plain ViewPager would.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that tells a listener when a child asks its parents not to intercept touches. */
public class InkeViewPager extends ViewPager {
    public interface OnDisallowInterceptListener {
        void requestDisallowInterceptTouchEvent(boolean disallow);
    }

    private OnDisallowInterceptListener disallowInterceptListener;

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null removes
     * it.
     */
    public void setOnRequestDisallowInterceptTouchEventListener(OnDisallowInterceptListener listener) {
        this.disallowInterceptListener = listener;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The listener hears the request first, but the super call below still runs, so
        // intercepting stops as usual; with no listener set, the behaviour is unchanged.
        if (disallowInterceptListener != null) {
            disallowInterceptListener.requestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }
}
