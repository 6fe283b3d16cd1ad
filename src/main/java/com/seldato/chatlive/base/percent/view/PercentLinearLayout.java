/*
 * Gives a LinearLayout the same percent handling as the other percent containers: children
 * inflated from XML receive PercentLayoutPatams that carry a PercentInfo parsed by
 * PercentLayoutHelper. On each measure pass, PercentLayoutHelper.adjustChildren works on those
 * params before LinearLayout does its own weighted measurement. PercentLayoutHelper.init runs only
 * in the constructor that receives an AttributeSet without a style.
 */
package com.seldato.chatlive.base.percent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.seldato.chatlive.base.percent.PercentInfo;
import com.seldato.chatlive.base.percent.PercentInfoProvider;
import com.seldato.chatlive.base.percent.PercentLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PercentLinearLayout extends LinearLayout {
    /**
     * PatchProxy is consulted with this field at the start of each overridden method; a supported
     * result ends the method early and, where there is a return value, supplies it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PercentLayoutHelper.init(context);
    }

    public PercentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2537, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        //进行百分比布局的转换
        PercentLayoutHelper.adjustChildren(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public PercentLayoutPatams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML get params carrying a PercentInfo; children added from code go
        // through the inherited default params instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 2538, new Class[]{AttributeSet.class}, PercentLayoutPatams.class);
        if (result.isSupported) {
            return (PercentLayoutPatams) result.result;
        }
        //生成百分比相关的LayoutPatam
        return new PercentLayoutPatams(getContext(), attrs);
    }

    public static class PercentLayoutPatams extends LinearLayout.LayoutParams implements PercentInfoProvider {
        PercentInfo percentInfo;

        /**
         * The child's own XML attributes are parsed twice: once by the superclass for the standard
         * layout values, and once by PercentLayoutHelper for the percent values.
         */
        public PercentLayoutPatams(Context c, AttributeSet attrs) {
            super(c, attrs);
            //从属性集中获取百分比信息
            percentInfo = PercentLayoutHelper.getPercentInfo(c, attrs);
        }

        /**
         * Params built from width and height alone never set percentInfo, so getPercentInfo
         * returns null for them.
         */
        public PercentLayoutPatams(int width, int height) {
            super(width, height);
        }

        @Override
        public PercentInfo getPercentInfo() {
            return percentInfo;
        }
    }
}
