package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's title bar ({@link com.seldato.chatlive.base.ui.view.GlobalTitleBar}) with its listener names. */
public class GlobalTitleBar extends com.seldato.chatlive.base.ui.view.GlobalTitleBar {
    public GlobalTitleBar(Context context) {
        super(context);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackListener extends BackClickListener {
    }

    public interface OnSubTitleClickListener extends SubTitleClickListener {
    }
}
