/*
 * Runs a live audio session on the Zego SDK. initSDK configures and starts the engine, doRealLogin
 * joins a room, and startPublish and startPlay push and pull streams whose IDs are split on "-",
 * with the second segment naming a playback slot. The publisher, player, room and audio-prep
 * callbacks update shared flags such as isLoginRoom, mIsPublishing, mLoginStep and isLoginRoom,
 * then pass events to listeners, mostly through mMainHandler and under mEventLock. Calls that
 * arrive too early are deferred: plays wait in mPendingList until onInitSDK, and a publish waits
 * in pengdingPublishID until a login completes. Quality figures from the callbacks feed mQAPSender
 * and the per-stream ReportHolder reporters. Most methods first ask PatchProxy and skip their own
 * body when it reports the call as supported.
 */
package com.quavatro.meelivevideo.zego;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.device_adapt.DeviceInfo;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.quality.maidian.SDkVersion;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.serenegiant.utils.PermissionCheck;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields that are used here but not declared here are inherited from BaseLiveImpl. This subclass
 * adds the SDK callbacks, a queue of deferred plays, per-stream open timestamps and a five-second
 * capture check that runs on its own HandlerThread.
 */
public class AudioLiveImpl extends BaseLiveImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds stream IDs whose startPlay came before the SDK was initialised or before any login was
     * issued. onInitSDK copies the list, clears it and replays each entry. startPlay checks
     * contains before adding, so an ID is queued at most once.
     */
    private ArrayList<String> mPendingList = new ArrayList<>();
    /**
     * Maps each stream ID to the time in milliseconds when startPlay last called
     * startPlayingStream for it. onPlayStateUpdate subtracts this from the current time to get the
     * open time it reports. stopLinkPlay clears the whole map.
     */
    private HashMap<String, Long> time11 = new HashMap<>();
    /**
     * This cached pool is used only in startPublish, to build and submit the live-info JSON away
     * from the caller's thread.
     */
    private ExecutorService postThreadPool = Executors.newCachedThreadPool();
    /**
     * Set to true by onCaptureVideoFirstFrame. The five-second timer in startPublish reads it to
     * log whether capture produced a frame. Nothing in this class sets it back to false.
     */
    private boolean firstVideoFrame = false;
    /**
     * These three fields drive the capture check after publishing starts. The timer sets
     * handlerCompleted once it has run. The render callback then quits publishThread and drops
     * publishHandler, and stopPublish resets all three.
     */
    HandlerThread publishThread = null;
    Handler publishHandler = null;
    boolean handlerCompleted = false;
    /**
     * Handles publish events. mHeartCounter counts quality updates so that only every second
     * update is reported upward.
     */
    private IZegoLivePublisherCallback mPublisherCallback = new IZegoLivePublisherCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mHeartCounter = 0;

        @Override
        public void onPublishStateUpdate(int stateCode, final String streamID, HashMap<String, Object> streamInfo) {
            if (PatchProxy.proxy(new Object[]{new Integer(stateCode), streamID, streamInfo}, this, changeQuickRedirect, false, 1527, new Class[]{Integer.class, String.class, HashMap.class}, Void.class).isSupported) {
                return;
            }
            SDKToolkit.INKELOGE("dana", "streamID:" + streamID + " pub stateCode:" + stateCode);
            // Media-server network errors and DNS errors lead to an immediate republish of the
            // same stream ID. Any other nonzero code ends the publish and tells the publisher
            // listener the stream has ended.
            if (!ZegoError.isMediaServerNetWorkError(stateCode) && !ZegoError.isDNSResolveError(stateCode)) {
                // On success, only the room owner adds its stream to the mix list. A mix request
                // is sent only when the mix output stream ID is longer than 37 characters. mixSeq
                // is post-incremented, so each request carries a new sequence number.
                if (stateCode == 0) {
                    ZegoLog.i("onPublishStateUpdate ok! stateCode: " + stateCode + " streamID: " + streamID);
                    if (AudioLiveImpl.this.isRoomOwner) {
                        AudioLiveImpl.this.addMixStream(streamID);
                        if (AudioLiveImpl.this.info.outputStreamId.length() > 37) {
                            AudioLiveImpl.this.mZegoStreamMixer.mixStream(AudioLiveImpl.this.info, AudioLiveImpl.this.mixSeq++);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Publishing state is cleared so that a later startPublish passes its
                // mIsPublishing guard, and the quality report switches to the non-publishing pull
                // type.
                AudioLiveImpl.this.mIsPublishing = false;
                AudioLiveImpl.this.updateQualityReportPullType(AudioLiveImpl.this.mIsPublishing);
                // State code 9 also marks the room as not logged in. A later startPublish is then
                // parked in pengdingPublishID until the next successful login.
                if (stateCode == 9) {
                    AudioLiveImpl.this.isLoginRoom = false;
                }
                if (AudioLiveImpl.this.mPublisherEventListener != null) {
                    // STREAM_ENDED is sent on the main thread. The listener is checked again
                    // inside run because the field can be cleared between posting and running.
                    AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1525, new Class[0], Void.class).isSupported && AudioLiveImpl.this.mPublisherEventListener != null) {
                                AudioLiveImpl.this.mPublisherEventListener.onVideoEvent(VideoEvent.STREAM_ENDED);
                            }
                        }
                    });
                }
            } else {
                ZegoLog.e("1 Media server connect failed or DNS error! Do republish! streamId : " + streamID);
                // mIsPublishing must be false before startPublish is called, because startPublish
                // refuses to do anything while it is true. The republish reuses the streamID from
                // this callback.
                AudioLiveImpl.this.mIsPublishing = false;
                AudioLiveImpl.this.updateQualityReportPullType(AudioLiveImpl.this.mIsPublishing);
                AudioLiveImpl.this.startPublish(streamID);
            }
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            if (!PatchProxy.proxy(new Object[]{new Integer(seq), fromUserId, fromUserName, roomId}, this, changeQuickRedirect, false, 1528, new Class[]{Integer.class, String.class, String.class, String.class}, Void.class).isSupported) {
                ZegoLog.i("Someone is requesting join live!");
            }
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
            if (!PatchProxy.proxy(new Object[]{streamID, quality}, this, changeQuickRedirect, false, 1529, new Class[]{String.class, ZegoPublishStreamQuality.class}, Void.class).isSupported) {
                // The VAD value stays 0 unless VAD is enabled and an effect object exists. In that
                // case the effect's current detection result is used.
                int vadResult = 0;
                if (AudioLiveImpl.this.enableVAD && AudioLiveImpl.this.effect != null) {
                    vadResult = AudioLiveImpl.this.effect.getVADResult();
                }
                // The custom JSON is built by string concatenation. Every value is quoted as a
                // string here, unlike the numeric fields sent to setKronosPubInfo just below.
                final String data = "{\"ABR\":\"" + quality.akbps + "\",\"VBR\":\"" + quality.vkbps + "\",\"FPS\":\"" + quality.vnetFps + "\",\"QA\":\"" + quality.quality + "\",\"RTT\":\"" + quality.rtt + "\",\"PLR\":\"" + quality.pktLostRate + "\",\"VAD\":\"" + vadResult + "\"}";
                if (AudioLiveImpl.this.mQAPSender != null) {
                    // Packet loss is treated as a 0 to 255 value and scaled to a percentage by (x
                    // * 100) / 255. For example, 51 gives 20 and 255 gives 100. The same figure is
                    // sent as both audio and video loss.
                    AudioLiveImpl.this.mQAPSender.setKronosPubInfo("{\"bitrateA\":" + ((int) quality.akbps) + ",\"bitrateV\":" + ((int) quality.vkbps) + ",\"medFps\":" + ((int) quality.vnetFps) + ",\"rtt\":" + quality.rtt + ",\"lostA\":" + ((quality.pktLostRate * 100) / 255) + ",\"lostV\":" + ((quality.pktLostRate * 100) / 255) + "}");
                }
                Log.e("dana33", " " + quality.akbps + " " + quality.vkbps + " " + quality.vnetFps + " " + quality.rtt + " " + quality.pktLostRate);
                ZegoLog.i("onPublishQualityUpdate streamID: " + streamID + " VBR:" + quality.vkbps + " ABR:" + quality.akbps);
                // The latest publish RTT and network FPS are kept in inherited fields so that
                // other code in the class hierarchy can read them between callbacks.
                AudioLiveImpl.this.curPublishRtt = quality.rtt;
                AudioLiveImpl.this.mCurFPS = (int) quality.vnetFps;
                this.mHeartCounter++;
                // The sender is updated and RTMP_STREAM_KEEP_ALIVE is sent only when the counter
                // is even. Updates 2, 4 and 6 report; updates 1, 3 and 5 only log and cache
                // values.
                if (this.mHeartCounter % 2 == 0) {
                    if (AudioLiveImpl.this.mQAPSender != null) {
                        AudioLiveImpl.this.mQAPSender.setCaptureFrameRate((int) quality.vnetFps);
                        AudioLiveImpl.this.mQAPSender.setCustomJsonString(data);
                        AudioLiveImpl.this.mQAPSender.setSendBytesPerSecond((int) quality.akbps);
                        ZegoLog.i("Zego publish data report success!");
                    }
                    if (AudioLiveImpl.this.mEventList != null && !AudioLiveImpl.this.mEventList.isEmpty()) {
                        AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1526, new Class[0], Void.class).isSupported) {
                                    // Every general listener gets the keep-alive event on the main
                                    // thread. mEventLock is held while the list is walked, so the
                                    // list is not read while other code holding the lock changes
                                    // it.
                                    synchronized (AudioLiveImpl.this.mEventLock) {
                                        if (AudioLiveImpl.this.mEventList != null) {
                                            for (VideoEvent.EventListener listener : AudioLiveImpl.this.mEventList) {
                                                if (listener != null) {
                                                    listener.onVideoEvent(VideoEvent.RTMP_STREAM_KEEP_ALIVE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {
        }

        @Override
        public void onCaptureVideoFirstFrame() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1530, new Class[0], Void.class).isSupported) {
                // Records that the capture pipeline produced its first video frame. The timer
                // started by startPublish reads this flag.
                AudioLiveImpl.this.firstVideoFrame = true;
            }
        }

        @Override
        public void onCaptureAudioFirstFrame() {
        }
    };
    /**
     * Handles player events per stream ID: open success or failure with a delayed retry, quality
     * reporting into mQAPRecivers, and first-render notices to listeners looked up in
     * mPlayerEventListener.
     */
    private IZegoLivePlayerCallback mPlayerCallback = new IZegoLivePlayerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPlayStateUpdate(int stateCode, final String streamID) {
            if (!PatchProxy.proxy(new Object[]{new Integer(stateCode), streamID}, this, changeQuickRedirect, false, 1534, new Class[]{Integer.class, String.class}, Void.class).isSupported && streamID != null) {
                // Reads the start time that startPlay recorded for this stream. A stream with no
                // entry in time11 uses the current time instead.
                Long recordedStart = AudioLiveImpl.this.time11.get(streamID);
                long startTime = recordedStart != null ? recordedStart.longValue() : System.currentTimeMillis();
                SDKToolkit.INKELOGE("dana", "onPlayStateUpdate, streamID:" + streamID + " stateCode:" + stateCode + " play time:" + (System.currentTimeMillis() - startTime));
                // Any nonzero state code counts as a failure. A not-logged-in error also clears
                // isLoginRoom. A replay is then scheduled and the stream's listener receives event
                // 110.
                if (stateCode != 0) {
                    if (ZegoError.isNotLoginError(stateCode)) {
                        AudioLiveImpl.this.isLoginRoom = false;
                    }
                    ZegoLog.e("Media server connect failed! Do replay! streamId: " + streamID);
                    // new Handler() binds to the looper of the thread that delivers this callback.
                    // After 3000 ms the stream is played again if mZegoLiveRoom still exists, so
                    // each failure schedules another attempt three seconds later.
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1531, new Class[0], Void.class).isSupported && AudioLiveImpl.this.mZegoLiveRoom != null) {
                                ZegoLog.e("real replay streamId: " + streamID);
                                AudioLiveImpl.this.startPlay(streamID);
                            }
                        }
                    }, 3000L);
                    AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1532, new Class[0], Void.class).isSupported) {
                                synchronized (AudioLiveImpl.this.mEventLock) {
                                    if (AudioLiveImpl.this.mPlayerEventListener != null) {
                                        VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamID);
                                        if (listener != null) {
                                            listener.onVideoEvent(110);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // After a successful open, the volume stored in volumeMap for this stream is
                    // applied. It can only be applied once the stream is playing.
                    AudioLiveImpl.this.isStreamOpen = true;
                    Integer vol = AudioLiveImpl.this.volumeMap.get(streamID);
                    if (vol != null) {
                        AudioLiveImpl.this.setVolume(streamID, vol);
                        SDKToolkit.INKELOGE("dana", "onPlayStateUpdate Volume:" + vol);
                    }
                    // PLAYER_AUDIO_LINK_OPEN is posted only when mEventList has entries, even
                    // though the listener that receives it comes from mPlayerEventListener.
                    if (AudioLiveImpl.this.mEventList != null && !AudioLiveImpl.this.mEventList.isEmpty()) {
                        AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1533, new Class[0], Void.class).isSupported) {
                                    synchronized (AudioLiveImpl.this.mEventLock) {
                                        if (AudioLiveImpl.this.mPlayerEventListener != null) {
                                            VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamID);
                                            if (listener != null) {
                                                SDKToolkit.INKELOGE("dana", "mMainHandler streamID:" + streamID + " " + "PLAYER_AUDIO_LINK_OPEN");
                                                listener.onVideoEvent(VideoEvent.PLAYER_AUDIO_LINK_OPEN);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                // Open time and outcome are recorded whether the open succeeded or failed. For
                // example, startPlay at 1000 ms and this callback at 1450 ms give an open time of
                // 450 ms.
                if (AudioLiveImpl.this.mQAPRecivers != null) {
                    ReportHolder holder = AudioLiveImpl.this.mQAPRecivers.get(streamID);
                    if (holder != null) {
                        holder.setPlayOpenTime(System.currentTimeMillis() - startTime);
                        boolean openSuccess = false;
                        if (stateCode == 0) {
                            openSuccess = true;
                        }
                        holder.setPlayOpenSuccess(openSuccess);
                    }
                }
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
            if (!PatchProxy.proxy(new Object[]{streamID, quality}, this, changeQuickRedirect, false, 1535, new Class[]{String.class, ZegoPlayStreamQuality.class}, Void.class).isSupported) {
                // Loss uses the same (pktLostRate * 100) / 255 scaling as the publish side. The
                // VAD field carries the enableVAD flag itself, not a detection result.
                final String playDates = "{\"bitrateA\":" + ((int) quality.akbps) + ",\"bitrateV\":" + ((int) quality.vkbps) + ",\"medFps\":" + ((int) quality.vnetFps) + ",\"QA\":" + quality.quality + ",\"rtt\":" + quality.rtt + ",\"lostA\":" + ((quality.pktLostRate * 100) / 255) + ",\"lostV\":" + ((quality.pktLostRate * 100) / 255) + ",\"VAD\":\"" + AudioLiveImpl.this.enableVAD + "\"}";
                // Event 110 is sent whenever the quality value is above 3. Unlike most events in
                // this class, it is called directly on the callback's thread instead of being
                // posted to mMainHandler.
                synchronized (AudioLiveImpl.this.mEventLock) {
                    if (AudioLiveImpl.this.mPlayerEventListener != null) {
                        VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamID);
                        if (!(listener == null || quality.quality <= 3)) {
                            listener.onVideoEvent(110);
                        }
                    }
                }
                // Only the audio bitrate reaches the reporter, with 0 as the second argument. The
                // peer-to-peer delay and the JSON built above go along with it.
                if (AudioLiveImpl.this.mQAPRecivers != null) {
                    ReportHolder holder = AudioLiveImpl.this.mQAPRecivers.get(streamID);
                    if (holder != null) {
                        holder.getReporter().setStreamBitrate((int) quality.akbps, 0);
                        holder.getReporter().setP2PTimeInterval(quality.peerToPeerDelay);
                        holder.getReporter().setKronosPlayInfo(playDates);
                    }
                    // This log line runs whenever mQAPRecivers exists, even when no holder matched
                    // the stream.
                    ZegoLog.i("Zego play data report success! streamID:" + streamID + " abr:" + quality.akbps);
                }
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            if (!PatchProxy.proxy(new Object[]{new Integer(seq), fromUserId, fromUserName, roomId}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.class, String.class, String.class, String.class}, Void.class).isSupported) {
                ZegoLog.i("onInviteJoinLiveRequest");
            }
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
            if (!PatchProxy.proxy(new Object[]{fromUserId, fromUserName, roomId}, this, changeQuickRedirect, false, 1537, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
                ZegoLog.i("onRecvEndJoinLiveCommand");
            }
        }

        @Override
        public void onVideoSizeChangedTo(final String streamID, int width, int height) {
            // Each size change is passed on as VIDEO_FIRST_RENDERING. A stream whose size changes
            // twice therefore produces that event twice.
            if (!PatchProxy.proxy(new Object[]{streamID, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1538, new Class[]{String.class, Integer.class, Integer.class}, Void.class).isSupported) {
                ZegoLog.i("onVideoSizeChangedTo");
                synchronized (AudioLiveImpl.this.mEventLock) {
                    if (AudioLiveImpl.this.mPlayerEventListener != null) {
                        VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamID);
                        if (listener != null) {
                            SDKToolkit.INKELOGE("dana", "onVideoSizeChangedTo streamID:" + streamID + " " + "VIDEO_FIRST_RENDERING");
                            listener.onVideoEvent(VideoEvent.VIDEO_FIRST_RENDERING);
                        }
                    }
                }
            }
        }
    };
    /**
     * Handles room events: disconnection with reconnect, added and deleted streams, and parsing of
     * custom JSON commands. The other callbacks only log or do nothing.
     */
    private IZegoRoomCallback mRoomCallback = new IZegoRoomCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDisconnect(int errorCode, String roomId) {
            if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), roomId}, this, changeQuickRedirect, false, 1542, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                SDKToolkit.INKELOGE("dana", "The connection has interrupted! errorCode: " + errorCode + " roomId: " + roomId);
                // The login and publish flags are cleared before doReConnect runs. NETWORK_ERROR
                // is then posted to every general listener.
                AudioLiveImpl.this.isLoginRoom = false;
                AudioLiveImpl.this.mIsPublishing = false;
                AudioLiveImpl.this.doReConnect();
                if (AudioLiveImpl.this.mEventList != null && !AudioLiveImpl.this.mEventList.isEmpty()) {
                    AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], Void.class).isSupported) {
                                synchronized (AudioLiveImpl.this.mEventLock) {
                                    if (AudioLiveImpl.this.mEventList != null) {
                                        for (VideoEvent.EventListener listener : AudioLiveImpl.this.mEventList) {
                                            if (listener != null) {
                                                listener.onVideoEvent(VideoEvent.NETWORK_ERROR);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
            if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), roomId}, this, changeQuickRedirect, false, 1543, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                SDKToolkit.INKELOGE("dana", "onReconnect invoked errorCode: " + errorCode + " " + roomId);
            }
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
            if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), roomId}, this, changeQuickRedirect, false, 1544, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                SDKToolkit.INKELOGE("dana", "onTempBroken errorCode: " + errorCode + " " + roomId);
            }
        }

        @Override
        public void onKickOut(int errorCode, String roomId, String customReason) {
        }

        @Override
        public void onStreamUpdated(int type, final ZegoStreamInfo[] listStream, String roomID) {
            if (!PatchProxy.proxy(new Object[]{new Integer(type), listStream, roomID}, this, changeQuickRedirect, false, 1545, new Class[]{Integer.class, ZegoStreamInfo[].class, String.class}, Void.class).isSupported) {
                SDKToolkit.INKELOGE("dana", "onStreamUpdated!  type: " + type + "roomID：" + roomID);
                // While isMeetStream is set, stream updates are only logged. Null or empty stream
                // lists are ignored in every case.
                if (AudioLiveImpl.this.isMeetStream) {
                    SDKToolkit.INKELOGE("dana", "onStreamUpdated!  play flowing Stream");
                } else if (listStream != null && listStream.length > 0) {
                    // The log text names type 2001 as streams added and 2002 as streams deleted.
                    // Every other type returns without doing anything.
                    switch (type) {
                        case 2001:
                            AudioLiveImpl.this.handleStreamAdded(listStream, roomID);
                            SDKToolkit.INKELOGE("dana", "onStreamUpdated StreamUpdateType.Added");
                            if (AudioLiveImpl.this.mEventList != null && !AudioLiveImpl.this.mEventList.isEmpty()) {
                                AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1540, new Class[0], Void.class).isSupported) {
                                            synchronized (AudioLiveImpl.this.mEventLock) {
                                                if (AudioLiveImpl.this.mPlayerEventListener != null) {
                                                    // The array from the callback is captured by the
                                                    // runnable and read later on the main thread. Each
                                                    // stream that has a player listener receives
                                                    // STREAM_CONTINUE.
                                                    ZegoStreamInfo[] listStreamClone = listStream;
                                                    int length = listStreamClone.length;
                                                    for (int i = 0; i < length; i++) {
                                                        ZegoStreamInfo streamInfo = listStreamClone[i];
                                                        VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamInfo.streamID);
                                                        SDKToolkit.INKELOGE("dana", "onStreamUpdated!  listener: " + (listener != null) + "streamInfo.streamID:" + streamInfo.streamID);
                                                        if (listener != null) {
                                                            SDKToolkit.INKELOGE("dana", "mMainHandler setZegoLiveEventCallback:" + streamInfo.streamID + " STREAM_CONTINUE");
                                                            listener.onVideoEvent(VideoEvent.STREAM_CONTINUE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        case 2002:
                            // Deleted streams are handled first, then each affected player
                            // listener is told STREAM_BUFFERING on the main thread.
                            AudioLiveImpl.this.handleStreamDeleted(listStream, roomID);
                            SDKToolkit.INKELOGE("dana", "onStreamUpdated StreamUpdateType.Deleted");
                            if (AudioLiveImpl.this.mEventList != null && !AudioLiveImpl.this.mEventList.isEmpty()) {
                                AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1541, new Class[0], Void.class).isSupported) {
                                            synchronized (AudioLiveImpl.this.mEventLock) {
                                                if (AudioLiveImpl.this.mPlayerEventListener != null) {
                                                    ZegoStreamInfo[] listStreamClone = listStream;
                                                    int length = listStreamClone.length;
                                                    int i = 0;
                                                    while (i < length) {
                                                        ZegoStreamInfo streamInfo = listStreamClone[i];
                                                        VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamInfo.streamID);
                                                        if (listener != null) {
                                                            SDKToolkit.INKELOGE("dana", "mMainHandler setZegoLiveEventCallback:" + streamInfo.streamID + " STREAM_BUFFERING");
                                                            listener.onVideoEvent(VideoEvent.STREAM_BUFFERING);
                                                        }
                                                        i++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {
            if (!PatchProxy.proxy(new Object[]{zegoStreamInfos, roomId}, this, changeQuickRedirect, false, 1546, new Class[]{ZegoStreamInfo[].class, String.class}, Void.class).isSupported) {
                ZegoLog.i("onStreamExtraInfoUpdated");
            }
        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
            if (PatchProxy.proxy(new Object[]{userId, userName, content, roomId}, this, changeQuickRedirect, false, 1547, new Class[]{String.class, String.class, String.class, String.class}, Void.class).isSupported) {
                return;
            }
            ZegoLog.e("dana onRecvCustomCommand:context:" + content);
            try {
                // The command must be a JSON object with string keys rid, action and app_name. For
                // action "outer_notify", info.streamarray holds items with uid, toast, req_id and
                // an integer sdk_opt_type. A missing key or malformed JSON throws and is caught
                // below, so nothing is forwarded.
                JSONObject command = new JSONObject(content);
                String opp_rid = command.getString("rid");
                String action = command.getString("action");
                String opp_app_name = command.getString("app_name");
                // Actions other than "outer_notify" are parsed but otherwise ignored.
                if (action.equals("outer_notify")) {
                    JSONArray streamArray = command.getJSONObject("info").getJSONArray("streamarray");
                    for (int i = 0; i < streamArray.length(); i++) {
                        JSONObject jobj = streamArray.getJSONObject(i);
                        String opp_uid = jobj.getString("uid");
                        String opp_msg = jobj.getString("toast");
                        int opp_type = jobj.getInt("sdk_opt_type");
                        String opp_reqid = jobj.getString("req_id");
                        // Only the first entry whose uid equals the local UID is forwarded, to the
                        // VideoManager parent and to the VideoPlayer parent when each is present.
                        // Both branches return, so later entries are never examined.
                        if (opp_uid.equals(SDKToolkit.getUID())) {
                            if (!(AudioLiveImpl.this.mParentObj == null || !(AudioLiveImpl.this.mParentObj instanceof VideoManager))) {
                                ((VideoManager) AudioLiveImpl.this.mParentObj).outerNotifyCallback(opp_rid, opp_app_name, opp_uid, opp_type, opp_msg, opp_reqid);
                            }
                            if (!(AudioLiveImpl.this.mParentPlayer == null || !(AudioLiveImpl.this.mParentPlayer instanceof VideoPlayer))) {
                                ((VideoPlayer) AudioLiveImpl.this.mParentPlayer).outerNotifyCallback(opp_rid, opp_app_name, opp_uid, opp_type, opp_msg, opp_reqid);
                                return;
                            }
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNetworkQuality(String userID, int upStream, int downStream) {
            if (!PatchProxy.proxy(new Object[]{userID, new Integer(upStream), new Integer(downStream)}, this, changeQuickRedirect, false, 1548, new Class[]{String.class, Integer.class, Integer.class}, Void.class).isSupported) {
                SDKToolkit.INKELOGE("dana", "zego onNetworkQuality2:" + userID + " ," + upStream + " ," + downStream);
            }
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomId) {
        }

        @Override
        public void onCustomTokenWillExpired(String roomId, int remainTimeInSecond) {
        }
    };
    /**
     * Audio pre-processing hook that doRealLogin registers for unencoded 44100 Hz, 2-channel,
     * 512-sample frames. It runs on every captured frame before encoding.
     */
    private IZegoAudioPrepCallback2 audioPrepCallback2 = new IZegoAudioPrepCallback2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame zegoAudioFrame) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zegoAudioFrame}, this, changeQuickRedirect, false, 1549, new Class[]{ZegoAudioFrame.class}, ZegoAudioFrame.class);
            if (proxyResult.isSupported) {
                return (ZegoAudioFrame) proxyResult.result;
            }
            // A new frame object receives every metadata field of the incoming frame. Only the
            // buffer handling differs between the muted and unmuted paths.
            ZegoAudioFrame newAudioFrame = new ZegoAudioFrame();
            newAudioFrame.frameType = zegoAudioFrame.frameType;
            newAudioFrame.samples = zegoAudioFrame.samples;
            newAudioFrame.bytesPerSample = zegoAudioFrame.bytesPerSample;
            newAudioFrame.channels = zegoAudioFrame.channels;
            newAudioFrame.sampleRate = zegoAudioFrame.sampleRate;
            newAudioFrame.timeStamp = zegoAudioFrame.timeStamp;
            newAudioFrame.configLen = zegoAudioFrame.configLen;
            newAudioFrame.bufLen = zegoAudioFrame.bufLen;
            // When muted, duplicate() gives a second view over the same bytes. Writing bufLen zero
            // bytes through it therefore silences the incoming samples as well, and the returned
            // frame carries that duplicate.
            if (AudioLiveImpl.this.isPublishMute) {
                ByteBuffer buf = zegoAudioFrame.buffer.duplicate();
                buf.put(new byte[zegoAudioFrame.bufLen]);
                newAudioFrame.buffer = buf;
            } else {
                // When not muted, the effect processes the buffer in place, and the same buffer
                // object is handed back.
                if (AudioLiveImpl.this.effect != null) {
                    AudioLiveImpl.this.effect.process(zegoAudioFrame.buffer);
                }
                newAudioFrame.buffer = zegoAudioFrame.buffer;
            }
            return newAudioFrame;
        }
    };

    /**
     * Package-private constructor, so only code in this package can create instances.
     */
    AudioLiveImpl() {
    }

    @Override
    public void initSDK(Context context, int appId) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(appId)}, this, changeQuickRedirect, false, 1559, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            // Once isInitSDK is true, repeated calls only log a warning. An init failure, reported
            // by the return value or by onInitSDK, resets the flag so that a later call can try
            // again.
            if (isInitSDK) {
                ZegoLog.w("The zego sdk has been inited!");
                return;
            }
            ZegoLog.i("Initialize zego sdk CmMode:" + mCommunicationMode);
            ZegoLiveRoom.setAudioDeviceMode(2);
            String uid = SDKToolkit.getUID();
            // The publish title becomes the user's UID when one is available. Otherwise the
            // inherited value is kept.
            if (!TextUtils.isEmpty(uid)) {
                mPublishTitle = uid;
            }
            // The filter factory is built once and given the current mZegoLiveRoom and mute flag.
            // Later calls reuse it as it is.
            if (mFilterFactory == null) {
                mFilterFactory = new VideoFilterFactoryDemo();
                mFilterFactory.setZegoLiveRoom(mZegoLiveRoom);
                mFilterFactory.setAudioMute(isPublishMute);
            }
            // Rendering is switched to external mode with internal RGB conversion. The callback
            // below then sees every decoded frame for each stream.
            ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
            ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void setFlipMode(String streamId, int flipMode) {
                }

                @Override
                public void setRotation(String streamId, int rotate) {
                }

                @Override
                public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamId) {
                    if (!PatchProxy.proxy(new Object[]{videoFrame, videoPixelFormat, streamId}, this, changeQuickRedirect, false, 1524, new Class[]{VideoFrame.class, VideoPixelFormat.class, String.class}, Void.class).isSupported) {
                        // For the stream named by mCurForbidVideoSid, the first plane is cleared
                        // over width * height * 4 bytes, which is 4 bytes per pixel. A 576x1024
                        // frame clears 2,359,296 bytes.
                        if (!(AudioLiveImpl.this.mCurForbidVideoSid == null || !AudioLiveImpl.this.mCurForbidVideoSid.equals(streamId) || AudioLiveImpl.this.effect == null)) {
                            AudioLiveImpl.this.effect.clearNativeBuffer(videoFrame.byteBuffers[0], videoFrame.height * videoFrame.width * 4);
                        }
                        // Once the publish timer has finished, every rendered frame quits
                        // publishThread and drops publishHandler. This keeps happening until
                        // handlerCompleted is reset by stopPublish or by a new timer thread.
                        if (AudioLiveImpl.this.handlerCompleted) {
                            if (AudioLiveImpl.this.publishThread != null) {
                                AudioLiveImpl.this.publishThread.quit();
                            }
                            if (AudioLiveImpl.this.publishHandler != null) {
                                AudioLiveImpl.this.publishHandler = null;
                            }
                        }
                    }
                }
            });
            ZegoExternalVideoFilter.setVideoFilterFactory(mFilterFactory, 0);
            // appId 1 and 2 select one of two inherited ID and key pairs. Any other value keeps
            // whatever mAppId and mAppKey already hold, yet is still stored in mAppEnvID, which
            // later branches test.
            if (appId == 1) {
                mAppId = BaseLiveImpl.APP_ID;
                mAppKey = BaseLiveImpl.APP_KEY;
            } else if (appId == 2) {
                mAppId = BaseLiveImpl.APP_ID2;
                mAppKey = BaseLiveImpl.APP_KEY2;
            }
            this.mAppEnvID = appId;
            SDKToolkit.INKELOGE("dana", "zego isTestEnv:" + BaseLiveImpl.isZegoTestEnv + ",mAppId:" + mAppId + ",mAppKey:" + Arrays.toString(mAppKey));
            // Both branches set business type 0. Only the test-environment flag differs.
            if (BaseLiveImpl.isZegoTestEnv) {
                ZegoLiveRoom.setTestEnv(true);
                ZegoLiveRoom.setBusinessType(0);
            } else {
                ZegoLiveRoom.setBusinessType(0);
                ZegoLiveRoom.setTestEnv(false);
            }
            // The effect is set to 44100 Hz and 2 channels, matching the ZegoExtPrepSet that
            // doRealLogin registers for audioPrepCallback2.
            if (this.effect != null) {
                this.effect.enableVAD(this.enableVAD);
                this.effect.setAudioParam(44100, 2);
            }
            ZegoLiveRoom.setUser(mUserIdentify, mUserIdentify);
            ZegoLog.i("UserID: " + mUserIdentify);
            // Environment 1 applies the preset configuration alone. Environment 2 also applies
            // video bitrate, resolution and frame rate.
            if (this.mAppEnvID == 1) {
                mZegoAvConfig = new ZegoAvConfig(3);
                mZegoLiveRoom.setAVConfig(mZegoAvConfig);
            } else if (this.mAppEnvID == 2) {
                mZegoAvConfig = new ZegoAvConfig(3);
                // If any of the four values looks invalid, all of them are replaced. Bitrate must
                // exceed 100 and FPS must exceed 9, so a bitrate of 100 or an FPS of 9 triggers
                // the defaults: 15 fps, bitrate 800, encode 576x1024 and capture 720x1280.
                if (mVWidth <= 0 || mVHeight <= 0 || mVBitrate <= 100 || mVFPS <= 9) {
                    mVFPS = 15;
                    mVBitrate = 800;
                    mVWidth = 576;
                    mVHeight = 1024;
                    mZegoAvConfig.setVideoBitrate(800);
                    mZegoAvConfig.setVideoCaptureResolution(720, 1280);
                    mZegoAvConfig.setVideoEncodeResolution(576, 1024);
                    mZegoAvConfig.setVideoFPS(15);
                } else {
                    mZegoAvConfig.setVideoBitrate(mVBitrate);
                    mZegoAvConfig.setVideoCaptureResolution(mCapWidth, mCapHeight);
                    mZegoAvConfig.setVideoEncodeResolution(mVWidth, mVHeight);
                    mZegoAvConfig.setVideoFPS(mVFPS);
                }
                mZegoLiveRoom.setAVConfig(mZegoAvConfig);
            }
            // Latency mode 2 is used for every AAC type except 1 and 2. startPublish applies the
            // same rule again before publishing.
            if (!(mAACType == 1 || mAACType == 2)) {
                mZegoLiveRoom.setLatencyMode(2);
            }
            // The local bitrate defaults to 131072 and takes mAACBitrate only when that is
            // positive. It is used only for the sender's report, which divides by 1024, so 131072
            // is reported as 128.
            int bitrate = 131072;
            if (mAACBitrate > 0) {
                bitrate = mAACBitrate;
            }
            mZegoLiveRoom.setAudioBitrate(mAACBitrate);
            mZegoLiveRoom.setAudioBitrate(131072);
            if (this.mQAPSender != null) {
                this.mQAPSender.setAudioEncodeBitrate(bitrate / 1024);
            }
            // Audio is set to stereo, matching the 2-channel prep format. Hardware codec and
            // rate-control choices are taken from inherited fields before echo cancellation is
            // turned on.
            mZegoLiveRoom.setAudioChannelCount(2);
            setUseHardwareEncode(mUseHardwareEncode);
            setUseHardwareDecode(mUseHardwareDecode);
            setUseRateControl(mUseRateControl);
            mZegoLiveRoom.enableAEC(true);
            // isInitSDK becomes true before the asynchronous init finishes. Calls made in between,
            // such as doRealLogin from onInitSDK, see the SDK as initialised.
            this.isInitSDK = true;
            mZegoLiveRoom.setZegoDeviceEventCallback(new IZegoDeviceEventCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDeviceError(String deviceName, int errorCode) {
                    if (!PatchProxy.proxy(new Object[]{deviceName, new Integer(errorCode)}, this, changeQuickRedirect, false, 1551, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
                        SDKToolkit.INKELOGE("dana", "[COVID] Zego onDeviceError deviceName:" + deviceName + " stateCode:" + errorCode);
                        // Only the listed device error codes turn into a CAMERA_ERROR event for
                        // the publisher listener. Every other device error is only logged.
                        if ((errorCode == 1006001 || errorCode == 1006002 || errorCode == 1006003 || errorCode == 1006004 || errorCode == 1006005 || errorCode == 1006007) && AudioLiveImpl.this.mPublisherEventListener != null) {
                            AudioLiveImpl.this.mMainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], Void.class).isSupported && AudioLiveImpl.this.mPublisherEventListener != null) {
                                        AudioLiveImpl.this.mPublisherEventListener.onVideoEvent(VideoEvent.CAMERA_ERROR);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            mZegoLiveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLiveEvent(int event, HashMap<String, String> hashMap) {
                    // Live events update the reporter of the stream named by the "StreamID" entry.
                    // Event 9 marks an interruption and 10 a continuation. Events 7 and 8 are the
                    // video counterparts. The quality flag is set true for 9, 7 and 8 and false
                    // for 10.
                    if (!PatchProxy.proxy(new Object[]{new Integer(event), hashMap}, this, changeQuickRedirect, false, 1552, new Class[]{Integer.class, HashMap.class}, Void.class).isSupported && AudioLiveImpl.this.mQAPRecivers != null) {
                        String streamID = hashMap.get("StreamID");
                        ReportHolder holder = AudioLiveImpl.this.mQAPRecivers.get(streamID);
                        if (holder != null) {
                            if (event == 9) {
                                holder.getReporter().setInteruption();
                                holder.setQuality(true);
                            } else if (event == 10) {
                                holder.getReporter().setContinue();
                                holder.setQuality(false);
                            } else if (event == 7) {
                                holder.getReporter().setVideoInteruption();
                                holder.setQuality(true);
                            } else if (event == 8) {
                                holder.getReporter().setVideoContinue();
                                holder.setQuality(true);
                            }
                        }
                        SDKToolkit.INKELOGE("dana", "Zego play onLiveEvent streamID:" + streamID + " evt:" + event);
                    }
                }
            });
            if (!mZegoLiveRoom.initSDK(mAppId, mAppKey, new IZegoInitSDKCompletionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onInitSDK(int stateCode) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(stateCode)}, this, changeQuickRedirect, false, 1553, new Class[]{Integer.class}, Void.class).isSupported) {
                        // Init fails when the state code is nonzero or the room object is gone. In
                        // both cases isInitSDK is reset and nothing queued is replayed.
                        if (stateCode != 0 || AudioLiveImpl.this.mZegoLiveRoom == null) {
                            ZegoLog.e("Zego SDK init failed!");
                            AudioLiveImpl.this.isInitSDK = false;
                            return;
                        }
                        // In communication mode 1, echo cancellation also stays active when a
                        // headset is detected.
                        if (AudioLiveImpl.this.mCommunicationMode == 1) {
                            AudioLiveImpl.this.mZegoLiveRoom.enableAECWhenHeadsetDetected(true);
                        }
                        // Login runs before the pending plays are drained. doRealLogin sets
                        // preLoginRoom, which startPlay requires; without it, the drained IDs
                        // would go straight back into mPendingList. Role 2 logs in with the play
                        // stream ID, other roles with the publish stream ID.
                        if (!AudioLiveImpl.this.preLoginRoom) {
                            if (!"".equals(AudioLiveImpl.this.mRoomID)) {
                                AudioLiveImpl.this.loginRoom(AudioLiveImpl.this.mRoomID, AudioLiveImpl.this.mRole == 2 ? AudioLiveImpl.this.mPlayStreamId : AudioLiveImpl.this.mPublishStreamID, AudioLiveImpl.this.mRole);
                                SDKToolkit.INKELOGE("dana", "onInitSDK=>loginRoom");
                            }
                        }
                        if (AudioLiveImpl.this.mPendingList != null && !AudioLiveImpl.this.mPendingList.isEmpty()) {
                            // The list is copied and cleared before the loop. startPlay may add to
                            // mPendingList, and that must not change the list being iterated.
                            ArrayList<String> pending = new ArrayList<>(AudioLiveImpl.this.mPendingList);
                            AudioLiveImpl.this.mPendingList.clear();
                            for (String streamid : pending) {
                                AudioLiveImpl.this.startPlay(streamid);
                                SDKToolkit.INKELOGE("dana", "onInitSDK=>startPlay streamid:" + streamid);
                            }
                        }
                    }
                }
            })) {
                // A false return from initSDK also resets the flag, so a second initSDK call is
                // not blocked.
                this.isInitSDK = false;
            }
        }
    }

    @Override
    public void doRealLogin(String roomId, String streamId, int role) {
        if (!PatchProxy.proxy(new Object[]{roomId, streamId, new Integer(role)}, this, changeQuickRedirect, false, 1560, new Class[]{String.class, String.class, Integer.class}, Void.class).isSupported) {
            // Role, room and stream IDs are stored under mLock even when no login follows. An SDK
            // that is not initialised keeps these values for onInitSDK to use later.
            synchronized (this.mLock) {
                this.mRole = role;
                this.mRoomID = roomId;
                if (this.mRole == 2) {
                    this.mPlayStreamId = streamId;
                } else if (this.mRole == 1) {
                    this.mPublishStreamID = streamId;
                }
                if (this.isInitSDK && this.mZegoLiveRoom != null) {
                    // A login is attempted when the room is not logged in, or after a disconnect.
                    // Otherwise the call falls through to the already-logged-in branch below.
                    if (!this.isLoginRoom || this.mIsDisconnect) {
                        // mLoginStep is 1 while a loginRoom request is in flight, 2 after success,
                        // and 0 after failure or when loginRoom returns false. Any value above 0
                        // blocks another attempt, so overlapping calls issue only one login.
                        if (this.mLoginStep <= 0) {
                            this.mLoginStep = 1;
                            final long starttime = System.currentTimeMillis();
                            initBeforeLogin(role, streamId, this.mRoomID);
                            // The room ID is passed as both the room ID and the room name. The
                            // completion callback captures role and streamId from this call.
                            boolean ret = this.mZegoLiveRoom.loginRoom(this.mRoomID, this.mRoomID, role, new IZegoLoginCompletionCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLoginCompletion(int errorCode, ZegoStreamInfo[] listStream) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), listStream}, this, changeQuickRedirect, false, 1554, new Class[]{Integer.class, ZegoStreamInfo[].class}, Void.class).isSupported) {
                                        ZegoLog.e("Zego login room completed! ResultCode: " + errorCode);
                                        SDKToolkit.INKELOGE("dana", " login time:" + (System.currentTimeMillis() - starttime));
                                        if (errorCode == 0) {
                                            // For role 1, the owner first publishes its own
                                            // stream. Then every stream already in the room is
                                            // played and added to the mix list, with one mix
                                            // request per stream when the output stream ID is
                                            // longer than 37 characters.
                                            if (role == 1) {
                                                AudioLiveImpl.this.isLoginRoom = true;
                                                AudioLiveImpl.this.startPublish(streamId);
                                                for (ZegoStreamInfo info : listStream) {
                                                    AudioLiveImpl.this.startPlay(info.streamID);
                                                    AudioLiveImpl.this.addMixStream(info.streamID);
                                                    if (AudioLiveImpl.this.info.outputStreamId.length() > 37) {
                                                        AudioLiveImpl.this.mZegoStreamMixer.mixStream(AudioLiveImpl.this.info, AudioLiveImpl.this.mixSeq++);
                                                    }
                                                }
                                                ZegoLog.i("Anchor login room success and start publishing stream!");
                                            } else if (role == 2) {
                                                AudioLiveImpl.this.isLoginRoom = true;
                                                // For role 2, a publish parked by startPublish
                                                // before login is started now and then cleared.
                                                if (AudioLiveImpl.this.pengdingPublishID != null) {
                                                    AudioLiveImpl.this.startPublish(AudioLiveImpl.this.pengdingPublishID);
                                                    AudioLiveImpl.this.pengdingPublishID = null;
                                                }
                                                if (AudioLiveImpl.this.mIsDisconnect) {
                                                    // after a reconnect, replay only the streams that were playing before
                                                    for (ZegoStreamInfo info : listStream) {
                                                        if (AudioLiveImpl.this.mOldSavedStreamList.contains(info.streamID)) {
                                                            ZegoLog.e("dana,onLoginCompletion to play " + info.streamID);
                                                            AudioLiveImpl.this.startPlay(info.streamID);
                                                        }
                                                    }
                                                }
                                                ZegoLog.i("Audience login room success and start playing stream! num:" + listStream.length);
                                            }
                                            // Every successful login clears the disconnect flag
                                            // and moves mLoginStep to 2, which blocks further
                                            // logins until something resets it.
                                            AudioLiveImpl.this.mIsDisconnect = false;
                                            AudioLiveImpl.this.isLoginRoom = true;
                                            AudioLiveImpl.this.mLoginStep = 2;
                                        } else {
                                            ZegoLog.e("login room failed, the error code is : " + errorCode);
                                            AudioLiveImpl.this.isLoginRoom = false;
                                            AudioLiveImpl.this.mLoginStep = 0;
                                            // On failure, a parked publish ID is copied into
                                            // curPublishID before doReConnect. mLoginStep returns
                                            // to 0 so that a new login can be attempted.
                                            if (AudioLiveImpl.this.pengdingPublishID != null) {
                                                AudioLiveImpl.this.curPublishID = AudioLiveImpl.this.pengdingPublishID;
                                            }
                                            AudioLiveImpl.this.doReConnect();
                                        }
                                    }
                                }
                            });
                            // preLoginRoom becomes true once a login has been issued, whatever ret
                            // says. startPlay checks this flag, not whether the login has
                            // completed.
                            this.preLoginRoom = true;
                            if (!ret) {
                                this.mLoginStep = 0;
                            }
                            ZegoLog.i("Login room  result: " + ret + " roomId:" + this.mRoomID + " streamId:" + streamId);
                            // The three callback objects are registered again after every login
                            // request, so each login attempt uses this instance's handlers.
                            this.mZegoLiveRoom.setZegoLivePublisherCallback(this.mPublisherCallback);
                            this.mZegoLiveRoom.setZegoLivePlayerCallback(this.mPlayerCallback);
                            this.mZegoLiveRoom.setZegoRoomCallback(this.mRoomCallback);
                            // Requests raw, unencoded PCM at 44100 Hz in 2 channels, 512 samples
                            // per callback, delivered to audioPrepCallback2.
                            ZegoExtPrepSet zegoExtPrepSet = new ZegoExtPrepSet();
                            zegoExtPrepSet.encode = false;
                            zegoExtPrepSet.sampleRate = 44100;
                            zegoExtPrepSet.channel = 2;
                            zegoExtPrepSet.samples = 512;
                            this.mZegoLiveRoom.setAudioPrepCallback(this.audioPrepCallback2, zegoExtPrepSet);
                            return;
                        }
                        return;
                    }
                    ZegoLog.w("You have been login room!");
                    // When already logged in, a role 2 call plays the given stream directly
                    // instead of logging in again.
                    if (role == 2) {
                        SDKToolkit.INKELOGE("dana", "login direct play streamId:" + streamId);
                        if (streamId != null) {
                            startPlay(streamId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loginToLongTimeRoom(String roomId, String streamId, int role) {
        if (!PatchProxy.proxy(new Object[]{roomId, streamId, new Integer(role)}, this, changeQuickRedirect, false, 1561, new Class[]{String.class, String.class, Integer.class}, Void.class).isSupported) {
            // mIsLongTimeRoom is set here and never cleared in this class. While it is true,
            // loginRoom does nothing, so only this method can log in.
            this.mIsLongTimeRoom = true;
            SDKToolkit.INKELOGE("dana", "loginToLongTimeRoom roomId:" + roomId);
            doRealLogin(roomId, streamId, role);
        }
    }

    @Override
    public void loginRoom(String roomId, String streamId, int role) {
        if (!PatchProxy.proxy(new Object[]{roomId, streamId, new Integer(role)}, this, changeQuickRedirect, false, 1562, new Class[]{String.class, String.class, Integer.class}, Void.class).isSupported && !this.mIsLongTimeRoom) {
            doRealLogin(roomId, streamId, role);
        }
    }

    @Override
    public void startPlay(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 1563, new Class[]{String.class}, Void.class).isSupported) {
            synchronized (this.mLock) {
                ZegoLog.e("zego startPlay streamId:" + streamId);
                // Plays start only after the SDK is initialised and a login has been issued.
                // Otherwise the ID is queued in mPendingList for onInitSDK.
                if (this.isInitSDK && this.preLoginRoom) {
                    if (TextUtils.isEmpty(streamId)) {
                        ZegoLog.e("The streamId is null or empty!");
                        return;
                    }
                    // The reporter and the saved-list entry are added before the ID format is
                    // checked. An ID without a second segment therefore stays in
                    // mOldSavedStreamList even though it is rejected below.
                    addPlayStreamReporter(streamId);
                    if (!this.mOldSavedStreamList.contains(streamId)) {
                        this.mOldSavedStreamList.add(streamId);
                        ZegoLog.e("dana,add " + streamId + " to mOldSavedStreamList");
                    }
                    // The slot is the second "-" segment. "u-3-room" gives slot "3", and its
                    // Surface is looked up in mPlayViews. A slot with no registered view gives a
                    // null Surface.
                    String[] sArray = streamId.split("-");
                    if (sArray == null || sArray.length < 2) {
                        SDKToolkit.INKELOGE("dana", "wrong streamid:" + streamId);
                        return;
                    }
                    String slot = sArray[1];
                    Surface playView = this.mPlayViews.get(slot);
                    SDKToolkit.INKELOGE("dana", "this:" + this + " startPlay streamId:" + streamId + " mZegoLiveRoom:" + (this.mZegoLiveRoom != null) + " slot:" + slot + " playView:" + playView + " mPlayViews:" + this.mPlayViews.toString());
                    if (this.mZegoLiveRoom != null) {
                        // Stopping first means that calling startPlay for a stream already playing
                        // restarts it. The restart time is what time11 keeps.
                        this.mZegoLiveRoom.stopPlayingStream(streamId);
                        this.mZegoLiveRoom.startPlayingStream(streamId, playView);
                        this.time11.put(streamId, Long.valueOf(System.currentTimeMillis()));
                        SDKToolkit.INKELOGE("dana", "Zego AudioLiveImpl startPlay stopPlayingStream AND startPlayingStream streamId:" + streamId);
                    }
                    if (this.mPlayMap != null) {
                        this.mPlayMap.put(streamId, true);
                    }
                    ZegoLog.i("Start playing stream: " + streamId);
                    return;
                }
                // A null mPendingList or an ID already queued is skipped, so each ID waits at most
                // once.
                if (!(this.mPendingList == null || this.mPendingList.contains(streamId))) {
                    this.mPendingList.add(streamId);
                    ZegoLog.e("add " + streamId + " to mPendingList:" + this.mPendingList.toString());
                }
            }
        }
    }

    @Override
    public void stopPlay(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 1564, new Class[]{String.class}, Void.class).isSupported) {
            if (!TextUtils.isEmpty(streamId)) {
                ZegoLog.i("Stop playing stream: " + streamId);
                // Removing the ID from the saved list stops the replay-after-publish and reconnect
                // paths from restarting this stream.
                if (this.mOldSavedStreamList.contains(streamId)) {
                    this.mOldSavedStreamList.remove(streamId);
                }
                if (this.mZegoLiveRoom != null) {
                    this.mZegoLiveRoom.stopPlayingStream(streamId);
                }
                if (this.mPlayMap != null) {
                    this.mPlayMap.put(streamId, false);
                }
                // The stream's reporter is removed from the map and released, so a later startPlay
                // creates a new one through addPlayStreamReporter.
                if (this.mQAPRecivers != null && this.mQAPRecivers.size() > 0) {
                    ReportHolder holder = this.mQAPRecivers.remove(streamId);
                    if (holder != null) {
                        holder.getReporter()._release();
                    }
                }
                // Only stream IDs containing "mlinkm" post event 110 to their listener when
                // stopped.
                if (streamId.contains("mlinkm")) {
                    this.mMainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1555, new Class[0], Void.class).isSupported) {
                                synchronized (AudioLiveImpl.this.mEventLock) {
                                    if (AudioLiveImpl.this.mPlayerEventListener != null) {
                                        VideoEvent.EventListener listener = AudioLiveImpl.this.mPlayerEventListener.get(streamId);
                                        if (listener != null) {
                                            listener.onVideoEvent(110);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // These shared fields are reset on every stop, even when other streams are still
                // playing.
                this.isStreamOpen = false;
                this.volBeforeOpen = -1;
                return;
            }
            ZegoLog.e("Error stop play the stream id may null or empty!");
        }
    }

    @Override
    public void stopLinkPlay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1565, new Class[0], Void.class).isSupported) {
            if (this.mOldSavedStreamList != null && !this.mOldSavedStreamList.isEmpty()) {
                for (String streamId : this.mOldSavedStreamList) {
                    stopPlay(streamId);
                }
                this.mOldSavedStreamList.clear();
            }
            // Start times are cleared for all streams. A later onPlayStateUpdate for a stream with
            // no entry measures its open time from now.
            this.time11.clear();
        }
    }

    /**
     * Decides whether a publish stream ID belongs to the current room by comparing the last "-"
     * segment of each.
     */
    private boolean isBadSid(String psid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{psid}, this, changeQuickRedirect, false, 1566, new Class[]{String.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With no login and no room ID, any ID is accepted. With a login but no room ID, every ID
        // is rejected.
        if (!this.isLoginRoom && this.mRoomID == null) {
            return false;
        }
        if (this.mRoomID == null) {
            return true;
        }
        // Room "a-42" with stream "u-1-42" compares "42" with "42" and is accepted, while stream
        // "u-1-7" is rejected. An ID without "-" is compared as a whole.
        String[] rids = this.mRoomID.split("-");
        String[] sids = psid.split("-");
        String rid = rids[rids.length - 1];
        String sid = sids[sids.length - 1];
        if (rid.equals(sid)) {
            SDKToolkit.INKELOGE("dana", "push check ok rid:" + rid + " sid:" + sid);
            return false;
        }
        SDKToolkit.INKELOGE("dana", "push check not ok rid:" + rid + " sid:" + sid);
        return true;
    }

    @Override
    public void startPublish(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 1567, new Class[]{String.class}, Void.class).isSupported) {
            ZegoLog.e("dana,startPublish:" + streamId);
            // Empty IDs, IDs that fail the room check, and calls made while already publishing are
            // all refused with the same log line.
            if (TextUtils.isEmpty(streamId) || isBadSid(streamId) || this.mIsPublishing) {
                ZegoLog.e("The publish streamID is empty! or isBadSid");
            } else if (!this.isLoginRoom) {
                this.pengdingPublishID = streamId;
                ZegoLog.e("pub set pengdingPublishID:" + this.pengdingPublishID);
            } else {
                // When Maidian.appName equals one fixed value, live-info JSON about the device,
                // SDK and publish address is built and handed to the sender on a pool thread.
                if (Maidian.appName != null && Maidian.appName.equals("inke")) {
                    this.postThreadPool.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], Void.class).isSupported) {
                                ZegoLog.e("remy startPublish setLiveinfo");
                                String sdk_cv = SDkVersion.sdk_cv;
                                String appName = "";
                                if (Maidian.appName != null) {
                                    appName = Maidian.appName;
                                }
                                String osVersion = DeviceInfo.getSystemVersion();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("uid", SDKToolkit.getUID());
                                    jsonObject.put("pub_addr", AudioLiveImpl.this.mOriginUrl);
                                    jsonObject.put("sdk_cv", sdk_cv);
                                    jsonObject.put("ua", Build.MANUFACTURER + Build.MODEL);
                                    jsonObject.put("cv", "IK8.0.80_Android");
                                    jsonObject.put("appName", appName);
                                    jsonObject.put("osVersion", osVersion);
                                    ZegoLog.e("remy originjson is" + jsonObject.toString());
                                    if (AudioLiveImpl.this.mQAPSender != null) {
                                        AudioLiveImpl.this.mQAPSender.changeLiveInfoLogType(256, jsonObject.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                // A non-owner creates the sender if needed and fills in the full stream
                // description. The owner only updates a sender that already exists.
                if (!this.isRoomOwner) {
                    if (this.mQAPSender == null) {
                        this.mQAPSender = new QualityAssurancePoly();
                    }
                    this.mQAPSender.setVideoBitrate(mVBitrate / 1024);
                    this.mQAPSender.setVideoFrameRate(mVFPS);
                    // Bitrates are passed divided by 1024. An mAACBitrate of 131072, for example,
                    // is reported as 128.
                    this.mQAPSender.setAudioEncodeBitrate(mAACBitrate / 1024);
                    this.mQAPSender.setCaptureFrameRate(mVFPS);
                    this.mQAPSender.changeLogType(256);
                    this.mQAPSender.setCustomStreamId(streamId, mUserIdentify);
                    this.mQAPSender.setStreamURL(true, this.mOriginUrl, "123", mUserIdentify + "-login-ad", false);
                    this.mQAPSender.setCameraPermission(PermissionCheck.hasCamera(SDKToolkit.getApplicationContext()));
                    this.mQAPSender.setLiveStreamType(1);
                    this.mQAPSender.setAudioLive(this.mAppEnvID == 1);
                    // As in startPlay, the second "-" segment is reported as the slot. It is
                    // skipped when the ID has no "-".
                    String[] slotStr = streamId.split("-");
                    if (slotStr.length > 1) {
                        this.mQAPSender.setSlot(slotStr[1]);
                    }
                    this.mQAPSender.setStartTimeNode();
                    this.mQAPSender.submitInitStreamLog();
                } else {
                    if (this.mQAPSender != null) {
                        this.mQAPSender.setStreamURL(true, this.mOriginUrl, "123", mUserIdentify + "-login-ac", false);
                        this.mQAPSender.setLiveStreamType(1);
                        this.mQAPSender.setAudioLive(this.mAppEnvID == 1);
                        this.mQAPSender.setCameraPermission(PermissionCheck.hasCamera(SDKToolkit.getApplicationContext()));
                        String[] slotStr = streamId.split("-");
                        if (slotStr.length > 1) {
                            this.mQAPSender.setSlot(slotStr[1]);
                        }
                        this.mQAPSender.setStartTimeNode();
                        this.mQAPSender.submitInitStreamLog();
                    }
                }
                this.mPublishFlag = 2;
                ZegoLog.e("startPublish");
                if (this.mZegoLiveRoom != null) {
                    // The latency mode and audio bitrate are applied again here with the same
                    // rules as in initSDK, so the settings hold at publish time.
                    if (!(mAACType == 1 || mAACType == 2)) {
                        this.mZegoLiveRoom.setLatencyMode(2);
                    }
                    if (mAACBitrate > 0) {
                        this.mZegoLiveRoom.setAudioBitrate(mAACBitrate);
                    } else {
                        this.mZegoLiveRoom.setAudioBitrate(131072);
                    }
                    this.mZegoLiveRoom.enableTrafficControl(1, true);
                    this.mZegoLiveRoom.enableMic(true);
                    // With no preview view, the camera is turned off and only audio is published.
                    if (this.mPubView == null) {
                        this.mZegoLiveRoom.enableCamera(false);
                        SDKToolkit.INKELOGE("dana", "[COVID] startPublish enableCamera is false");
                    }
                    // curPublishID is recorded before publishing starts. mIsPublishing becomes
                    // true right after the call. onPublishStateUpdate clears it again if the
                    // publish fails.
                    this.curPublishID = streamId;
                    this.mZegoLiveRoom.startPublishing(streamId, this.mPublishTitle, this.mPublishFlag);
                    this.mIsPublishing = true;
                    updateQualityReportPullType(this.mIsPublishing);
                    ZegoLog.i("start publish stream: " + streamId);
                    // A new timer thread is created only when none exists or the old one has
                    // ended. handlerCompleted is reset only in that case.
                    if (this.publishThread == null || !this.publishThread.isAlive()) {
                        this.publishThread = new HandlerThread("push stream timing");
                        this.publishThread.start();
                        this.handlerCompleted = false;
                    }
                    // The five-second check is posted only when no handler exists. It logs whether
                    // a first video frame arrived; a timeout is logged only when a preview view is
                    // set. It then sets handlerCompleted so that the render callback shuts the
                    // thread down.
                    if (this.publishHandler == null) {
                        this.publishHandler = new Handler(this.publishThread.getLooper());
                        this.publishHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1557, new Class[0], Void.class).isSupported) {
                                    if (AudioLiveImpl.this.mIsPublishing) {
                                        if (AudioLiveImpl.this.firstVideoFrame) {
                                            SDKToolkit.INKELOGE("dana", "Zego capture first videoFrame");
                                        } else if (AudioLiveImpl.this.mPubView != null) {
                                            SDKToolkit.INKELOGE("dana", "[COVID] capture videoFrame timeout zego");
                                        }
                                    }
                                    AudioLiveImpl.this.handlerCompleted = true;
                                }
                            }
                        }, 5000);
                        return;
                    }
                    return;
                }
                ZegoLog.e("start publish failed! The instance has been release maybe!");
            }
        }
    }

    @Override
    public void setNeParamBeauty(int type, float value) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), new Float(value)}, this, changeQuickRedirect, false, 1568, new Class[]{Integer.class, Float.class}, Void.class).isSupported) {
            // mFilterFactory is created in initSDK, so this and the face-reshape setter need
            // initSDK to have run first.
            this.mFilterFactory.setParamBeauty(type, value);
        }
    }

    @Override
    public void setNeParamFaceReshape(int type, float value) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), new Float(value)}, this, changeQuickRedirect, false, 1569, new Class[]{Integer.class, Float.class}, Void.class).isSupported) {
            this.mFilterFactory.setParamFaceReshape(type, value);
        }
    }

    @Override
    public void stopPublish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1570, new Class[0], Void.class).isSupported) {
            // The mute flag is cleared on every call, including when nothing is being published,
            // so a later publish starts unmuted.
            this.isPublishMute = false;
            if (this.mIsPublishing) {
                ZegoLog.i("Stop publish stream!");
                // The timer thread is torn down first, so its pending check never runs after
                // publishing has stopped.
                if (this.publishThread != null) {
                    this.publishThread.quit();
                    this.publishThread = null;
                }
                if (this.publishHandler != null) {
                    this.publishHandler = null;
                }
                this.handlerCompleted = false;
                if (this.mQAPSender != null) {
                    this.mQAPSender.setLiveInfoPostStop();
                }
                // Publishing stops and curPublishID is cleared. The preview is stopped and
                // detached only when a publish view was in use.
                this.mZegoLiveRoom.stopPublishing();
                this.curPublishID = null;
                if (this.mPubView != null) {
                    ZegoLog.i("Stop preview!!!!");
                    this.mZegoLiveRoom.stopPreview();
                    this.mZegoLiveRoom.setPreviewView(null);
                }
                this.mIsPublishing = false;
                updateQualityReportPullType(this.mIsPublishing);
                // The sender is released and set to null. The next non-owner startPublish creates
                // a new one.
                if (this.mQAPSender != null) {
                    this.mQAPSender._release();
                    this.mQAPSender = null;
                }
                // Every general listener is told STREAM_COMPLETE on the main thread.
                if (this.mEventList != null && !this.mEventList.isEmpty()) {
                    this.mMainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Void.class).isSupported) {
                                ZegoLog.i("Stop publish stream, handle event to up layer!");
                                synchronized (AudioLiveImpl.this.mEventLock) {
                                    if (AudioLiveImpl.this.mEventList != null) {
                                        for (VideoEvent.EventListener listener : AudioLiveImpl.this.mEventList) {
                                            if (listener != null) {
                                                listener.onVideoEvent(VideoEvent.STREAM_COMPLETE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
            ZegoLog.i("needReplayAfterPub:" + this.needReplayAfterPub);
            // When requested, every saved play stream with a slot is restarted after publishing
            // stops, using the slot from the second "-" segment of its ID.
            if (this.needReplayAfterPub) {
                synchronized (this.mLock) {
                    for (int i = 0; i < this.mOldSavedStreamList.size(); i++) {
                        String streamId = this.mOldSavedStreamList.get(i);
                        String[] sArray = streamId.split("-");
                        if (sArray.length < 2) {
                            continue;
                        }
                        Surface playView = this.mPlayViews.get(sArray[1]);
                        if (this.mZegoLiveRoom != null) {
                            // Each saved stream is stopped and started again on the Surface for
                            // its slot. The start time in time11 and the reporters are not
                            // refreshed here.
                            this.mZegoLiveRoom.stopPlayingStream(streamId);
                            this.mZegoLiveRoom.startPlayingStream(streamId, playView);
                        }
                    }
                }
                // The flag is cleared after one pass, so each request causes a single replay.
                this.needReplayAfterPub = false;
            }
            // A publisher (role 1) also leaves the room when VideoManager.autoLogoutZego is set.
            if (this.mRole == 1 && VideoManager.autoLogoutZego) {
                logoutRoom();
            }
        }
    }

    private void initBeforeLogin(int role, String pushid, String roomid) {
        if (!PatchProxy.proxy(new Object[]{new Integer(role), pushid, roomid}, this, changeQuickRedirect, false, 1571, new Class[]{Integer.class, String.class, String.class}, Void.class).isSupported) {
            SDKToolkit.INKELOGE("dana", "this:" + this + "initBeforeLogin roomId:" + roomid);
            // During a reconnect this whole setup is skipped, so the stored room, stream IDs,
            // sender settings and mix info stay as they were.
            if (!this.mIsDisconnect) {
                this.mRoomID = roomid;
                if (role == 1) {
                    // A publisher without a user identity gets one generated from getUUID before
                    // it is used in the reports.
                    if (TextUtils.isEmpty(mUserIdentify)) {
                        mUserIdentify = "Acme-android-" + getUUID();
                    }
                    this.mPublishStreamID = pushid;
                    if (this.mQAPSender != null) {
                        this.mQAPSender.setCaptureFrameRate(15);
                        this.mQAPSender.changeLogType(256);
                        this.mQAPSender.setAudioEncodeBitrate(mAACBitrate / 1024);
                        this.mQAPSender.setCustomStreamId(this.mPublishStreamID, mUserIdentify);
                        String[] slotStr = this.mPublishStreamID.split("-");
                        if (slotStr.length > 1) {
                            this.mQAPSender.setSlot(slotStr[1]);
                        }
                        this.mQAPSender.setAudioLive(this.mAppEnvID == 1);
                        this.mQAPSender.setLiveStreamType(1);
                        // The stream URL sent before login carries the identity with a "-nologin"
                        // suffix. startPublish later sends "-login-ad" or "-login-ac".
                        this.mQAPSender.setStreamURL(true, this.mOriginUrl, "123", mUserIdentify + "-nologin", false);
                        this.mQAPSender.setStartTimeNode();
                        this.mQAPSender.submitInitStreamLog();
                    }
                } else if (role == 2) {
                    // With isFastPull, the SDK is configured through setConfig before the role 2
                    // login.
                    if (isFastPull) {
                        Log.e("dana", "use fast pull");
                        ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");
                    }
                    this.mPlayStreamId = pushid;
                    if (this.mPlayStreamId != null) {
                        addPlayStreamReporter(pushid);
                    }
                }
                // Room ownership follows the role alone, and onPublishStateUpdate and startPublish
                // branch on it.
                this.isRoomOwner = role == 1;
                // The mix description is built once per instance, the first time an owner logs in.
                // The room ID is appended to mForwardUrl as a query parameter, using "&" when the
                // URL already has a "?" and "?" otherwise.
                if (this.isRoomOwner && this.info == null) {
                    if (this.mForwardUrl.contains("?")) {
                        this.mForwardUrl += "&roomid=" + this.mRoomID;
                    } else {
                        this.mForwardUrl += "?roomid=" + this.mRoomID;
                    }
                    this.info = new ZegoCompleteMixStreamInfo();
                    // The mix output is 16x16 at 1 fps with bitrate 1 and goes to the forward URL.
                    // Its length decides whether the "longer than 37 characters" checks send mix
                    // requests.
                    this.info.outputFps = 1;
                    this.info.outputWidth = 16;
                    this.info.outputHeight = 16;
                    this.info.outputIsUrl = true;
                    this.info.outputBitrate = 1;
                    this.info.outputStreamId = this.mForwardUrl;
                    ZegoLog.i("Anchor login room set mix stream information!");
                }
            }
        }
    }
}
