/*
 * Stand-in for SVGAPlayer's playback callback, with the method names the app's code uses
 * (the library is not served by any registry).
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** Playback finished all its loops. */
    void a();

    /** Playback was stopped before it finished. */
    void b();

    void onStep(int frame, double percentage);
}
