/*
 * Plays a remote stream in a multi-person video call and reports when it opens. The constructor
 * creates the VideoPlayer, registers this object for its events and stamps startTime. play sets
 * the URL and starts playback. The event handler posts FirstRenderEvent(false) the first time code
 * 7 arrives and FirstRenderEvent(true) the first time the audio link opens, and it forwards
 * keep-alive events as heartbeats. The flags are never reset, so each of the two events is handled
 * at most once per instance. play must not follow release, which nulls the player.
 */
package com.seldato.chatlive.multi.view.video;

import android.text.TextUtils;

import com.seldato.chatlive.multi.entity.PlayerOpenInfoModel;
import com.seldato.chatlive.multi.event.FirstRenderEvent;
import com.seldato.chatlive.multi.presenter.MultiPresenter;
import com.seldato.chatlive.multi.report.TrackReporter;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

import de.greenrobot.event.EventBus;

/**
 * 多人视频连麦，播放器播放控制
 */
public class VideoStreamPlayer implements VideoEvent.EventListener {
    private VideoPlayer player;

    private long startTime;
    private boolean openReported;
    private boolean firstRenderSent;
    /**
     * Filled in and reported when the audio link opens; set it before that event, or no open
     * report is sent.
     */
    private PlayerOpenInfoModel openInfo;

    public void setOpenInfo(PlayerOpenInfoModel openInfo) {
        this.openInfo = openInfo;
    }

    private MultiPresenter presenter;

    private int heartBeatId;
    private String heartBeatToken;

    public VideoPlayer getPlayer() {
        return player;
    }

    public VideoStreamPlayer(MultiPresenter presenter) {
        this.presenter = presenter;
        initPlayer();
    }

    public void release() {
        releasePlayer();

        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public void onVideoEvent(int code) {
        switch (code) {
            case 7:// 首桢
                if (!firstRenderSent) {
                    firstRenderSent = true;
                    EventBus.getDefault().post(new FirstRenderEvent(false));
                }
                break;
            case VideoEvent.PLAYER_AUDIO_LINK_OPEN:
                if (!openReported) {
                    openReported = true;
                    if (openInfo != null && player != null) {
                        openInfo.setServer(player.getCurIPString());
                        openInfo.setDetail_time(player.getPlayerOpenDetail());
                        // Counts from construction, not from play. A player built at time t whose
                        // audio link opens at t + 850 ms reports 850.
                        long costTime = System.currentTimeMillis() - startTime;
                        TrackReporter.reportPlayerOpen(openInfo, 0, costTime);
                    }
                    EventBus.getDefault().post(new FirstRenderEvent(true));
                }
                break;
            case VideoEvent.RTMP_STREAM_KEEP_ALIVE:
                // Same rule as in the publisher: the id and token come only from the
                // three-argument play, so without it no heartbeat is sent.
                if (presenter != null && heartBeatId != 0 && !TextUtils.isEmpty(heartBeatToken)) {
                    presenter.sendHeartBeat(heartBeatId, heartBeatToken);
                }
                break;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The listener is detached before release so that no further events reach this object.
            if (player.isPlaying()) {
                player.stop();
            }
            player.setEventListener(null);
            player.release();
            player = null;
        }
    }

    /**
     * The null guard means a repeated call keeps the existing player and its original startTime.
     */
    private void initPlayer() {
        if (player == null) {
            startTime = System.currentTimeMillis();
            player = new VideoPlayer(AppContext.getContext(), 0, 0);
            player.setEventListener(this);
        }
    }

    public void play(String streamUrl, int heart, String token) {
        this.heartBeatId = heart;
        this.heartBeatToken = token;
        if (!TextUtils.isEmpty(streamUrl)) {
            player.setStreamUrl(streamUrl, false);
            player.start();
        }
    }

    /**
     * This overload leaves the heartbeat id and token unchanged, so heartbeats depend on an
     * earlier three-argument play.
     */
    public void play(VideoPlayer.PlayerStreamType streamType, String streamUrl) {
        if (!TextUtils.isEmpty(streamUrl)) {
            player.setStreamType(streamType);
            player.setStreamUrl(streamUrl, false);
            player.start();
        }
    }

}
