/*
 * Lays out its children as a normal LinearLayout. If their measured widths add up to more than the
 * parent's width and the first child is a TextView, it caps that TextView's max width so the row
 * fits, then asks for the children to be redrawn.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.base.utils.Dimens;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // A supported PatchProxy result skips the whole layout pass, including the super call.
        if (PatchProxy.proxy(new Object[]{new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 9783, new Class[]{Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        final int measuredWidth = getMeasuredWidth();//父控件的总长度
        int totalWidth = 0;//记录子控件的总长度
        //遍历子控件,获得子控件总长度
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            totalWidth += child.getMeasuredWidth();
        }
        final View childAt = getChildAt(0);
        //如果超出了父控件的长度
        if (childAt instanceof TextView&&(totalWidth>measuredWidth)) {
            //找出超出长度
            int newWidth = totalWidth - measuredWidth;
            int width = childAt.getMeasuredWidth();
            TextView textView= (TextView) childAt;
            //重新设置该子View的长度
            textView.setMaxWidth(width - newWidth - 18 * Dimens.DP_WIDTH_PX);

            // From API 26 on, each child is reported through onDescendantInvalidated. Older
            // versions call invalidateChild with a rectangle built from this layout's own l, t, r,
            // b.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                for (int i = 0; i < getChildCount(); i++) {
                    onDescendantInvalidated(getChildAt(i), this);
                }
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    invalidateChild(getChildAt(i), new Rect(l, t, r, b));
                }
            }
        }

    }
}
