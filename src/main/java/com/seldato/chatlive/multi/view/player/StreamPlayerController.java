/*
 * Plays one live stream into a TextureView and reports how long it took to open. The constructor
 * creates the player and records the open start time; play records the request id and tag and
 * starts the url. Player events drive heartbeats to the presenter, a one-time first-frame report
 * to TrackReporter and FirstRenderEvent posts on EventBus. When the texture is destroyed, its
 * SurfaceTexture is kept and put back on the view the next time it becomes available. stopPlayer
 * and release free both the player and that cached texture.
 */
package com.seldato.chatlive.multi.view.player;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.seldato.chatlive.multi.entity.PlayerOpenInfoModel;
import com.seldato.chatlive.multi.event.FirstRenderEvent;
import com.seldato.chatlive.multi.presenter.MultiPresenter;
import com.seldato.chatlive.multi.report.TrackReporter;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class StreamPlayerController implements VideoEvent.EventListener {

    private VideoPlayer player;
    private Surface surface;
    /**
     * SurfaceTexture kept from the last destroy callback, which returned false so the TextureView
     * did not release it; it is owned here until it is reattached or freed in stopPlayer.
     */
    private SurfaceTexture cachedTexture;
    private TextureView textureView;

    private int requestId;
    private String requestTag;
    private long openTime;
    private PlayerOpenInfoModel openInfo;
    /**
     * One-time guards: firstFrameReported covers VIDEO_FIRST_RENDERING and renderedFirstFrame
     * covers event 7. Neither is ever reset, so each fires at most once per controller.
     */
    private boolean firstFrameReported;
    private boolean renderedFirstFrame;
    private MultiPresenter presenter;


    public void setOpenInfo(PlayerOpenInfoModel openInfo) {
        this.openInfo = openInfo;
    }

    public StreamPlayerController(TextureView textureView, MultiPresenter presenter) {
        this.textureView = textureView;
        this.presenter = presenter;
        initPlayer();
        this.textureView.setSurfaceTextureListener(new StreamSurfaceListener());
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Frees the player and cached texture, disposes the presenter and drops the view reference.
     */
    public void release() {
        stopPlayer();
        if (presenter != null) {
            presenter.dispose();
        }
        if (textureView != null) {
            textureView = null;
        }
    }

    @Override
    public void onVideoEvent(int event) {
        switch (event) {
            case VideoEvent.RTMP_STREAM_KEEP_ALIVE: {
                if (presenter != null) {
                    // Heartbeats are sent only after play has supplied a non-zero id and a
                    // non-empty tag.
                    if (requestId != 0 && !TextUtils.isEmpty(requestTag)) {
                        presenter.sendHeartBeat(requestId, requestTag);
                    }
                }
                break;
            }
            case 7: {
                if (!renderedFirstFrame) {
                    renderedFirstFrame = true;
                    EventBus.getDefault().post(new FirstRenderEvent(false));
                }
            }
            break;
            case VideoEvent.VIDEO_FIRST_RENDERING: {
                if (!firstFrameReported) {
                    firstFrameReported = true;
                    if (openInfo != null && player != null) {
                        openInfo.setServer(player.getCurIPString());
                        openInfo.setDetail_time(player.getPlayerOpenDetail());
                        // The default duration is the wall time since initPlayer. If the player's
                        // detail JSON parses and has an integer all_time, that value replaces it.
                        // For example, an openTime 1200 ms ago gives 1200, but a detail of
                        // {"all_time":850} reports 850, and a parse failure keeps 1200.
                        long openDuration = System.currentTimeMillis() - openTime;
                        if (!TextUtils.isEmpty(openInfo.getDetail_time())) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(openInfo.getDetail_time());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                try {
                                    openDuration = jsonObject.getInt("all_time");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        TrackReporter.reportPlayerOpen(openInfo, 0, openDuration);
                    }
                    // Posted on the first VIDEO_FIRST_RENDERING even when openInfo or player is
                    // null and no report was made.
                    EventBus.getDefault().post(new FirstRenderEvent(true));
                }
                break;
            }
            default:
                break;
        }
    }

    public void stopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            // The listener is detached before release so no further events reach this controller.
            player.setEventListener(null);
            player.release();
            player = null;
        }
        if (cachedTexture != null) {
            cachedTexture.release();
            cachedTexture = null;
        }
    }

    private void initPlayer() {
        if (player == null) {
            openTime = System.currentTimeMillis();
            player = new VideoPlayer(AppContext.getContext(), 0, 0L);
            player.setDisplay((Surface) null);
            player.setDisplay(surface);
            player.setEventListener(this);
        }
    }

    /**
     * The id and tag are stored even when the url is empty; in that case playback is left as it
     * is.
     */
    public void play(int requestId, String requestTag, String url) {
        this.requestId = requestId;
        this.requestTag = requestTag;
        if (!TextUtils.isEmpty(url)) {
            player.setStreamUrl(url, false);
            player.start();
        }
    }

    public class StreamSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surface == null) {
                return;
            }
            // Putting the kept texture back on the view lets it reuse the previous SurfaceTexture.
            // The player's display gets a Surface wrapping whichever texture is in use.
            if (cachedTexture != null) {
                textureView.setSurfaceTexture(cachedTexture);
                StreamPlayerController.this.surface = new Surface(cachedTexture);
                if (player != null) {
                    player.setDisplay(StreamPlayerController.this.surface);
                }
            } else {
                StreamPlayerController.this.surface = new Surface(surface);
                if (player != null) {
                    player.setDisplay(StreamPlayerController.this.surface);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells the TextureView not to release this SurfaceTexture, so it is
            // cached for the next onSurfaceTextureAvailable; only the Surface wrapper is released
            // now.
            cachedTexture = surface;
            if (StreamPlayerController.this.surface != null) {
                StreamPlayerController.this.surface.release();
                StreamPlayerController.this.surface = null;
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
