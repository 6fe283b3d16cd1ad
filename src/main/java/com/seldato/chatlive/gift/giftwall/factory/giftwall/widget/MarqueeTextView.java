/*
 * Text view that keeps its marquee scrolling and can change the scroll speed. Focus is reported as
 * true through isFocused and both focus callbacks, setText switches the marquee on 1000 ms after
 * each change, and setSpeed selects the view, then writes a new speed into the private marquee
 * object of the platform TextView by reflection. Methods that open with PatchProxy.proxy return at
 * once when it reports isSupported.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class MarqueeTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never changed after construction; isFocused and both focus callbacks report this value in
     * place of the real focus state.
     */
    private boolean focused = true;
    /**
     * Cached marquee speed in the unit of the field it was read from; 0 means no reading has been
     * cached yet.
     */
    private float baseSpeed;

    public MarqueeTextView(Context ctx) {
        super(ctx);
    }

    public MarqueeTextView(Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs);
    }

    public MarqueeTextView(Context ctx, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
    }


    public    void setSpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 5249,
                new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // TextView also runs the marquee for a selected view, so selection keeps scrolling going
        // alongside the forced focus.
        this.setSelected(true);
        applySpeed(speed);
    }


   @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 5250,
                new Class[]{CharSequence.class, TextView.BufferType.class}, Void.class).isSupported) {
            return;
        }
        // Ellipsize is cleared before the new text is set and switched to MARQUEE 1000 ms later,
        // so each new text starts without a marquee and begins scrolling after that delay.
        this.setEllipsize(null);
        super.setText(text, type);
        postDelayed(MarqueeTextView.this::startMarqueeScroll, 1000);
    }

    private void startMarqueeScroll() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5255,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }


   @Override
    public boolean isFocused() {
        // Returning focused lets TextView treat the view as focused, one of the conditions it
        // checks before running the marquee.
        return focused;
    }


   @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (PatchProxy.proxy(new Object[]{focused, direction, previouslyFocusedRect}, this, changeQuickRedirect,
                false, 5251, new Class[]{Boolean.class, Integer.class, Rect.class},
                Void.class).isSupported) {
            return;
        }
        // The real focused argument is replaced by this.focused, so a loss of focus never reaches
        // TextView.
        super.onFocusChanged(this.focused, direction, previouslyFocusedRect);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{hasFocus}, this, changeQuickRedirect, false, 5252,
                new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Likewise hasFocus is ignored and focused is passed, so losing window focus does not stop
        // the marquee.
        super.onWindowFocusChanged(focused);
    }

    @SuppressLint("PrivateApi")
    private void applySpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 5253,
                new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        try {
            // mMarquee is a private field of TextView reached by reflection; if it is missing, the
            // exception is caught and printed and no speed is applied.
            Class<?> tvClazz = Class.forName("android.widget.TextView");
            Field mMarquee = tvClazz.getDeclaredField("mMarquee");
            mMarquee.setAccessible(true);

            // The field is read 300 ms later; if the marquee object is still null then, getClass
            // throws inside applySpeedToField, the exception is caught and the speed stays
            // unchanged.
            postDelayed(() -> applySpeedToField(mMarquee, speed), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applySpeedToField(Field mMarquee, float speed) {
        if (PatchProxy.proxy(new Object[]{mMarquee, new Float(speed)}, this, changeQuickRedirect, false, 5254,
                new Class[]{Field.class, Float.class}, Void.class).isSupported) {
            return;
        }
        try {
            Object marquee = mMarquee.get(this);
            Field mPixelsPerSecond = new SpeedFieldFinder().findSpeedField(marquee.getClass());
            if (mPixelsPerSecond == null) return;

            mPixelsPerSecond.setAccessible(true);
            // Field.get returns the float value boxed, hence the Float cast; a field of another
            // type throws, and the catch below prints it.
            float baseSpeed = (Float) mPixelsPerSecond.get(marquee);

            // 首次记录系统默认速度的 0.6 倍，传入速度不大于 1 时使用该速度
            if (this.baseSpeed == 0) {
                this.baseSpeed = baseSpeed * 0.6F;
            }

            // Example: a default of 50 gives a base of 30; a speed of 0.5 then uses 30, and a
            // speed of 80 sets 80 px/s. Only the first non-zero reading is cached.
            mPixelsPerSecond.set(marquee, speed <= 1F ? this.baseSpeed
                    : "mPixelsPerMs".equals(mPixelsPerSecond.getName()) ? speed / 1000F : speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested helper with no reference to the view; findSpeedField returns the found field
     * or null, and exceptions raised by the lookup are caught and printed.
     */
    private static class SpeedFieldFinder {
        public static ChangeQuickRedirect changeQuickRedirect;

       public     Field findSpeedField(Class<?> marqueeClazz) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{marqueeClazz}, this, changeQuickRedirect, false,
                    5284, new Class[]{Class.class}, Field.class);
            if (result.isSupported) {
                return (Field) result.result;
            }
            Field findField = null;
            try {
                // The field name depends on platform version: mPixelsPerSecond or mPixelsPerMs from
                // Lollipop on, mPixelsPerMs before; a missing field returns null and no speed is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        findField = marqueeClazz.getDeclaredField("mPixelsPerSecond");
                    } catch (NoSuchFieldException e) {
                        findField = marqueeClazz.getDeclaredField("mPixelsPerMs");
                    }
                } else {
                    findField = marqueeClazz.getDeclaredField("mPixelsPerMs");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return findField;
        }
    }


}
