/*
 * Subclasses and the Zego callbacks share the fields here. Flags such as isInitSDK, isLoginRoom,
 * mIsPublishing and isStreamOpen decide which SDK calls go through. Many forwarding methods store
 * their value first, so it outlives a missing room engine or filter factory. Played streams are
 * tracked per stream id in mPlayMap (playing state), mQAPRecivers (quality reporters) and
 * mPlayStartTime (start times), while mOldSavedStreamList drives replay on re-add and stopping on
 * logout. Teardown runs through release: it logs out, then frees music players, reporters, the
 * audio effect and the SDK, and clears listeners last.
 */
package com.quavatro.meelivevideo.zego;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State and the common part of the Zego room wrappers: credentials, room and stream ids, views,
 * listeners, per-stream reporters, beauty settings handed to the video filter, and the calls
 * that only forward to ZegoLiveRoom. Subclasses do the SDK start, login, publish and play.
 */
public abstract class BaseLiveImpl implements IZegoSaber {
    /** Credentials of scene 1 and scene 2, given by ZegoKeeper.setZegoAppInfo. */
    public static long APP_ID = 0;
    public static byte[] APP_KEY = null;
    public static long APP_ID2 = 0;
    public static byte[] APP_KEY2 = null;
    /**
     * Static, so every wrapper in the process shares it; setTestEnv also pushes it into
     * ZegoLiveRoom's static switch.
     */
    public static boolean isZegoTestEnv = false;

    /**
     * Preference file and key under which getUUID keeps the device id.
     */
    private static final String PREFS = "zego_live";
    private static final String KEY_UUID = "uuid";

    /** The SDK's room engine, the one ZegoSaber holds. */
    protected ZegoLiveRoom mZegoLiveRoom = ZegoSaber.getInstance().getZegoLiveRoom();
    protected ZegoAvConfig mZegoAvConfig;
    protected ZegoStreamMixer mZegoStreamMixer;
    /**
     * Mix configuration; addMixStream and setMixBGImg do nothing while it is null, and its output
     * width and height set the column layout.
     */
    protected ZegoCompleteMixStreamInfo info;
    protected int mixSeq = 0;
    /**
     * Order matters: a stream's index in this list is its column in the mix.
     */
    protected final List<String> mMixStreamList = new ArrayList<>();
    protected VideoFilterFactoryDemo mFilterFactory;
    protected AudioEffect effect;
    protected QualityAssurancePoly mQAPSender;
    /**
     * Play reporters by stream id; each reporter owns a native context, so it is released when
     * replaced in addPlayStreamReporter and when release clears the map.
     */
    protected final Map<String, ReportHolder> mQAPRecivers = new HashMap<>();

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected final Object mLock = new Object();
    /**
     * Guards mEventList and mPlayerEventListener; mPublisherEventListener and the other maps are
     * written without it.
     */
    protected final Object mEventLock = new Object();
    protected final List<VideoEvent.EventListener> mEventList = new ArrayList<>();
    protected VideoEvent.EventListener mPublisherEventListener;
    protected final Map<String, VideoEvent.EventListener> mPlayerEventListener = new HashMap<>();

    protected long mAppId;
    protected byte[] mAppKey;
    protected int mAppEnvID;
    /** This device's Zego user, given to the SDK before it starts (the same form a publisher's login makes). */
    protected String mUserIdentify = "Acme-android-" + getUUID();
    protected String mRoomID = "";
    protected int mRole;
    protected String mPublishStreamID;
    protected String mPlayStreamId;
    protected String curPublishID;
    protected String pengdingPublishID;
    protected String mPublishTitle = "";
    protected int mPublishFlag = 0;
    protected String mOriginUrl = "";
    protected String mForwardUrl = "";
    protected String mCurForbidVideoSid;
    protected Object mParentObj;
    protected Object mParentPlayer;

    protected boolean isInitSDK = false;
    protected boolean isLoginRoom = false;
    protected boolean preLoginRoom = false;
    protected int mLoginStep = 0;
    protected boolean mIsDisconnect = false;
    protected boolean mIsLongTimeRoom = false;
    protected boolean mIsPublishing = false;
    protected boolean isPublishMute = false;
    protected boolean isRoomOwner = false;
    protected boolean isMeetStream = false;
    protected boolean isFastPull = false;
    protected boolean isStreamOpen = false;
    protected boolean needReplayAfterPub = false;
    protected boolean enableVAD = false;
    /**
     * Latest volume passed to setVolume while no stream was open; -1 until that happens.
     */
    protected int volBeforeOpen = -1;
    /**
     * Per-stream volumes held back by setVolume until a stream opens.
     */
    protected final Map<String, Integer> volumeMap = new HashMap<>();
    protected final Map<String, Boolean> mPlayMap = new HashMap<>();
    protected final Map<String, Long> mPlayStartTime = new HashMap<>();
    /**
     * Streams to replay when they reappear in handleStreamAdded, and to stop in logoutRoom.
     */
    protected final List<String> mOldSavedStreamList = new ArrayList<>();

    protected Surface mPubView;
    protected final Map<String, Surface> mPlayViews = new HashMap<>();
    /**
     * Default capture size is portrait 576x1024; resizePubView and setCaptureParams overwrite it.
     */
    protected int mCapWidth = 576;
    protected int mCapHeight = 1024;
    protected int mVWidth;
    protected int mVHeight;
    protected int mVFPS;
    protected int mVBitrate;
    protected int mCurFPS;
    /**
     * Publish round-trip time in ms; getNetWorkStateValue reports it only while publishing.
     */
    protected int curPublishRtt;
    protected int mAACType = 0;
    protected int mAACBitrate = 0;
    protected int mCommunicationMode = 0;
    protected boolean mUseHardwareEncode = true;
    protected boolean mUseHardwareDecode = true;
    protected boolean mUseRateControl = false;
    protected boolean mCameraIsFront = true;
    protected float mAlScale = 1.0f;
    /**
     * Gains are percentages: setMusicGain and the players divide by 100 to get MediaPlayer's 0.0
     * to 1.0 volume, so 60 becomes 0.6.
     */
    protected int mMusicGain = 100;
    protected int mVoiceGain = 100;
    protected String mAudioEffectParams;
    protected String mBgMusicPath;
    /**
     * Owned here: the start methods create these players and the stop methods release them and
     * null the fields.
     */
    private android.media.MediaPlayer mBgPlayer;
    private android.media.MediaPlayer mGiftPlayer;

    // ---------------------------------------------------------------- credentials and parents

    @Override
    public void setSDKInfo(long appId, byte[] signKey) {
        // The single-scene form stores into scene 1's credentials.
        setSDKInfo(1, appId, signKey);
    }

    @Override
    public void setSDKInfo(int scene, long appId, byte[] signKey) {
        // Only 2 selects the second pair; any other scene number, such as 0 or 3, overwrites scene
        // 1's credentials.
        if (scene == 2) {
            APP_ID2 = appId;
            APP_KEY2 = signKey;
        } else {
            APP_ID = appId;
            APP_KEY = signKey;
        }
    }

    @Override
    public void setTestEnv(boolean isTest) {
        isZegoTestEnv = isTest;
        ZegoLiveRoom.setTestEnv(isTest);
    }

    @Override
    public void setParent(Object parent) {
        mParentObj = parent;
    }

    @Override
    public void setParentPlayer(Object player, String streamID) {
        mParentPlayer = player;
    }

    @Override
    public String getUID() {
        return mUserIdentify;
    }

    /** A random id kept in the app's preferences, so the same device keeps its Zego user id. */
    protected String getUUID() {
        // Without an application context the id is random on each call, so the user id differs
        // between launches.
        Context ctx = SDKToolkit.getApplicationContext();
        if (ctx == null) {
            return UUID.randomUUID().toString();
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UUID, null);
        // On first use the id is generated and stored with apply(), which writes asynchronously;
        // later calls read the stored value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }

    // ---------------------------------------------------------------- listeners and reporters

    @Override
    public void setVideoEventListener(VideoEvent.EventListener listener) {
        synchronized (mEventLock) {
            // Null and duplicate listeners are ignored; this method only adds, and only release
            // clears the list.
            if (listener != null && !mEventList.contains(listener)) {
                mEventList.add(listener);
            }
        }
    }

    @Override
    public void setPublisherEventCallback(VideoEvent.EventListener listener) {
        // There is a single publisher listener: a new one replaces the old, and null clears it.
        mPublisherEventListener = listener;
    }

    @Override
    public void setPlayerEventCallback(VideoEvent.EventListener listener, String streamID) {
        synchronized (mEventLock) {
            // Null removes the stream's listener; otherwise each stream id has one listener, and a
            // new one replaces any previous one.
            if (listener == null) {
                mPlayerEventListener.remove(streamID);
            } else {
                mPlayerEventListener.put(streamID, listener);
            }
        }
    }

    /** A new quality reporter for a stream that starts playing; an older one of the id is released. */
    @Override
    public void addPlayStreamReporter(String streamID) {
        QualityAssurancePoly reporter = new QualityAssurancePoly();
        reporter.changeLogType(512);
        // Type 1 while this side publishes and 4 otherwise, the same rule
        // updateQualityReportPullType applies when publishing changes.
        reporter.setLiveStreamType(mIsPublishing ? 1 : 4);
        reporter.setStreamURL(false, mOriginUrl, streamID, mUserIdentify, isFastPull);
        reporter.setStartTimeNode();
        // put returns any reporter already mapped to this id, which is released so its native
        // context is freed; the new holder starts with open success false.
        ReportHolder old = mQAPRecivers.put(streamID, new ReportHolder(reporter, false));
        if (old != null) {
            old.getReporter()._release();
        }
        // Wall-clock start in ms, overwritten if the same id starts again.
        mPlayStartTime.put(streamID, System.currentTimeMillis());
    }

    /** Play reporters count as co-host streams (1) while this side publishes, else as plain pulls (4). */
    protected void updateQualityReportPullType(boolean isPublishing) {
        // Call this on each publish start or stop so existing reporters follow; reporters made
        // later take the type from mIsPublishing.
        for (ReportHolder holder : mQAPRecivers.values()) {
            holder.getReporter().setLiveStreamType(isPublishing ? 1 : 4);
        }
    }

    @Override
    public boolean getPlayStateOpenSuccess(String streamId) {
        ReportHolder holder = mQAPRecivers.get(streamId);
        // An unknown stream counts as not opened, and its open time as 0.
        return holder != null && holder.getPlayOpenSuccess();
    }

    @Override
    public long getPlayStateOpenTime(String streamId) {
        ReportHolder holder = mQAPRecivers.get(streamId);
        return holder != null ? holder.getPlayOpenTime() : 0;
    }

    // ---------------------------------------------------------------- room

    /** After a disconnect, logs in again to the same room with the same role and stream. */
    protected void doReConnect() {
        // Set before doRealLogin, so the login that follows sees mIsDisconnect true and starts
        // from step 0.
        mIsDisconnect = true;
        mLoginStep = 0;
        // logoutRoom clears mRoomID, so there is nothing to rejoin after it; otherwise role 2
        // rejoins with the play stream id and any other role with the publish stream id.
        if (!TextUtils.isEmpty(mRoomID)) {
            doRealLogin(mRoomID, mRole == 2 ? mPlayStreamId : mPublishStreamID, mRole);
        }
    }

    @Override
    public void logoutRoom() {
        if (mZegoLiveRoom == null) {
            return;
        }
        // Publish and saved plays are stopped while still logged in, before the room logout.
        if (mIsPublishing) {
            stopPublish();
        }
        // A copy is iterated so stopPlay can remove entries from mOldSavedStreamList without a
        // ConcurrentModificationException.
        for (String streamId : new ArrayList<>(mOldSavedStreamList)) {
            stopPlay(streamId);
        }
        if (isLoginRoom) {
            mZegoLiveRoom.logoutRoom();
        }
        // State is reset whether or not a login completed, so a pending preLoginRoom is cleared
        // too.
        isLoginRoom = false;
        preLoginRoom = false;
        mLoginStep = 0;
        mIsDisconnect = false;
        mIsLongTimeRoom = false;
        mRoomID = "";
        mMixStreamList.clear();
    }

    @Override
    public void release() {
        // Logging out first stops publish and plays while the SDK is still up; unInitSDK runs only
        // after reporters and the effect are freed, and listeners are cleared last.
        logoutRoom();
        stopPlayBgMusic();
        stopGiftMusic();
        for (ReportHolder holder : mQAPRecivers.values()) {
            holder.getReporter()._release();
        }
        mQAPRecivers.clear();
        if (mQAPSender != null) {
            mQAPSender._release();
            mQAPSender = null;
        }
        if (effect != null) {
            effect.releaseEffect();
            effect = null;
        }
        // unInitSDK is called only when isInitSDK is set; the flag goes false either way, so a
        // later start initializes again.
        if (mZegoLiveRoom != null && isInitSDK) {
            mZegoLiveRoom.unInitSDK();
        }
        isInitSDK = false;
        synchronized (mEventLock) {
            mEventList.clear();
            mPlayerEventListener.clear();
        }
    }

    @Override
    public void setMeetStream(boolean ret) {
        isMeetStream = ret;
    }

    @Override
    public void setIsFastPull(boolean isFastPull) {
        this.isFastPull = isFastPull;
    }

    @Override
    public void setOriginUrl(String originUrl) {
        // Null becomes "" so the play reporters' setStreamURL never receives null for the url.
        mOriginUrl = originUrl == null ? "" : originUrl;
    }

    @Override
    public void setForwardUrl(String url) {
        mForwardUrl = url == null ? "" : url;
    }

    @Override
    public void setNeedReplayAfterPub(boolean needReplayAfterPub) {
        this.needReplayAfterPub = needReplayAfterPub;
    }

    @Override
    public void setCommunicationMode(int mode) {
        mCommunicationMode = mode;
    }

    /** Streams that come back (e.g. after the room reconnects) play again if they were playing. */
    protected void handleStreamAdded(ZegoStreamInfo[] streams, String roomID) {
        for (ZegoStreamInfo stream : streams) {
            // Only streams that were saved and are not already playing restart, so a repeated add
            // event does not start a stream twice.
            if (mOldSavedStreamList.contains(stream.streamID) && !isPlayingStream(stream.streamID)) {
                startPlay(stream.streamID);
            }
        }
    }

    protected void handleStreamDeleted(ZegoStreamInfo[] streams, String roomID) {
        for (ZegoStreamInfo stream : streams) {
            if (mZegoLiveRoom != null) {
                mZegoLiveRoom.stopPlayingStream(stream.streamID);
            }
            // Marked false rather than removed, so isPlayingStream reports false; dropping it from
            // mMixStreamList removes it from the layout that the next addMixStream builds.
            mPlayMap.put(stream.streamID, false);
            mMixStreamList.remove(stream.streamID);
        }
    }

    /** Puts the stream into the mix; each stream takes an equal column of the output. */
    protected void addMixStream(String streamID) {
        if (info == null || TextUtils.isEmpty(streamID)) {
            return;
        }
        // A duplicate id is not added again, but the layout is still rebuilt.
        if (!mMixStreamList.contains(streamID)) {
            mMixStreamList.add(streamID);
        }
        int count = mMixStreamList.size();
        ZegoMixStreamInfo[] inputs = new ZegoMixStreamInfo[count];
        for (int i = 0; i < count; i++) {
            ZegoMixStreamInfo input = new ZegoMixStreamInfo();
            input.streamID = mMixStreamList.get(i);
            input.top = 0;
            input.bottom = info.outputHeight;
            // Multiplying before dividing splits the width in integers: outputWidth 720 with 3
            // streams gives columns 0-240, 240-480 and 480-720, and 721 with 2 streams gives 0-360
            // and 360-721, so the spare pixel goes to the right.
            input.left = info.outputWidth * i / count;
            input.right = info.outputWidth * (i + 1) / count;
            inputs[i] = input;
        }
        // The whole input array is replaced, and every stream spans the full output height.
        info.inputStreamList = inputs;
    }

    // ---------------------------------------------------------------- publish side

    @Override
    public boolean isPublishingStream() {
        return mIsPublishing;
    }

    @Override
    public void setNewSurface(Surface surface) {
        setPreviewView(surface);
    }

    @Override
    public void setPreviewView(Surface surface) {
        mPubView = surface;
        // The surface is kept even without a room engine, so startPreview can apply it later.
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setPreviewView(surface);
        }
    }

    @Override
    public void startPreview() {
        // Does nothing until a preview surface has been set.
        if (mZegoLiveRoom != null && mPubView != null) {
            mZegoLiveRoom.setPreviewView(mPubView);
            mZegoLiveRoom.startPreview();
        }
    }

    @Override
    public void resizePubView(int width, int height) {
        // Remembered even before the av config exists; the config is updated only once both it and
        // the room engine are present.
        mCapWidth = width;
        mCapHeight = height;
        if (mZegoAvConfig != null && mZegoLiveRoom != null) {
            mZegoAvConfig.setVideoCaptureResolution(width, height);
            mZegoLiveRoom.setAVConfig(mZegoAvConfig);
        }
    }

    /** Asks the SDK for the hardware encoder; takes effect at the next initSDK. */
    protected void setUseHardwareEncode(boolean use) {
        mUseHardwareEncode = use;
        ZegoLiveRoom.requireHardwareEncoder(use);
    }

    /** Asks the SDK for the hardware decoder; takes effect at the next initSDK. */
    protected void setUseHardwareDecode(boolean use) {
        mUseHardwareDecode = use;
        ZegoLiveRoom.requireHardwareDecoder(use);
    }

    protected void setUseRateControl(boolean use) {
        mUseRateControl = use;
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableRateControl(use);
        }
    }

    @Override
    public void setVideoParam(int width, int height, int fps, int bitrate) {
        // Only stored here; no SDK call is made.
        mVWidth = width;
        mVHeight = height;
        mVFPS = fps;
        mVBitrate = bitrate;
    }

    @Override
    public void setCaptureParams(int width, int height, int fps, int quality, int soundLevel) {
        // fps goes into mVFPS, the same field setVideoParam writes, so whichever of the two runs
        // later wins.
        mCapWidth = width;
        mCapHeight = height;
        mVFPS = fps;
    }

    @Override
    public int getFPS() {
        return mCurFPS;
    }

    /** Round-trip time of the publish stream in ms; 0 while not publishing. */
    @Override
    public int getNetWorkStateValue() {
        return mIsPublishing ? curPublishRtt : 0;
    }

    @Override
    public void setPublishMute(boolean mute) {
        // Mute reaches both the filter factory and the SDK, whose microphone switch takes the
        // opposite flag.
        isPublishMute = mute;
        if (mFilterFactory != null) {
            mFilterFactory.setAudioMute(mute);
        }
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableMic(!mute);
        }
    }

    @Override
    public void setUseSpeaker(boolean flag) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setBuiltInSpeakerOn(flag);
        }
    }

    @Override
    public void enableVAD(boolean isVAD) {
        enableVAD = isVAD;
        if (effect != null) {
            effect.enableVAD(isVAD);
        }
    }

    @Override
    public void enableTorch(boolean isTorch) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableTorch(isTorch);
        }
    }

    @Override
    public void enableSendMirror(boolean isEnable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enablePreviewMirror(isEnable);
        }
    }

    @Override
    public void switchCamera() {
        // Toggles the stored side and tells the SDK, then setCameraIsFront passes the same side to
        // the filter factory.
        mCameraIsFront = !mCameraIsFront;
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setFrontCam(mCameraIsFront);
        }
        setCameraIsFront(mCameraIsFront);
    }

    @Override
    public int getCaptureSoundLevel() {
        // The level is cast to int, dropping any fraction; it is 0 without a room engine.
        return mZegoLiveRoom != null ? (int) mZegoLiveRoom.getCaptureSoundLevel() : 0;
    }

    @Override
    public void setAACType(int aacType) {
        mAACType = aacType;
    }

    @Override
    public void setAACBitrate(int bitrate) {
        mAACBitrate = bitrate;
        // Zero or negative bitrates are stored but not sent to the SDK.
        if (mZegoLiveRoom != null && bitrate > 0) {
            mZegoLiveRoom.setAudioBitrate(bitrate);
        }
    }

    @Override
    public void setAlScale(float alScale) {
        mAlScale = alScale;
    }

    @Override
    public void setMusicGain(int gain) {
        mMusicGain = gain;
        if (mBgPlayer != null) {
            // Both channels get the same volume, so a gain of 80 becomes 0.8.
            mBgPlayer.setVolume(gain / 100f, gain / 100f);
        }
    }

    @Override
    public void setVoiceGain(int gain) {
        mVoiceGain = gain;
        if (effect != null) {
            effect.SetAudioEffectVolume(gain);
        }
    }

    @Override
    public void setAudioEffectParams(String params) {
        mAudioEffectParams = params;
        if (effect != null) {
            effect.setAudioEffectConfigParams(params);
        }
    }

    @Override
    public void setSendPicture(boolean isSend, String streamID, String path) {
        if (mFilterFactory != null) {
            mFilterFactory.setSendPicture(isSend, path, null);
        }
    }

    @Override
    public void setMixBGImg(String backgroundImagePath) {
        if (info != null) {
            info.outputBackgroundImage = backgroundImagePath;
        }
    }

    // ---------------------------------------------------------------- background / gift music

    @Override
    public void startPlayBgMusic(String musicPath, boolean loop, long pos) {
        // Any running track is released first, so at most one background player exists.
        stopPlayBgMusic();
        try {
            mBgPlayer = new android.media.MediaPlayer();
            mBgPlayer.setDataSource(musicPath);
            mBgPlayer.setLooping(loop);
            mBgPlayer.setVolume(mMusicGain / 100f, mMusicGain / 100f);
            mBgPlayer.prepare();
            // pos is in milliseconds and is narrowed to int for seekTo.
            mBgPlayer.seekTo((int) pos);
            mBgPlayer.start();
            // The path is recorded only after start succeeds; on failure the catch releases the
            // player and clears the path.
            mBgMusicPath = musicPath;
        } catch (Exception e) {
            ZegoLog.e("startPlayBgMusic failed: " + e);
            stopPlayBgMusic();
        }
    }

    @Override
    public void pauseBgMusic() {
        // Only a playing track is paused, and resumeBgMusic restarts only a track that is not
        // playing; both do nothing without a player.
        if (mBgPlayer != null && mBgPlayer.isPlaying()) {
            mBgPlayer.pause();
        }
    }

    @Override
    public void resumeBgMusic() {
        if (mBgPlayer != null && !mBgPlayer.isPlaying()) {
            mBgPlayer.start();
        }
    }

    @Override
    public void stopPlayBgMusic() {
        if (mBgPlayer != null) {
            mBgPlayer.release();
            mBgPlayer = null;
        }
        // Clearing the path makes getCurBGMusic return null after a stop or a failed start.
        mBgMusicPath = null;
    }

    @Override
    public long getMusicPos() {
        return mBgPlayer != null ? mBgPlayer.getCurrentPosition() : 0;
    }

    @Override
    public String getCurBGMusic() {
        return mBgMusicPath;
    }

    /** A gift's sound, played once over the publish. */
    @Override
    public void startPlayGiftMusic(String giftPath) {
        // A new gift sound cuts off the one still playing.
        stopGiftMusic();
        try {
            mGiftPlayer = new android.media.MediaPlayer();
            mGiftPlayer.setDataSource(giftPath);
            mGiftPlayer.setVolume(mMusicGain / 100f, mMusicGain / 100f);
            mGiftPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    // Compares against the current field, so a completion from a player that was
                    // already replaced does not release the newer one.
                    if (mp == mGiftPlayer) {
                        stopGiftMusic();
                    }
                }
            });
            mGiftPlayer.prepare();
            mGiftPlayer.start();
        } catch (Exception e) {
            ZegoLog.e("startPlayGiftMusic failed: " + e);
            stopGiftMusic();
        }
    }

    /**
     * Gift playback ends here on completion, on failure, on the next gift, or in release.
     */
    private void stopGiftMusic() {
        if (mGiftPlayer != null) {
            mGiftPlayer.release();
            mGiftPlayer = null;
        }
    }

    @Override
    public void startRecordAudio(String filepath, int aacType, boolean distortion) {
        mAACType = aacType;
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.startRecordAudio(filepath);
        }
    }

    @Override
    public void stopRecordAudio() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.stopRecordAudio();
        }
    }

    // ---------------------------------------------------------------- play side

    @Override
    public void setPlayViewFor(Surface surface, String slot, String streamID) {
        // Keyed by slot, not by stream id, and the SDK is not called here.
        mPlayViews.put(slot, surface);
    }

    @Override
    public void updatePlayView(String streamID, Object view) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.updatePlayView(streamID, view);
        }
    }

    @Override
    public boolean isPlayingStream(String streamID) {
        Boolean playing = mPlayMap.get(streamID);
        return playing != null && playing;
    }

    /** Until the stream is open the volume is held and applied when it opens. */
    @Override
    public void setVolume(String streamID, int volume) {
        // Before a stream opens, volumes are queued per stream and the latest one is also kept in
        // volBeforeOpen.
        if (!isStreamOpen) {
            volumeMap.put(streamID, volume);
            volBeforeOpen = volume;
            return;
        }
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setPlayVolume(volume, streamID);
        }
    }

    @Override
    public int getSoundLevelOfStream(String streamId) {
        return mZegoLiveRoom != null ? (int) mZegoLiveRoom.getSoundLevelOfStream(streamId) : 0;
    }

    /** A null id lets the video of the stream banned before through again. */
    @Override
    public void forbidVideo(String forbidId) {
        String previous = mCurForbidVideoSid;
        // Stored even without a room engine, so a later call still knows which stream to let
        // through again.
        mCurForbidVideoSid = forbidId;
        if (mZegoLiveRoom == null) {
            return;
        }
        // Only one stream's video is banned at a time. For example, forbid A turns A off; forbid B
        // turns A back on and B off; then null turns B on again.
        if (forbidId != null) {
            if (previous != null && !previous.equals(forbidId)) {
                mZegoLiveRoom.activateVideoPlayStream(previous, true);
            }
            mZegoLiveRoom.activateVideoPlayStream(forbidId, false);
        } else if (previous != null) {
            mZegoLiveRoom.activateVideoPlayStream(previous, true);
        }
    }

    /** Agrees to the join-live request with sequence number seq. */
    @Override
    public void acceptJoinLive(int seq, String roomID, String uidKey, String streamId) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.respondJoinLiveReq(seq, 0);
        }
    }

    /** Refuses the join-live request with sequence number seq. */
    @Override
    public void cancelJoinLive(int seq, String roomID, String uidKey, String streamId) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.respondJoinLiveReq(seq, 1);
        }
    }

    @Override
    public void requestJoinLive() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.requestJoinLive(null);
        }
    }

    // ---------------------------------------------------------------- beauty, through the video filter

    @Override
    public void setFaceSticker(String stickerPath, boolean preview) {
        // Each beauty call below forwards only when the filter factory exists, and values sent
        // before then are not kept, except the camera side.
        if (mFilterFactory != null) mFilterFactory.setFaceSticker(stickerPath, preview);
    }

    @Override
    public void loadFilter(String filter) {
        if (mFilterFactory != null) mFilterFactory.loadFilter(filter);
    }

    @Override
    public void setCameraIsFront(boolean ret) {
        mCameraIsFront = ret;
        // mCameraIsFront is stored even without the filter factory, so switchCamera toggles from
        // the side last set.
        if (mFilterFactory != null) mFilterFactory.setCameraIsFront(ret);
    }

    @Override
    public void setCameraIsMirror(boolean ret) {
        if (mFilterFactory != null) mFilterFactory.setCameraIsMirror(ret);
    }

    @Override
    public void setIsUseNeBeauty20(boolean isUseNeBeauty20) {
        if (mFilterFactory != null) mFilterFactory.setIsUseNeBeauty20(isUseNeBeauty20);
    }

    @Override
    public void setFourVideo(boolean isFourVideo) {
        if (mFilterFactory != null) mFilterFactory.setFourVideo(isFourVideo);
    }

    @Override
    public void enableBeauty(boolean enable) {
        if (mFilterFactory != null) mFilterFactory.enableBeauty(enable);
    }

    @Override
    public void loadBeautyResPath(String path) {
        if (mFilterFactory != null) mFilterFactory.loadBeautyResPath(path);
    }

    @Override
    public void setFaceParam(int indexId, float param) {
        if (mFilterFactory != null) mFilterFactory.setFaceParam(indexId, param);
    }

    @Override
    public void setBeautyWhiteParams20(float param) {
        if (mFilterFactory != null) mFilterFactory.setBeautyWhiteParams20(param);
    }

    @Override
    public void setBeautySmoothParams20(float param) {
        if (mFilterFactory != null) mFilterFactory.setBeautySmoothParams20(param);
    }

    @Override
    public void setBeautyReshape20(int indexId, float param) {
        if (mFilterFactory != null) mFilterFactory.setBeautyReshape20(indexId, param);
    }

    @Override
    public void setEnableBeauty20(boolean enable) {
        if (mFilterFactory != null) mFilterFactory.setEnableBeauty20(enable);
    }

    @Override
    public void setParamBeauty(int type, float param) {
        if (mFilterFactory != null) mFilterFactory.setParamBeauty(type, param);
    }
}
