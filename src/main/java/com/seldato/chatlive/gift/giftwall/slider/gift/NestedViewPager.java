/*
 * Makes a ViewPager nested inside another scrolling parent keep horizontal swipes for itself,
 * except at its ends. On ACTION_DOWN it asks the parent not to intercept. On ACTION_MOVE, a swipe
 * past the first or last page hands the gesture back to the parent. Every other action releases
 * the parent too.
 */
package com.seldato.chatlive.gift.giftwall.slider.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NestedViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True until one edge hand-off has happened in the current gesture, so the parent is released
     * at most once per gesture.
     */
    private boolean canIntercept = true;
    /**
     * Set only on ACTION_DOWN, so each move is measured from the press point, not the previous
     * move.
     */
    private float lastTouchX;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 5377,
                new Class[]{MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        float curTouchX = ev.getX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                canIntercept = true;
                lastTouchX = curTouchX;
                break;
            case MotionEvent.ACTION_MOVE:
                // At the first or last page, hand horizontal swipes back to the parent
                if (canIntercept) {
                    // Finger more than 5 px right of the press on the first page, e.g. from x=100
                    // to x=106 on item 0, releases the parent; the left case mirrors this on the
                    // last item. An adapter must be set, since getAdapter() is dereferenced here.
                    if (curTouchX - lastTouchX > 5 && getCurrentItem() == 0) {
                        canIntercept = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (curTouchX - lastTouchX < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
                        canIntercept = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                // getAction is not masked, so UP, CANCEL and multi-touch pointer actions all land
                // here.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
