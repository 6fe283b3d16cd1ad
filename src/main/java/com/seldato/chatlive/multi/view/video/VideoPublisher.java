/*
 * Sets up the camera and push SDK for a multi-person video call and pushes the local stream.
 * initManager, run from the constructor, configures the front camera at 15 fps, mirrored, with
 * speaker output, and registers this object for SDK events. startSending stores the heartbeat id
 * and token, then starts preview and pushing; keep-alive events then forward those values to the
 * presenter. release stops any active push, unregisters the listener and disposes the presenter.
 */
package com.seldato.chatlive.multi.view.video;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.seldato.chatlive.multi.presenter.MultiPresenter;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;

/**
 * 多人视频连麦，所有设备初始化配置
 */
public class VideoPublisher implements VideoEvent.EventListener {
    private VideoManager manager;
    private MultiPresenter presenter;

    private int heartBeatId;
    private String heartBeatToken;

    public VideoPublisher(Context context, MultiPresenter presenter) {
        this.presenter = presenter;
        initManager();
    }

    @Override
    public void onVideoEvent(int code) {
        switch (code) {
            case VideoEvent.RTMP_STREAM_KEEP_ALIVE:
                // Heartbeats go out only after startSending has stored a nonzero id and a
                // non-empty token; keep-alive events before that are dropped.
                if (presenter != null && heartBeatId != 0 && !TextUtils.isEmpty(heartBeatToken)) {
                    presenter.sendHeartBeat(heartBeatId, heartBeatToken);
                }
                break;
        }
    }

    public void initManager() {
        manager = new VideoManager(AppContext.getContext());

        manager.setCameraFrameRate(15);
        manager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        manager.setFrontMirror(true);
        manager.setUseSpeaker(true);
        //注册事件
        manager.setEventListener(this);
        VideoManager.startSDKLog();
    }

    public VideoManager getManager() {
        return manager;
    }


    public void release() {
        releaseManager();

        if (presenter != null) {
            presenter.dispose();
        }
    }

    public void startSending(String pushAddress, int heart, String token) {
        this.heartBeatId = heart;
        this.heartBeatToken = token;

        // The heartbeat values are kept even when the address is empty, though nothing is started
        // in that case.
        if (TextUtils.isEmpty(pushAddress)) return;
        if (manager != null) {
            manager.startPreview(null);
            // Skips startSend while a push is already running, so repeated calls do not restart
            // it.
            if (!manager.isSending()) {
                manager.startSend(pushAddress, false);
            }
        }
    }

    private void releaseManager() {
        if (manager == null) {
            return;
        }
        if (manager.isSending()) {
            manager.stopSend();
        }
        manager.setEventListener(null);
    }


}
