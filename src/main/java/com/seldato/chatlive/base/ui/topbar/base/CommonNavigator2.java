package com.seldato.chatlive.base.ui.topbar.base;

import android.content.Context;

import com.quavatro.ingkee.base.ui.display.DensityUtils;

/**
 * CommonNavigator whose title row can keep a margin (in dp) on each side, so titles of varying
 * width line up with the edges of the screen.
 */
public class CommonNavigator2 extends CommonNavigator {
    private boolean allowMargin;
    private int leftMargin;
    private int rightMargin;

    public CommonNavigator2(Context context) {
        super(context);
    }

    public void setAllowMargin(boolean allowMargin) {
        this.allowMargin = allowMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    @Override
    protected void build() {
        super.build();
        if (allowMargin && titleContainer != null) {
            titleContainer.setPadding(DensityUtils.dp2px(getContext(), leftMargin), 0,
                    DensityUtils.dp2px(getContext(), rightMargin), 0);
        }
    }
}
