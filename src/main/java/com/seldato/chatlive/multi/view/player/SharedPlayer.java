/*
 * Holds one process-wide VideoPlayer and sends its output to a TextureView inside a
 * RoomSurfaceControlLayout. createLayout builds the layout and texture view, sizes the layout
 * after it is laid out, and binds a surface listener. That listener attaches the display surface
 * to the player when the texture appears, and detaches and releases it when the texture goes away.
 * play creates the player if needed and starts a stream, and first-frame and stream-complete
 * events go to the callback field when it is set.
 */
package com.seldato.chatlive.multi.view.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

public class SharedPlayer implements VideoEvent.EventListener {

    private VideoPlayer player;

    private Surface surface;
    private PlaybackCallback callback;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static SharedPlayer instance = new SharedPlayer();
    }

    public static SharedPlayer getInstance() {
        return SingletonHolder.instance;
    }

    public SharedPlayer() {
        initPlayer();
    }

    /**
     * Creates the player only once. surface may still be null here, and in that case the listener
     * sets the display when the texture arrives later.
     */
    private void initPlayer() {
        if (player == null) {
            player = new VideoPlayer(AppContext.getContext(), 0, 0L);
            player.setDisplay((Surface) null);
            player.setDisplay(surface);
            player.setEventListener(this);
        }
    }

    @Override
    public void onVideoEvent(int event) {
        if (event == VideoEvent.VIDEO_FIRST_RENDERING) {
            if (callback != null) {
                callback.onFirstFrameRendered();
            }
        } else if (event == VideoEvent.STREAM_COMPLETE) {
            if (callback != null) {
                callback.onPlaybackComplete();
            }
        }
    }

    /**
     * Stops playback if it is running, then resets the player, which stays non-null so it can be
     * reused.
     */
    public void reset() {
        stop();
        if (player != null) {
            player.reset();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void setLoopPlay(boolean loopPlay) {
        if (player != null) {
            player.setLoopPlay(loopPlay);
        }
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * 播放视频流
     */
    public void play(VideoPlayer.PlayerStreamType type, String url, float volume) {
        // An empty or null url is ignored entirely, so no player is created and nothing restarts.
        if (!TextUtils.isEmpty(url)) {
            initPlayer();
            player.setStreamType(type);
            player.setVolume(volume);
            player.setStreamUrl(url, false);
            player.start();
        }
    }


    public RoomSurfaceControlLayout createLayout(Context context) {
        if (context == null) {
            return null;
        }
        RoomSurfaceControlLayout layout = new RoomSurfaceControlLayout(context);
        TextureView textureView = new TextureView(context);
        layout.addView(textureView);
        adjustLayoutSize(layout);
        bindTextureView(textureView);
        return layout;
    }


    private void adjustLayoutSize(final RoomSurfaceControlLayout layout) {
        // Posted so width and height are read after the view has been laid out, rather than the
        // zeros of an unmeasured view.
        layout.post(new Runnable() {
            @Override
            public void run() {
                float renderWidth = layout.getWidth();
                float renderHeight = layout.getHeight();
                // 宽高比大于 16:9 时按比例放大
                if (renderHeight / renderWidth > 16f / 9f) {
                    // For example, a 1080x2340 view gives scale = 1 + |0.4615 - 0.5625| = 1.101,
                    // so the size becomes 1189x2576. A 1080x1920 view is exactly 16:9 and takes
                    // the else branch unchanged. The fixed 576x1024 has the same 9:16 ratio as
                    // 0.5625.
                    float scale = 1.0f + Math.abs(renderWidth / renderHeight - 0.5625f);
                    layout.setParentSize((int) (renderWidth * scale), (int) (renderHeight * scale), 576, 1024);
                } else {
                    layout.setParentSize((int) renderWidth, (int) renderHeight, 576, 1024);
                }
            }
        });
    }



    /**
     * Uses the same read-after-layout pattern, but passes the caller's video size instead of the
     * fixed 576x1024 and applies no scaling.
     */
    public static void setLayoutSize(final RoomSurfaceControlLayout layout, final float videoWidth, final float videoHeight) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                float renderWidth = layout.getWidth();
                float renderHeight = layout.getHeight();
                layout.setParentSize((int) renderWidth, (int) renderHeight, (int) (videoWidth), (int) videoHeight);
            }
        });
    }

    public void bindTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(new SharedSurfaceListener());
    }

    public class SharedSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surface == null) {
                return;
            }
            SharedPlayer.this.surface = new Surface(surface);
            if (player != null) {
                player.setDisplay(SharedPlayer.this.surface);
            }
            if (callback != null) {
                callback.onSurfaceReady();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player's display is cleared before the Surface is released, and returning true
            // lets the TextureView release the SurfaceTexture.
            if (player != null) {
                player.setDisplay((Surface) null);
            }
            if (SharedPlayer.this.surface != null) {
                SharedPlayer.this.surface.release();
                SharedPlayer.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
