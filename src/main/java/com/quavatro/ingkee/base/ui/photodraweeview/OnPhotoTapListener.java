package com.quavatro.ingkee.base.ui.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y are the tap's place in the photo, from 0 to 1 of its width and height. */
    void onPhotoTap(View view, float x, float y);
}
