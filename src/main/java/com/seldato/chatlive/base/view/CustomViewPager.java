/*
 * ViewPager whose finger swiping can be switched off while code can still change pages. With
 * paging disabled, both touch handlers return false without involving ViewPager, so drags neither
 * move pages nor are taken from child views. The one-argument setCurrentItem always jumps without
 * animation; the two-argument form passes smoothScroll through unchanged.
 */
package com.seldato.chatlive.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 *
 * 自定义viewpager，去除滑动切换效果
 */
public class CustomViewPager extends ViewPager {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts enabled, so the pager behaves like a plain ViewPager until setPagingEnabled(false).
     */
    private boolean pagingEnabled = true;

    
    public CustomViewPager(Context context) {
        super(context);
    }

    
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2140, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Short-circuit: when disabled, ViewPager never sees the event, so no drag state builds
        // up.
        return this.pagingEnabled && super.onTouchEvent(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2141, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Not intercepting when disabled lets child views receive every touch.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Applies from the next touch event; setCurrentItem still changes pages when disabled.
     */
    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (PatchProxy.proxy(new Object[]{new Integer(item), new Boolean(smoothScroll)}, this, patchRedirect, false, 2142, new Class[]{Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.proxy(new Object[]{new Integer(item)}, this, patchRedirect, false, 2143, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // Forces smoothScroll to false, whereas ViewPager's own one-argument version animates the
        // change.
        super.setCurrentItem(item, false);
    }
}
