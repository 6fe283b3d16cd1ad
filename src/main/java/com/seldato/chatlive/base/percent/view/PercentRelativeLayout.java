/*
 * Adds percent-based child sizing to a RelativeLayout in the same way as the frame and linear
 * versions. XML-inflated children get PercentLayoutPatams holding a PercentInfo read through
 * PercentLayoutHelper. Before each RelativeLayout measurement, adjustChildren processes the
 * children. PercentLayoutHelper.init runs only from the constructor taking context and attributes.
 */
package com.seldato.chatlive.base.percent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.base.percent.PercentInfo;
import com.seldato.chatlive.base.percent.PercentInfoProvider;
import com.seldato.chatlive.base.percent.PercentLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PercentRelativeLayout extends RelativeLayout {
    /**
     * Looked up by PatchProxy at the top of generateLayoutParams and onMeasure; when PatchProxy
     * reports the call as supported, the redirected result is used instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PercentRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public PercentRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PercentLayoutHelper.init(context);
    }

    public PercentRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PercentLayoutPatams generateLayoutParams(AttributeSet attrs) {
        // Runs once per XML-declared child during inflation; this is the only path here that
        // attaches percent info to a child.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 2535, new Class[]{AttributeSet.class}, PercentLayoutPatams.class);
        if (result.isSupported) {
            return (PercentLayoutPatams) result.result;
        }
        return new PercentLayoutPatams(getContext(), attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2536, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Must precede super.onMeasure, because RelativeLayout resolves its rules and sizes from
        // the children's params during that call.
        PercentLayoutHelper.adjustChildren(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class PercentLayoutPatams extends RelativeLayout.LayoutParams implements PercentInfoProvider {
        PercentInfo percentInfo;

        public PercentLayoutPatams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads the percent attributes from the same attribute set the superclass just used
            // for the relative rules and margins.
            percentInfo = PercentLayoutHelper.getPercentInfo(c, attrs);
        }

        /**
         * This constructor leaves percentInfo null, so a child built with it reports no percent
         * info.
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
