/*
 * Blocks swipe paging on a ViewPager. While scrollDisabled is true, both the touch handler and the
 * intercept check return false before the pager's own logic runs, so drags neither move pages nor
 * are taken from child views. Each override first asks the patch redirect, and its result wins
 * when the redirect reports the call as supported.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NoScrollViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean scrollDisabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5290, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returning false here also leaves the event unconsumed, so it keeps travelling back to
        // the parent.
        if (this.scrollDisabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5291, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Not intercepting leaves every gesture with the current page's child views, so their own
        // clicks and scrolling still work.
        if (this.scrollDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
