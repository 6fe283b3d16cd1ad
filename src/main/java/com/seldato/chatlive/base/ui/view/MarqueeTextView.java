/*
 * An HtmlTextView that keeps a marquee scrolling by claiming focus whenever marquee mode is on.
 * The constructors turn the mode on. isFocused, onFocusChanged and onWindowFocusChanged all report
 * the stored flag instead of the real focus state, because TextView runs a MARQUEE ellipsis only
 * while it considers itself focused.
 */
package com.seldato.chatlive.base.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 自定义TextView
 */
public class MarqueeTextView extends HtmlTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false so that the constructors' call with true passes the change check and applies
     * the MARQUEE ellipsis.
     */
    private boolean marqueeEnabled = false;

    public MarqueeTextView(Context context) {
        super(context);
        initMarquee(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMarquee(context);
    }

    private void initMarquee(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2885, new Class[]{Context.class}, Void.class).isSupported)
            return;
        setMarqueeEnable(true);
    }


    public void setMarqueeEnable(boolean enable) {
        if(PatchProxy.proxy(new Object[]{enable}, this, changeQuickRedirect, false, 2886, new Class[]{Boolean.class}, Void.class).isSupported)
            return;
        // Calling again with the current value does nothing, so the ellipsis is not reset.
        if (marqueeEnabled != enable) {
            marqueeEnabled = enable;
            if (enable) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Pushes the new flag through the window-focus path so the marquee starts or stops at
            // once instead of waiting for a real focus change.
            onWindowFocusChanged(enable);
        }
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if(PatchProxy.proxy(new Object[]{focused, direction, previouslyFocusedRect}, this, changeQuickRedirect, false, 2887, new Class[]{Boolean.class,Integer.class,Rect.class}, Void.class).isSupported)
            return;
        // The real focused argument is dropped and the marquee flag is passed up instead.
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(PatchProxy.proxy(new Object[]{hasWindowFocus}, this, changeQuickRedirect, false, 2888, new Class[]{Boolean.class}, Void.class).isSupported)
            return;
        super.onWindowFocusChanged(marqueeEnabled);
    }
}
