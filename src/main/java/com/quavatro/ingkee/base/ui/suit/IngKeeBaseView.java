package com.quavatro.ingkee.base.ui.suit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page hosted by an activity: {@link torviNor.widget.IngKeeBaseView} plus the lifecycle calls
 * that the host makes: init once built ({@link ViewFactory} calls it), startLoading, onShow and
 * onShown when on screen, onViewResume / onViewPause with the host, release.
 */
public class IngKeeBaseView extends torviNor.widget.IngKeeBaseView {
    public IngKeeBaseView(Context context) {
        super(context);
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the page (layout, views, presenters); runs once, after the view param is set. */
    public void init() {
    }

    /** Starts the page's first load. */
    public void startLoading() {
    }

    /** Called after onShow, once the host has put the page on screen. */
    public void onShown() {
    }

    /** The host resumed: by default resume(). */
    public void onViewResume() {
        resume();
    }

    /** The host paused: by default pause(). */
    public void onViewPause() {
        pause();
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
