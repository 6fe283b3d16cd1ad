/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): an audio track.
 */
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    @Override
    NvsClip newClip(String filePath, long fileDuration) {
        return new NvsAudioClip(this, filePath, fileDuration);
    }

    /** null when the file can't be read. */
    public NvsAudioClip appendClip(String filePath) {
        return (NvsAudioClip) append(filePath);
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? (NvsAudioClip) clips.get(index) : null;
    }
}
