package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.seldato.chatlive.R;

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

    /** The plain bar: back button and title only; what setStyle showed is hidden again. */
    public void setDefaultStyle() {
        findViewById(R.id.back).setVisibility(VISIBLE);
        int[] extras = {R.id.cancel, R.id.quit, R.id.rbtn, R.id.sub_btn, R.id.sub_title};
        for (int id : extras) {
            findViewById(id).setVisibility(GONE);
        }
    }

    /** Gives the right subtitle the text appearance of the style resource. */
    public void setSubTitleStyle(Context context, int styleRes) {
        getRightSubTitle().setTextAppearance(context, styleRes);
    }
}
