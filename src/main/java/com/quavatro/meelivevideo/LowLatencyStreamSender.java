/*
 * Runs the publishing side of a low-latency audio chorus: it sets up an audio engine, tracks
 * chorus session state and reports timing and quality data. The constructor reads the device's
 * audio output properties, configures the engine, registers this object for connectivity
 * broadcasts and seeds per-partner timing offsets. initSender wires the engine callback, and
 * startPublish starts sending plus a once-a-second resend timer. mChorusEventStep is set to 1 by
 * createChorus, to 2 by the join methods or the music timeout, and to 0 by stopChorus; several
 * retries repost themselves on the main looper at fixed delays. unInitSender cancels the timer and
 * unregisters the receiver.
 */
package com.quavatro.meelivevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Extends BroadcastReceiver only so the constructor can register this instance for connectivity
 * changes; onReceive just logs them.
 */
public class LowLatencyStreamSender extends BroadcastReceiver {
    /**
     * Passed to every PatchProxy.proxy call below; when the proxy reports isSupported, the method
     * returns at once, using the proxied result if it has a return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Object lock = new Object();
    static boolean isGlobalInit = false;
    static byte[] fakeH264I = {0, 0, 0, 1, 103, 100, 0, 10, -84, -39, 94, -1, -64, 4, -64, 5, 4, 0, 0, 3, 0, 4, 0, 0, 3,
            0, -56, 60, 72, -106, 88, 0, 0, 0, 1, 104, -21, -29, -53, 34, -64, 0, 0, 1, 101, -120, -124, 0, 43, -1, -2,
            -40, -25, -13, 44, -84, 101, -14, -80, 45};
    static byte[] fakeH264P1 = {0, 0, 0, 1, 65, -102, 36, 108, 66, -65, -2, -64};
    private EGLContext mEglContext;
    private Context mContext;
    private LowLatencyAudioEngine llAudioEngine = new LowLatencyAudioEngine();
    private String mStreamUrl;
    private Future<Integer> mCurStreamID;

    private int mAudioSampleRate = 48000;

    private boolean isSenderInited = false;
    /**
     * Set from each audio input as ts / 100; video inputs copy it into latestVideoPTS, so both
     * share one clock.
     */
    private long latestVideoPTS = -1l;
    private long latestAudioPTS = -1l;
    /**
     * Audio PTS at which the last keep-alive went out; starting at -1 means the first one fires
     * once latestAudioPTS reaches 30000000.
     */
    private long latestSendKeepAlviePTS = -1l;
    private long qualityAssurancePTS = -1l;

    private String mCurChorusID = "";
    /**
     * Chorus progress: 1 after createChorus, 2 after a join or the music timeout, and 0 after
     * stopChorus; the create-event loop and the join retries all branch on it.
     */
    private int mChorusEventStep = 0;
    /**
     * Compared against 200 and 1000 by getNetWorkState and printed in the keep-alive log.
     */
    private int mCurDelayTime = 0;

    /**
     * Makes prepareChorusMusic start the track only once; stopChorus clears it so the next chorus
     * can play again.
     */
    private boolean mIsMusicPlayed = false;
    /**
     * True only for the chorus creator; it picks the source of getMusicTime and stops the partner
     * timestamp polling in the first audio channel.
     */
    private boolean mIsMainSinger = false;
    /**
     * Set by stopChorus and finalize; the next join call clears it, and if that call is a
     * self-posted retry it also returns, which ends a pending join retry loop after a stop.
     */
    private boolean mIsChorusJustStop = false;
    /**
     * Shared by every music-timeout task; the current task is kept in mMusicPlayTimeOutTask so
     * stopChorus can cancel it.
     */
    private Timer mMusicPlayTimeOutTimer = new Timer();
    private TimerTask mMusicPlayTimeOutTask;

    /**
     * Partner player's extra timestamp, read on each first-channel audio input by a non-creator;
     * -1 until one is read.
     */
    private long mCurMusicTs = -1l;
    private int mSendVideoGop = 50;

    VideoEvent.EventListener mEventListener;

    private final int AUDIENCE_MSG_TYPE_CHORUS_ID = 0x01; //主播与观众交互消息：伴唱ID
    private final int AUDIENCE_MSG_TYPE_CHORUS_END = 0x02; //主播与观众交互消息：结束伴唱

    private boolean isPublishing = false;

    /**
     * Path parked by prepareChorusMusic while not publishing; startPublish plays it and clears it,
     * so only the last path given before publishing is kept.
     */
    private String mCurMusicPath = null;

    /**
     * Counts partner timestamp reads so only every 137th one is logged.
     */
    private int mLogCount = 0;

    private int audioEncodeBitRate = 128 * 1024;
    private int audioEncodeLev = 1;
    /**
     * Held weakly so this sender does not keep the player alive; every use re-checks get() for
     * null.
     */
    private WeakReference<VideoPlayer> mPartnerPlayer;

    /**
     * Index into mPartnerMtsOffset for the keep-alive JSON, so it must stay within 0 to 2.
     */
    private int mPartnerType = 0;
    private QualityAssurancePoly mQAContext = new QualityAssurancePoly();

    Timer timer;

    private Timer mNetStateTimer = null;
    private int mNetStateTotalCheckCount = 0;
    private int mNetStateSendA50Count = 0;
    private int mNetStateReceiveA50Count = 0;

    /**
     * While non-null, the check timer resends it to the audience once a second.
     */
    private String mCurSendChorusId = null;

    private Boolean mIsDelayOK = true;
    private double mCurPlr = 0;
    /**
     * Three offsets chosen by mPartnerType; the constructor sets defaults and device config
     * overrides, and request may later replace slots 1 and 2.
     */
    private int[] mPartnerMtsOffset = new int[3];
    /**
     * Reported as "single" in the keep-alive JSON: 0 after createChorus, 1 when the music timeout
     * fires before a join, -1 again when a non-creator stops.
     */
    private int mIsSingle = -1;
    /**
     * Reported as "pos": 1 for the creator, 2 after either join method.
     */
    private int mSingerRole = 0;
    private int mPusherRole = 0;
    private int mChorusMode = 0;
    /**
     * Wall-clock time of the last second-channel audio input; the keep-alive log prints how long
     * ago that was.
     */
    private long mLastSendMusicTime = 0;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mTcsMode;

    private int mAudioCaptureType = 0;
    private boolean mIsNeedMute = true;

    private ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public LowLatencyStreamSender(Context context) {
        mContext = context;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Integer.parseInt throws NumberFormatException if either property is absent or
        // non-numeric, so construction then fails.
        int sampleRate = Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        String framesPerBufferStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        int framesPerBuffer = Integer.parseInt(framesPerBufferStr);
        SDKToolkit.INKELOGE("ljc", "llsender  get sampleRate:" + sampleRate + " framesPerBuffer:" + framesPerBufferStr);
        // A buffer size of 0 cannot drive the engine, so 256 frames are used instead.
        if(framesPerBuffer == 0)
            framesPerBuffer = 256;
        // only 48000 is accepted as output sample rate, otherwise fall back to 48000
        mAudioSampleRate = (sampleRate == 48000) ? sampleRate : 48000;
        llAudioEngine.setAudioParams(16, 2, mAudioSampleRate, framesPerBuffer, AdaptConfigMgr.getInstance().getMixMtsOffset());

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must be balanced by unregisterReceiver in unInitSender, otherwise the context keeps this
        // receiver registered.
        mContext.registerReceiver(this, filter);

        mPartnerMtsOffset[0] = -500;
        mPartnerMtsOffset[1] = -470;
        mPartnerMtsOffset[2] = -530;
        int mtsOffsetOfiOS = AdaptConfigMgr.getInstance().getMtsOffsetOfiOS();
        // A config value of 0 means no override, so the default for slot 1 stays.
        if(mtsOffsetOfiOS != 0)
            mPartnerMtsOffset[1] = mtsOffsetOfiOS;
        int mtsOffsetOfAndroid = AdaptConfigMgr.getInstance().getMtsOffsetOfAndroid();
        // Slot 2 takes the configured Android offset and slot 0 takes one less; a config of -520
        // gives slot 0 = -521 and slot 2 = -520.
        if(mtsOffsetOfAndroid != 0) {
            mPartnerMtsOffset[0] = mtsOffsetOfAndroid - 1;
            mPartnerMtsOffset[2] = mtsOffsetOfAndroid;
        }
        SDKToolkit.INKELOGE("ljc", "mts_offset1:" + mPartnerMtsOffset[1] + " 2:" + mPartnerMtsOffset[2]);
    }

    public void setAudioBitrate(int rate, int lev){
        audioEncodeBitRate = rate;
        audioEncodeLev = lev;
    }
    public boolean isSenderInited(){ return isSenderInited;}
    /**
     * Acts once: later calls return until unInitSender clears isSenderInited. It stores the
     * capture type that startPublish passes to the engine and the video size.
     */
    public void initSender(int VideoWidth, int VideoHeight, int fps, EGLContext eglContext, int TcsMode, int dynamicScale, int renderTextureType, int audioCaptureType){
        if (PatchProxy.proxy(new Object[]{new Integer(VideoWidth), new Integer(VideoHeight), new Integer(fps), eglContext, new Integer(TcsMode), new Integer(dynamicScale), new Integer(renderTextureType), new Integer(audioCaptureType)}, this, changeQuickRedirect, false, 195, new Class[]{Integer.class, Integer.class, Integer.class, EGLContext.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if(isSenderInited == true)
            return;
        isSenderInited = true;
        mAudioCaptureType = audioCaptureType;
        SDKToolkit.INKELOGE("ljc", "srcVideoWidth:" + VideoWidth + " srcVideoHeight:" + VideoHeight + " capFPS:" + fps + " eglContext:" + eglContext);

        llAudioEngine.setLLsender(this);
        llAudioEngine.setEventListener(new LowLatencyAudioEngine.AudioEngineEventListener() {
            @Override
            public boolean onEvent(int event_id) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(event_id)}, this, changeQuickRedirect, false, 188, new Class[]{Integer.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Event 10 is the only engine event handled. It stops the chorus locally, starts
                // audience end-message rounds from count 5 (rounds 5 to 9, 300 ms apart) and
                // raises CHORUS_END_EVNET on the main thread 1500 ms later.
                if(event_id == 10){
                    stopChorus("");
                    sendMsgToAudience("end", AUDIENCE_MSG_TYPE_CHORUS_END, 5);
                    sendEndChorusEvent();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.class).isSupported) {
                                return;
                            }
                            if (mEventListener != null){
                                mEventListener.onVideoEvent(VideoEvent.CHORUS_END_EVNET);
                            }
                        }
                    }, 1500);
                }
                // Every event, handled or not, returns false to the engine.
                return false;
            }
        });

        mVideoWidth = VideoWidth;
        mVideoHeight = VideoHeight;
    }

    /**
     * Blocking HTTP GET on the calling thread that fetches partner offsets and overwrites
     * mPartnerMtsOffset slots 1 and 2 from keys "android1" and "android2".
     */
    public void request(String urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 196, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        int count = 3; // 重试次数
        int respCode = 0;
        // With count starting at 3, at most three attempts run, back to back with no delay; a
        // non-200 code or an exception before the response code is read leads to another attempt.
        while (respCode != HttpURLConnection.HTTP_OK && count-- > 0) {
            HttpURLConnection con = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(urls);
                con = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set; reading the body uses the connection's default
                // read timeout.
                con.setConnectTimeout(5000);
                respCode = con.getResponseCode();
                if (respCode == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    String jsonStr = builder.toString();
                    SDKToolkit.INKELOGE("ljc", "http get:" + jsonStr);
                    // The cast throws ClassCastException if the top-level JSON is not an object,
                    // and getAsInt throws on non-numeric values; both are caught below, and since
                    // respCode is already 200 the loop then ends without retrying.
                    JsonObject jsonRoot = (JsonObject) new JsonParser().parse(jsonStr);
                    JsonElement jsonAndroid1 = jsonRoot.get("android1");
                    JsonElement jsonAndroid2 = jsonRoot.get("android2");
                    if(jsonAndroid1 != null)
                        mPartnerMtsOffset[1] = jsonAndroid1.getAsInt();
                    if(jsonAndroid2 != null)
                        mPartnerMtsOffset[2] = jsonAndroid2.getAsInt();
                    SDKToolkit.INKELOGE("ljc", "offset mts1:" + mPartnerMtsOffset[1]
                            + " mts2:" + mPartnerMtsOffset[2]);
                } else {
                    SDKToolkit.INKELOGE("ljc", "http err retCode:" + respCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SDKToolkit.INKELOGE("ljc", "http exp");
            } finally {
                // Runs on every attempt, so each connection is disconnected and its reader closed
                // before the next try.
                if (con != null) {
                    con.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void inputAudioDataFirstChannel(byte[] inTrackData, long ts)
    {
        if (PatchProxy.proxy(new Object[]{inTrackData, new Long(ts)}, this, changeQuickRedirect, false, 197, new Class[]{byte[].class, Long.class}, Void.class).isSupported) {
            return;
        }

        // Example: ts = 3,000,000,000 gives latestAudioPTS = 30,000,000, which is more than
        // 30,000,000 above the initial -1 and fires the first keep-alive.
        latestAudioPTS = ts / 100;

        // Later keep-alives fire once the scaled PTS has moved more than 30,000,000 past the last
        // one.
        if( latestAudioPTS - latestSendKeepAlviePTS > 30000000l)
        {
            latestSendKeepAlviePTS = latestAudioPTS;
            SDKToolkit.INKELOGE("ljc","kpal diff:" + (System.currentTimeMillis() - mLastSendMusicTime) + " mCurDelayTime:" + mCurDelayTime);
            if(mEventListener != null){
                mEventListener.onVideoEvent(VideoEvent.RTMP_STREAM_KEEP_ALIVE);
            }

            // a50 and pull_delay are fixed strings; mts_offset takes the slot selected by
            // mPartnerType, and the result goes to the quality context unchanged.
            String cstomJsonStr = "{\"single\":\"" +  mIsSingle + "\",\"pos\":\"" +  mSingerRole + "\",\"a50\":\"" + "0" + "\",\"pull_delay\":\"" + "9999" + "\",\"plr\":\"" + mCurPlr + "\"," +
                    "\"mts_offset\":\"" + mPartnerMtsOffset[mPartnerType]
                    + "\",}";

            mQAContext.setCustomJsonString(cstomJsonStr);
        }

        // Non-creators sample the partner player's extra timestamp on every first-channel audio
        // input, which is what getMusicTime reports for them.
        if (!mIsMainSinger) {
            try {
                // get() is called several times, so the referent can be cleared between checks;
                // the NullPointerException catch covers that gap.
                if( mPartnerPlayer != null &&
                        mPartnerPlayer.get() != null &&
                        mPartnerPlayer.get().ijkMediaPlayer != null &&
                        mPartnerPlayer.get().ijkMediaPlayer != null) {
                    mCurMusicTs = mPartnerPlayer.get().ijkMediaPlayer.getExtraTS();
                    mLogCount++;
                    if( mLogCount % 137 == 0)
                        SDKToolkit.INKELOGE("ljc", "431 mCurMusicTs:" + mCurMusicTs);
                }
            }catch (NullPointerException e){
                SDKToolkit.INKELOGE("ljc", "NullPointerException e=" + e.toString());
            }
        }
    }
    /**
     * Only the arrival time is recorded, for the keep-alive log.
     */
    public void inputAudioDataSecondChannel(byte[] inTrackDataEncode, long ts, long extraTs)
    {
        if (PatchProxy.proxy(new Object[]{inTrackDataEncode, new Long(ts), new Long(extraTs)}, this, changeQuickRedirect, false, 198, new Class[]{byte[].class, Long.class, Long.class}, Void.class).isSupported) {
            return;
        }

        mLastSendMusicTime = System.currentTimeMillis();
    }
    /**
     * Once audio has produced a positive PTS, each video input takes that PTS; before that
     * latestVideoPTS stays -1.
     */
    public void inputVideoData(byte[] data) {
        if(latestAudioPTS > 0 && latestVideoPTS != latestAudioPTS)
            latestVideoPTS = latestAudioPTS;
    }
    public void inputVideoTexture(int textureID){
        if(latestAudioPTS > 0 && latestVideoPTS != latestAudioPTS)
        latestVideoPTS = latestAudioPTS;
    }

    public void setEventListener(VideoEvent.EventListener eventListener){
        if (PatchProxy.proxy(new Object[]{eventListener}, this, changeQuickRedirect, false, 199, new Class[]{VideoEvent.EventListener.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "setEventListener");
        mEventListener = eventListener;
    }

    public void setStreamURL(String url)
    {
        if(PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 200, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        mStreamUrl = url;
        // The same URL is passed as both stream URLs of the quality context.
        mQAContext.setStreamURL(true, mStreamUrl, mStreamUrl, "", false);
    }

    /**
     * Only has an effect when not already publishing. It plays any music path parked before
     * publishing, submits the init log and starts the check timer. stopPublish leaves that timer
     * running, so each stop and start pair adds another once-a-second task.
     */
    public void startPublish(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 201, new Class[0], Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "startPublish");
        if(isPublishing == false){
            llAudioEngine.startSend(1, mAudioCaptureType, 65536);
            isPublishing = true;
            if(mCurMusicPath != null){
                prepareChorusMusic(mCurMusicPath);
                mCurMusicPath = null;
            }

            mQAContext.changeLogType(256);
            mQAContext.submitInitStreamLog();

            startCheckTimer();
        }
    }

    /**
     * Stops only the engine's sending; chorus state, the check timer and the receiver stay as they
     * are.
     */
    public void stopPublish(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 202, new Class[0], Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "stopPublish");
        if(isPublishing == true){
            isPublishing = false;

            llAudioEngine.stopSend();
        }
    }

    /**
     * Clears isSenderInited first so a pending sendCreateChorusEvent repost stops, then resets the
     * chorus and cancels the timer. mContext is nulled after unregistering, so a second call, for
     * instance from finalize, skips unregisterReceiver.
     */
    public void unInitSender(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 203, new Class[0], Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("ljc", "unInitSender");
        isSenderInited = false;
        stopChorus("");
        if( mNetStateTimer != null){
            try{
                mNetStateTimer.cancel();
            }catch (Exception e){
                SDKToolkit.INKELOGE("ljc", "mNetStateTimer exception");
            }
            mNetStateTimer = null;
            SDKToolkit.INKELOGE("ljc", "mNetStateTimer stoped");
        }
        if(mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
    }

    /**
     * True between startPublish and stopPublish.
     */
    public boolean isSending() {
        return isPublishing;
    }

    /**
     * Runs one round per count value from the given count up to 9, each 300 ms after the previous
     * one on the main looper. Starting at 9 gives one round; starting at 5 gives five, the last
     * 1200 ms after the first. The payload is "type,msg".
     */
    private void sendMsgToAudience(final String msg, final int msgType, final int count){
        if(PatchProxy.proxy(new Object[]{msg, new Integer(msgType), new Integer(count)}, this, changeQuickRedirect, false, 204, new Class[]{String.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Messages longer than 127 characters are refused before any round; a null msg throws
        // here.
        if(msg.length() > 127) {
            SDKToolkit.INKELOGE("ljc", "cid shoud not more than 127");
            return;
        }
        if(count < 10){
            String eventJson = "{\"eventtype\":36,\"msg\":\"" + msgType + "," + msg + "\"}";
            SDKToolkit.INKELOGE("ljc", "send to aud:" + msg + " loopCount:" + count);

            // The next round is posted only if its count would still be below 10.
            if( count +1 < 10)
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        sendMsgToAudience(msg, msgType, count + 1);
                    }
                }, 300);
        }
    }

    private void sendEndChorusEvent(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 205, new Class[0], Void.class).isSupported) {
            return;
        }
        String eventJson = "{\"type\":36866,\"cid\":\"" + mCurChorusID + "\",\"mode\":0}";
    }
    /**
     * First called directly by createChorus; it returns at once when the sender is not
     * initialised, which also ends the repost loop.
     */
    private void sendCreateChorusEvent() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 206, new Class[0], Void.class).isSupported) {
            return;
        }

        if (isSenderInited == false)
            return;

        SDKToolkit.INKELOGE("ljc", "sendCreateChorusEvent");

        String eventJson = "{\"type\":36864,\"cid\":\"" + mCurChorusID + "\",\"mode\":0,\"os\":2}";
        // Repeats every 300 ms on the main looper while mChorusEventStep is 1. The loop ends
        // when a run sees any other step (2, set by joinChorus, joinChorusHalfway or the play
        // timeout, or 0, set by stopChorus), or finds the sender uninitialised.
        if (mChorusEventStep == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    sendCreateChorusEvent();
                }
            }, 300);
        }
    }
    private void sendJoinChorusEvent(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207, new Class[0], Void.class).isSupported) {
            return;
        }
        String eventJson = "{\"type\":36865,\"cid\":\"" + mCurChorusID + "\",\"mode\":0}";
    }

    /**
     * Repeats 700 ms apart while count is above 0, so a start of 5 runs six times (5 down to 0)
     * over 3500 ms. stopChorus does not cut this loop short.
     */
    private void sendjoinChorusHalfwayEvent(final int count){
        if(PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 208, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "sendjoinChorusHalfwayEvent,count=" + count);
        String eventJson = "{\"type\":36871,\"cid\":\"" + mCurChorusID + "\",\"mode\":0}";
        if(count > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    sendjoinChorusHalfwayEvent(count - 1);
                }
            }, 700);
        }
    }
    private void sendJoinChorusHalfwaySUCESSEvent(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 209, new Class[0], Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("ljc", "sendQuitChorusHalfwayEvent");
        String eventJson = "{\"type\":36872,\"cid\":\"" + mCurChorusID + "\",\"mode\":0,\"os\":2}";
    }

    private void prepareChorusMusic(final String path){
        if(PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 210, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Music can only start while publishing; otherwise the path waits in mCurMusicPath for
        // startPublish.
        if(isPublishing){
            SDKToolkit.INKELOGE("ljc", "prepareChorusMusic right now");
            if(!mIsMusicPlayed) {
                mIsMusicPlayed = true;
                llAudioEngine.playMusicRightNow(true);
                llAudioEngine.playMusic(path, 0L);

                // Fires 3000 ms after playback starts; if no join has set step 2 by then, the
                // chorus is marked single and step 2 ends the create-event loop.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        if (mChorusEventStep != 2) {
                            mIsSingle = 1;
                            mChorusEventStep = 2;
                        }
                    }
                };
                // Timer.schedule throws IllegalStateException if the timer was cancelled or the
                // task already scheduled; that is logged and the timeout is simply not armed.
                try {
                    // When a join has already set step 2, no timeout is needed.
                    if (mChorusEventStep != 2) {
                        mMusicPlayTimeOutTimer.schedule(task, 3000);
                        mMusicPlayTimeOutTask = task;
                    }
                }catch (Exception e){
                    SDKToolkit.INKELOGE("ljc", "Exception:" + e.toString());
                }
            }
        }else{
            SDKToolkit.INKELOGE("ljc", "prepareChorusMusic right later");
            mCurMusicPath = path;
        }
    }

    /**
     * Only starts from step 0. Creator fields and step 1 are set before prepareChorusMusic so the
     * music timeout is armed, and the chorus id is set before sendCreateChorusEvent, which reads
     * mCurChorusID.
     */
    public void createChorus(String musicPath, String cid) {
        if(PatchProxy.proxy(new Object[]{musicPath, cid}, this, changeQuickRedirect, false, 211, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("ljc", "createChorus musicPath:" + musicPath);
        if(mChorusEventStep == 0) {
            mIsSingle = 0;
            mSingerRole = 1;
            mIsMainSinger = true;
            mIsChorusJustStop = false;
            mChorusEventStep = 1;
            prepareChorusMusic(musicPath);
            mCurChorusID = cid;
            sendCreateChorusEvent();
            if(mEventListener != null) {
                mEventListener.onVideoEvent(VideoEvent.CHORUS_IS_FOLLOW_MODE_EVNET);
            }
        }
    }

    /**
     * Joins only once step is 1; until then it reposts itself every 300 ms with the stored path
     * and id. Retries end when step reaches 2 or a stop has set mIsChorusJustStop.
     */
    public void joinChorus(String musicPath, String cid, boolean isCallBySelf){
        if(PatchProxy.proxy(new Object[]{musicPath, cid, new Boolean(isCallBySelf)}, this, changeQuickRedirect, false, 212, new Class[]{String.class, String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "joinChorus musicPath:" + musicPath);

        // A caller-made join after a stop clears the flag and goes on; a self-posted retry clears
        // it and ends its loop.
        if(mIsChorusJustStop) {
            mIsChorusJustStop = false;
            if (isCallBySelf)
                return;
        }

        if(mChorusEventStep == 2)
            return;

        mSingerRole = 2;

        mIsChorusJustStop = false;
        // Stored in fields so retries pick up the latest arguments; a newer call overwrites them
        // for loops already pending.
        mCurJoinMusicPath = musicPath;
        mCurJoinCid = cid;
        mCurChorusID = cid;
        if(mChorusEventStep != 1 ) { // no create chorus yet
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    joinChorus(mCurJoinMusicPath, mCurJoinCid, true);
                }
            }, 300);

        }
        else {
            // Step 1 means a create is in progress here, so the join completes at once and moves
            // to step 2.
            sendJoinChorusEvent();

            mChorusEventStep = 2;
            if (mEventListener != null) {
                mEventListener.onVideoEvent(VideoEvent.CHORUS_IS_FOLLOW_MODE_EVNET);
            }
        }
    }

    private String mCurJoinMusicPath;
    private String mCurJoinCid;

    /**
     * Unlike joinChorus it does not wait for step 1: it starts six halfway-event rounds and moves
     * straight to step 2.
     */
    public void joinChorusHalfway(String musicPath, String cid, boolean isCallBySelf){
        if(PatchProxy.proxy(new Object[]{musicPath, cid, new Boolean(isCallBySelf)}, this, changeQuickRedirect, false, 213, new Class[]{String.class, String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "joinChorusHalfway,cid=" + cid + ",isRetry=" + isCallBySelf);
        if(mIsChorusJustStop) {
            mIsChorusJustStop = false;
            if (isCallBySelf)
                return;
        }

        if(mChorusEventStep == 2)
            return;

        mSingerRole = 2;

        mIsChorusJustStop = false;
        mCurJoinMusicPath = musicPath;
        mCurJoinCid = cid;
        mCurChorusID = cid;

        sendjoinChorusHalfwayEvent(5);

        mChorusEventStep = 2;
        if (mEventListener != null) {
            mEventListener.onVideoEvent(VideoEvent.CHORUS_IS_FOLLOW_MODE_EVNET);
        }
    }

    /**
     * cid is only logged. A creator keeps its mIsSingle value and unmutes the partner player; a
     * non-creator resets mIsSingle to -1.
     */
    public void stopChorus(String cid) {
        if(PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect, false, 214, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "stopChorus call cid:" + cid + " mChorusEventStep:" + mChorusEventStep);
        if(!mIsMainSinger)
            mIsSingle = -1;
        if( mPartnerPlayer != null && mPartnerPlayer.get() != null) {
            if(mIsMainSinger)
                mPartnerPlayer.get().setAudioMute(false);
            SDKToolkit.INKELOGE("ljc", "set player as normal");
        }
        mIsMainSinger = false;

        // Step 0 stops the create-event loop, and mIsChorusJustStop ends the next self-posted join
        // retry.
        mChorusEventStep = 0;

        mIsChorusJustStop = true;

        // The timeout task and engine music are stopped only if prepareChorusMusic actually
        // started playback.
        if(mIsMusicPlayed) {
            mIsMusicPlayed = false;
            if (mMusicPlayTimeOutTask != null) {
                mMusicPlayTimeOutTask.cancel();
                mMusicPlayTimeOutTask = null;
            }
            llAudioEngine.stopMusic();
        }
    }

    public int getMusicTime()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 215, new Class[0], Integer.class);
        if(result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // The creator reads position from its own engine; others return the partner timestamp
        // truncated to int, which is -1 until one has been read.
        if( mIsMainSinger)
            return llAudioEngine.getMusicTime();
        else{
            return (int)mCurMusicTs;
        }
    }

    /**
     * After 1000 ms and then every 1000 ms, if mCurSendChorusId is set, runs one audience round
     * (count 9, so no repost). The Timer is reused across calls and only cancelled in
     * unInitSender.
     */
    public void startCheckTimer() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.class).isSupported) {
            return;
        }
        TimerTask checkTask = new TimerTask() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Void.class).isSupported) {
                    return;
                }
                if(mCurSendChorusId != null)
                    sendMsgToAudience(mCurSendChorusId, AUDIENCE_MSG_TYPE_CHORUS_ID, 9);
            }
        };
        if( mNetStateTimer == null)
            mNetStateTimer = new Timer();
        mNetStateTimer.schedule(checkTask, 1000, 1000);
    }

    public void setPartnerPlayer(VideoPlayer player)
    {
        if(PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 217, new Class[]{VideoPlayer.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "setPartnerPlayer:" + player );
        // Replaces any earlier partner reference.
        mPartnerPlayer = new WeakReference<>(player);
        // The installed info listener returns false for every event.
        if (mPartnerPlayer.get() != null && mPartnerPlayer.get().ijkMediaPlayer != null) {
            mPartnerPlayer.get().ijkMediaPlayer.setOnInfo2Listener(new IMediaPlayer.OnInfo2Listener() {
                @Override
                public boolean onInfo(int what, int arg1, int arg2, Object data) {
                    return false;
                }
            });
        }else{
            // Without a media player, no partner timestamp can be read, so the stale value is
            // reset.
            mCurMusicTs = -1;
            SDKToolkit.INKELOGE("ljc", "ijkMediaPlayer is null!");
        }
    }

    /**
     * This and the setters that follow pass their argument to the audio engine unchanged, with no
     * check of initialisation or publishing state.
     */
    public void setVoiceGain(int gain)
    {
        if(PatchProxy.proxy(new Object[]{new Integer(gain)}, this, changeQuickRedirect, false, 218, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        llAudioEngine.setVoiceGain(gain);
    }

    public void setMusicGain(int gain)
    {
        if(PatchProxy.proxy(new Object[]{new Integer(gain)}, this, changeQuickRedirect, false, 219, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        llAudioEngine.setMusicGain(gain);
    }

    public void setMusicTone(int tone)
    {
        if(PatchProxy.proxy(new Object[]{new Integer(tone)}, this, changeQuickRedirect, false, 220, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        llAudioEngine.setMusicTone(tone);
    }
    public void setMusicScaleTempo(float speed)
    {
        if(PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 221, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        llAudioEngine.setMusicScaleTempo(speed);
    }
    public void setAudioEffectParams( String effectParam)
    {
        if(PatchProxy.proxy(new Object[]{effectParam}, this, changeQuickRedirect, false, 222, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        llAudioEngine.setAudioEffectParams(effectParam);
    }
    public void setAudioMute(boolean bMute) {
        if(PatchProxy.proxy(new Object[]{new Boolean(bMute)}, this, changeQuickRedirect, false, 223, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "setAudioMute,bMute=" + bMute);
        llAudioEngine.setAudioMute(bMute);
    }

    /**
     * Period is 1000 / texType ms, so texType 25 gives 40 ms. texType 0 throws
     * ArithmeticException, and any value above 1000 gives a period of 0, which Timer.schedule
     * rejects with IllegalArgumentException.
     */
    public void startSendEmptyYUV(int width, int height, int texType){
        if(PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(texType)}, this, changeQuickRedirect, false, 224, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "startSendEmptyYUV");
        // The timer is reused, so each call adds another task until stopSendEmptyYUV cancels them
        // all.
        if(timer == null)
        {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 2, 1000/texType);
    }

    long fakeFrameCount = 0;
    public void stopSendEmptyYUV(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 225, new Class[0], Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("ljc", "stopSendEmptyYUV");
        // A cancelled Timer cannot schedule again, so the field is nulled to make the next start
        // create a new one.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }

        fakeFrameCount = 0;
    }

    /**
     * A non-null id makes the check timer resend it every second; null stops the resends.
     */
    public void setCurChorusID(String cid){
        mCurSendChorusId = cid;
    }

    public void setPusherRole(int role)
    {
        if(PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 226, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("ljc", "setPusherRole:" + role);
        mPusherRole = role;
    }

    public int getNetWorkState(){
        // Example: a delay of 350 is above 200 but not above 1000, giving 10; 1000 exactly also
        // gives 10.
        if( mCurDelayTime > 1000){
            return 100;
        }else if( mCurDelayTime > 200){
            return 10;
        }else
            return 0;
    }

    @Override
    public void finalize() throws Throwable {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 227, new Class[0], Void.class).isSupported) {
            return;
        }
        super.finalize();
        // Marking the chorus as just stopped makes any pending self-posted join retry end on its
        // next run.
        mIsChorusJustStop = true;
        // If unInitSender already ran, mContext is null and the receiver is not unregistered a
        // second time.
        unInitSender();
        SDKToolkit.INKELOGE("ljc", "llsender finalize");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 228, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        // Connectivity changes are only logged with the network class from NetworkUtil.
        SDKToolkit.INKELOGE("ljc", "llsender onReceive networkClass:" + NetworkUtil.getNetworkClass(context));
    }

    public void enableVoiceEcho(int gain)
    {
        if(PatchProxy.proxy(new Object[]{new Integer(gain)}, this, changeQuickRedirect, false, 229, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The level is forwarded to the engine's enableVoiceEchoType.
        if (llAudioEngine != null) {
            llAudioEngine.enableVoiceEchoType(gain);
        }
    }

    public void setNeedMutePartner(boolean needMute){
        mIsNeedMute = needMute;
    }
}
