/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a clip on an audio track.
 */
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    NvsAudioClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration);
    }
}
