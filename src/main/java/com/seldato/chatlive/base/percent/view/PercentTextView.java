/*
 * Scales every text size set on this view by textSizePercent, the ratio of the screen width from
 * DensityUtils to a base width. The base width is 375 unless the styleable attribute at index 0
 * supplies another value. Each constructor reads the attribute, computes the ratio and then
 * re-applies the current size, so the XML or default size is scaled once. Every setTextSize path
 * ends in setTextSize(int, float), which multiplies by the ratio and truncates to an int.
 * baseWidth is static, so all instances share it, and each attribute read overwrites it.
 */
package com.seldato.chatlive.base.percent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PercentTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "PercentTextView";
    /**
     * Static, so it is shared by every instance and keeps the value read by the most recent view
     * that went through loadAttributes.
     */
    private static int baseWidth = 375;//基准宽度
    /**
     * Overwritten by setDefaultPercent in every constructor; the 1.0 only holds between field
     * initialisation and that call.
     */
    private float textSizePercent = 1.0f;

    public PercentTextView(Context context) {
        super(context);
        setDefaultPercent(context);
        // getTextSize returns pixels and setTextSize(float) takes pixels, so this only applies the
        // ratio. For example, a width of 750 against a base of 375 gives 2.0, which turns 14 px
        // into 28 px.
        setTextSize(getTextSize());
    }

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        // The attributes are loaded before the ratio is computed so that this view's own base
        // width is used.
        setDefaultPercent(context);
        setTextSize(getTextSize());
    }

    public PercentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        setDefaultPercent(context);
        setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (PatchProxy.proxy(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, 2525, new Class[]{Integer.class, Float.class}, Void.class).isSupported) {
            return;
        }
        // Scales the size in whatever unit is given, then truncates toward zero: 15 * 1.5 = 22.5
        // becomes 22. Conversion of the unit to pixels is left to the superclass.
        super.setTextSize(unit, (int) (size * textSizePercent));
    }

    @Override
    public void setPaintFlags(int flags) {
        if (PatchProxy.proxy(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 2526, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.setPaintFlags(flags);
    }

    @Override
    public void setTextSize(float size) {
        // Plain TextView treats a bare size as sp; this overload treats it as pixels, matching
        // what getTextSize returns.
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 2527, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        //px
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public float getTextSizePercent() {
        return textSizePercent;
    }

    /**
     * 当动态的修改了界面的textSize需要进行一次调用setTextSize重新进行设置
     */
    public void setTextSizePercent(float textSizePercent) {
        if (PatchProxy.proxy(new Object[]{new Float(textSizePercent)}, this, changeQuickRedirect, false, 2529, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // Worked case: with an old percent of 2.0 and a current size of 28 px, the unscaled size
        // is 14 px, and a new percent of 1.5 then gives 21 px.
        float oldPercent = this.textSizePercent;
        this.textSizePercent = textSizePercent;
        // getTextSize() already includes the factor applied by earlier calls, so that factor is
        // divided out before the new one is applied.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() / oldPercent);
    }

    /**
     * 获取自定义属性的基准宽度
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 2530, new Class[]{Context.class, AttributeSet.class}, Void.class).isSupported) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentTextView);
        // The current static value is the default, so a view without the attribute keeps whatever
        // base width the previous read left.
        baseWidth = array.getInt(0, baseWidth);
        array.recycle();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 2531, new Class[]{Context.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return DensityUtils.getScreenWidth(mContext);
    }

    /**
     * 设置默认的尺寸比例
     */
    private void setDefaultPercent(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2532, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        int screenWidth = getScreenWidth(context);
        float size = (float) screenWidth;
        // This is float division. A width of 1080 against a base of 375 gives a factor of 2.88.
        float percent = size / baseWidth;
        this.textSizePercent = percent;
    }
}
