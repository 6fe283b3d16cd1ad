/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a video track. Clips are
 * joined by plain cuts; no transition is rendered.
 */
package com.meicam.sdk;

public class NvsVideoTrack extends NvsTrack {
    @Override
    NvsClip newClip(String filePath, long fileDuration) {
        return new NvsVideoClip(this, filePath, fileDuration);
    }

    /** null when the file can't be read. */
    public NvsVideoClip appendClip(String filePath) {
        return (NvsVideoClip) append(filePath);
    }

    public NvsVideoClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? (NvsVideoClip) clips.get(index) : null;
    }

    public NvsVideoClip getClipByTimelinePosition(long position) {
        for (NvsClip clip : clips) {
            if (position >= clip.inPoint && position < clip.inPoint + clip.length()) {
                return (NvsVideoClip) clip;
            }
        }
        return null;
    }

    /** name null (or a missing index) leaves a plain cut; the stand-in has no other transition. */
    public Object setBuiltinTransition(int srcClipIndex, String name) {
        return null;
    }

    public Object setPackagedTransition(int srcClipIndex, String packageId) {
        return null;
    }
}
