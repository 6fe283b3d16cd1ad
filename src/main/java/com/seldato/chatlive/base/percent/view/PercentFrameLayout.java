/*
 * Gives a FrameLayout percent-based child sizing: for each child inflated from XML,
 * generateLayoutParams builds a PercentLayoutPatams, which asks PercentLayoutHelper to parse a
 * PercentInfo from that child's attributes. On every onMeasure, PercentLayoutHelper.adjustChildren
 * runs first, then the normal frame measurement. Of the three constructors, only the two-argument
 * one, which XML inflation uses, calls PercentLayoutHelper.init.
 */
package com.seldato.chatlive.base.percent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.base.percent.PercentInfo;
import com.seldato.chatlive.base.percent.PercentInfoProvider;
import com.seldato.chatlive.base.percent.PercentLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PercentFrameLayout extends FrameLayout {
    /**
     * Each overridden method first passes its arguments and this field to PatchProxy; when the
     * result reports isSupported, that result replaces the rest of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PercentFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PercentLayoutHelper.init(context);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PercentLayoutPatams generateLayoutParams(AttributeSet attrs) {
        // The inflater calls this for each child declared in XML, so only those children get
        // percent-aware params. Children added from code without params get plain
        // FrameLayout.LayoutParams from the inherited default.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 2533, new Class[]{AttributeSet.class}, PercentLayoutPatams.class);
        if (result.isSupported) {
            return (PercentLayoutPatams) result.result;
        }
        return new PercentLayoutPatams(getContext(), attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2534, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        //进行百分比布局的转换
        PercentLayoutHelper.adjustChildren(this);
        // adjustChildren has to run before this call so the frame measures the children with the
        // adjusted params; run afterwards, the changes would only take effect on the next layout
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class PercentLayoutPatams extends FrameLayout.LayoutParams implements PercentInfoProvider {
        //百分比布局信息类
        PercentInfo percentInfo;

        public PercentLayoutPatams(Context context, AttributeSet attrs) {
            super(context, attrs);
            //从属性集中获取百分比信息
            percentInfo = PercentLayoutHelper.getPercentInfo(context, attrs);
        }

        @Override
        public PercentInfo getPercentInfo() {
            return percentInfo;
        }
    }
}
