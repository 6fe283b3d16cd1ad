/*
 * Publishes the local camera and audio stream and keeps the call heartbeat running while it sends.
 * The video manager is created lazily by the first startPush or setMute. Keep-alive events from it
 * restart the heartbeat for the stream id stored by the latest startPush. stop ends the heartbeat
 * and releases the video manager, and a later call creates a new one.
 */
package com.seldato.chatlive.chat.call.manager;

import android.hardware.Camera;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;

public class PushManager {
    private VideoManager videoManager;
    private CallHeartManager heartManager;
    private String streamId;

    private void initManager() {
        if (videoManager != null) return;
        videoManager = new VideoManager(AppContext.getContext());
        // The front camera is chosen only when the device reports two or more cameras. Otherwise
        // the manager's own default is kept.
        if (Camera.getNumberOfCameras() >= 2) {
            videoManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        heartManager = new CallHeartManager();
        videoManager.setEventListener(new VideoEvent.EventListener() {
            @Override
            public void onVideoEvent(int event) {
                switch (event) {
                    case 10:
                        IkLogger.info("paidvoice", "Push MUSIC_PLAY_COMPLETE:");
                        break;
                    case 11:
                        IkLogger.info("paidvoice", "Push MUSIC_PLAY_START:");
                        break;
                    case 2:
                        IkLogger.info("paidvoice", "Push NETWORK_PREPARED:");
                        break;
                    case 4096:
                        // streamId is read when the event fires, not when the listener is created.
                        // Each keep-alive therefore restarts the heartbeat for the most recent
                        // stream.
                        heartManager.restartHeart(streamId);
                        IkLogger.info("paidvoice", "Push RTMP_STREAM_KEEP_ALIVE:");
                        break;
                    default:
                        IkLogger.info("paidvoice", "Push :" + event);
                        break;
                }
            }
        });
    }

    public void setMute(boolean isMuted) {
        // Unlike setUseSpeaker, this creates the manager when needed, so mute can be set before
        // pushing starts.
        initManager();
        videoManager.setAudioMute(isMuted);
    }

    public void setUseSpeaker(boolean isUseSpeaker) {
        // Does nothing before the manager exists or after stop.
        if (videoManager == null) return;
        videoManager.setUseSpeaker(isUseSpeaker);
    }

    public void startPush(String streamId, String streamUrl, boolean playMusic) {
        // An empty URL returns before streamId is stored, so the previous stream id stays in place
        // for heartbeats.
        if (TextUtils.isEmpty(streamUrl)) return;
        this.streamId = streamId;
        initManager();
        // 开始推流
        if (videoManager != null && !videoManager.isSending()) {
            IkLogger.debug("paidvoice", "push play:" + streamUrl);
            videoManager.startSend(streamUrl, playMusic);
            // Output is switched to the earpiece each time sending starts, overriding any earlier
            // setUseSpeaker(true).
            videoManager.setUseSpeaker(false);
        }
    }

    public void stop() {
        // The heartbeat is stopped before the manager is released. The heartManager object itself
        // is kept and replaced on the next initManager.
        if (heartManager != null) {
            heartManager.stopHeart();
        }
        if (videoManager != null) {
            // stopSend only runs while sending, but the preview, release and surface teardown
            // always run once a manager exists.
            if (videoManager.isSending()) {
                videoManager.stopSend();
            }
            videoManager.stopPreview();
            videoManager.release();
            videoManager.destroySurfaceView();
            videoManager = null;
        }
    }

}
