package com.quavatro.ingkee.base.ui.suit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page hosted by an activity: {@link torviNor.widget.IngKeeBaseView} plus the lifecycle calls
 * that the host activity makes (resume, pause, release).
 */
public class IngKeeBaseView extends torviNor.widget.IngKeeBaseView {
    public IngKeeBaseView(Context context) {
        super(context);
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    /** Called once when the host activity is destroyed. */
    public void onRelease() {
    }
}
