/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): reads single frames of a
 * video file with android.media.MediaMetadataRetriever.
 */
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class NvsVideoFrameRetriever {
    private final String path;

    NvsVideoFrameRetriever(String path) {
        this.path = path;
    }

    /** The frame nearest timeUs (microseconds into the file), or null. heightType is not used. */
    public Bitmap getFrameAtTime(long timeUs, int heightType) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Frees the retriever. Each frame above opens and frees its own reader, so nothing is held. */
    public void release() {
    }
}
