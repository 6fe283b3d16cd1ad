package com.quavatro.meelivevideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoFactory;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.network_optimization.InkeLinkInfo;
import com.network_optimization.NetworkLinkPreference;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaCodecInfo;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer {
    private static String psGlobalInitPath = VideoManager.mLogPath;
    /**
     * Tags kept in mLinkType to select the transport. setStreamUrl assigns ZEGO_LINK, KRNS_LINK or
     * PW_LINK, and release sets DEFAULT_LINK back. start's switch has no DEFAULT_LINK case, so a
     * player whose URL was never accepted only changes state and arms the watchdog when started.
     */
    static final int PW_LINK = -200;
    static final int ZEGO_LINK = -100;
    static final int DEFAULT_LINK = -300;

    static final int KRNS_LINK = -400;

    public static final int CHORUS_PULLER_ROLE_EMCEE = 1;

    public static final int SYNC_STREAM_TYPE_MASTER = 926365495;
    public static final int SYNC_STREAM_TYPE_SLAVE = 1936946035;

    SurfaceHolder mSurfaceHolder = null;
    Surface mSurface = null;
    private String TAG = "VideoPlayer";
    private String mStreamUrl = "";
    private String mStreamUrlKrns = "";
    private String mFinalStreamUrl = "";
    private String mOriginUrl = "";
    private String mBackUrl = "";
    private TargetState mTargetState = TargetState.STATE_IDLE;

    private PlayerExtraEventListener mExtraEventListener;
    private String mZegoAllStreamID;
    private String mZegoStreamID;
    private String mZegoRoomID;
    private String roomIdIndex;
    private String linkTypeIndex;
    private int mPullerRole;

    /**
     * Holds every player that has been constructed and not yet released; the constructor adds to
     * it and release removes from it under the class lock. The static audio-focus listener,
     * setAllAudioMute and setAllAudioVolume iterate it so that one call acts on all players.
     */
    private static Vector<VideoPlayer> sVideoPlayerVec;
    private static boolean psGlobalInited = false;

    private StreamParser mStreamParser;
    private String pushHost;
    private int linkPathType;

    private static VideoEvent.VideoPlayerSeiInfoEventListener mSeiEventListener = null;
    /**
     * These timers are static, so every player shares them. The first-frame time measured on
     * render start counts from whichever player last called normalStart, asyncTransform or a
     * play-cache method. The buffering duration counts from whichever player last began buffering.
     */
    private static long mRenderFirstFrameTime = 0;
    private static long mLoadingDuration;

    /**
     * Sliding window of cumulative buffering snapshots. Each buffering-end message (91050) appends
     * one, and points older than observedInterval ms are pruned. The buffering-start handler
     * (91040) compares the first and last entries to decide whether to ask for a URL switch.
     */
    private ArrayList<BufferedBlockObject> bufferedList = new ArrayList<BufferedBlockObject>();

    /**
     * Loader given to every IjkMediaPlayer created by this class. Whatever library name the player
     * asks for, it calls VideoEngine.loadLibraries.
     */
    private static final IjkLibLoader inkeLibLoader = new IjkLibLoader() {
        @Override
        public void loadLibrary(String libName)
            throws UnsatisfiedLinkError, SecurityException {
            VideoEngine.loadLibraries();
        }
    };

    /**
     * Kind of source being played. setStreamType turns it into the live and notification player
     * options and a QA log type. The codec selector refuses hardware selection for VOD.
     */
    public enum PlayerStreamType {
        PLAYER_STREAM_TYPE_LIVE,
        PLAYER_STREAM_TYPE_VOD,
        PLAYER_STREAM_TYPE_LOCAL_FILE,
        PLAYER_STREAM_TYPE_PIPE,
        PLAYER_STREAM_TYPE_NOTIFICATION,
    }

    private static AudioManager mAudioManager;
    /**
     * Shared by all players. Ducking, transient loss and permanent loss mute every registered
     * player, and a gain unmutes them all. A permanent loss also gives up focus, so
     * requestAudioFocus must be called again before focus changes are heard.
     */
    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChange = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    android.util.Log.d("videoPlayer", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    setAllAudioMute(true);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    android.util.Log.d("videoPlayer", "AUDIOFOCUS_LOSS_TRANSIENT");
                    setAllAudioMute(true);
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    android.util.Log.d("videoPlayer", "AUDIOFOCUS_GAIN");
                    setAllAudioMute(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    android.util.Log.d("videoPlayer", "AUDIOFOCUS_LOSS");
                    setAllAudioMute(true);
                    abandonAudioFocus();
                    break;
            }
        }
    };

    /**
     * Snapshot taken at a buffering end: the wall-clock time plus the running totals of buffering
     * count and buffering milliseconds at that moment. Differences between two snapshots give the
     * stalls inside the observation window.
     */
    class BufferedBlockObject {
        public BufferedBlockObject(long curTime, long totalBufferedDuration, long bufferedCount) {
            this.curTime = curTime;
            this.totalBufferedDuration = totalBufferedDuration;
            this.bufferedCount = bufferedCount;
        }

        private long curTime;
        private long totalBufferedDuration;

        public long getCurTime() {
            return curTime;
        }

        public void setCurTime(long curTime) {
            this.curTime = curTime;
        }

        public long getTotalBufferedDuration() {
            return totalBufferedDuration;
        }

        public void setTotalBufferedDuration(long totalBufferedDuration) {
            this.totalBufferedDuration = totalBufferedDuration;
        }

        public long getBufferedCount() {
            return bufferedCount;
        }

        public void setBufferedCount(int bufferedCount) {
            this.bufferedCount = bufferedCount;
        }

        private long bufferedCount;
    }

    private boolean isPZSP = false;
    private boolean isBufferedStart = false;
    /**
     * lastBufferedStartTime stays -1 until the first buffering start. bufferedCount and
     * totalBufferedDuration only grow, and reset and switchUrl do not clear them, so
     * getPlayerDebugInfo and getSdkDebugInfo print totals for the life of this object.
     */
    private long lastBufferedStartTime = -1;
    private long bufferedCount = 0;
    private long totalBufferedDuration = 0;
    /**
     * Observation window in ms plus the count and duration limits for the URL-switch check.
     * initPlayer sets them to 60000, 5 and 20000 through setObserveParameters. A zero interval or
     * zero count limit turns the check off.
     */
    private int observedInterval = 0;
    private int observedBufferedCount = 0;
    private int observedBufferedDuration = 0;
    private String curIPString = null;
    private String playerOpenDetail = null;
    private boolean isJustDoSeek = false;
    /**
     * Audio SID last passed to setAudioSID, or -1 if none was set. The error, completion and audit
     * paths apply it again to each newly created native player.
     */
    private int curSid = -1;
    private int mKronosSlot;
    private int mKronosDisSlot;
    private String mKronosRoomID;
    private boolean mKronosRoomInfoGet = false;
    private KronosRoom mKronosRoom;
    private static String mFirstRenderDuration;
    private static String mCacheDuration;
    private boolean forceUseFastStream = false;
    /**
     * Decoder preferences that are read only when options are applied. Changing them through
     * setHardDecode or enableChaseRate takes effect at the next setStreamUrl or player
     * re-creation.
     */
    private boolean mEnableHardDecode = true;
    private boolean mAuditForbidVideo = false;
    private boolean mEnableWhiteList = true;
    private boolean mEnableChaseRate = true;
    /**
     * One worker thread runs native releases and the asynchronous transform and play-cache calls,
     * so they execute strictly in the order they were submitted.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private long mEnterRoomTime;

    /**
     * Ping summary from NetworkLinkPreference, filled by normalStart when the URL carries
     * ikNetOp=. It stays "<off>" otherwise.
     */
    private String pingDebugInfo = "<off>";

    private int mVideoCodecID;

    /**
     * Weak, so the player does not keep an Activity alive. release sets it to null, and after that
     * netWorkState returns 0 and no Zego SDK init can happen.
     */
    private WeakReference<Context> mContext;

    public void setForceUseFastStream(boolean force) {
        forceUseFastStream = force;
    }

    public String getCurIPString() {
        return curIPString;
    }

    public String getPlayerOpenDetail() {
        return playerOpenDetail;
    }

    /**
     * Convenience constructor that passes zero for the poll interval and key.
     */
    public VideoPlayer(Context ctx) {
        this(ctx, 0, 0);
    }

    /**
     * Creates the native player, applies options and listeners, registers this instance in the
     * static player list, and builds the listener that Zego playback reports into.
     */
    public VideoPlayer(Context context, int poll_interval_ms, long key) {
        SDKToolkit.INKELOGE("ljc",  "this:"+this+ " VideoPlayer");
        mVideoCodecID = 0;
        mEnterRoomTime = System.currentTimeMillis();
        // Field initializers, including the null for ijkMediaPlayer, run before this body, so this
        // check always passes and a fresh native player is created.
        if (ijkMediaPlayer == null)
            ijkMediaPlayer = new IjkMediaPlayer(inkeLibLoader);

        mContext = new WeakReference<>(context);

        // mContext must already be set at this point because initPlayer fetches the AudioManager
        // from it.
        initPlayer();
        synchronized (VideoPlayer.class) {
            if (sVideoPlayerVec == null) {
                sVideoPlayerVec = new Vector<VideoPlayer>();
            }

            sVideoPlayerVec.add(this);
        }
        // Zego playback reports through this listener instead of the ijk callbacks. It passes
        // every code on to the caller's listener, so callers see one event stream for either
        // transport.
        mZegoEventListener = new VideoEvent.EventListener() {
            @Override
            public void onVideoEvent(int eventCode) {
                SDKToolkit.INKELOGE("ljc",  "this:"+this+ "mZegoEventListener eventCode:"+eventCode);
                if (mEventListener != null) {
                    synchronized (this) {
                        if (mEventListener != null) {
                            mEventListener.onVideoEvent(eventCode);
                        }
                    }
                }
                // Zego event 604 is treated as a successful open. Setting openSuccess ends the
                // watchdog loop, and the open report uses the Zego open time because ijk debug
                // timings do not exist for this transport.
                if (eventCode == 604) {
                    openSuccess = true;
                    IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
                    long playerOpenTime = zego.getPlayStateOpenTime(mZegoStreamID);
                    playerOpenDetail = "{";
                    playerOpenDetail += "\"stream_url\":\"" + mStreamUrl + "\"" + ",";
                    playerOpenDetail += "\"all_time\":\"" + playerOpenTime + "\"" + ",";
                    playerOpenDetail += "\"open_status\":\"success\"" + "}";
                    android.util.Log.e("ljc", "player" + VideoPlayer.this + playerOpenDetail);

                    QAContext.setStreamURL(false, mStreamUrl, mStreamUrl, "", false);
                    QAContext.setPlayerOpenDetailTimeInfo(playerOpenDetail);
                    QAContext.submitPlayerOpenInfo();
                }
            }
        };
    }

    /**
     * Applies options and all listeners to the current native player, then creates the QA
     * collectors and the watchdog limits. reset and resetInner repeat the listener part for each
     * new native player.
     */
    private void initPlayer() {
        SDKToolkit.INKELOGE("ljc",  "this:"+this+ " initPlayer");
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        // mStreamParser is still null here, so the hardware branch is skipped and software
        // decoding is configured until setStreamUrl parses a URL.
        setIJKPlayerOption();
        ijkMediaPlayer.setOnInkeMessageListener(mInkeMessageListener);
        ijkMediaPlayer.setOnErrorListener(mErrorListener);
        ijkMediaPlayer.setOnCompletionListener(mOnCompleteListener);

        // The QA collectors are created after setIJKPlayerOption. The mute call inside that method
        // therefore runs while QAContext is null, which setAudioMuteInner allows.
        QAContext = new QualityAssurancePoly();
        QAContextShortVideo = new QualityAssurancePoly();
        QAContext.changeLogType(512);
        // 60 s window, more than 5 stalls or more than 20000 ms of stalling inside it triggers
        // PLYAER_SWITCH_URL_EVENT at the next buffering start.
        setObserveParameters(60 * 1000, 5, 20 * 1000);

        ijkMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);

        ijkMediaPlayer.setOnMediaCodecSelectListener(WhiltelistMediaCodecSelector);

        // Static and set only once, from the context of the first player constructed; the focus
        // methods return or do nothing while it is null.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.get().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Applies the full option set to the current native player. It runs on construction and again
     * after every re-creation, so the chosen values must come from fields and not from the player
     * being replaced.
     */
    private void setIJKPlayerOption() {
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_live_stream", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        // The Kronos room options come from the cur* fields that the longer setStreamUrl overloads
        // store. A recreated player therefore keeps the room id, timestamp, master flag and stream
        // type.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_roomid", curUid);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_room_timestamp", curEnterTime);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_master_flag", curIsMain ? 1:0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_room_stream_type", curStreamType);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_fm", SDKToolkit.getIntValue(1000));
        // Hardware decoding needs all of these: a parsed URL that enables it, mEnableHardDecode
        // set, and no audit video block. auditForbidVideo sets mAuditForbidVideo and then
        // re-creates the player, which lands in the software branch.
        if (mStreamParser != null && mStreamParser.getEnableHardWareDecoder() > 0 && mEnableHardDecode && !mAuditForbidVideo) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "async-init-decoder", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-mime-type", "video/avc");

            // HEVC needs both the URL flag and the device adaptation mode 1. When both hold, the
            // avc mime type set just above is overwritten with hevc.
            if (mStreamParser != null && mStreamParser.getPullHevc() == 1
                    && AdaptConfigMgr.getInstance().getHevcDecodeMode() == 1
            ) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-mime-type", "video/hevc");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                android.util.Log.i("lmm", "set hevc decoder parameters success.");
            }
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        // Applies the remembered mute state again, because a freshly created native player would
        // otherwise start unmuted.
        setAudioMute(curMuteFlag);
    }

    public void setExtraEventListener(PlayerExtraEventListener eventListener) {
        SDKToolkit.INKELOGE("ljc",  "setExtraEventListener:"+eventListener);
        mExtraEventListener = eventListener;
    }

    /**
     * Replaced by reset, resetInner and switchUrl, and by the error, completion and audit paths.
     * Code that writes null to it takes mIjkPlayerLock so that errReport, running on the watchdog
     * thread, reads it consistently.
     */
    public IjkMediaPlayer ijkMediaPlayer = null;
    private final Object mIjkPlayerLock = new Object();
    private QualityAssurancePoly QAContext;

    private QualityAssurancePoly QAContextShortVideo;

    /**
     * While this is null, the message, native-invoke and error listeners return at once, so no QA
     * data is collected and no error retry is scheduled.
     */
    VideoEvent.EventListener mEventListener = null;
    VideoEvent.EventListener mZegoEventListener = null;
    VideoEvent.CacheDownloadProEventListener mCacheDownloadProListener = null;
    VideoEvent.CacheDownloadErrorCodeEventListener mCacheDownloadErrorCodeListener = null;
    VideoEvent.VideoRotationChangedEventListener mRotationChangedListener = null;
    VideoEvent.VideoSizeChangedListener mVideoSizeChangedListener = null;
    VideoEvent.RoomAuditNotifyListener mRoomAuditNotifyListener = null;

    private static VideoEvent.CacheDownloadInfoEventListener mCacheDownloadInfoListener;
    /**
     * Last progress and last error code passed to the cache-download listeners. Each callback is
     * made only when the value changes, starting from -1 and 0.
     */
    private int mLastCachePro = -1;
    private int mLastCacheErrorCode = 0;
    private int mCurBitrate = 0;

    public int getCurPlayerBitrate() {
        return mCurBitrate;
    }

    /**
     * Counts bitrate messages (6000/91000). CDN cache info is sampled only while the count is at
     * most 60, both in that handler and in stop.
     */
    private int mCDNCacheInvokeCount = 0;

    ServiceProviderType mStreamType = ServiceProviderType.SPStandardHTTP_RTMP;
    PlayerStreamType mPlayerStreamType = PlayerStreamType.PLAYER_STREAM_TYPE_LIVE;

    private boolean mDetectFastServerFlag = false;

    /**
     * Mute state requested by the caller. An audit may mute audio without changing it, so the
     * audit "continue" step can restore it.
     */
    private boolean curMuteFlag = false;

    /**
     * Kronos room parameters given to the longer setStreamUrl overloads and written as player
     * options again each time setIJKPlayerOption runs.
     */
    private long curUid = 0;
    private long curEnterTime = 0;
    private boolean curIsMain = false;
    private int curStreamType = 0;
    /**
     * Latest lyric timestamp in ms reported by the native layer; getCurChorusMusicTime returns it
     * as an int.
     */
    private long mRemoteLrcTs = 0;

    private String mCurChorusID = "";

    /**
     * Counts lyric-timestamp events so that only every 37th one is logged.
     */
    private int mLogCount = 0;
    private boolean mForcePK = false;

    /**
     * Kronos target user. Values of 0 or below mean start passes an empty pull slot to
     * kronosStartPlay.
     */
    private int mTargetUserID = -1;


    /**
     * Only the ordinals are used. BanOptimal is 0 and None is 1, and normalStart rebuilds the URL
     * only for a level above None, for example LocalDNS (2) or higher.
     */
    public enum InkeOptimalLevel {
        InkeOptimalLevel_BanOptimal,
        InkeOptimalLevel_None,
        InkeOptimalLevel_LocalDNS,
        InkeOptimalLevel_Domain,
        InkeOptimalLevel_Stream,
        InkeOptimalLevel_LocalDNS_With_Ping,
        InkeOptimalLevel_Domain_With_Ping,
        InkeOptimalLevel_Stream_With_Ping,
        InkeOptimalLevel_LocalDNS_Best_With_Ping,
        InkeOptimalLevel_Count
    }

    /**
     * Set only while the executor runs a native release; errReport checks it before reading
     * timings from the native player.
     */
    private boolean isPlayReleaseing = false;

    private Handler mEventHandler = new Handler(Looper.getMainLooper());

    /**
     * Listed provider kinds; mStreamType defaults to the standard HTTP/RTMP value.
     */
    public enum ServiceProviderType {

        SPStandardHTTP_RTMP,
        SPChinaNetCenter,
        SPPowerinfo,

    }

    /**
     * Returns 0 when there is no native player. errReport uses it so that a missing player gives
     * zero timings instead of an exception.
     */
    private long getDebugInfoLong(int infoCode) {
        if (ijkMediaPlayer != null)
            return ijkMediaPlayer.getDebugInfoLong(infoCode);
        return 0;
    }

    /**
     * Handles native invoke callbacks. Returning true marks a code as handled. Unknown codes fall
     * to the last branch, which records the final URL and server IP and returns false.
     */
    private IjkMediaPlayer.OnNativeInvokeListener mNativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            if (ijkMediaPlayer == null || mEventListener == null) {
                return true;
            }
            // Code logged as the sync player open event. It builds the same open-time report as
            // the video render-start message, without the audio and video open fields.
            if (what == 538382358) {
                SDKToolkit.INKELOGE("ljc", "sync player open event");
                if(isPZSP){
                    String nodeIp = ijkMediaPlayer.getNodeIp();
                    SDKToolkit.INKELOGE("ljc", "pzsp serverIP:" + nodeIp);
                    QAContext.setServerIP(nodeIp);
                    curIPString = nodeIp;
                }
                long initTime = ijkMediaPlayer.getDebugInfoLong(1);
                long connTime = ijkMediaPlayer.getDebugInfoLong(2);
                long firstRspTime = ijkMediaPlayer.getDebugInfoLong(3);
                long openTime = ijkMediaPlayer.getDebugInfoLong(4);
                long httpCode = ijkMediaPlayer.getDebugInfoLong(5);
                long openSuccessTime = ijkMediaPlayer.getDebugInfoLong(6);
                long decodeTime = ijkMediaPlayer.getDebugInfoLong(7);
                long renderTime = ijkMediaPlayer.getDebugInfoLong(8);
                // Each figure is the difference of two native debug timestamps divided by 1000.
                // For example, initTime 1000000 and renderTime 1850000 give all_time 850, the same
                // quotient that getSdkDebugInfo prints with an ms suffix.
                long init_time = (connTime - initTime) / 1000;
                long connect_time = (firstRspTime - connTime) / 1000;
                long first_rsp_time = (openTime - firstRspTime) / 1000;
                long open_success_t = (openSuccessTime - openTime) / 1000;
                long decode_fft = (decodeTime - openSuccessTime) / 1000;
                long render_fft = (renderTime - decodeTime) / 1000;
                long all_time = (renderTime - initTime) / 1000;

                // Maps the native decoder id for the QA report. A value of 1, which
                // getSdkDebugInfo shows as hardware decoding "close", becomes 0. A value of 2
                // becomes 1, and any other value becomes -1.
                int decoder = 0;
                switch (ijkMediaPlayer.getVideoDecoder()) {
                    case 1:
                        decoder = 0;
                        break;
                    case 2:
                        decoder = 1;
                        break;
                    default:
                        decoder = -1;
                }
                playerOpenDetail = "{";
                playerOpenDetail += "\"init_time\":" + init_time + ",";
                playerOpenDetail += "\"connect_time\":" + connect_time + ",";
                playerOpenDetail += "\"first_rsp_time\":" + first_rsp_time + ",";
                playerOpenDetail += "\"open_success_t\":" + open_success_t + ",";
                playerOpenDetail += "\"decode_fft\":" + decode_fft + ",";
                playerOpenDetail += "\"render_fft\":" + render_fft + ",";
                playerOpenDetail += "\"http_code\":" + httpCode + ",";
                playerOpenDetail += "\"all_time\":" + all_time + ",";
                playerOpenDetail += "\"DecoderMode\":" + decoder + ",";
                playerOpenDetail += "\"stream_url\":\"" + mStreamUrl + "\"" + ",";
                playerOpenDetail += "\"video_url\":\"" + mOriginUrl + "\"" + ",";
                playerOpenDetail += "\"final_stream_url\":\"" + mFinalStreamUrl + "\"" + "}";
                // QUIC streams have no server IP to record, so a fixed placeholder string is
                // stored in its place.
                if (isQuicStream(mStreamUrl)) {

                    curIPString = "quic_fake_ip";
                }
                SDKToolkit.INKELOGE("ljc",  "player" + VideoPlayer.this + " open use time:" + all_time + " playerOpenDetail:" + playerOpenDetail);

                QAContext.setPlayerOpenDetailTimeInfo(playerOpenDetail);
                // STREAM_CONTINUE is sent before VIDEO_FIRST_RENDERING so a listener that was
                // showing a buffering state clears it before handling the first frame.
                if (mEventListener != null) {
                    synchronized (this) {
                        if (mEventListener != null) {
                            mEventListener.onVideoEvent(VideoEvent.STREAM_CONTINUE);
                            mEventListener.onVideoEvent(VideoEvent.VIDEO_FIRST_RENDERING);
                        }
                    }
                }

                QAContext.setPlayerDecodeType(decoder);
                QAContext.submitPlayerOpenInfo();
                return true;
            } else if (what == 538448160) {
                int type = args.getInt("sei_type");
                String msg = args.getString("sei_msg");
                return true;
            } else if (what == 538509849) {
                //直播间伴奏传过来的时间戳
                int ret = args.getInt("lrc_ts_ms");
                // Stores the lyric timestamp that getCurChorusMusicTime returns and passes it to
                // the extra listener as event type 1 together with the current chorus id.
                mRemoteLrcTs = ret;
                mLogCount++;
                if(mLogCount % 37 == 0) {
                    SDKToolkit.INKELOGE("ljc", "player LRC timestamp recvd:" + ret + "ms.");
                }
                if (mExtraEventListener != null) {
                    mExtraEventListener.reportEvent(1, ret, mCurChorusID);
                }
                return true;
            } else if (what == 538509864) {
                // The message is "what,value". "1,abc" sets mCurChorusID to "abc". A leading 2
                // sends event type 2 with no data. Any other number is ignored, and a first token
                // that is not a number makes Integer.parseInt throw.
                String msg = args.getString("extra_umsg");
                SDKToolkit.INKELOGE("ljc", "extra_umsg:" + msg);
                if(msg != null) {
                    String[] tk = msg.split(",");
                    int what2 = Integer.parseInt(tk[0]);
                    if (what2 == 1) {
                        mCurChorusID = tk[1];
                    } else if (what2 == 2) {
                        if (mExtraEventListener != null) {
                            mExtraEventListener.reportEvent(2, 0, null);
                        }
                    }
                }
                return true;
            }
            else {
                SDKToolkit.INKELOGE("ljc",  "player onNativeInvoke bundle:" + args.toString());
                // Fallback for other native codes: it keeps the resolved URL for later open
                // reports and, when the bundle has an IP, records it as the current server
                // address.
                mFinalStreamUrl = args.getString("url");
                String ip = args.getString("ip");
                if (ip != null) {
                    SDKToolkit.INKELOGE("ljc",  "player onNativeInvoke get ip:" + ip);
                    QAContext.setServerIP(ip);
                    curIPString = ip;
                }
            }
            return false;
        }
    };

    /**
     * Chooses a hardware decoder for the requested mime type. Returning null leaves the choice to
     * the player's default.
     */
    private IjkMediaPlayer.OnMediaCodecSelectListener WhiltelistMediaCodecSelector =
            new IjkMediaPlayer.OnMediaCodecSelectListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
                    SDKToolkit.INKELOGE("ljc","onMediaCodecSelect mPlayerStreamType" + mPlayerStreamType + ", SDK_INT:" +
                            Build.VERSION.SDK_INT + ", mimeType:" + mimeType + ", mEnableWhiteList:" + mEnableWhiteList
                    + ", DecodeMode" + AdaptConfigMgr.getInstance().getDecodeMode());
                    // Before JELLY_BEAN, MediaCodecList is not available. VOD streams are always
                    // left to the default codec.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                            mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_VOD) {
                        return null;
                    }

                    if (TextUtils.isEmpty(mimeType)) return null;
                    //make 100% that only whitelist can enter
                    if (mEnableWhiteList && (AdaptConfigMgr.getInstance().getDecodeMode() != 1)) {
                        return null;
                    }

                    SDKToolkit.INKELOGE("=====dc", String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType, profile, level));

                    // Collects every decoder, not encoder, that lists the requested mime type,
                    // ignoring case. IjkMediaCodecInfo.setupCandidate may refuse a codec, in which
                    // case it is left out.
                    ArrayList<IjkMediaCodecInfo> candidateCodecList = new ArrayList<IjkMediaCodecInfo>();
                    int numCodecs = MediaCodecList.getCodecCount();
                    for (int i = 0; i < numCodecs; i++) {
                        MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                        SDKToolkit.INKELOGE("=====dc", String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
                        if (codecInfo.isEncoder())
                            continue;

                        String[] types = codecInfo.getSupportedTypes();
                        if (types == null)
                            continue;

                        for (String type : types) {
                            if (TextUtils.isEmpty(type))
                                continue;

                            SDKToolkit.INKELOGE("=====dc",String.format(Locale.US, "    mime: %s", type));
                            if (type.equalsIgnoreCase(mimeType)) {
                                IjkMediaCodecInfo candidate = IjkMediaCodecInfo.setupCandidate(codecInfo, mimeType);
                                if (candidate != null) {
                                    candidateCodecList.add(candidate);
                                    SDKToolkit.INKELOGE("=====dc", String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), candidate.mRank));
                                    candidate.dumpProfileLevels(mimeType);
                                }
                            }
                        }
                    }

                    if (candidateCodecList.isEmpty()) {
                        // no candidate, fall back to default
                        return null;
                    }

                    // Keeps the highest rank. Because the comparison is strict, the first
                    // candidate wins a tie; for example, ranks 600, 800, 800 select the first
                    // codec with 800.
                    IjkMediaCodecInfo bestCodec = candidateCodecList.get(0);

                    for (IjkMediaCodecInfo codec : candidateCodecList) {
                        if (codec.mRank > bestCodec.mRank) {
                            // found better codec
                            bestCodec = codec;
                        }
                    }

                    if (bestCodec.mRank < IjkMediaCodecInfo.RANK_ACCEPTABLE) {
                        // unaccetable, fall back to default
                        SDKToolkit.INKELOGE("=====dc",String.format(Locale.US, "unaccetable codec: %s", bestCodec.mCodecInfo.getName()));
                        return null;
                    }

                    SDKToolkit.INKELOGE("=====dc",String.format(Locale.US, "selected codec: %s rank=%d", bestCodec.mCodecInfo.getName(), bestCodec.mRank));
                    return bestCodec.mCodecInfo.getName();
                }
            };

    /**
     * Main native message handler. msg.what picks the category, and for info (200) and statistics
     * (6000) messages msg.arg1 holds the detail code.
     */
    private IMediaPlayer.OnInkeMessageListener mInkeMessageListener = new IMediaPlayer.OnInkeMessageListener() {
        @Override
        public void onMessage(Message msg, Object value) {
            // Nothing is recorded or forwarded without a caller listener or a native player.
            if (mEventListener == null || ijkMediaPlayer == null) {
                return;
            }
            switch (msg.what) {
                // prepared
                case 1:
                    // Tells QA the connection phase is over before PLAY_PREPARED is forwarded.
                    QAContext.setConnectionFinish();
                    if (mEventListener != null) {
                        synchronized (this) {
                            if (mEventListener != null) {
                                mEventListener.onVideoEvent(VideoEvent.PLAY_PREPARED);
                            }
                        }
                    }
                    break;

                // playback complete
                case 2:
                    isJustDoSeek = false;
                    if (mEventListener != null) {
                        synchronized (this) {
                            if (mEventListener != null) {
                                mEventListener.onVideoEvent(VideoEvent.STREAM_ENDED);
                                mEventListener.onVideoEvent(VideoEvent.PLAY_FINISH);
                            }
                        }
                    }
                    break;

                // video size changed
                case 5:
                    // The width and height are recorded in QA first, then passed to the size
                    // listener.
                    QAContext.setVideoSize(msg.arg1, msg.arg2);
                    SDKToolkit.INKELOGE("lzq", "video size:" + msg.arg1);
                    if (mVideoSizeChangedListener != null) {
                        mVideoSizeChangedListener.OnVideoSizeChanged(msg.arg1, msg.arg2);
                    }
                    break;

                // error
                case 100:
                    // A native error message only submits the QA exception report. Recovery
                    // happens in mErrorListener.
                    isJustDoSeek = false;
                    QAContext.submitExceptionInfo();
                    break;

                // info, detail code in arg1
                case 200:
                    switch (msg.arg1) {
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                            SDKToolkit.INKELOGE("ljc", "MEDIA_INFO_VIDEO_RENDERING_START 3");
                            // Time from the last start or play-cache call to the first rendered
                            // frame, kept in a static string that getRenderFirstFrameTime returns.
                            mFirstRenderDuration = String.valueOf(System.currentTimeMillis() - mRenderFirstFrameTime);
                            if (isPZSP) {
                                String nodeIp = ijkMediaPlayer.getNodeIp();
                                SDKToolkit.INKELOGE("ljc", "pzsp serverIP:" + nodeIp);
                                QAContext.setServerIP(nodeIp);
                                curIPString = nodeIp;
                            }
                            long initTime = ijkMediaPlayer.getDebugInfoLong(1);
                            long connTime = ijkMediaPlayer.getDebugInfoLong(2);
                            long firstRspTime = ijkMediaPlayer.getDebugInfoLong(3);
                            long openTime = ijkMediaPlayer.getDebugInfoLong(4);
                            long httpCode = ijkMediaPlayer.getDebugInfoLong(5);
                            long openSuccessTime = ijkMediaPlayer.getDebugInfoLong(6);
                            long decodeTime = ijkMediaPlayer.getDebugInfoLong(7);
                            long renderTime = ijkMediaPlayer.getDebugInfoLong(8);
                            long audioOpenStartT = ijkMediaPlayer.getDebugInfoLong(15);
                            long audioOpenDoneT = ijkMediaPlayer.getDebugInfoLong(16);
                            long videoOpenStartT = ijkMediaPlayer.getDebugInfoLong(17);
                            long videoOpenDoneT = ijkMediaPlayer.getDebugInfoLong(18);
                            long init_time = (connTime - initTime) / 1000;
                            long connect_time = (firstRspTime - connTime) / 1000;
                            long first_rsp_time = (openTime - firstRspTime) / 1000;
                            long open_success_t = (openSuccessTime - openTime) / 1000;
                            long decode_fft = (decodeTime - openSuccessTime) / 1000;
                            long render_fft = (renderTime - decodeTime) / 1000;
                            long all_time = (renderTime - initTime) / 1000;

                            int decoder = 0;
                            switch (ijkMediaPlayer.getVideoDecoder()) {
                                case 1:
                                    decoder = 0;
                                    break;
                                case 2:
                                    decoder = 1;
                                    break;
                                default:
                                    decoder = -1;
                            }
                            playerOpenDetail = "{";
                            playerOpenDetail += "\"open_status\":\"success\"" + ",";
                            playerOpenDetail += "\"init_time\":" + init_time + ",";
                            playerOpenDetail += "\"connect_time\":" + connect_time + ",";
                            playerOpenDetail += "\"first_rsp_time\":" + first_rsp_time + ",";
                            playerOpenDetail += "\"open_success_t\":" + open_success_t + ",";
                            playerOpenDetail += "\"decode_fft\":" + decode_fft + ",";
                            playerOpenDetail += "\"render_fft\":" + render_fft + ",";
                            playerOpenDetail += "\"http_code\":" + httpCode + ",";
                            playerOpenDetail += "\"all_time\":" + all_time + ",";
                            playerOpenDetail += "\"audio_open\":" + (audioOpenDoneT - audioOpenStartT) / 1000 + ",";
                            playerOpenDetail += "\"video_open\":" + (videoOpenDoneT - videoOpenStartT) / 1000 + ",";
                            playerOpenDetail += "\"video_end_to_first_decode\":" + (decodeTime - videoOpenDoneT) / 1000 + ",";
                            playerOpenDetail += "\"DecoderMode\":" + decoder + ",";
                            playerOpenDetail += "\"has_audio\":" + ijkMediaPlayer.getDebugInfoLong(107) + ",";
                            playerOpenDetail += "\"has_video\":" + ijkMediaPlayer.getDebugInfoLong(108) + ",";
                            playerOpenDetail += "\"stream_url\":\"" + mStreamUrl + "\"" + ",";
                            playerOpenDetail += "\"video_url\":\"" + mOriginUrl + "\"" + ",";
                            playerOpenDetail += "\"final_stream_url\":\"" + mFinalStreamUrl + "\"" + "}";
                            // The first video frame on a QUIC stream cancels the 8000 ms fallback
                            // that normalStart armed.
                            if (isQuicStream(mStreamUrl)) {

                                curIPString = "quic_fake_ip";
                                mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                            }
                            SDKToolkit.INKELOGE("ljc",  "player" + VideoPlayer.this + " open use time:" + all_time + " playerOpenDetail:" + playerOpenDetail);

                            QAContext.setPlayerOpenDetailTimeInfo(playerOpenDetail);
                            if (mEventListener != null) {
                                synchronized (this) {
                                    if (mEventListener != null) {
                                        mEventListener.onVideoEvent(VideoEvent.STREAM_CONTINUE);
                                        mEventListener.onVideoEvent(VideoEvent.VIDEO_FIRST_RENDERING); // First cost ms
                                    }
                                }
                            }

                            QAContext.setPlayerDecodeType(decoder);
                            // openSuccess is cleared by start, so the open report is submitted
                            // once per start. Setting it also makes the watchdog thread stop at
                            // its next check.
                            if (!openSuccess) {
                                QAContext.submitPlayerOpenInfo();
                            }
                            openSuccess = true;
                            SDKToolkit.INKELOGE("ljc", "wlz player open success ");
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                            // Records the start of a stall for mCacheDuration and tells QA and the
                            // listener. Raw event 110 is forwarded as well, right after
                            // STREAM_BUFFERING.
                            mLoadingDuration = System.currentTimeMillis();
                            SDKToolkit.INKELOGE("ljc2", "player setInteruption");
                            QAContext.setInteruption();
                            if (mEventListener != null) {
                                synchronized (this) {
                                    if (mEventListener != null) {
                                        mEventListener.onVideoEvent(VideoEvent.STREAM_BUFFERING);
                                        mEventListener.onVideoEvent(110);
                                    }
                                }
                            }
                            break;
                        }
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                            SDKToolkit.INKELOGE("ljc2", "player MEDIA_INFO_BUFFERING_END");
                            // Length of the stall that just ended, in ms, stored in a static
                            // string that getCacheDuration returns.
                            mCacheDuration = String.valueOf(System.currentTimeMillis() - mLoadingDuration);
                            QAContext.setContinue();
                            if (isPZSP) {
                                if (curIPString == null) {
                                    String nodeIp = ijkMediaPlayer.getNodeIp();
                                    SDKToolkit.INKELOGE("ljc", "pzsp  MEDIA_INFO_BUFFERING_END serverIP:" + nodeIp);
                                    curIPString = nodeIp;
                                }
                            }
                            if (mEventListener != null) {
                                synchronized (this) {
                                    if (mEventListener != null) {
                                        // A buffering end that follows Seek is reported as
                                        // SEEK_FINISH once; the flag is cleared so later stalls
                                        // report only STREAM_CONTINUE.
                                        if (isJustDoSeek) {
                                            isJustDoSeek = false;
                                            mEventListener.onVideoEvent(VideoEvent.SEEK_FINISH);
                                        }
                                        mEventListener.onVideoEvent(VideoEvent.STREAM_CONTINUE);
                                    }
                                }
                            }
                            break;
                        }
                        case 6104: {
                            // Info code 6104 carries the P2P time interval in arg2, and 6105
                            // carries the video frame interval; both go straight to QA.
                            int duration = msg.arg2;
                            QAContext.setP2PTimeInterval(duration);
                            break;
                        }
                        case 6105:
                            android.util.Log.e("ljc2", "player setVideoFrameInterval:" + msg.arg2);
                            QAContext.setVideoFrameInterval(msg.arg2);
                            break;

                        case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                            if (mRotationChangedListener != null) {
                                mRotationChangedListener.OnVideoRotationChangedDegree(msg.arg2);
                            }
                            break;

                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            SDKToolkit.INKELOGE("ljc", "MEDIA_INFO_AUDIO_RENDERING_START");
                            if (mEventListener != null) {
                                synchronized (this) {
                                    if (mEventListener != null) {
                                        mEventListener.onVideoEvent(VideoEvent.PLAYER_AUDIO_LINK_OPEN);
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                // extended player statistics, detail code in arg1
                case 6000:
                    switch (msg.arg1) {
                        case 91000: {
                            // arg2 is the current bitrate. It is stored for getCurPlayerBitrate,
                            // announced to the listener, and sent to QA three times: as the
                            // stream, network and video bitrate.
                            mCurBitrate = msg.arg2;
                            if (mEventListener != null) {
                                synchronized (this) {
                                    if (mEventListener != null) {
                                        mEventListener.onVideoEvent(VideoEvent.PLAYER_CUR_BITRATE_UPDATE);
                                    }
                                }
                            }
                            QAContext.setStreamBitrate(msg.arg2, (int) ijkMediaPlayer.getAudioCachedDuration());
                            QAContext.setNetworkBitrate(msg.arg2);
                            QAContext.setVideoBitrate(msg.arg2);
                            ++mCDNCacheInvokeCount;
                            // CDN cache info is sampled for at most the first 60 bitrate messages,
                            // and only when the current second is a multiple of 5. For example,
                            // the 12th message arriving at second 1700000005 is sampled, but one
                            // arriving at second 1700000006 is not.
                            if((mCDNCacheInvokeCount <= (60)) && (System.currentTimeMillis() / 1000 % 5 == 0)) {
                                long buffer_duration = ijkMediaPlayer.getDebugInfoLong(100);
                                long cache_first_timestamp = ijkMediaPlayer.getDebugInfoLong(101);
                                long cache_end_timestamp = ijkMediaPlayer.getDebugInfoLong(102);
                                long cache_video_size = ijkMediaPlayer.getDebugInfoLong(103);
                                long cache_video_frames = ijkMediaPlayer.getDebugInfoLong(104);
                                long http_speed = ijkMediaPlayer.getDebugInfoLong(105);
                                long net_error_code = ijkMediaPlayer.getDebugInfoLong(106);

                                // The cache info is stored only when the first and last cache
                                // timestamps are equal.
                                if(cache_first_timestamp == cache_end_timestamp) {
                                    QAContext.setCdnCacheInfo(buffer_duration, cache_end_timestamp, cache_video_size,
                                            cache_video_frames, http_speed, net_error_code);
                                }
                            }
                            break;
                        }
                        case 91005:
                            // 91005 carries a JSON status string. It goes to QA and to the Kronos
                            // bitrate adaptation, which reads its rtt and lost fields.
                            if (msg.obj != null) {
                                String bitrateInfo = (String) msg.obj;
                                QAContext.setKronosPlayInfo(bitrateInfo);
                                updateBitrateAdaptInfo(bitrateInfo);
                            }
                            break;
                        case 91060:
                            QAContext.setPowerInfoDiffTime(msg.arg2);
                            break;
                        case 91070:
                            QAContext.setPowerInfoBuffTime(msg.arg2);
                            break;
                        case 92000:
                            // Codec id used by getSdkDebugInfo: 1 is shown as H.264, 2 as H.265,
                            // and anything else as NA.
                            mVideoCodecID = msg.arg2;
                            SDKToolkit.INKELOGE("ljc", "Video Player video codec ID:" + mVideoCodecID);
                            break;
                        default:
                            break;
                    }
                    break;

                case 10016:
                {
                    // Progress is forwarded only when it changes. For example, repeated 40, 40, 41
                    // produce two callbacks.
                    if(mCacheDownloadProListener != null && mLastCachePro != msg.arg2) {
                        mLastCachePro = msg.arg2;
                        mCacheDownloadProListener.onCacheVideoDownloadEvent(msg.arg1, msg.arg2, (String)msg.obj);
                    }
                    break;
                }

                case 10017:
                {
                    if(mCacheDownloadErrorCodeListener != null && mLastCacheErrorCode != msg.arg2) {
                        mLastCacheErrorCode = msg.arg2;
                        Log.e("lhf", "______________________msg");
                        mCacheDownloadErrorCodeListener.onCacheVideoDownloadErrorCodeEvent(
                                msg.arg1, msg.arg2, (String) msg.obj);
                    }
                    break;
                }

                case 10018:
                {
                    if (mEventListener != null) {
                        synchronized (this) {
                            if (mEventListener != null) {
                                mEventListener.onVideoEvent(VideoEvent.PLAYER_LOOP_REPEATE);
                            }
                        }
                    }
                    break;
                }
                case 91006:
                    // Kronos asks for a redispatch. Playback stops and the room redispatches using
                    // the remote SSRC stored by streamInfoCallback, which leads to another
                    // streamInfoCallback and normalStart.
                    SDKToolkit.INKELOGE("ljc", "Kronos player redispatch, SSRC : " + mKronosSSRC);
                    stop();
                    mKronosRoom.kronosRedispatch(false, mKronosSSRC);
                    break;

                // buffering started
                case 91040:
                {
                    // The start time is always recorded so the matching buffering end can measure
                    // the stall, even when the switch check below is skipped.
                    isBufferedStart = true;
                    lastBufferedStartTime = System.currentTimeMillis();
                    if (observedInterval == 0 || observedBufferedCount == 0 || bufferedList.isEmpty()) {
                        break;
                    }
                    BufferedBlockObject startObject = bufferedList.get(0);
                    BufferedBlockObject endObject = bufferedList.get(bufferedList.size() - 1);
                    // Differences across the window. For example, first point (3 stalls, 4000 ms)
                    // and last point (9 stalls, 15000 ms) give cn 6, which is over the limit of 5,
                    // so a URL switch is requested even though the gap of 11000 ms is under 20000.
                    int gap = (int) Math.abs(startObject.getTotalBufferedDuration() - endObject.getTotalBufferedDuration());
                    int cn = (int) Math.abs(startObject.getBufferedCount() - endObject.getBufferedCount());
                    if (mEventListener != null) {
                        synchronized (this) {
                            if (mEventListener != null &&
                                    (gap > observedBufferedDuration ||
                                            cn > observedBufferedCount)) {
                                mEventListener.onVideoEvent(VideoEvent.PLYAER_SWITCH_URL_EVENT);
                            }
                        }
                    }
                    break;
                }
                // buffering ended
                case 91050:
                {
                    // Counts a stall only after a start has been seen. The totals grow first, and
                    // the snapshot then holds the new cumulative values.
                    if (isBufferedStart && lastBufferedStartTime > 0) {
                        bufferedCount++;
                        long curTime = System.currentTimeMillis();
                        int delta = (int) (curTime - lastBufferedStartTime);
                        totalBufferedDuration += delta;

                        BufferedBlockObject curObject = new BufferedBlockObject(curTime, totalBufferedDuration, bufferedCount);

                        // 删除过期数据点
                        Iterator iter = bufferedList.iterator();
                        // A point is dropped when it is more than observedInterval ms older than
                        // the new one. With 60000, a point at t=1000 goes when the new point is at
                        // t=61001, but a point at t=1001 stays.
                        while (iter.hasNext()) {
                            BufferedBlockObject obj = (BufferedBlockObject) iter.next();
                            if (curObject.getCurTime() - obj.getCurTime() > observedInterval) {
                                iter.remove();
                            }
                        }

                        bufferedList.add(curObject);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Counts one-second checks in mErrorRunnable while the network is down, and goes back to 0
     * once a restart is attempted.
     */
    private int playRetryCount = 0;
    private Handler mErrorHandler = new Handler();
    /**
     * Delayed restart used after errors, .flv completion and audit changes. It does nothing if the
     * player has gone back to idle, waits up to about five seconds for a connection, then
     * re-applies the saved URL and stream type and starts.
     */
    private Runnable mErrorRunnable = new Runnable() {
        @Override
        public void run() {
            SDKToolkit.INKELOGE("ljc",  "mErrorRunnable mTargetState:" + String.valueOf(mTargetState));
            if (mTargetState == TargetState.STATE_IDLE) {
                return;
            }
            int result = netWorkState();
            SDKToolkit.INKELOGE("ljc",  "mErrorRunnable netWorkState:" + result + " rc:" +
                    playRetryCount);
            playRetryCount++;
            // Re-posts itself while netWorkState is not 1 and fewer than 5 checks have run. If the
            // network stays down, the runs at counts 1 to 4 re-post, and the fifth run restarts
            // playback anyway.
            if (1 != result && playRetryCount < 5) {
                mErrorHandler.postDelayed(mErrorRunnable, 1000);
            } else {
                playRetryCount = 0;
                // The native player was replaced before this runnable was posted, so the message
                // and error listeners are attached again before restarting.
                ijkMediaPlayer.setOnInkeMessageListener(mInkeMessageListener);
                ijkMediaPlayer.setOnErrorListener(mErrorListener);
                SDKToolkit.INKELOGE("ljc",  "VideoPlayer mErrorRunnable setStreamUrl:" + mStreamUrl);
                setStreamUrl(mStreamUrl, mDetectFastServerFlag);
                setStreamType(mPlayerStreamType);
                start();
            }
        }
    };
    /**
     * True once errReport has produced a failure report for the current watchdog.
     * interruptDelayCatchThread clears it.
     */
    private boolean ifErrorReport = false;
    /**
     * Cleared by start and set by the first successful open (ijk render start or Zego event 604).
     * The watchdog thread polls it to decide between waiting and reporting failure.
     */
    private boolean openSuccess = false;

    /**
     * Serializes the QUIC fallback switches started by the timeout runnable and by the error
     * listener.
     */
    final Object mQuicLock = new Object();

    private Handler mTimeoutHandler = new Handler();
    /**
     * Armed for 8000 ms by normalStart on QUIC streams. If no frame has cancelled it and the
     * stream is still playing or meant to play, it switches to the URL-decoded backup URL from the
     * stream parser.
     */
    private Runnable mTimeoutRunnable = () -> {
                if (isQuicStream(mStreamUrl) && (isPlaying() || mTargetState == TargetState.STATE_PLAYING)) {
                    synchronized (mQuicLock) {
                        switchUrl(URLDecoder.decode(mBackUrl), 0, 0);
                    }
                }};

    /**
     * On a QUIC stream that is playing or meant to play, an error moves playback to the backup
     * URL. Otherwise the native player is rebuilt and mErrorRunnable restarts playback a second
     * later.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            SDKToolkit.INKELOGE("ljc",   "player Error: " + what + "," + extra);
            if (ijkMediaPlayer == null || mEventListener == null) {
                return true;
            }
            SDKToolkit.INKELOGE("ljc",   "player Error 2");
            // -10000 is reported to the listener as NETWORK_ERROR before recovery starts.
            if (what == -10000) {
                if (mEventListener != null) {
                    mEventListener.onVideoEvent(VideoEvent.NETWORK_ERROR);
                }
            }

            if (isQuicStream(mStreamUrl) && (isPlaying() || mTargetState == TargetState.STATE_PLAYING)) {
                    curIPString = "quic_fake_ip";
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                    synchronized (mQuicLock) {
                        switchUrl(URLDecoder.decode(mBackUrl), 0, 0);}
            } else {
                // stop records QA data first. resetInner then builds a new native player, and the
                // audio SID and options are set on it before the delayed restart runs.
                stop();
                resetInner();
                ijkMediaPlayer.setAudioSID(curSid);
                setIJKPlayerOption();
                mErrorHandler.postDelayed(mErrorRunnable, 1000);
            }
               // Returning true tells the player the error was handled here.
               return true;
        }
    };

    /**
     * A completed .flv stream is treated as a live stream that dropped: the player is rebuilt and
     * restarted after a second. Every completion, .flv or not, is reported as STREAM_COMPLETE.
     */
    private IMediaPlayer.OnCompletionListener mOnCompleteListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            SDKToolkit.INKELOGE("ljc",   "stream onCompletion call this:" + String.valueOf(this));
            if (ijkMediaPlayer == null) {
                return;
            }
            if (mStreamUrl.indexOf(".flv") > 0) {
                SDKToolkit.INKELOGE("ljc",   "stream onCompletion reset");
                stop();
                resetInner();
                ijkMediaPlayer.setAudioSID(curSid);
                setIJKPlayerOption();
                mErrorHandler.postDelayed(mErrorRunnable, 1000);
            }
            if (mEventListener != null) {
                mEventListener.onVideoEvent(VideoEvent.STREAM_COMPLETE);
            }
        }
    };

    /**
     * Expects {"dm_error":0,"addr":[{"addr":"<url>"}]} and plays the first address. A non-zero
     * dm_error, an empty list or an empty address does nothing, and malformed JSON is only
     * printed.
     */
    public void setSwitchUrlMessage(String JSONString) {
        if (TextUtils.isEmpty(JSONString)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(JSONString);
            int dmError = root.getInt("dm_error");
            if (dmError != 0) {
                String errorMsg = root.getString("error_msg");
            } else {
                JSONArray addr = root.getJSONArray("addr");
                if (addr != null && addr.length() > 0) {
                    JSONObject obj = addr.getJSONObject(0);
                    String pullAddrss = obj.getString("addr");
                    if (!TextUtils.isEmpty(pullAddrss)) {
                        // The Kronos room is logged out and the room-info flag cleared first, so
                        // the new URL goes through the room join again and not through the old
                        // address.
                        if (mLinkType == KRNS_LINK) {
                            kronosLogoutRoom();
                            mKronosRoomInfoGet = false;
                        }
                        // reset puts the target state back to idle, which setStreamUrl requires
                        // before it will accept a URL.
                        reset();
                        setStreamType(PlayerStreamType.PLAYER_STREAM_TYPE_LIVE);
                        SDKToolkit.INKELOGE("ljc",  "VideoPlayer setSwitchUrlMessage setStreamUrl:" + pullAddrss);
                        setStreamUrl(pullAddrss, false);
                        start();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the URL-switch check used by messages 91040 and 91050: window length in ms, stall-count
     * limit, and total-stall limit in ms. Passing zero for the interval or the count disables the
     * check.
     */
    public void setObserveParameters(int interval, int bufferedCountLimit, int bufferedDurationLimit) {
        observedInterval = interval;
        observedBufferedCount = bufferedCountLimit;
        observedBufferedDuration = bufferedDurationLimit;
    }

    /**
     * Sets the live and notification flags on the current native player and picks the QA log type:
     * 512 for live, 4096 for VOD, 4352 for local file, 4608 for pipe. A notification stream keeps
     * the previous log type.
     */
    public int setStreamType(PlayerStreamType type) {
        SDKToolkit.INKELOGE("ljc", "VideoPlayer setStreamType type:" + type);
        if (ijkMediaPlayer == null) {
            return 0;
        }
        mPlayerStreamType = type;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_live_stream",
                mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_LIVE ? 1 : 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_stream_type_notification",
                mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_NOTIFICATION ? 1 : 0);
        if (mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_LIVE) {
            QAContext.changeLogType(512);
        } else if (mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_VOD) {
            QAContext.changeLogType(4096);
        } else if (mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE) {
            QAContext.changeLogType(4352);
        } else if (mPlayerStreamType == PlayerStreamType.PLAYER_STREAM_TYPE_PIPE) {
            QAContext.changeLogType(4608);
        }
        return 0;
    }

    /**
     * Stores the Kronos room parameters, including the stream type, writes them to the current
     * player, and then applies the URL. The values are kept in fields so that a recreated player
     * gets them again.
     */
    public void setStreamUrl(String url, boolean detectFastServer, long uid, long enterTime, boolean isMain, int streamType) {
        curUid = uid;
        curEnterTime = enterTime;
        curIsMain = isMain;
        curStreamType = streamType;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_roomid", curUid);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_room_timestamp", curEnterTime);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_master_flag", curIsMain ? 1 : 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_room_stream_type", curStreamType);
        SDKToolkit.INKELOGE("ljc", "VideoPlayer setStreamUrl1 setStreamUrl:" + url);
        setStreamUrl(url, detectFastServer);
    }

    /**
     * Same as the longer overload but leaves curStreamType as it was.
     */
    public void setStreamUrl(String url, boolean detectFastServer, long uid, long enterTime, boolean isMain) {
        curUid = uid;
        curEnterTime = enterTime;
        curIsMain = isMain;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_roomid", curUid);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_room_timestamp", curEnterTime);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_master_flag", curIsMain ? 1 : 0);
        SDKToolkit.INKELOGE("ljc", "VideoPlayer setStreamUrl2 setStreamUrl:" + url);
        setStreamUrl(url, detectFastServer);
    }

    /**
     * Parses and applies a URL, rewriting it where needed, configures the decoders, and picks the
     * transport. It does nothing unless the target state is STATE_IDLE, so callers must reset,
     * release or switch before changing URLs.
     */
    public void setStreamUrl(String originUrl, boolean detectFastServer) {
        String url = originUrl;
        SDKToolkit.INKELOGE("ljc", "[VideoPlayer] obj:" + this + ", setStreamUrl:" + originUrl + ", isForcePK:" + mForcePK);
        if (mTargetState != TargetState.STATE_IDLE) {
            SDKToolkit.INKELOGE("ljc", "not STATE_IDLE do not change URL");
            return;
        }
        if (TextUtils.isEmpty(originUrl)) {
            SDKToolkit.INKELOGE("startSend", "The url is null!");
            return;
        }
        // HTTPS URLs are only logged here; they are not rejected.
        if (originUrl.startsWith("https://")) {
            SDKToolkit.INKELOGE("ljc", "[COVID] this is a https,no support:" + this + " ," + originUrl);
        }
        mOriginUrl = originUrl;
        // For the emcee role, every "at=0" in the URL becomes "at=1". mOriginUrl keeps the
        // unmodified URL.
        if (mPullerRole == CHORUS_PULLER_ROLE_EMCEE) {
            url = originUrl.replace("at=0", "at=1");
            SDKToolkit.INKELOGE("ljc", "EMCEE pull");
        }
        IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
        // while publishing, audio files are played as gift music instead
        if (zego.isPublishingStream()
                && (url.lastIndexOf("aac") == url.length() - 3 || url.lastIndexOf("m4a") == url.length() - 3)) {
            // While Zego is publishing, a URL ending in aac or m4a is played as gift music through
            // Zego, and the player's own state is left untouched.
            zego.startPlayGiftMusic(url);
            return;
        }
        if (forceUseFastStream) {
            String krnsRoomID = SDKToolkit.getKrnsRoomID(url);
            int underscoreIndex = krnsRoomID.indexOf("_");
            int dotIndex = krnsRoomID.indexOf(".");
            if (underscoreIndex > 0) {
                krnsRoomID = krnsRoomID.substring(0, underscoreIndex);
            } else if (dotIndex > 0) {
                krnsRoomID = krnsRoomID.substring(0, dotIndex);
            }
            url = "krns://LinkServerAddr/" + krnsRoomID + "?&ikKnSlot=0";
            SDKToolkit.INKELOGE("ljc", "play old url change krns:" + url);
        }
        // With the forced audio push flag, krns URLs get &ikKnFM=1 appended. Other URLs that carry
        // ikPath= have ikPath=2 replaced by ikPath=1, which lowers linkPathType when that comes
        // from this parameter.
        if (SDKToolkit.getForcePushAudio()) {
            if (url.startsWith("krns://")) {
                url = url + "&ikKnFM=1";
            } else if (url.contains("ikPath=")) {
                url = url.replace("ikPath=2", "ikPath=1");
            }
        }
        SDKToolkit.INKELOGE("ljc", "fix url: " + url);
        // The parser result is kept in mStreamParser and read later by setIJKPlayerOption,
        // kronosLoginRoom and updateBitrateAdaptInfo, so those depend on this call having run.
        mStreamParser = SDKToolkit.parseUrl(url, mStreamParser);
        float slowChaseRate = mStreamParser.getSlowChaseRate();
        float fastChaseRate = mStreamParser.getFastChaseRate();
        int minDelayForChase = mStreamParser.getMinDelayForChase();
        int maxDelayForChase = mStreamParser.getMaxDelayForChase();
        int enableHardWareDecoder = mStreamParser.getEnableHardWareDecoder();
        // When SDKToolkit.getIntValue(1000) is 1, hardware decoding is turned off for this URL.
        // The same value marks the stream as audio live for QA.
        if (enableHardWareDecoder == 1 && SDKToolkit.getIntValue(1000) == 1) {
            SDKToolkit.INKELOGE("ljc", "fm close video mediacodec");
            enableHardWareDecoder = 0;
        }
        int pullHevc = mStreamParser.getPullHevc();
        // The parser state above is updated even when no native player exists; only the player
        // configuration below is skipped.
        if (ijkMediaPlayer == null) {
            return;
        }
        // Playback chase is configured only if one of the rates differs from 1.0.
        if (mEnableChaseRate && (slowChaseRate != 1.0f || fastChaseRate != 1.0f)) {
            SDKToolkit.INKELOGE("lhf", "[setPlaybackChaseRate]:slowChaseRate:" + slowChaseRate + "fastChaseRate:" + fastChaseRate
                    + "minDelayForChase:" + minDelayForChase + "maxDelayForChase:" + maxDelayForChase);
            ijkMediaPlayer.setPlaybackChaseRate(true, slowChaseRate, fastChaseRate, minDelayForChase, maxDelayForChase);
        }
        // Same decoder choice as setIJKPlayerOption, but applied directly to the current player.
        // In this branch the URL is also passed as the cdn-url-backup option.
        if (enableHardWareDecoder > 0 && mEnableHardDecode) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "async-init-decoder", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-mime-type", "video/avc");
            android.util.Log.i("lmm", "useHevc: " + pullHevc + " getHevcDecodeMode: " + AdaptConfigMgr.getInstance().getHevcDecodeMode());
            if (pullHevc == 1 && AdaptConfigMgr.getInstance().getHevcDecodeMode() == 1) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-mime-type", "video/hevc");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                android.util.Log.i("lmm", "set hevc decoder parameters success.");
            }
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "cdn-url-backup", url);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", mStreamParser.getIkPlayerAOut());
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_origin_url", mOriginUrl);
        // A positive link path sends the stream to Zego. The forced Zego audio flag sets it to 1
        // whatever the URL says.
        linkPathType = SDKToolkit.getForceZegoAudio() ? 1 : mStreamParser.getLinkPath();
        pushHost = mStreamParser.getPushHost();
        // QA stream type 3 or 2 depending on isMediaLiveType. The Zego and Kronos branches below
        // overwrite it.
        QAContext.setLiveStreamType(QAContext.isMediaLiveType(url) ? 3 : 2);
        boolean isAudioLive = SDKToolkit.getIntValue(1000) == 1 || linkPathType == 1;
        QAContext.setAudioLive(isAudioLive);
        QAContext.setSlot(String.valueOf(mStreamParser.getSlot()));
        QAContext.setStartTimeNode();
        // Zego transport. The stream id is derived from the part of the URL before '?', the
        // playback callbacks and parent player are registered, and the surface is attached if one
        // is already known.
        if (linkPathType > 0) {
            QAContext.setLiveStreamType(zego.isPublishingStream() ? 1 : 4);
            String[] parts = url.split("\\?");
            roomIdIndex = SDKToolkit.getStreamId(parts[0]);
            linkTypeIndex = SDKToolkit.getRoomId(parts[0]);
            zego.setMeetStream(false);
            zego.setOriginUrl(url);
            zego.setAlScale(mStreamParser.getAlScale());
            // For example, linkTypeIndex "mlinkm" and roomIdIndex "42" give stream id
            // "s-mlinkm-42". For mlinkm the room id is also set, as "#m-42", and start logs into
            // that room before playing.
            mZegoStreamID = "s-" + linkTypeIndex + "-" + roomIdIndex;
            zego.setPlayerEventCallback(mZegoEventListener, mZegoStreamID);
            zego.setParentPlayer(this, mZegoStreamID);
            if (linkTypeIndex.equals("mlinkm")) {
                if (mContext != null) {
                    Context context = mContext.get();
                    if (context != null) {
                        zego.initSDK(context, linkPathType);
                    }
                }
                mZegoRoomID = "#m-" + roomIdIndex;
            }
            if (mSurface != null) {
                zego.setPlayViewFor(mSurface, linkTypeIndex, mZegoStreamID);
            }
            zego.setIsFastPull(mStreamParser.getFastPull());
            mLinkType = ZEGO_LINK;
            // Zego has no server IP, so the Zego UID is stored where other transports keep the
            // server address.
            curIPString = zego.getUID();
            mStreamUrl = url;
        } else if (url.startsWith("krns://")) {
            QAContext.setLiveStreamType(0);
            mKronosSlot = mStreamParser.getSlot();
            mKronosRoomID = SDKToolkit.getKrnsRoomID(url);
            String uid = SDKToolkit.getUID();
            SDKToolkit.INKELOGE("ljc", this + " go Kronos,UID=" + uid + ",mKronosRoomID=" + mKronosRoomID + ",mKronosSlot=" + mKronosSlot);
            if (!TextUtils.isEmpty(mKronosRoomID) && !TextUtils.isEmpty(uid)) {
                SDKToolkit.INKELOGE("ljc", "kronosLoginRoom ret=" + kronosLoginRoom(mKronosRoomID, uid));
            }
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "inke_kronos_fm", SDKToolkit.getIntValue(1000));
            mLinkType = KRNS_LINK;
            mStreamUrl = url;
        } else {
            // Plain ijk transport. The backup URL is kept for QUIC fallback, the URL is handed to
            // FastServerSelector for preloading, and QA is reset with a new start time.
            mStreamUrl = url;
            mBackUrl = mStreamParser.getBackUrl();
            // Streams pushed to one particular host are marked as meet streams on the Zego
            // wrapper. release clears that mark again.
            if ("meet-relay.example".equals(pushHost)) {
                zego.setMeetStream(true);
            }
            String[] urls = {url};
            FastServerSelector.getInstance().preloadLiveStream(urls);
            mDetectFastServerFlag = mStreamParser.getOptimize();
            QAContext.resetData();
            QAContext.setStartTimeNode();
            mLinkType = PW_LINK;
            SDKToolkit.INKELOGE("ljc", "PW_LINK or others");
        }
    }

    private static String mVid;
    private static String mSpeed;
    private static String mFsize;
    private static String mUrl;
    private static String mServerIp;

    private static String mVideoDuration;
    private static String mBitRate;
    private static String mDownloadTime;

    /**
     * Splits a comma-separated record into download time, speed, file size, URL and server IP, in
     * that order, and stores them in static fields for getShortVideoLog. Fewer than five tokens
     * makes StringTokenizer throw NoSuchElementException.
     */
    private static void get_video_play_info(String infoItem, String vid)
    {

        StringTokenizer stringTokenizer = new StringTokenizer(infoItem, ",");

        mDownloadTime = stringTokenizer.nextToken();
        mSpeed = stringTokenizer.nextToken();
        mFsize = stringTokenizer.nextToken();
        mUrl = stringTokenizer.nextToken();
        mServerIp = stringTokenizer.nextToken();

        mVid = vid;

        if(mCacheDownloadInfoListener != null) {
            mCacheDownloadInfoListener.OnCacheDownloadInfoEventListener(infoItem, vid);
        }
    }

    /**
     * Passes SEI data to the static SEI listener, which is shared by all players.
     */
    private static void get_video_play_sei_info(int type, int length, ByteBuffer data)
    {
        if(mSeiEventListener != null) {
            mSeiEventListener.onSeiInfo(type, length, data);
        }
    }

    /**
     * Stores duration and bitrate as strings for getShortVideoLog; the url argument is not used.
     */
    private static void get_video_metadata_info(String url, float duration, int bitrate)
    {
        Log.e("lhf", "bitrate:"+bitrate);
        mVideoDuration = String.valueOf(duration);
        mBitRate = String.valueOf(bitrate);
    }

    /**
     * Duration of the most recent stall across all players, or null before any stall has ended.
     */
    public static String getCacheDuration() {
        return mCacheDuration;
    }

    /**
     * Time to first frame for the most recent render start or open failure, across all players.
     */
    public static String getRenderFirstFrameTime() {
        return mFirstRenderDuration;
    }

    /**
     * Assigned under this object's lock. Each forwarding site re-checks the listener for null
     * right before calling it.
     */
    public void setEventListener(VideoEvent.EventListener event) {
        synchronized (this) {
            mEventListener = event;
        }
    }

    /**
     * Writes a static field, so the last player to call this decides the SEI listener for all
     * players.
     */
    public void setSeiInfoEventListener(VideoEvent.VideoPlayerSeiInfoEventListener event) {
        mSeiEventListener = event;
    }

    public void setCacheDownloadProEventListener(VideoEvent.CacheDownloadProEventListener event) {
        mCacheDownloadProListener = event;
    }

    public void setCacheDownloadErrorCodeEventListener(VideoEvent.CacheDownloadErrorCodeEventListener event) {
        mCacheDownloadErrorCodeListener = event;
    }

    public void setVideoRotationChangedEventListener(VideoEvent.VideoRotationChangedEventListener event) {
        mRotationChangedListener = event;
    }

    public void setVideoSizeChangedListener(VideoEvent.VideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    /**
     * Static, shared by every player, and called from get_video_play_info.
     */
    public static void setCacheDownloadInfoListener(VideoEvent.CacheDownloadInfoEventListener event) {
        mCacheDownloadInfoListener = event;
    }

    public void setRoomAuditNotifyListener(VideoEvent.RoomAuditNotifyListener listener) {
        mRoomAuditNotifyListener = listener;
    }

    /**
     * Runs transform on the shared worker thread, so it queues behind any pending native release.
     * The first-frame timer starts when the task begins, not when this is called.
     */
    private void asyncTransform(final IjkMediaPlayer player, final String path) {
        SDKToolkit.INKELOGE("ljc",  "asyncTransform start");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if(isPlayReleaseing) {
                    SDKToolkit.INKELOGE("ljc",  "asyncTransform is releasing return");
                    return;
                }
                try {
                    mRenderFirstFrameTime = System.currentTimeMillis();
                    player.transform(path);
                } catch (Exception e) {
                    SDKToolkit.INKELOGE("ljc",  "asyncTransform fail for:" + e);
                }
                SDKToolkit.INKELOGE("ljc",  "asyncTransform over");
            }
        });
    }

    /**
     * Asynchronous. Errors are only logged, and the call returns before transform has run.
     */
    public void transform(String path) {
        if (ijkMediaPlayer == null) {
            return;
        }
        asyncTransform(ijkMediaPlayer, path);
    }

    private void asyncPlayCache(final IjkMediaPlayer player, final String vid, final String path) {
        SDKToolkit.INKELOGE("ljc",  "asyncPlayCache start");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if(isPlayReleaseing) {
                    SDKToolkit.INKELOGE("ljc",  "asyncPlayCache is releasing return");
                    return;
                }
                try {
                    mRenderFirstFrameTime = System.currentTimeMillis();
                    player.playCache(vid, path);
                } catch (Exception e) {
                    SDKToolkit.INKELOGE("ljc",  "playCache fail for:" + e);
                }
                SDKToolkit.INKELOGE("ljc",  "asyncPlayCache over");
            }
        });
    }

    /**
     * Asynchronous like transform. Despite the throws clause, failures are caught and logged on
     * the worker thread.
     */
    public void playCache(String vid, String path) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        asyncPlayCache(ijkMediaPlayer, vid, path);
    }

    /**
     * Runs on the caller's thread, unlike playCache; errors are logged, not thrown.
     */
    public void playCacheBackground(String vid, String path) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        try {
            mRenderFirstFrameTime = System.currentTimeMillis();
            ijkMediaPlayer.playCacheBackground(vid, path);
        } catch (Exception e) {
            SDKToolkit.INKELOGE("ljc",  "playCacheBackground fail for:" + e);
        }
    }

    /**
     * Returns false when there is no player or the native check throws.
     */
    public boolean checkPreDownloadedFile(String url) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return false;
        }
        boolean result = false;
        try {
            result = ijkMediaPlayer.checkPreDownloadedFile(url);
        } catch (Exception e) {
            SDKToolkit.INKELOGE("ljc",  "playCacheBackground fail for:" + e);
        }
        return result;
    }
    public void enableFilter(boolean enable) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.enableFilter(enable);
    }

    public void setFilterType(String filterType,int fps) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setFilterType(filterType,fps);
    }

    public void enableVideoFadeOut(boolean enable) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.enableVideoFadeOut(enable);
    }

    /**
     * Marks the seek so the next buffering end is reported as SEEK_FINISH.
     */
    public void Seek(long seekPos) {
        if (ijkMediaPlayer == null) {
            return;
        }
        isJustDoSeek = true;
        ijkMediaPlayer.seekTo(seekPos);
    }

    public long getCurrentPosition() {
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.getDuration();
    }

    public int setAudioDumpPath(String path) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.setAudioDumpPath(path);
    }

    public int setAudioDumpStart() throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.setAudioDumpStart();
    }

    public int setAudioDumpStop() throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return 0;
        }
        return ijkMediaPlayer.setAudioDumpStop();
    }

    /**
     * The int is passed through to the native fade call unchanged.
     */
    public void setAudioFade(int seekPos) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setAudioFade(seekPos);
    }

    /**
     * The int is passed through to the native gain call unchanged.
     */
    public void setAudioGain(int seekPos) throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setAudioGain(seekPos);
    }

    /**
     * Zego takes a 0–100 integer, so the float is scaled and truncated. For example, 0.5 becomes
     * 50 and 0.333 becomes 33. ijk takes the float directly.
     */
    public void setVolume(float mainVolume) {
        if (QAContext != null) {
            QAContext.setPlayerVolume(mainVolume);
        }
        if (mLinkType == ZEGO_LINK) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            zego.setVolume(mZegoStreamID, (int)(mainVolume * 100));
            SDKToolkit.INKELOGE("ljc",  "setVolume Volume:" + (int)(mainVolume * 100));
        } else {
            if (ijkMediaPlayer == null) {
                return;
            }
            ijkMediaPlayer.setVolume_(mainVolume);
        }
    }

    /**
     * Sets Zego volume with an empty stream id, then the ijk all-volume and the QA global volume.
     * The ijk and QA steps are skipped when no native player exists.
     */
    public void setAllVolume(float mainVolume) {
        mZegoAllStreamID = "";
        IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
        zego.setVolume(mZegoAllStreamID, (int)(mainVolume * 100));
        SDKToolkit.INKELOGE("ljc",  "setAllVolume Volume:" + (int)(mainVolume * 100));

        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setAllVolume_(mainVolume);
        QualityAssurance.setPlayerGlobalVolume(mainVolume);
    }

    public void setPlayerCachePreload(String streamurl, long acache_id)
        throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }

        ijkMediaPlayer.setPlayerCachePreload(streamurl, acache_id);
    }

    public void stopPlayerCachePreload() throws IllegalStateException {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.stopPlayerCachePreload();
    }

    /**
     * Stored so that recreated native players can get the same SID again.
     */
    public void setAudioSID(int sid) {
        curSid = sid;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setAudioSID(sid);
        }
    }

    /**
     * Zego streams report the Zego sound level; otherwise the native player's voice power is
     * returned, or 0 with no player.
     */
    public int getVoicePower() {
        if (mLinkType == ZEGO_LINK) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            return zego.getSoundLevelOfStream(mZegoStreamID);
        }

        return ijkMediaPlayer != null ? ijkMediaPlayer.getVoicePower() : 0;
    }

    /**
     * Builds a short-video QA report, log type 768, from the static values filled by
     * get_video_play_info and get_video_metadata_info. Those are the latest values from any
     * player.
     */
    public void getShortVideoLog(String streamURL) {

        QAContextShortVideo.changeLogType(768);
        QAContextShortVideo.setShortVideoDownloadInfo(mServerIp, mSpeed, mFsize, mVid, streamURL);
        QAContextShortVideo.setShortVideoPlayInfo(mBitRate, mVideoDuration);
        QAContextShortVideo.setShortVideoPlayCacheDuration(mDownloadTime);
        QAContextShortVideo.submitShortVideoInfo();
    }

    public void startPlayTime(long acache_id) {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.startPlayTime(acache_id);
    }

    /**
     * Unlike transform(String), this runs synchronously on the caller's thread and then sets the
     * start position.
     */
    public void playMusic(String url, long startPos)
    {
        SDKToolkit.INKELOGE("ljc",  "music path:"+url+" pos:"+startPos);
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.transform(url);
        ijkMediaPlayer.startPlayTime(startPos);
    }

    /**
     * Only the keys "Width" and "Height" are recognised, matched case-sensitively; any other key
     * returns 0.
     */
    public int getStreamInfo(String key)
    {
        SDKToolkit.INKELOGE("ljc",  "VideoPlayer getStreamInfo key:"+key + " width:"+ijkMediaPlayer.getVideoWidth() + " height:"+ijkMediaPlayer.getVideoHeight());
        if(key.equals("Width")) {
            return ijkMediaPlayer.getVideoWidth();
        }
        else if(key.equals("Height")) {
            return ijkMediaPlayer.getVideoHeight();
        }

        return 0;
    }

    /**
     * Comma-joined: width, height, total stall count, total stall ms, then the native metadata and
     * cache strings.
     */
    public String getPlayerDebugInfo()
    {
        if (ijkMediaPlayer == null) {
            return "";
        }

        return ijkMediaPlayer.getVideoWidth() + "," + ijkMediaPlayer.getVideoHeight() + "," + bufferedCount + "," + totalBufferedDuration +
                "," + ijkMediaPlayer.getDebugMetaData() + "," + ijkMediaPlayer.getDebugCacheInfo();
    }

    /**
     * Builds a multi-line text of stream and playback statistics. With no native player it returns
     * fixed zero placeholders.
     */
    public String getSdkDebugInfo() {

        StringBuilder debugInfo = new StringBuilder();
        if (ijkMediaPlayer == null) {
            debugInfo.append("URL: null");
            debugInfo.append("\n宽高: null");
            debugInfo.append(" 秒开:0ms");
            debugInfo.append(" IP: null");
            debugInfo.append("\n缓冲:0ms");
            debugInfo.append(" 倍速:0.0");
            debugInfo.append(" 观察时长:0s");
            debugInfo.append(" 追赶:0次");
            debugInfo.append("\n当前码率:0KB/s");
            debugInfo.append(" 帧率:0fps");
            debugInfo.append("\n总共卡顿次数:0");
            debugInfo.append(" 总卡顿时间:0");
            debugInfo.append("\nPing:<off>");
            return debugInfo.toString();
        }

        // Open time from debug timestamps 1 and 8 divided by 1000. A negative value, such as
        // before rendering, is shown as 0.
        long openSpeed = (ijkMediaPlayer.getDebugInfoLong(8) - ijkMediaPlayer.getDebugInfoLong(1))/1000;
        String videoCode = "NA";
        if (1 == mVideoCodecID) {
            videoCode = "H.264";
        } else if (2 == mVideoCodecID) {
            videoCode = "H.265";
        }
        String decodeMode = "open";
        if (ijkMediaPlayer.getVideoDecoder() == 1)
            decodeMode = "close";

        debugInfo.append("URL:" + mStreamUrl);
        debugInfo.append("\n视频:" + videoCode);
        debugInfo.append("\n宽高:" + ijkMediaPlayer.getVideoWidth() + "x" + ijkMediaPlayer.getVideoHeight());
        debugInfo.append("\n硬解:" + decodeMode);
        debugInfo.append(" 秒开:" + (openSpeed<=0?0:openSpeed) + "ms");
        debugInfo.append(" IP:" + curIPString);
        debugInfo.append("\n缓冲:" + ijkMediaPlayer.getDebugInfoLong(9) + "ms");
        // Debug value 11 divided by 1000. For example, 1050 is shown as 1.05.
        debugInfo.append(" 倍速:" + ((double) (float) ijkMediaPlayer.getDebugInfoLong(11)) / 1000.0);
        debugInfo.append(" 观察时长:" + ijkMediaPlayer.getDebugInfoLong(12)/1000);
        debugInfo.append(" 追赶:" + ijkMediaPlayer.getDebugInfoLong(14)+"次");
        // The bitrate is multiplied by 8 and divided by 1000 in integer arithmetic. For example,
        // 62500 becomes 500 kbps and 62624 becomes 500 as well.
        debugInfo.append("\n当前码率:" + getCurPlayerBitrate()*8/1000+"kbps");
        debugInfo.append(" 帧率:" + ijkMediaPlayer.getDebugInfoLong(13)+"fps");
        debugInfo.append("\n总共卡顿次数:" + bufferedCount);
        debugInfo.append(" 总卡顿时间:" + totalBufferedDuration);
        debugInfo.append("\nPing:" + pingDebugInfo);

        return debugInfo.toString();
    }

    /**
     * Replaces the native player and plays newUrl as a live stream. It is ignored for Zego
     * playback, a missing player, an empty URL or an idle player. isNeedStay and offset are not
     * used.
     */
    public void switchUrl(String newUrl, int isNeedStay, long offset) {
        if(mLinkType == ZEGO_LINK) {
            return;
        }
        if (ijkMediaPlayer == null) {
            return;
        }
        SDKToolkit.INKELOGE("ljc",  "player this:" + this + ", 2 switch new newUrl:" + newUrl+ ", mTargetState:" + mTargetState);
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        if (mTargetState == TargetState.STATE_IDLE) {
            return;
        }
        if (isPlaying()) {
            stop();
            if(mLinkType == KRNS_LINK) {
                kronosLogoutRoom();
                mKronosRoomInfoGet = false;
            }
        }
        // The old player is released on the worker thread, so this thread does not block on the
        // native release.
        asyncReleasePlayer(ijkMediaPlayer);
        synchronized (mIjkPlayerLock) {
            ijkMediaPlayer = null;
        }
        // The state must be idle before setStreamUrl, or the new URL would be refused.
        mTargetState = TargetState.STATE_IDLE;

        ijkMediaPlayer = new IjkMediaPlayer(inkeLibLoader);

        setIJKPlayerOption();
        ijkMediaPlayer.setOnInkeMessageListener(mInkeMessageListener);
        ijkMediaPlayer.setOnErrorListener(mErrorListener);
        ijkMediaPlayer.setOnCompletionListener(mOnCompleteListener);
        ijkMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);

        setStreamType(PlayerStreamType.PLAYER_STREAM_TYPE_LIVE);
        setStreamUrl(newUrl, false);
        start();
    }

    /**
     * Same as switchUrl above, but also stores the audio SID and applies it to the new player
     * before the URL is set.
     */
    public void switchUrl(String newUrl, int isNeedStay, long offset, int sid) {
        if(mLinkType == ZEGO_LINK) {
            return;
        }
        if (ijkMediaPlayer == null) {
            return;
        }
        SDKToolkit.INKELOGE("ljc",  "player this:" + this + ", switch new newUrl:" + newUrl+ ", mTargetState:" + mTargetState);
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        if (mTargetState == TargetState.STATE_IDLE) {
            return;
        }
        if (isPlaying()) {
            stop();
            if(mLinkType == KRNS_LINK) {
                kronosLogoutRoom();
                mKronosRoomInfoGet = false;
            }
        }
        asyncReleasePlayer(ijkMediaPlayer);
        mTargetState = TargetState.STATE_IDLE;

        ijkMediaPlayer = new IjkMediaPlayer(inkeLibLoader);

        setIJKPlayerOption();
        ijkMediaPlayer.setOnInkeMessageListener(mInkeMessageListener);
        ijkMediaPlayer.setOnErrorListener(mErrorListener);
        ijkMediaPlayer.setOnCompletionListener(mOnCompleteListener);
        ijkMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);

        curSid = sid;
        ijkMediaPlayer.setAudioSID(sid);
        setStreamType(PlayerStreamType.PLAYER_STREAM_TYPE_LIVE);
        setStreamUrl(newUrl, false);
        start();
    }

    /**
     * Stops the watchdog, then, unless the player is already idle, releases the native player
     * asynchronously and builds a fresh one with the same options and listeners. The player ends
     * in STATE_IDLE, ready for setStreamUrl.
     */
    public void reset() {
        SDKToolkit.INKELOGE("ljc",  "reset new this:" + this);
        if (ijkMediaPlayer == null) {
            return;
        }
        // The watchdog is interrupted before the idle check, so even a reset of an idle player
        // clears the watchdog and its report flag.
        interruptDelayCatchThread();
        if (mTargetState == TargetState.STATE_IDLE) {
            return;
        }
        if (isPlaying()) {
            stop();
        }
        // The surface is detached before the release is queued, so the old player stops drawing
        // into a surface that the new player may use.
        ijkMediaPlayer.setDisplay((Surface) null);
        asyncReleasePlayer(ijkMediaPlayer);
        mTargetState = TargetState.STATE_IDLE;
        synchronized (mIjkPlayerLock) {
            ijkMediaPlayer = null;
        }
        ijkMediaPlayer = new IjkMediaPlayer(inkeLibLoader);

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        setIJKPlayerOption();
        ijkMediaPlayer.setOnInkeMessageListener(mInkeMessageListener);
        ijkMediaPlayer.setOnErrorListener(mErrorListener);
        ijkMediaPlayer.setOnCompletionListener(mOnCompleteListener);
        ijkMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);

        ijkMediaPlayer.setOnMediaCodecSelectListener(WhiltelistMediaCodecSelector);
    }

    /**
     * Like reset, but it neither interrupts the watchdog nor detaches the display nor sets the
     * state to idle. Used by the error, completion and audit restarts.
     */
    public void resetInner() {
        SDKToolkit.INKELOGE("ljc",  "resetInner new this:" + this);
        if (ijkMediaPlayer == null) {
            return;
        }
        if (mTargetState == TargetState.STATE_IDLE) {
            return;
        }
        if (isPlaying()) {
            stop();
        }
        asyncReleasePlayer(ijkMediaPlayer);
        synchronized (mIjkPlayerLock) {
            ijkMediaPlayer = null;
        }
        ijkMediaPlayer = new IjkMediaPlayer(inkeLibLoader);

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        setIJKPlayerOption();
        ijkMediaPlayer.setOnInkeMessageListener(mInkeMessageListener);
        ijkMediaPlayer.setOnErrorListener(mErrorListener);
        ijkMediaPlayer.setOnCompletionListener(mOnCompleteListener);
        ijkMediaPlayer.setOnNativeInvokeListener(mNativeInvokeListener);

        ijkMediaPlayer.setOnMediaCodecSelectListener(WhiltelistMediaCodecSelector);
    }

    public String getStreamURL() {
        return mStreamUrl;
    }

    public Surface getSurface() {
        return mSurface;
    }

    private boolean isQuicStream(String url) {
        String prefix = "ikqc://";
        boolean isQuicStream = !TextUtils.isEmpty(url)
                && url.length() > prefix.length()
                && prefix.equals(url.substring(0, prefix.length()));

        return isQuicStream;
    }

    /**
     * Stops, detaches the display and resets the native player in place without recreating it.
     */
    public void detachViewAndStop() {
        stop();
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setDisplay((Surface) null);
            ijkMediaPlayer.reset();
        }
    }

    /**
     * Attaches the stored Surface, not the SurfaceHolder, and then starts.
     */
    public void attachViewAndStart() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setDisplay(mSurface);
        }
        start();
    }

    /**
     * Sends Kronos bitrate adaptation data when packet loss is high. It needs a known URL, a
     * Kronos room, a room id, slot 0–9, non-zero nqMin and nqFre, and the Kronos transport.
     */
    private void updateBitrateAdaptInfo(String streamStatus) {
        if (mOriginUrl == null || mOriginUrl.length() <= 0) {
            return;
        }

        if (mKronosRoom == null || mStreamParser == null || mKronosRoomID == null) {
            return;
        }

        if (mStreamParser.getSlot() < 0 || mStreamParser.getSlot() > 9) {
            return;
        }

        if (mStreamParser.getNqMin() == 0 || mStreamParser.getNqFre() == 0) {
            return;
        }

        if (mLinkType == KRNS_LINK) {
            try {
                JSONObject jobj = new JSONObject(streamStatus);
                int rtt = jobj.getInt("rtt");
                int lostPer = jobj.getInt("lost");

                if (lostPer > mStreamParser.getNqMin()) {
                    long sendT = System.currentTimeMillis();
                    // Loss must exceed nqMin, and posts are spaced by more than nqFre seconds. For
                    // example, with nqFre 5 a post at t=10000 blocks further posts until after
                    // t=15000.
                    if (sendT - mNqPostTime > mStreamParser.getNqFre() * 1000) {
                        mKronosRoom.postBitrateAdaptInfo(mKronosRoomID, mStreamParser.getSlot(), rtt, lostPer);
                        mNqPostTime = sendT;
                    }
                }
            } catch (JSONException ex) {
                android.util.Log.e("ljc", "updateBitrateAdaptInfo, e : " + ex);
            }
        }
    }

    public interface PlayerExtraEventListener {
        // eventType 1: lyric timestamp sync, 2: extra user message
		void reportEvent(int eventType, long extra1, String extra2);
    }

    /**
     * Target state of the player. start sets PREPARING, normalStart sets PLAYING, stop sets
     * STOPED, and reset, switchUrl and release return to IDLE. setStreamUrl accepts a URL only in
     * IDLE.
     */
    public enum TargetState {
        STATE_ERROR,
        STATE_IDLE,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_PLAYING,
        STATE_STOPED,
    }

    private static final String SDK_MD5SUM_KEY = "AUTH_SALT_PLACEHOLDER";
    private static final int SDK_AUTH_VERSION = 1;

    /**
     * Appends version, auth version, timestamp and a four-character digest to the URL. The digest
     * is characters 0, 8, 16 and 24 of the MD5 of version, auth version, timestamp and key; for
     * example, the digest "0123456789abcdef0123456789abcdef" gives "0808".
     */
    private String makeAuthUrl(String inputUrl) {
        String res = inputUrl;
        String sdkVersion = AppUtils.getLocalVersionName(mContext.get());
        long timeStamp = System.currentTimeMillis();
        String md5sum = AppUtils.md5(sdkVersion + SDK_AUTH_VERSION + timeStamp + SDK_MD5SUM_KEY);
        md5sum = String.valueOf(md5sum.charAt(0)) + md5sum.charAt(8) + md5sum.charAt(16) + md5sum.charAt(24);

        // The parameters start with '&', so the input URL is expected to already contain a query
        // string.
        res = inputUrl + "&sdk_version=" + sdkVersion + "&sdk_auth_version=" + SDK_AUTH_VERSION + "&sdk_ts=" + timeStamp
                + "&sdk_md5sum=" + md5sum;
        return res;
    }

    /**
     * Starts ijk playback. It picks the final URL (Kronos address, fast-server result or optimized
     * link), records it in QA, sets the data source, and calls prepareAsync.
     */
    private void normalStart() {
        SDKToolkit.INKELOGE("ljc",  "normalStart() this:" + this);

        if (ijkMediaPlayer == null)
            return;

        // Returns early if already playing or already past normalStart. start sets PREPARING
        // first, so a call coming from start gets through.
        if (isPlaying() || mTargetState == TargetState.STATE_PLAYING)
            return;
        try {
            String finalString = null;
            boolean fastServerFlag = false;
            String serverIp = "";
            // Kronos playback uses the address built by streamInfoCallback, which replaces the
            // krns room URL.
            if(mLinkType == KRNS_LINK){
               mStreamUrl = mStreamUrlKrns;
            }

            finalString = mStreamUrl;
            // Local files and pipes have no host to record.
            if ((mPlayerStreamType != PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE) &&
                    (mPlayerStreamType != PlayerStreamType.PLAYER_STREAM_TYPE_PIPE)) {
                serverIp = SDKToolkit.getUrlHost(mStreamUrl);
            }

            // For ikHost=ws with ikOp=1, the fast-server info is "flag|url|ip", all three parts
            // non-empty. A flag starting with '1' marks a fast server, and the url and ip parts
            // replace the final URL and the server IP.
            if (mStreamUrl.contains("ikHost=ws") && mStreamUrl.contains("ikOp=1")) {
                String fastserverInfo = SDKToolkit.getFastServerInfo(mStreamUrl);
                if (!fastserverInfo.isEmpty()) {
                    String[] parts = fastserverInfo.split("\\|");
                    if (parts != null && parts.length == 3
                            && parts[0] != null && !parts[0].isEmpty()
                            && parts[1] != null && !parts[1].isEmpty()
                            && parts[2] != null && !parts[2].isEmpty()) {
                        if (parts[0].charAt(0) == '1') {
                            fastServerFlag = true;
                        }

                        finalString = parts[1];
                        serverIp = parts[2];
                    }
                }
                SDKToolkit.INKELOGE("ljc",  "fastServerFlag " + fastServerFlag + " finalString: "
                        + finalString + " serverIp: " + serverIp);
            }
            // For non-pz URLs carrying ikNetOp=, the URL is rebuilt on the optimal IP and port
            // when the level is above None, and a non-empty rebuilt URL is also treated as a fast
            // server.
            if (!mStreamUrl.contains("ikHost=pz") && mStreamUrl.contains("ikNetOp=")) {
                int optimizeLevel = InkeOptimalLevel.InkeOptimalLevel_None.ordinal();
                InkeLinkInfo info = NetworkLinkPreference.getOptimalLinkResult(mStreamUrl);
                pingDebugInfo = info.pingDebugInfo;
                if (info.optimalLevel > optimizeLevel) {
                    String rebuildUrl = NetworkLinkPreference.rebuildStreamURL(mStreamUrl, info.optimalIp, info.optimalPort);
                    if (!rebuildUrl.isEmpty()) {
                        finalString = rebuildUrl;
                        serverIp = info.optimalIp;
                        fastServerFlag = true;
                        SDKToolkit.INKELOGE("ljc",  "[start] rebuildUrl : " + finalString
                                + " mStreamUrl : " + mStreamUrl
                                + " info.optimalLevel: " + info.optimalLevel
                                + " optimizeLevel:" + optimizeLevel);
                    }
                }
            }

            // Arms the QUIC fallback; the first rendered video frame or an error cancels it.
            if (isQuicStream(mStreamUrl)) {
                mTimeoutHandler.postDelayed(mTimeoutRunnable, 8000);
            }

            // Only .flv URLs get the auth parameters, and QUIC URLs are left out even when they
            // name a .flv.
            if (mStreamUrl.indexOf(".flv") > 0 && !isQuicStream(mStreamUrl)) {//No need to add sdk_ts，sdk_version and sdk_md5sum for quic
                finalString = makeAuthUrl(finalString);
                SDKToolkit.INKELOGE("ljc",  "makeAuthUrl finalString:" + finalString);
            }

            // The fast-server flag sent to QA comes from the URL's optimize setting when isPZSP is
            // set, and from the choice above otherwise.
            boolean fastFlagToLog = fastServerFlag;
            if (isPZSP)
                fastFlagToLog = mDetectFastServerFlag;

            // For Kronos, streamInfoCallback has already recorded the URL in QA.
            if (mLinkType != KRNS_LINK)
                QAContext.setStreamURL(false, mStreamUrl, finalString, serverIp, fastFlagToLog);
            
            ijkMediaPlayer.setDataSource(finalString);
            SDKToolkit.INKELOGE("ljc", "setDataSource : " + finalString);
            QAContext.submitPlayerOpenInfo();
        } catch (Exception ex) {
            SDKToolkit.INKELOGE("ljc", "normalStart befor prepareAsync fail for:" + ex);
            ex.printStackTrace();
        }
        // Failures above are only logged. Buffering is still announced, prepareAsync is still
        // tried, and the state still becomes PLAYING, so the watchdog is what reports a failed
        // open.
        if (mEventListener != null) {
            synchronized (this) {
                if (mEventListener != null) {
                    mEventListener.onVideoEvent(VideoEvent.STREAM_BUFFERING);
                }
            }
        }
        // Starts the shared first-frame timer just before preparation.
        mRenderFirstFrameTime = System.currentTimeMillis();
        try {
            ijkMediaPlayer.prepareAsync();
        }
        catch (Exception e) {
            SDKToolkit.INKELOGE("ljc", "start prepareAsync fail for:" + e);
        }
        mEnterRoomTime = System.currentTimeMillis();
        mTargetState = TargetState.STATE_PLAYING;

        // A SurfaceHolder given to setDisplay takes priority over a Surface.
        if (mSurfaceHolder != null) {
            ijkMediaPlayer.setDisplay(mSurfaceHolder);
        } else if (mSurface != null) {
            ijkMediaPlayer.setDisplay(mSurface);
        }
    }

    /**
     * Stops the current watchdog and resets it: 100 ticks left and no failure reported, so the
     * next delayCatch starts a full new wait.
     */
    private void interruptDelayCatchThread() {
        synchronized (delayCatchThreadReportLock) {
            if (delayCatchThread != null) {
                delayCatchThread.interrupt();
            }
            delayCatchThread = null;
            ifErrorReport = false;
            delayCatchSleepTimes.set(100);
        }
    }

    /**
     * Starts the open watchdog unless a watchdog thread is already recorded. The thread reference
     * is kept after the thread ends and is only cleared by interruptDelayCatchThread, which reset
     * calls. Without a reset, later starts therefore do not get a new watchdog.
     */
    private void delayCatch() {
        SDKToolkit.INKELOGE("ljc", "delayCatch");
        synchronized (delayCatchThreadReportLock) {
            if (delayCatchThread == null) {
                delayCatchSleepTimes.set(100);
                SDKToolkit.INKELOGE("ljc", "new delayCatchThread AND set delayCatchSleepTimes");
                delayCatchThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sleeps 100 ms per tick while the count is 0 or more, counting down from
                        // 100. That is 101 sleeps, about 10.1 s, before errReport runs. The loop
                        // stops early if the open succeeds, the player is gone, or the thread is
                        // interrupted.
                        while (!Thread.currentThread().isInterrupted()) {
                            if (!openSuccess && (ijkMediaPlayer != null)) {
                                if (delayCatchSleepTimes.get() >= 0) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    delayCatchSleepTimes.getAndDecrement();
                                } else {
                                    SDKToolkit.INKELOGE("ljc", "errReport");
                                    errReport();
                                    break;
                                }
                            } else {
                                SDKToolkit.INKELOGE("ljc", "openSuccess:" + openSuccess + " (ijkMediaPlayer ==null):" + (ijkMediaPlayer == null));
                                break;
                            }
                        }
                    }
                });
                delayCatchThread.start();
            }
        }
    }

    /**
     * Ticks left in the watchdog wait. It is atomic because the watchdog thread decrements it
     * while other threads reset it.
     */
    AtomicInteger delayCatchSleepTimes = new AtomicInteger(100);
    private Object delayCatchThreadReportLock = new Object();
    private Thread delayCatchThread = null;

    /**
     * Builds and submits a failed-open report, at most once per watchdog. A call from a thread
     * other than the recorded watchdog thread returns without reporting, so a stale watchdog
     * cannot report for a newer start.
     */
    private synchronized void errReport() {
        if (ifErrorReport) {
            return;
        }
        synchronized (delayCatchThreadReportLock) {
            if (delayCatchThread == null || Thread.currentThread().getId() != delayCatchThread.getId()) {
                return;
            }
            ifErrorReport = true;
        }

        int decoder;
        if (mEventListener != null) {
            mEventListener.onVideoEvent(VideoEvent.PULL_STREAM_FAILED);
        }
        mFirstRenderDuration = String.valueOf(System.currentTimeMillis() - mRenderFirstFrameTime);

        playerOpenDetail = "{";
        playerOpenDetail += "\"open_status\":\"failed\"";

        // Native timings are read under mIjkPlayerLock, so the player cannot be set to null by a
        // reset or release partway through. Without a player, or during a release, the report is
        // just {"open_status":"failed"} with decoder -1.
        synchronized (mIjkPlayerLock) {
            if (ijkMediaPlayer != null && !isPlayReleaseing) {
                playerOpenDetail += ",";
                if(isPZSP){
                    String nodeIp = ijkMediaPlayer.getNodeIp();
                    SDKToolkit.INKELOGE("ljc","pzsp serverIP:"+nodeIp);
                    QAContext.setServerIP(nodeIp);
                    curIPString = nodeIp;
                }
                long initTime = getDebugInfoLong(1);
                long connTime = getDebugInfoLong(2);
                long firstRspTime = getDebugInfoLong(3);
                long openTime = getDebugInfoLong(4);
                long httpCode = getDebugInfoLong(5);
                long openSuccessTime = getDebugInfoLong(6);
                long decodeTime = getDebugInfoLong(7);
                long renderTime = getDebugInfoLong(8);
                long audioOpenStartT = getDebugInfoLong(15);
                long audioOpenDoneT = getDebugInfoLong(16);
                long videoOpenStartT = getDebugInfoLong(17);
                long videoOpenDoneT = getDebugInfoLong(18);
                long init_time = (connTime - initTime)/1000;
                long connect_time = (firstRspTime - connTime)/1000;
                long first_rsp_time = (openTime - firstRspTime)/1000;
                long decode_fft = (decodeTime - openSuccessTime)/1000;
                long render_fft = (renderTime - decodeTime)/1000;
                long all_time = (renderTime - initTime)/1000;

                decoder = 0;
                switch (ijkMediaPlayer != null ? ijkMediaPlayer.getVideoDecoder(): 0) {
                    case 1:
                        decoder = 0;
                        break;
                    case 2:
                        decoder = 1;
                        break;
                    default:
                        decoder = -1;
                }
                playerOpenDetail += "\"init_time\":" + init_time + ",";
                playerOpenDetail += "\"connect_time\":" + connect_time + ",";
                playerOpenDetail += "\"first_rsp_time\":" + first_rsp_time + ",";
                playerOpenDetail += "\"decode_fft\":" + decode_fft + ",";
                playerOpenDetail += "\"render_fft\":" + render_fft + ",";
                playerOpenDetail += "\"http_code\":" + httpCode + ",";
                playerOpenDetail += "\"all_time\":" + all_time + ",";
                playerOpenDetail += "\"audio_open\":" + (audioOpenDoneT - audioOpenStartT) / 1000 + ",";
                playerOpenDetail += "\"video_open\":" + (videoOpenDoneT - videoOpenStartT) / 1000 + ",";
                playerOpenDetail += "\"video_end_to_first_decode\":" + (decodeTime - videoOpenDoneT) / 1000 + ",";
                playerOpenDetail += "\"DecoderMode\":" + decoder + ",";
                playerOpenDetail += "\"has_audio\":" + getDebugInfoLong(107) + ",";
                playerOpenDetail += "\"has_video\":" + getDebugInfoLong(108) + ",";
                playerOpenDetail += "\"stream_url\":\"" + mStreamUrl + "\"" + ",";
                playerOpenDetail += "\"video_url\":\"" + mOriginUrl + "\"" + ",";
                playerOpenDetail += "\"final_stream_url\":\"" + mFinalStreamUrl + "\"";
            } else {
                decoder = -1;
            }
        }

        playerOpenDetail += "}";
        SDKToolkit.INKELOGE("ljc",  "player open err, delay or er playerOpenDetail:" + playerOpenDetail);
        QAContext.setPlayerOpenDetailTimeInfo(playerOpenDetail);

        QAContext.setPlayerDecodeType(decoder);
        QAContext.submitPlayerOpenInfo();
    }

    /**
     * Marks the player as preparing, clears openSuccess, arms the watchdog, then starts the
     * transport chosen by setStreamUrl. The Zego and Kronos paths return before ijk preparation;
     * Kronos continues in streamInfoCallback.
     */
    public void start() {
        SDKToolkit.INKELOGE("ljc",   "[VideoPlayer] start obj:" + this + ", starturl:" + mOriginUrl);
        mTargetState = TargetState.STATE_PREPARING;
        openSuccess = false;

        SDKToolkit.INKELOGE("wlz",   "delay catch start  ");
        delayCatch();

        switch (mLinkType) {
            case KRNS_LINK: {
                // Once streamInfoCallback has stored a Kronos address, later starts skip room
                // negotiation and go straight to normalStart.
                if(mKronosRoomInfoGet) {
                    SDKToolkit.INKELOGE("ljc","krns already get info just start!!");
                    normalStart();
                    break;
                }

                SDKToolkit.INKELOGE("ljc", "play start rid:" + mKronosRoomID + " slot:" + mKronosSlot);
                String userID = SDKToolkit.getUID();
                // Needs a room id, a slot from 0 to 10 inclusive and a user id. Otherwise nothing
                // is started, and only the watchdog will report.
                if (mKronosRoomID == null || mKronosRoomID.isEmpty() ||
                    mKronosSlot < 0 || mKronosSlot > 10 || TextUtils.isEmpty(userID)) {
                    break;
                }

                // With forceUseFastStream, the room manager is initialized here with the display
                // slot, and room info is requested before playback.
                if (forceUseFastStream) {
                    SDKToolkit.INKELOGE("ljc",  "forceUseFastStream");
                    mKronosRoom.initRoomManager(mKronosRoomID, userID, 0);
                    mKronosRoom.kronosSetRoomInfo(mStreamUrl, mKronosRoomID, mKronosSlot, mKronosDisSlot);
                    mKronosRoom.kronosStartGetInfo();
                }

                String pullSlot = "";
                if(mTargetUserID > 0){
                    pullSlot = String.valueOf(mTargetUserID);
                }

                mKronosRoom.kronosStartPlay(mKronosRoomID, mKronosSlot, pullSlot);
                break;
            }

            case ZEGO_LINK: {
                IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
                // The first "mlinkm" stream must log into the Zego room before playing.
                if (mZegoStreamID.contains("mlinkm")) {
                    ZegoLog.i("First stream need to be login room!");
                    zego.loginRoom(mZegoRoomID, mZegoStreamID, 2);
                }
                if(QAContext != null) {
                    QAContext.setStreamURL(false, mStreamUrl, mStreamUrl, "", false);
                }

                zego.startPlay(mZegoStreamID);
                break;
            }

            case PW_LINK: {
                normalStart();
                break;
            }
        }
    }

    /**
     * Plays the given address through normalStart without changing the link type or the target
     * state first.
     */
    public void testStartPlayKrns(String rtmpAddress) {
        mStreamUrl = rtmpAddress;
        normalStart();
        
    }

    /**
     * Asks for transient focus on the music stream and unmutes every player, whether or not focus
     * was granted. The return value says if it was granted.
     */
    public static boolean requestAudioFocus() {
        if (mAudioManager == null) {
            return false;
        }
        int result = mAudioManager.requestAudioFocus(mAudioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setAllAudioMute(false);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChange);
        }
    }
    /**
     * Applies the same mute state to every registered player, and each player remembers it for
     * re-created native players.
     */
    public static void setAllAudioMute(boolean isMute) {
        for (VideoPlayer videoPlayer : sVideoPlayerVec)
        {
            videoPlayer.setAudioMute(isMute);
        }
    }

    /**
     * Sets every player's volume, then the QA global volume.
     */
    public static void setAllAudioVolume(float mainVolume) {

        for (VideoPlayer mPlayer : sVideoPlayerVec)
        {
            mPlayer.setVolume(mainVolume);
        }
        QualityAssurance.setPlayerGlobalVolume(mainVolume);
    }

    /**
     * Zego streams ask the Zego wrapper; otherwise this is the native player's playing state, or
     * false with no player.
     */
    public boolean isPlaying() {
        if (mLinkType == ZEGO_LINK) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            return zego.isPlayingStream(mZegoStreamID);
        }

        return ijkMediaPlayer != null ? ijkMediaPlayer.isPlaying() : false;
    }


    public TargetState getTargetState() {
        return mTargetState;
    }

    /**
     * Stops playback. For Zego this only stops the stream and returns, without changing state or
     * submitting QA data. For ijk it records CDN cache info, stops, moves to STATE_STOPED and
     * submits the QA report; nothing is done if the player is idle.
     */
    public void stop() {
        SDKToolkit.INKELOGE("ljc", "[VideoPlayer] stop obj:" + this
                + ", url:" + mOriginUrl + ", mTargetState:" + mTargetState);
        if (mLinkType == ZEGO_LINK) {
            ZegoLog.i("ZegoPlayer stopped stream: " + mZegoStreamID);
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            zego.stopPlay(mZegoStreamID);
            return;
        }

        if (ijkMediaPlayer == null) {
            return;
        }

        int netWorkResult = netWorkState();

        if (mTargetState == TargetState.STATE_IDLE) {
            return;
        }

        // On stop the CDN cache info is stored without the equal-timestamp check that the bitrate
        // handler uses, as long as no more than 60 bitrate messages have arrived.
        if (mCDNCacheInvokeCount <= 60) {
            long buffer_duration = ijkMediaPlayer.getDebugInfoLong(100);
            long cache_first_timestamp = ijkMediaPlayer.getDebugInfoLong(101);
            long cache_end_timestamp = ijkMediaPlayer.getDebugInfoLong(102);
            long cache_video_size = ijkMediaPlayer.getDebugInfoLong(103);
            long cache_video_frames = ijkMediaPlayer.getDebugInfoLong(104);
            long http_speed = ijkMediaPlayer.getDebugInfoLong(105);
            long net_error_code = ijkMediaPlayer.getDebugInfoLong(106);

            QAContext.setCdnCacheInfo(buffer_duration, cache_end_timestamp, cache_video_size,
            cache_video_frames, http_speed, net_error_code);
        }

        ijkMediaPlayer.stop();
        mTargetState = TargetState.STATE_STOPED;
        QAContext.submitNormalInfo();
    }

    /**
     * Pauses only when the native player reports it is playing.
     */
    public void pause() {
        if (ijkMediaPlayer == null) {
            return;
        }
        if (ijkMediaPlayer.isPlaying()) {
            ijkMediaPlayer.pause();
        }
    }

    public void setLoopPlay(boolean isLoop) {
        SDKToolkit.INKELOGE("ljc",  "setLoopPlay:" + isLoop + " this:" + this);
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setLooping(isLoop);
    }

    /**
     * Queues the native release on the worker thread. Because that thread runs tasks in submission
     * order, a release always finishes before any transform or play-cache task submitted after it.
     */
    private void asyncReleasePlayer(final IjkMediaPlayer rleasePlayer) {
        SDKToolkit.INKELOGE("ljc",  "asyncReleasePlayer start this:" + this);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The flag is set only while the native release runs on this executor.
                isPlayReleaseing = true;
                rleasePlayer.release();
                isPlayReleaseing = false;
                SDKToolkit.INKELOGE("ljc",  "asyncReleasePlayer over this:" + VideoPlayer.this);
            }
        });
    }
    /**
     * Removes this player from the static list, giving up audio focus when it was the last one,
     * and tears down the transport. Afterwards the link type is DEFAULT_LINK, and for non-Zego
     * players the context and error runnable are cleared.
     */
    public synchronized void release() {
        SDKToolkit.INKELOGE("ljc", "release() call:" + this + " mZegoStreamID:" + mZegoStreamID + " mLinkType:" + mLinkType);
        if (sVideoPlayerVec != null) {
            synchronized (VideoPlayer.class) {
                if (sVideoPlayerVec != null) {
                    for (VideoPlayer theVideoPlayer : sVideoPlayerVec) {
                        if (theVideoPlayer == this) {
                            sVideoPlayerVec.remove(theVideoPlayer);
                            break;
                        }
                    }
                    if (sVideoPlayerVec.isEmpty()) {
                        abandonAudioFocus();
                    }
                }
            }
        }

        // Zego: for an "mlinkm" stream the meet mark is cleared and, if
        // VideoManager.autoLogoutZego is set, the room is logged out. The unused native player is
        // released synchronously.
        if (mLinkType == ZEGO_LINK) {
            if (TextUtils.isEmpty(mZegoStreamID) == false && mZegoStreamID.contains("mlinkm")) {
                IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
                zego.setMeetStream(false);
                if (VideoManager.autoLogoutZego) {
                    zego.logoutRoom();
                }
            }
            synchronized (mIjkPlayerLock) {
                if (ijkMediaPlayer != null) {
                    SDKToolkit.INKELOGE("ljc", "not use still need release 1");
                    ijkMediaPlayer.release();
                    ijkMediaPlayer = null;
                }
            }
        } else {
            synchronized (mIjkPlayerLock) {
                if (ijkMediaPlayer == null) {
                    return;
                }

                // A player that was never started, or was already reset to idle, only needs its
                // native player released, done synchronously under the lock.
                if (mTargetState == TargetState.STATE_IDLE) {
                    if (ijkMediaPlayer != null) {
                        SDKToolkit.INKELOGE("ljc", "not use still need release 2");
                        ijkMediaPlayer.release();
                        ijkMediaPlayer = null;
                    }
                    return;
                }
            }

            // Clears the meet-stream mark that setStreamUrl set for streams pushed to that host.
            if (mLinkType == PW_LINK && "meet-relay.example".equals(pushHost)) {
                IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
                zego.setMeetStream(false);
            }
            if (isPlaying() == true) {
                stop();
            }
            SDKToolkit.INKELOGE("ljc", "mLinkType=" + mLinkType);
            if (mLinkType == KRNS_LINK) {
                kronosLogoutRoom();
            }
            asyncReleasePlayer(ijkMediaPlayer);
            synchronized (mIjkPlayerLock) {
                ijkMediaPlayer = null;
            }
            mTargetState = TargetState.STATE_IDLE;
            if (mErrorHandler != null) {
                mErrorHandler.removeCallbacks(mErrorRunnable);
            }
            // Clearing the context makes netWorkState return 0, and removing the runnable stops
            // any pending restart from this player.
            if (mErrorRunnable != null) {
                mErrorRunnable = null;
            }
            if (mContext != null) {
                mContext = null;
            }
            mKronosRoomInfoGet = false;
            mAuditForbidVideo = false;

        }
        mLinkType = DEFAULT_LINK;
    }

    /**
     * Remembers the requested mute so setIJKPlayerOption can apply it to new native players, and
     * so an audit resume can restore it.
     */
    public void setAudioMute(boolean mute) {
        SDKToolkit.INKELOGE("ljc", "VideoPlayer this:" + this + " setAudioMute,mute=" + mute);
        curMuteFlag = mute;
        setAudioMuteInner(mute);
    }


    /**
     * Applies mute without touching curMuteFlag, which lets audits mute temporarily. Zego gets
     * volume 0 or 100; ijk exceptions are logged and swallowed.
     */
    private void setAudioMuteInner(boolean mute) {
        if (QAContext != null) {
            QAContext.setPlayerAudioMute(mute);
        }

        if (mLinkType == ZEGO_LINK) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            zego.setVolume(mZegoStreamID, mute?0:100);
            SDKToolkit.INKELOGE("ljc", "setAudioMute Mute:" + mute + ",Volume:" + (mute?0:100));
        } else {
            try {
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.setAudioMute(mute);
                }
            } catch (Exception e) {
                SDKToolkit.INKELOGE("ljc", "ijkMediaPlayer.setAudioMute fail for:" + e);
            }
        }
    }

    /**
     * Returns 1 only when there is an active network that is available and connected. A missing
     * context or any exception gives 0.
     */
    public int netWorkState() {
        int km = 0;
        try {
            if (mContext != null) {
                Context theContext = mContext.get();
                if (theContext != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) (theContext.getSystemService(Context.CONNECTIVITY_SERVICE));
                    NetworkInfo tm = connectivityManager.getActiveNetworkInfo();
                    if (tm != null && tm.isAvailable() && tm.isConnected()) {
                        km = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return km;
    }

    private long mKronosSSRC;
    /**
     * Kronos reports the resolved server for the room here; a non-zero errCode is ignored. On
     * success it stores the remote SSRC for redispatch, builds the krns address, marks room info
     * as received and starts playback on the main thread.
     */
    public void streamInfoCallback(int reqSeq, int errCode, long local_ssrc, final long dst_ssrc,
            String cls_srv_ip, int port, String uid) {
        SDKToolkit.INKELOGE("ljc", "play streamInfoCallback reqSeq:" + reqSeq + " status:" + errCode +
                " local_ssrc:" + local_ssrc + " dst_ssrc:" + dst_ssrc + " cls_srv_ip:" + cls_srv_ip +
                " port:" + port + " remoteUid:" + uid);
        if (errCode != 0) {
            return;
        }


        mKronosRoomInfoGet = true;
        mKronosSSRC = dst_ssrc;
        // Video SSRCs are the audio ones plus one. For example, local 1000 and remote 2000 give
        // L_SSRC_A=1000, L_SSRC_V=1001, R_SSRC_A=2000 and R_SSRC_V=2001.
        mStreamUrlKrns = "krns://" + cls_srv_ip+ ":" + port +
                "/channel/fakeLiveId?L_SSRC_A=" + local_ssrc + "&L_SSRC_V=" + (local_ssrc + 1) +
                "&R_SSRC_A=" + dst_ssrc + "&R_SSRC_V=" + (dst_ssrc + 1) +
                "&ikKnRoomID=" + mKronosRoomID + "&ikKnSlot=" + mKronosSlot;
        QAContext.setRemoteUserID(uid);
        QAContext.setStreamURL(false, mStreamUrl, mStreamUrlKrns, cls_srv_ip, false);
        LogcatHelper.getInstance(SDKToolkit.getApplicationContext()).addLogString("mStreamUrlKrns:" + mStreamUrlKrns);
        // normalStart runs on the main looper, the same thread that start and the handlers use.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                normalStart();
            }
        });
    }

    /**
     * Applies a content-audit action on the main looper. Type 1 blocks video, type 2 mutes audio
     * without changing curMuteFlag, and type 3 restores curMuteFlag and unblocks video. Only these
     * three types show the toast and send the acknowledgement request.
     */
    public void outerNotifyCallback(String liveID, String appName, String uid, int sdkOptType, String toastMsg, String reqID) {
        SDKToolkit.INKELOGE("ljc", "[audit] play outerNotifyCallback liveID:" + liveID + " appName:" + appName + " uid:" + uid
                + " sdkOptType:" + sdkOptType + " reqID:" + reqID);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean isRequest = false;
            switch (sdkOptType) {
                case 1:
                    SDKToolkit.INKELOGE("ljc", "[audit] forbid video");
                    auditForbidVideo(true);
                    isRequest = true;
                    break;
                case 2:
                    SDKToolkit.INKELOGE("ljc", "[audit] forbid audio");
                    setAudioMuteInner(true);
                    isRequest = true;
                    break;
                case 3:
                    SDKToolkit.INKELOGE("ljc", "[audit] continue");
                    setAudioMuteInner(curMuteFlag);
                    auditForbidVideo(false);
                    isRequest = true;
                    break;
                default:
                    break;
            }
            SDKToolkit.INKELOGE("ljc", "[outerNotifyCallback] isRequest:" + isRequest + ",mRoomAuditNotifyListener:"
                    + mRoomAuditNotifyListener + " ,sdkOptType:" + sdkOptType);
            if (isRequest) {
                if (mRoomAuditNotifyListener != null) {
                    mRoomAuditNotifyListener.onToast(sdkOptType, toastMsg);
                }
                AuditUtils.getInstance().outerNotifyRequest(liveID, appName, uid, sdkOptType, reqID);
            }
        });
    }

    /**
     * Stops and releases the Kronos room and drops it, so the next kronosLoginRoom builds a new
     * one.
     */
    public void kronosLogoutRoom() {
        SDKToolkit.INKELOGE("ljc", this + " kronosLogoutRoom");
        if (mKronosRoom == null) {
            SDKToolkit.INKELOGE("ljc", this + " kronosLogoutRoom params error");
            return;
        }

        mKronosRoom.kronosStopPlay();
        mKronosRoom.release();
        mKronosRoom = null;
    }

    /**
     * Returns -1 for an empty room or user id. It creates the room object if needed, and returns 1
     * without initializing the room manager for a "pk" domain or forced PK; otherwise it returns
     * initRoomManager's result. It reads mStreamParser, so setStreamUrl must have parsed a URL
     * first.
     */
    public int kronosLoginRoom(String roomId, String userId) {
        SDKToolkit.INKELOGE("ljc", this + " kronosLoginRoom roomId=" + roomId + ",userId=" + userId);
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)) {
            SDKToolkit.INKELOGE("ljc", this + " kronosLoginRoom params error");
            return -1;
        }

        KronosRoom.kronosSetKrnsEnv(SDKToolkit.getKrnsEnv());
        if (mKronosRoom == null) {
            mKronosRoom = new KronosRoom(this);
        }

        String domain = mStreamParser.getDomain();
        if ((!TextUtils.isEmpty(domain) && domain.equals("pk")) || mForcePK) {
            SDKToolkit.INKELOGE("ljc", this + " kronosLoginRoom pk");
            return 1;
        }

        int ret = 0;
        KronosRoom.kronosSetUserID(userId);
        ret = mKronosRoom.initRoomManager(roomId, userId, 0);
        return ret;
    }

    /**
     * Stores the surface and sends it to Zego for a positive link path; otherwise it attaches it
     * to the native player. A null surface is stored but not sent to Zego.
     */
    public void updatePlayerView(Surface surface) {
        SDKToolkit.INKELOGE("ljc",  "updatePlayerView new Surface:" + surface + " linkPathType:" + linkPathType + "mSurface:" + mSurface);
        mSurface = surface;
        if (linkPathType > 0) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            if (mSurface != null) {
                zego.updatePlayView(mZegoStreamID, surface);
            }
        } else {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setDisplay(surface);
            }
        }
    }

    /**
     * Zego blocks video for the stream, or passes null to lift the block. For ijk with hardware
     * decoding enabled, it rebuilds the player so setIJKPlayerOption can switch to software
     * decoding, and the restart runs a second later.
     */
    private void auditForbidVideo(boolean forbid) {
        if (linkPathType > 0) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            if (forbid) {
                zego.forbidVideo(mZegoStreamID);
            } else {
                zego.forbidVideo(null);
            }
        } else {
            // hardware decoding is restarted so the option takes effect
            if (mEnableHardDecode) {
                mAuditForbidVideo = forbid;
                stop();
                resetInner();
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.setAudioSID(curSid);
                }
                mErrorHandler.postDelayed(mErrorRunnable, 1000);
            }
            // Set after the rebuild above, so the option lands on the new native player before the
            // delayed restart uses it.
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audit_forbid_video", forbid ? 1 : 0);
            }
        }
    }

    /**
     * Does nothing, not even storing the holder, when no native player exists. A stored holder
     * takes priority over the Surface in normalStart.
     */
    public void setDisplay(SurfaceHolder surface) {
        SDKToolkit.INKELOGE("ljc",  "this:"+this + " setDisplay:" + surface);
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setDisplay(surface);
        mSurfaceHolder = surface;
    }

    /**
     * The surface is stored even without a native player, so normalStart or a later Zego setup can
     * attach it.
     */
    public void setDisplay(Surface surface) {
        SDKToolkit.INKELOGE("ljc",  "this:"+this + " setDisplay:" + surface + "mSurface:" + mSurface);
        mSurface = surface;
        if (linkPathType > 0) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            if (mSurface != null) {
                zego.setPlayViewFor(mSurface, linkTypeIndex,  mZegoStreamID);
            }
        }
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setDisplay(surface);
    }

    /**
     * CHORUS_PULLER_ROLE_EMCEE makes setStreamUrl rewrite "at=0" to "at=1"; it must be set before
     * setStreamUrl.
     */
    public void setPullerRole(int role) {
        mPullerRole = role;
    }

    /**
     * Gives Zego the surface, but gives the native player the video-data listener instead of the
     * surface.
     */
    public void setDisplay(Surface surface, IjkMediaPlayer.DisplayVideoDataListener displayVideoDataListener, boolean b) {
        mSurface = surface;
        if (linkPathType > 0) {
            IZegoSaber zego = ZegoFactory.getZegoWrapper(ZEGO_LINK);
            if (mSurface != null) {
                zego.setPlayViewFor(mSurface, linkTypeIndex,  mZegoStreamID);
            }
        }
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setDisplayInterface(displayVideoDataListener, b);
    }

    public void setSpeed(float speed) {
        if (ijkMediaPlayer == null) {
            return;
        }
        ijkMediaPlayer.setAudioSpeed(speed);
    }

    /**
     * DEFAULT_LINK until setStreamUrl picks a transport. mNqPostTime starts at 0, so the first
     * bitrate adaptation post is never held back by the rate limit.
     */
    private int mLinkType = DEFAULT_LINK;
    private long mNqPostTime;
    /**
     * Only stored; takes effect at the next setStreamUrl or player rebuild and the next codec
     * selection.
     */
    public void setHardDecode(boolean enable, boolean enableWhiteList) {
        mEnableHardDecode = enable;
        mEnableWhiteList = enableWhiteList;
        SDKToolkit.INKELOGE("ljc",  "lbb  setHardDecode:"+enable + " ," + enableWhiteList);
    }

    public void enableChaseRate(boolean enable) {
        mEnableChaseRate = enable;
    }

    public int getCurChorusMusicTime() {
        return (int)mRemoteLrcTs;
    }

    public String getCurChorusID() {
        return mCurChorusID;
    }

    public void setForcePK(boolean enable) {
        mForcePK = enable;
    }

    public void setTargetUserID(int userID) {
        SDKToolkit.INKELOGE("ljc",  "setTargetUserID:"+userID);
        mTargetUserID = userID;
    }

    /**
     * Display slot passed to kronosSetRoomInfo; it is used only when start runs with
     * forceUseFastStream.
     */
    public void KronosSetDisPlaySlot(int slot) {
        SDKToolkit.INKELOGE("ljc",  "KronosSetDisPlaySlot:" + slot);
        mKronosDisSlot = slot;
    }
}
