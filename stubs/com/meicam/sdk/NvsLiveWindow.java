/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): the view a timeline plays
 * into. The stand-in has no renderer, so the view stays empty.
 */
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NvsLiveWindow extends SurfaceView {
    private int fillMode;

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 keeps the aspect ratio with cropping, 1 fits the whole picture, 2 stretches. */
    public void setFillMode(int mode) {
        fillMode = mode;
    }
}
