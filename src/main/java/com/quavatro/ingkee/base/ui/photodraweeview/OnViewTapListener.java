package com.quavatro.ingkee.base.ui.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    /** x and y are the tap's place in the view, in pixels. */
    void onViewTap(View view, float x, float y);
}
