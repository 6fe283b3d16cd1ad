/*
 * Stand-in for SVGAPlayer's view (the library is not served by any registry). Frames are not
 * decoded, so each loop is one step: with a loop count the callback hears each step and then
 * onFinished() when the loops are done; with 0 or less the animation runs until it is stopped.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private int loopsDone;
    private SVGACallback callback;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            loopsDone++;
            if (callback != null) {
                callback.onStep(0, 1.0);
            }
            if (loops > 0 && loopsDone >= loops) {
                animating = false;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            } else if (loops > 0) {
                post(this);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Whether the animation is running. */
    public boolean isAnimating() {
        return animating;
    }

    /** Starts the animation of the SVGADrawable set on this view; without one nothing runs. */
    public void startAnimation() {
        removeCallbacks(step);
        if (!(getDrawable() instanceof SVGADrawable)) {
            animating = false;
            return;
        }
        animating = true;
        loopsDone = 0;
        post(step);
    }

    /** Stops the animation and clears the drawable when setClearsAfterStop allows it. */
    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops the animation; clear removes the drawable. */
    public void stopAnimation(boolean clear) {
        removeCallbacks(step);
        boolean wasAnimating = animating;
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
        if (wasAnimating && callback != null) {
            callback.onPause();
        }
    }
}
