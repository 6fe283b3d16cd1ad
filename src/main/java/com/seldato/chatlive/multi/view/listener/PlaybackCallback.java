/*
 * Playback listener: onSurfaceReady must be implemented, while the attach and completion hooks
 * default to doing nothing.
 */
package com.seldato.chatlive.multi.view.listener;

import com.seldato.chatlive.multi.view.player.VideoPlayerController;

public interface PlaybackCallback extends BaseCallback {

    void onSurfaceReady();

    default void onPlayerAttached(VideoPlayerController controller) {

    }

    default void onPlaybackComplete() {
    }
}
