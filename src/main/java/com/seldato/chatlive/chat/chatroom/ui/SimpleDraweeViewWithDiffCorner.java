/*
 * A SimpleDraweeView subclass that adds no behavior of its own: each constructor passes its
 * arguments unchanged to the matching SimpleDraweeView constructor.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleDraweeViewWithDiffCorner extends SimpleDraweeView {
    /**
     * Takes a prebuilt GenericDraweeHierarchy, for creating the view in code with its hierarchy
     * already set up.
     */
    public SimpleDraweeViewWithDiffCorner(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SimpleDraweeViewWithDiffCorner(Context context) {
        super(context);
    }

    public SimpleDraweeViewWithDiffCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeViewWithDiffCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleDraweeViewWithDiffCorner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
