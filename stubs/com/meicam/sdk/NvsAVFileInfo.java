/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): what a media file holds,
 * read with android.media.MediaMetadataRetriever.
 */
package com.meicam.sdk;

import android.media.MediaMetadataRetriever;

public class NvsAVFileInfo {
    final long durationUs;
    private final boolean hasVideo;
    private final int rotationDegrees;

    private NvsAVFileInfo(long durationUs, boolean hasVideo, int rotationDegrees) {
        this.durationUs = durationUs;
        this.hasVideo = hasVideo;
        this.rotationDegrees = rotationDegrees;
    }

    /** null when the file can't be read or has no duration. */
    static NvsAVFileInfo read(String path) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (duration == null || Long.parseLong(duration) <= 0) {
                return null;
            }
            return new NvsAVFileInfo(Long.parseLong(duration) * 1000,
                    "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)),
                    rotation == null ? 0 : Integer.parseInt(rotation));
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * At most 1 here, since only whether the file has video is read; the SDK counts each video
     * stream in the file.
     */
    public int getVideoStreamCount() {
        return hasVideo ? 1 : 0;
    }

    /** In quarter turns clockwise: 0, 1 (90), 2 (180) or 3 (270). */
    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex == 0 && hasVideo ? (rotationDegrees / 90) % 4 : 0;
    }
}
