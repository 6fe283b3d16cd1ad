/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a clip on a video track,
 * with its list of effects. Nothing is rendered.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    private final List<NvsVideoFx> fxs = new ArrayList<>();
    private boolean reverse;

    NvsVideoClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration);
    }

    /** Framing of the picture; nothing is rendered, so it has no effect. */
    public void setPanAndScan(float pan, float scan) {
    }

    public int getFxCount() {
        return fxs.size();
    }

    public NvsVideoFx getFxByIndex(int index) {
        return index >= 0 && index < fxs.size() ? fxs.get(index) : null;
    }

    public NvsVideoFx appendBuiltinFx(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(name);
        fxs.add(fx);
        return fx;
    }

    /** Only a package installed through the asset package manager can be added. */
    public NvsVideoFx appendPackagedFx(String packageId) {
        if (!NvsAssetPackageManager.isInstalled(packageId)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(null);
        fxs.add(fx);
        return fx;
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxs.size()) {
            return false;
        }
        fxs.remove(index);
        return true;
    }

    public boolean getPlayInReverse() {
        return reverse;
    }

    public void setPlayInReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /** Microseconds into the file for a track position inside this clip. */
    long fileTimeAt(long position) {
        long offset = (long) ((position - inPoint) * speed);
        return reverse ? trimOut - offset : trimIn + offset;
    }
}
