/*
 * Makes a ViewPager take the height of its current page and lets callers switch off swiping.
 * setAdapter accepts only a WarpPagerAdapter, whose setPrimaryItem records the page view the pager
 * treats as current. onMeasure measures that view with no height limit and forces the pager to
 * exactly that height. When the primary page changes, the adapter posts a requestLayout on the
 * container so the pager measures again with the new page. The canScroll flag gates horizontal
 * scrolling, touch handling and touch interception together.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 高度随当前页面变化的ViewPager
 */
public class WrapViewPager extends ViewPager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WarpPagerAdapter adapter = null;
    /**
     * When false, canScrollHorizontally, onTouchEvent and onInterceptTouchEvent all return false,
     * so touches neither page nor are consumed; setCurrentItem still works.
     */
    private boolean canScroll = true;

    public WrapViewPager(@NonNull Context context) {
        this(context, null);
    }

    public WrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollHorizontally(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(direction)}, this, changeQuickRedirect,
                false, 4730, new Class[]{Integer.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // The && short-circuits, so super is not consulted while scrolling is off.
            return canScroll && super.canScrollHorizontally(direction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 4731,
                new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return canScroll && super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 4732,
                new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return canScroll && super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 4733, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // With no adapter or no primary page yet, the pager measures as a plain ViewPager.
        View primaryView = this.adapter == null ? null : this.adapter.getPrimaryView();
        if (primaryView != null) {
            // UNSPECIFIED, so the page measures to its natural height within the given width.
            primaryView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // For example, a page measuring 300px gives the pager an EXACTLY 300px height spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(primaryView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 4734,
                new Class[]{PagerAdapter.class}, Void.class).isSupported) {
            return;
        }
        // null also fails instanceof, so setAdapter(null) throws rather than clearing the adapter.
        if (!(adapter instanceof WarpPagerAdapter)) {
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        } else {
            this.adapter = (WarpPagerAdapter) adapter;
            super.setAdapter(adapter);
        }
    }

    /**
     * 包裹的PagerAdapter
     */
    public static abstract class WarpPagerAdapter extends PagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null while instantiateItem returns non-View objects, and the pager then keeps its
         * normal height.
         */
        private View primaryView = null;

        View getPrimaryView() {
            return primaryView;
        }

        @Override
        public final void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
                    false, 4727, new Class[]{View.class, Integer.class, Object.class}, Void.class).isSupported) {
                return;
            }
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                primaryView = (View) object;
            }
        }

        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
                    false, 4726, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
                return;
            }
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                // The pager calls this on every populate, layouts included, so only a new primary
                // page asks for another layout; otherwise each layout would post the next.
                boolean changed = primaryView != object;
                primaryView = (View) object;
                if (container != null && changed) {
                    // Posting runs requestLayout after the current pass returns, so the pager
                    // measures again with the new page's height.
                    container.post(() -> WarpPagerAdapter.requestRelayout(container));
                }
            }
            // Called on every setPrimaryItem, even when the page is unchanged or the object is not
            // a View.
            onItemSet(container, position, object);
        }

        /**
         * Empty hook for subclasses that need to know the current page.
         */
        public void onItemSet(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        private static void requestRelayout(ViewGroup container) {
            if (PatchProxy.proxy(new Object[]{container}, null, changeQuickRedirect, true, 4728,
                    new Class[]{ViewGroup.class}, Void.class).isSupported) {
                return;
            }
            container.requestLayout();
        }
    }
}
