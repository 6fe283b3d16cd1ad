/*
 * Stand-in for SVGAPlayer's playback callback (the library is not served by any registry).
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** Playback finished all its loops. */
    void onFinished();

    /** Playback was stopped before it finished. */
    void onPause();

    void onStep(int frame, double percentage);
}
