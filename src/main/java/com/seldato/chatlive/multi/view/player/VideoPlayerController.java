/*
 * Wraps a VideoPlayer, created on the first play, that draws into a TextureView and reports to an
 * optional PlaybackCallback. The surface listener may fire before or after play creates the
 * player. An early surface is stored and picked up by initPlayer, while a late one is set on the
 * existing player. Once the surface exists, the callback gets onPlayerAttached or onSurfaceReady
 * depending on deferReady, and player events forward first-frame and completion notices.
 */
package com.seldato.chatlive.multi.view.player;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

public class VideoPlayerController implements VideoEvent.EventListener {

    private VideoPlayer player;
    private Surface surface;
    private PlaybackCallback listener;
    /**
     * When true, a new surface triggers onPlayerAttached with this controller instead of
     * onSurfaceReady.
     */
    private boolean deferReady;

    /**
     * No callback is kept, so surface and player events are not forwarded to anyone.
     */
    public VideoPlayerController(TextureView textureView) {
        textureView.setSurfaceTextureListener(new VideoSurfaceListener());
    }

    public VideoPlayerController(TextureView textureView, PlaybackCallback listener) {
        this(textureView, listener, false);
    }

    public VideoPlayerController(TextureView textureView, PlaybackCallback listener, boolean deferReady) {
        this.listener = listener;
        this.deferReady = deferReady;
        textureView.setSurfaceTextureListener(new VideoSurfaceListener());
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Stops playback, drops the callback and frees the player; a later play builds a new player
     * through initPlayer.
     */
    public void release() {
        stopPlayback();
        if (listener != null) {
            listener = null;
        }
        if (player != null) {
            player.setEventListener(null);
            player.release();
            player = null;
        }
    }

    /**
     * Calls start on the player's ijkMediaPlayer directly, not VideoPlayer.start, which play uses
     * after setting a url. It does nothing before the first play.
     */
    public void start() {
        if (player != null) {
            player.ijkMediaPlayer.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    private void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * surface is null if the texture has not appeared yet; the listener then sets the display when
     * it does.
     */
    private void initPlayer() {
        if (player == null) {
            player = new VideoPlayer(AppContext.getContext(), 0, 0L);
            player.setDisplay((Surface) null);
            player.setDisplay(surface);
            player.setEventListener(this);
        }
    }

    /**
     * 播放视频流
     */
    public void play(VideoPlayer.PlayerStreamType type, String url) {
        // An empty or null url is ignored, so no player is created.
        if (!TextUtils.isEmpty(url)) {
            initPlayer();
            player.setStreamType(type);
            player.setStreamUrl(url, false);
            player.start();
        }
    }

    /**
     * 按指定音量播放视频流
     */
    public void play(VideoPlayer.PlayerStreamType type, String url, float volume) {
        if (!TextUtils.isEmpty(url)) {
            initPlayer();
            player.setStreamType(type);
            player.setVolume(volume);
            player.setStreamUrl(url, false);
            player.start();
        }
    }

    public void setLoopPlay(boolean loopPlay) {
        if (player != null) {
            player.setLoopPlay(loopPlay);
        }
    }

    @Override
    public void onVideoEvent(int event) {
        if (event == VideoEvent.VIDEO_FIRST_RENDERING) {
            if (this.listener != null) {
                listener.onFirstFrameRendered();
            }
        } else if (event == VideoEvent.STREAM_COMPLETE) {
            if (this.listener != null) {
                listener.onPlaybackComplete();
            }
        }
    }

    public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surface == null) {
                return;
            }
            Log.e("jdoe", "onSurfaceTextureAvailable");
            VideoPlayerController.this.surface = new Surface(surface);
            if (player != null) {
                player.setDisplay(VideoPlayerController.this.surface);
            }
            if (listener != null) {
                if (deferReady) {
                    listener.onPlayerAttached(VideoPlayerController.this);
                } else {
                    listener.onSurfaceReady();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.e("jdoe", "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.e("jdoe", "onSurfaceTextureDestroyed");

            // The display is cleared before the Surface is released, and returning true lets the
            // TextureView release the SurfaceTexture.
            if (player != null) {
                player.setDisplay((Surface) null);
            }
            if (VideoPlayerController.this.surface != null) {
                VideoPlayerController.this.surface.release();
                VideoPlayerController.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
