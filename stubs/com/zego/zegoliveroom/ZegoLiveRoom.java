/*
 * Stand-in for the Zego live-room SDK (not served by any registry): the room engine.
 * There is no media server here: rooms and streams live in this process. A login sees the
 * streams published in the same room by other engines of the process, publishing tells the other
 * engines in the room (2001 added / 2002 deleted), and playing succeeds only for a stream that is
 * published in the process. No audio or video is captured, sent or decoded, so sound levels are 0
 * and audio recording can't start. Join-live requests go through the server, which the stand-in
 * does not have: they fail.
 */
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Engines share a static list of initialised instances, which initSDK adds to and unInitSDK
 * removes from, and that list acts as the whole server. Login reads the streams other engines
 * publish in the same room, publishing and stopping post 2001 or 2002 to those engines' room
 * callbacks, and playing checks the list for a publisher. Every callback is posted to the main
 * looper, so it arrives after the call has returned. User id and name are static, so every stream
 * info carries this process's current user, unlike the real SDK, which reports each stream's
 * publisher.
 */
public class ZegoLiveRoom {

    /** What the engine needs from the app before initSDK. */
    public interface SDKContext {
        String getLogPath();

        Application getAppContext();

        String getSoFullPath();
    }

    private static final List<ZegoLiveRoom> ENGINES = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static SDKContext sdkContext;
    private static boolean testEnv;
    private static int businessType;
    private static String userId;
    private static String userName;
    private static int audioDeviceMode;
    private static final Set<String> CONFIGS = new HashSet<>();
    private static boolean hardwareEncoder;
    private static boolean hardwareDecoder;

    private boolean inited;
    private String roomId;
    private String publishStreamId;
    private final Set<String> playing = new HashSet<>();
    private ZegoAvConfig avConfig;
    private Object previewView;
    private int audioBitrate;
    private int audioChannelCount;
    private int latencyMode;
    private boolean aec;
    private boolean aecWhenHeadset;
    private boolean camera = true;
    private boolean mic = true;
    private boolean previewMirror = true;
    private boolean previewing;
    private boolean frontCam = true;
    private boolean torch;
    private boolean speakerOn = true;
    private boolean rateControl;
    private final HashMap<String, Integer> playVolumes = new HashMap<>();
    private final Set<String> videoOff = new HashSet<>();
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoDeviceEventCallback deviceEventCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback;
    private ZegoExtPrepSet audioPrepSet;

    /** 0 when the context gives an Application, otherwise 1. */
    public static int setSDKContext(SDKContext context) {
        if (context == null || context.getAppContext() == null) {
            return 1;
        }
        sdkContext = context;
        return 0;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public static void setBusinessType(int type) {
        businessType = type;
    }

    public static boolean setUser(String id, String name) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        userId = id;
        userName = name;
        return true;
    }

    /** Takes "key=value" settings. */
    public static void setConfig(String config) {
        CONFIGS.add(config);
    }

    public static void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    /** Set before initSDK. */
    public static boolean requireHardwareEncoder(boolean require) {
        hardwareEncoder = require;
        return true;
    }

    public static boolean requireHardwareDecoder(boolean require) {
        hardwareDecoder = require;
        return true;
    }

    /** Fails without an SDK context or a sign key; otherwise reports 0 on the main thread. */
    public boolean initSDK(long appId, byte[] signKey, final IZegoInitSDKCompletionCallback callback) {
        if (sdkContext == null || signKey == null || signKey.length == 0) {
            return false;
        }
        inited = true;
        if (!ENGINES.contains(this)) {
            ENGINES.add(this);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitSDK(inited ? ZegoError.kOK : ZegoError.kNotInitError);
                }
            }
        });
        return true;
    }

    public boolean unInitSDK() {
        stopPublishing();
        playing.clear();
        roomId = null;
        inited = false;
        ENGINES.remove(this);
        return true;
    }

    public boolean loginRoom(final String roomId, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        // Past these checks, login never fails: it reports 0 with no server involved and ignores
        // roomName and role, unlike the real SDK.
        if (!inited || roomId == null || userId == null) {
            return false;
        }
        this.roomId = roomId;
        final ZegoStreamInfo[] streams = streamsInRoom(roomId, this);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(ZegoError.kOK, streams);
                }
            }
        });
        return true;
    }

    /** Leaves the room: publishing and playing stop. */
    public boolean logoutRoom() {
        if (roomId == null) {
            return false;
        }
        stopPublishing();
        playing.clear();
        videoOff.clear();
        roomId = null;
        return true;
    }

    /** There is no server to carry the request: false. */
    public boolean requestJoinLive(IZegoResponseCallback callback) {
        return false;
    }

    /** No request has come (see requestJoinLive): false. result 0 agrees, 1 refuses. */
    public boolean respondJoinLiveReq(int seq, int result) {
        return false;
    }

    public boolean startPublishing(final String streamId, String title, int flag) {
        if (!inited || roomId == null || streamId == null) {
            return false;
        }
        publishStreamId = streamId;
        final IZegoLivePublisherCallback cb = publisherCallback;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    // The state is always 0 and the info map is empty, where the real SDK passes
                    // on the server's answer.
                    cb.onPublishStateUpdate(ZegoError.kOK, streamId, new HashMap<String, Object>());
                }
            }
        });
        notifyRoom(2001, streamId);
        return true;
    }

    public boolean stopPublishing() {
        String streamId = publishStreamId;
        if (streamId == null) {
            return false;
        }
        publishStreamId = null;
        notifyRoom(2002, streamId);
        return true;
    }

    /** view is where the decoded video would be drawn (a View or Surface). */
    public boolean startPlayingStream(final String streamId, Object view) {
        if (!inited || streamId == null) {
            return false;
        }
        // isPublished ignores rooms, so a stream published by an engine in another room still
        // plays here; outside a room the state is kNotLoginError, otherwise kStreamNotFoundError.
        final int state;
        if (roomId == null) {
            state = ZegoError.kNotLoginError;
        } else if (isPublished(streamId)) {
            state = ZegoError.kOK;
            playing.add(streamId);
        } else {
            state = ZegoError.kStreamNotFoundError;
        }
        final IZegoLivePlayerCallback cb = playerCallback;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onPlayStateUpdate(state, streamId);
                }
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        playVolumes.remove(streamId);
        videoOff.remove(streamId);
        return playing.remove(streamId);
    }

    /** Only for a stream that is playing. */
    public boolean updatePlayView(String streamId, Object view) {
        return playing.contains(streamId);
    }

    /** volume 0..100. */
    public boolean setPlayVolume(int volume, String streamId) {
        if (volume < 0 || volume > 100) {
            return false;
        }
        playVolumes.put(streamId, volume);
        return true;
    }

    /** Nothing is decoded, so the level is 0. */
    public float getSoundLevelOfStream(String streamId) {
        return 0f;
    }

    /** false stops drawing the stream's video while its sound goes on. */
    public boolean activateVideoPlayStream(String streamId, boolean active) {
        if (!playing.contains(streamId)) {
            return false;
        }
        if (active) {
            videoOff.remove(streamId);
        } else {
            videoOff.add(streamId);
        }
        return true;
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    public boolean startPreview() {
        previewing = inited && camera;
        return previewing;
    }

    public boolean stopPreview() {
        previewView = null;
        previewing = false;
        return true;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public boolean enableTorch(boolean enable) {
        torch = enable;
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        speakerOn = on;
        return true;
    }

    public boolean enableRateControl(boolean enable) {
        rateControl = enable;
        return true;
    }

    /** Nothing is captured, so there is nothing to record: false. */
    public boolean startRecordAudio(String filePath) {
        return false;
    }

    public boolean stopRecordAudio() {
        return false;
    }

    /**
     * Like most setters here, this only stores the value; no encoder reads it, unlike the real
     * SDK.
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return config != null;
    }

    public boolean setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return true;
    }

    public void setAudioChannelCount(int count) {
        audioChannelCount = count;
    }

    public void setLatencyMode(int mode) {
        latencyMode = mode;
    }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
        aecWhenHeadset = enable;
    }

    public boolean enableCamera(boolean enable) {
        camera = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        mic = enable;
        return true;
    }

    /**
     * Ignores both arguments, unlike the real SDK, which switches traffic control.
     */
    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean enablePreviewMirror(boolean enable) {
        previewMirror = enable;
        return true;
    }

    /** Nothing is captured, so the level is 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
        audioPrepCallback = callback;
        audioPrepSet = set;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
    }

    private static ZegoStreamInfo[] streamsInRoom(String roomId, ZegoLiveRoom except) {
        List<ZegoStreamInfo> list = new ArrayList<>();
        for (ZegoLiveRoom engine : ENGINES) {
            if (engine != except && roomId.equals(engine.roomId) && engine.publishStreamId != null) {
                list.add(info(engine.publishStreamId));
            }
        }
        return list.toArray(new ZegoStreamInfo[0]);
    }

    private static boolean isPublished(String streamId) {
        for (ZegoLiveRoom engine : ENGINES) {
            if (streamId.equals(engine.publishStreamId)) {
                return true;
            }
        }
        return false;
    }

    private static ZegoStreamInfo info(String streamId) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamId;
        info.userID = userId;
        info.userName = userName;
        return info;
    }

    private void notifyRoom(final int type, String streamId) {
        final String room = roomId;
        if (room == null) {
            return;
        }
        final ZegoStreamInfo[] streams = {info(streamId)};
        for (ZegoLiveRoom engine : ENGINES) {
            final IZegoRoomCallback cb = engine.roomCallback;
            if (engine != this && room.equals(engine.roomId) && cb != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onStreamUpdated(type, streams, room);
                    }
                });
            }
        }
    }
}
