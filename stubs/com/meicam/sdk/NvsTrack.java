/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a track of clips laid end
 * to end from time 0.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class NvsTrack {
    final List<NvsClip> clips = new ArrayList<>();

    abstract NvsClip newClip(String filePath, long fileDuration);

    NvsClip append(String filePath) {
        NvsAVFileInfo info = NvsAVFileInfo.read(filePath);
        if (info == null) {
            return null;
        }
        NvsClip clip = newClip(filePath, info.durationUs);
        clips.add(clip);
        layout();
        return clip;
    }

    void layout() {
        long at = 0;
        for (NvsClip clip : clips) {
            clip.inPoint = at;
            at += clip.length();
        }
    }

    public int getClipCount() {
        return clips.size();
    }

    public long getDuration() {
        long duration = 0;
        for (NvsClip clip : clips) {
            duration += clip.length();
        }
        return duration;
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    /** keepSpace is not kept: the later clips move up. */
    public boolean removeClip(int index, boolean keepSpace) {
        if (index < 0 || index >= clips.size()) {
            return false;
        }
        clips.remove(index);
        layout();
        return true;
    }
}
