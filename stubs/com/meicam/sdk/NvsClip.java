/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a clip of a file on a
 * track. Times are in microseconds; a clip lasts (trimOut - trimIn) / speed on its track.
 */
package com.meicam.sdk;

public abstract class NvsClip {
    final NvsTrack track;
    private final String filePath;
    final long fileDuration;
    long trimIn;
    long trimOut;
    long inPoint;
    double speed = 1;
    private final NvsVolume volume = new NvsVolume();

    NvsClip(NvsTrack track, String filePath, long fileDuration) {
        this.track = track;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimOut = fileDuration;
        volume.leftVolume = 1f;
        volume.rightVolume = 1f;
    }

    long length() {
        return (long) ((trimOut - trimIn) / speed);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    /** Returns the trim-in actually set (kept inside the file and before the trim-out). */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        trimIn = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        track.layout();
        return trimIn;
    }

    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        trimOut = Math.min(fileDuration, Math.max(newTrimOut, trimIn + 1));
        track.layout();
        return trimOut;
    }

    /** A speed that is not positive is ignored. */
    public void changeSpeed(double newSpeed) {
        if (newSpeed > 0) {
            speed = newSpeed;
            track.layout();
        }
    }

    public double getSpeed() {
        return speed;
    }

    public void setVolumeGain(float left, float right) {
        volume.leftVolume = left;
        volume.rightVolume = right;
    }

    /** A copy of the gain. */
    public NvsVolume getVolumeGain() {
        NvsVolume copy = new NvsVolume();
        copy.leftVolume = volume.leftVolume;
        copy.rightVolume = volume.rightVolume;
        return copy;
    }
}
