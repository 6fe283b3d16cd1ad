/*
 * Keeps the video SDK's per-device capability settings. A process-wide singleton fetches them from
 * a server on its own worker thread, stores the answers in SharedPreferences and answers feature
 * queries from that store. A query first checks debug mode, which the DebugHelper constructor
 * turns on; the top-level queries other than SupportLink then check DSP mode, and the rest fall
 * back to the live config or in-memory values parsed from it. LiveHttpHelper writes the live keys
 * and passes the stored sdk_ext_param_str to LiveSdkExtJsonParseTool, which fills the in-memory
 * encoder and decoder fields; DSPHttpHelper writes the DSP keys. A Context must reach setContext,
 * initDSPCache or the two-argument initCache before cached values can be read.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaptConfigMgr {
    private final String TAG = "AdaptConfigMgr";
    /**
     * Base URL for the live config request; LiveHttpHelper appends the device query straight after
     * it, so it must end with "?". setUrlHost replaces it. The worker task reads it only when it
     * runs, so a host set after initCache may still be picked up if the task has not started yet.
     */
    private String REQUEST_URL = "https://service.sdkvendor.example/api/sdk/info?";
    //强制软编码/硬编码开关，开启后覆盖服务器下发的硬编码策略
    private boolean isStrictSoftCodec = false;
    /**
     * If both strict flags are set, hard wins: SupportHardcode checks isStrictHardCodec first and
     * returns true before isStrictSoftCodec is looked at. Neither flag is consulted in debug or
     * DSP mode.
     */
    private boolean isStrictHardCodec = false;
    /**
     * The single shared instance; getInstance creates it and destrorySelf clears it, both while
     * holding mLock.
     */
    private static AdaptConfigMgr _instance = null;
    /**
     * Hook handed to every PatchProxy.proxy call made by the outer class; each nested class and
     * anonymous runnable declares its own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static lock object, so creating and tearing down the singleton are serialized even though
     * they happen on different objects.
     */
    private static final Object mLock = new Object();
    /**
     * Field initializers such as mWorkerThread = null and mHandler = null run before this body, so
     * the values set here are the ones that remain. Tasks posted to mHandler run one at a time on
     * this thread, off the caller's thread.
     */
    private AdaptConfigMgr() {
        mWorkerThread = new HandlerThread(this.getClass().getSimpleName());
        mWorkerThread.start();
        mHandler = new Handler(mWorkerThread.getLooper());
    }

    /**
     * When the patch proxy reports isSupported, its result is returned as the instance. Otherwise
     * the singleton is created lazily under mLock. After destrorySelf the next call builds a fresh
     * object with a new worker thread and no cache, so setContext or an init call is needed again.
     */
    public static AdaptConfigMgr getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, AdaptConfigMgr.changeQuickRedirect, true, 958, new Class[0], AdaptConfigMgr.class);
        if (result.isSupported) {
            return (AdaptConfigMgr) result.result;
        } else {
            synchronized(mLock) {
                if(_instance == null) {
                    _instance = new AdaptConfigMgr();
                }

                return _instance;
            }
        }
    }

    //调试配置标识，开启调试后各项能力使用以下调试值
    private boolean isDebug = false;//调试开关，开启后忽略服务器下发策略
    /**
     * The debug values below start as false or 0 and are returned only while isDebug is true; most
     * of them are written through DebugHelper. Turning on debug mode without setting a value
     * therefore reports that feature as off.
     */
    private boolean isOpenBeautyForDebug = false;//开关美颜功能
    private boolean isOpenHW265ForDebug = false;//开关H265硬编码功能
    private boolean isOpenMagicForDebug = false;//开启哈哈镜功能
    private boolean isOpenHardcodeForDebug = false;//开关硬编码功能
    private boolean isOpenLinkForDebug = false;//开关连麦功能
    private boolean isOpenReverseForDebug = false;//开启倒放功能
    private boolean isOpenVideoFilterForDebug = false;//开启滤镜功能
    private boolean isOpenLocalUploadForDebug = false;//开启本地上传功能
    private boolean isOpenBeautyFaceForDebug = false;//开启美颜
    private boolean isOpenAREffectForDebug = false;//开启ar功能
    private boolean isOpenThinFaceForDebug = false;//开启瘦脸
    private boolean isOpenRecordSpeedForDebug = false;//开启变速录制
    private boolean isOpenCommonEffectForDebug = false;//开启图层特效
    private boolean isOpenServerUploadForDebug = false;
    private boolean isOpenRecordHDForDebug = false;
    private boolean isOpenSenseTimeEffectForDebug = false;
    private boolean isOpenLongVideoForDebug = false;
    private boolean isOpenSTBeautyForDebug = false;
    private boolean isOpenMeisheCaptionDebug = false;
    private boolean isOpenMeisheDebug = false;
    private boolean isOpenMeisheSticker = false;
    /**
     * Returned by SupportHDLevel in debug mode. DSPAdaptHelper.getRecordResolution returns
     * recordResolutionForDebug instead, so in debug mode the two can differ.
     */
    private int resolutionLevelForDebug = 0;
    private int uploadResolutionForDebug = 0;
    private int recordCodecTypeForDebug = 0;//0-soft, 1-hard
    private int uploadCodecTypeForDebug = 0;
    /**
     * Debug value for DSPAdaptHelper.getRecordResolution only.
     */
    private int recordResolutionForDebug = 0;
    private int mtsOffsetOfIos = 0;
    private int mtsOffsetOfAndroid = 0;

    /**
     * Boolean holder built on OptParamBase, which supplies the enable flag; the value starts
     * false.
     */
    private class OptBoolParam extends OptParamBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean mBoolParam;

        private OptBoolParam() {
            this.mBoolParam = false;
        }

        public boolean getBoolParam() {
            return this.mBoolParam;
        }

        public void setBoolParam(boolean mBoolParam) {
            this.mBoolParam = mBoolParam;
        }
    }

    /**
     * Int holder with the enable flag inherited from OptParamBase. The getters in this class treat
     * a null holder as "not configured" and fall back to a per-method default. For example, with
     * cacheBitrateMode null, getOmxBitrateMode gives 1 and isOmxBitrateModeEnable gives false.
     */
    private class OptIntParam extends OptParamBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mIntParam;

        private OptIntParam() {
            this.mIntParam = 0;
        }

        public int getIntParam() {
            return this.mIntParam;
        }

        public void setIntParam(int mIntParam) {
            this.mIntParam = mIntParam;
        }
    }


    /**
     * Debug holders stay null until the matching DebugHelper setter builds one. A null holder
     * makes its getter return the default even though debug mode ignores the server value.
     */
    private OptIntParam bitrateModeForDebug = null;
    private VideoEncParams showParamDebug = null;
    private VideoEncParams screenCapLev1Debug = null;
    private VideoEncParams screenCapLev2Debug = null;
    private VideoEncParams shortVideoParamDebug = null;
    private OptIntParam decodeModeDebug = null;
    private OptIntParam hevcDecodeModeDebug = null;
    private OptIntParam profileModeForDebug = null;
    private OptIntParam agcModeForDebug = null;

    /**
     * SharedPreferences file "inkeKeyForCache". Only the first non-null Context sets it. Every
     * query returns its default while it is null, and destrorySelf clears it.
     */
    private SharedPreferences mCache = null;
    /**
     * Server values parsed by parseEncParamTab. They live only in memory, so a new instance sees
     * nulls or zeros until a live response is parsed again. useHW265ENC is the only one of them
     * that is also written to mCache.
     */
    private OptIntParam cacheBitrateMode = null;
    private VideoEncParams cacheShowParam;
    private VideoEncParams cacheScreenCapLev1 = null;
    private VideoEncParams cacheScreenCapLev2 = null;
    private VideoEncParams cacheShortVideoParam;
    private OptIntParam cachedecodeMode = null;
    private OptIntParam cacheHevcDecodeMode = null;
    private OptIntParam cacheProfileMode = null;
    private OptIntParam cacheAgcMode = null;
    private int cacheMtsOffsetOfAndroid = 0;
    private int cacheMtsOffsetOfiOS = 0;
    private int cacheMixMtsOffset = 0;
    private int mtsOffsetOfAndroidForDebug = 0;
    private int mtsOffsetOfiOSForDebug = 0;
    private int cacheDeviceUseJavaRecord = 0;
    /**
     * Starts with the low four bits set, so isSupportPreprocess is true for any mask inside 0xf
     * until the server sends PreprocessMode. A server value replaces the whole mask.
     */
    private int cachePreprocessMode=0xf;
    private int cacheHwHevcEnc = 0;
    /**
     * Set together with mCache when the first Context arrives, and formatted into both request
     * URLs. The helpers are built on the worker thread at request time, so the Context must be
     * given before then.
     */
    private String mGPUArch;
    /**
     * The helpers are created lazily by their getters and kept for the life of this instance.
     */
    private DebugHelper mDebugHelper = null;
    private DSPAdaptHelper mDSPHelper = null;
    private LiveAdaptHelper mLiveHelper = null;

    /**
     * Owned by this instance. destrorySelf quits it and drops the reference.
     */
    private HandlerThread mWorkerThread = null;

    /**
     * Bound to mWorkerThread's looper. It is null after destrorySelf, so the init methods must not
     * be called on a destroyed object, because they post to it unchecked.
     */
    private Handler mHandler = null;

    /**
     * Replaced each time an init task runs; only the most recent helper is kept.
     */
    private IHttpHelper mHttpHelper = null;

    /**
     * Set by both initCache overloads and used only by LiveHttpHelper's result methods.
     * DSPHttpHelper never calls it.
     */
    private AdaptReqCallback callback = null;

    /**
     * When true, the top-level Support* queries other than SupportLink read the DSP keys instead
     * of the live keys. DSPAdaptHelper reads DSP keys whether or not this is set.
     */
    private boolean isDspMode = false;
    //DSP模式下各项能力读取DSP下发的配置
    public void enableDspMode(boolean isDspMode) {
        // When the patch proxy reports isSupported, the patched code has handled the call and the
        // body is skipped. The same guard opens most methods in this class and its nested classes.
        if (PatchProxy.proxy(new Object[]{new Boolean(isDspMode)}, this, AdaptConfigMgr.changeQuickRedirect, false, 960, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        SDKToolkit.INKELOGE("AdaptLog", "is dsp mode:"+isDspMode);
        this.isDspMode = isDspMode;
    }

    /**
     * Returns the shared _instance for chaining rather than this. A null Context, or a second
     * Context after the cache already exists, changes nothing.
     */
    public AdaptConfigMgr setContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, AdaptConfigMgr.changeQuickRedirect, false, 959, new Class[]{Context.class}, AdaptConfigMgr.class);
        if (result.isSupported) {
            return (AdaptConfigMgr) result.result;
        } else {
            if(context != null) {
                if(mCache == null) {
                    mGPUArch = DeviceInfo.getGPUArch();
                    mCache = context.getSharedPreferences("inkeKeyForCache", Context.MODE_PRIVATE);
                }
            }
            return _instance;
        }
    }
    /**
     * Sets up the cache like setContext, then queues the DSP request on the worker thread. hostUrl
     * is final so the runnable can capture it.
     */
    public void initDSPCache(final String hostUrl, Context context) {
        if (PatchProxy.proxy(new Object[]{hostUrl, context}, this, AdaptConfigMgr.changeQuickRedirect, false, 961, new Class[]{String.class, Context.class}, Void.class).isSupported) {
            return;
        }
        if(context != null) {
            if(mCache == null) {
                mGPUArch = DeviceInfo.getGPUArch();
                mCache = context.getSharedPreferences("inkeKeyForCache", Context.MODE_PRIVATE);
            }
        }
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 892, new Class[0], Void.class).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(hostUrl))
                {
                    mHttpHelper = new DSPHttpHelper();
                }
                else
                {
                    String str  = hostUrl;
                    if (!hostUrl.trim().endsWith("?")) {
                        str = hostUrl.trim() + "?";
                    }
                    mHttpHelper = new DSPHttpHelper(str);
                }
                // The helper registered itself with setEventCallback in its constructor, so the
                // outcome comes back to its own parseResult, onSuccess and onFailed.
                mHttpHelper.request();
            }
        });
    }

    /**
     * This overload takes no Context, so mCache must already be set by setContext or another init
     * call: the queued task dereferences mCache without a null check. The callback is stored
     * before posting, so the helper can see it when results arrive.
     */
    public void initCache(AdaptReqCallback callback) {

        if (PatchProxy.proxy(new Object[]{callback}, this, AdaptConfigMgr.changeQuickRedirect, false, 962, new Class[]{AdaptReqCallback.class}, Void.class).isSupported) {
            return;
        }
        this.callback = callback;
        this.mHandler.post(new  Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 893, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Built inside the task, so the URL uses REQUEST_URL and mGPUArch as they are when
                // the task runs, not when initCache was called.
                AdaptConfigMgr.this.mHttpHelper = new AdaptConfigMgr.LiveHttpHelper(AdaptConfigMgr.this.REQUEST_URL);
                //缓存状态与日期只被读取，请求总会发出
                boolean reponseState = AdaptConfigMgr.this.mCache.getBoolean("inkeKeyForResponseState", false);
                long cacheTimestamp = AdaptConfigMgr.this.mCache.getLong("inkeKeyForCacheTimestamp", 0);
                int todayDayOfYear = Calendar.getInstance().get(6);
                Calendar tempDay = Calendar.getInstance();
                tempDay.setTimeInMillis(cacheTimestamp);
                int cacheDayOfYear = tempDay.get(6);
                AdaptConfigMgr.this.mHttpHelper.request();
                // Stores the time of this attempt right after request() returns.
                AdaptConfigMgr.this.mCache.edit().putLong("inkeKeyForCacheTimestamp", Calendar.getInstance().getTimeInMillis()).apply();
            }
        });
    }


    /**
     * Same flow as the one-argument overload, but it can be the first call, because it creates the
     * cache from the Context before queuing the task.
     */
    public void initCache(AdaptReqCallback callback, Context context) {
        if (PatchProxy.proxy(new Object[]{callback, context}, this, AdaptConfigMgr.changeQuickRedirect, false, 963, new Class[]{AdaptReqCallback.class, Context.class}, Void.class).isSupported) {
            return;
        }
        if(context != null) {
            if(mCache == null) {
                mGPUArch = DeviceInfo.getGPUArch();
                mCache = context.getSharedPreferences("inkeKeyForCache", Context.MODE_PRIVATE);
            }
        }
        this.callback = callback;
        this.mHandler.post(new  Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 894, new Class[0], Void.class).isSupported) {
                    return;
                }

                AdaptConfigMgr.this.mHttpHelper = new AdaptConfigMgr.LiveHttpHelper(AdaptConfigMgr.this.REQUEST_URL);
                //缓存状态与日期只被读取，请求总会发出
                boolean reponseState = AdaptConfigMgr.this.mCache.getBoolean("inkeKeyForResponseState", false);
                long cacheTimestamp = AdaptConfigMgr.this.mCache.getLong("inkeKeyForCacheTimestamp", 0);
                int todayDayOfYear = Calendar.getInstance().get(6);
                Calendar tempDay = Calendar.getInstance();
                tempDay.setTimeInMillis(cacheTimestamp);
                int cacheDayOfYear = tempDay.get(6);

                AdaptConfigMgr.this.mHttpHelper.request();
                AdaptConfigMgr.this.mCache.edit().putLong("inkeKeyForCacheTimestamp", Calendar.getInstance().getTimeInMillis()).apply();
            }
        });
    }

    /**
     * Rejects null or empty input with IllegalArgumentException. Whitespace-only input passes this
     * check and becomes just "?" after trimming.
     */
    public void setUrlHost(String host) {
        if (PatchProxy.proxy(new Object[]{host}, this, AdaptConfigMgr.changeQuickRedirect, false, 964, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if(TextUtils.isEmpty(host))
        {
            throw new IllegalArgumentException("host must be nonull!");
        }
        this.REQUEST_URL = null;
        if(!host.trim().endsWith("?"))
        {
            this.REQUEST_URL = host.trim() + "?";
        }
        else {
            this.REQUEST_URL = host.trim();
        }
    }

    /**
     * Under mLock, detaches this object from the singleton and stops its worker. Callers that
     * still hold this reference keep an object with no handler and no cache.
     */
    public void destrorySelf() {
        if (PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 965, new Class[0], Void.class).isSupported) {
            return;
        }
        synchronized(mLock) {
            _instance = null;
            mCache = null;
            if (mWorkerThread != null) {
                // quitSafely exists from API 18. It lets messages already due finish before the
                // looper stops, while quit drops everything still queued.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWorkerThread.quitSafely();
                } else {
                    mWorkerThread.quit();
                }

                mWorkerThread = null;
            }

            callback = null;
            mHandler = null;
        }
    }

    /**
     * Both strict setters are read only by SupportHardcode outside debug and DSP modes, and
     * neither is guarded by the patch proxy.
     */
    public void setStrictSoftCodec(boolean isStrictSoftCodec){
        this.isStrictSoftCodec=isStrictSoftCodec;
    }

    public void setStrictHardCodec(boolean isStrictHardCodec){
        this.isStrictHardCodec=isStrictHardCodec;
    }

    /**
     * Priority is debug value, then the DSP key beauty_face, then the live key inkeKeyForBeauty.
     * Only a stored value of exactly 1 counts, so 2, a missing key or a null cache all give false.
     */
    public boolean SupportBeauty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 966, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if(isDebug) {
                return this.isOpenBeautyForDebug;
            }
            if (isDspMode)
            {
                if (mCache != null) {
                    return mCache.getInt("beauty_face", 0) == 1;
                }
                return false;
            }
            else if (mCache != null) {
                return mCache.getInt("inkeKeyForBeauty", 0) == 1;
            } else {
                return false;
            }
        }
    }

    /**
     * Both branches read the same key, useHW265ENC, which parseEncParamTab writes from the live
     * extension parameters; DSPHttpHelper does not write it. Because it is persisted, it survives
     * restarts, unlike getHwHevcEnc's in-memory copy.
     */
    public boolean SupportHW265Enc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 967, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if(isDebug) {
                return this.isOpenHW265ForDebug;
            }
            if (isDspMode){
                if (mCache != null) {
                    return mCache.getInt("useHW265ENC", 0) == 1;
                }
                return false;
            }
            else if (mCache != null) {
                return mCache.getInt("useHW265ENC", 0) == 1;
            } else {
                return false;
            }
        }
    }

    //调试模式优先，其次DSP配置，最后是强制开关与服务器下发的硬编码配置
    public boolean SupportHardcode() {
        // Outside debug and DSP modes: isStrictHardCodec true gives true; otherwise
        // isStrictSoftCodec true gives false even if the cache holds 1; with neither flag set, the
        // result is inkeKeyForHardcode == 1. A null cache gives false unless strict hard is on.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 968, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (this.isDebug) {
                return this.isOpenHardcodeForDebug;
            }
            //DSP模式下读取record_codec_type，否则使用传统方式
            if (this.isDspMode) {
                if (this.mCache != null) {
                    // record_codec_type 1 means hardware here, matching the 0-soft, 1-hard note on
                    // the debug field.
                    return this.mCache.getInt("record_codec_type", 0) == 1;
                }
                return false;
            } else if (this.isStrictHardCodec || (!isStrictSoftCodec && (this.mCache != null) && (this.mCache.getInt("inkeKeyForHardcode", 0) == 1))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * In DSP mode this shares the common_effect key with DSPAdaptHelper.isSupportCommonEffect.
     * Live mode uses inkeKeyForMagic.
     */
    public boolean SupportMagic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 969, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if(isDebug) {
                return this.isOpenMagicForDebug;
            }
            if (isDspMode) {
                if (mCache != null) {
                    return mCache.getInt("common_effect", 0) == 1;
                }
                return false;
            } else if (mCache != null) {
                return mCache.getInt("inkeKeyForMagic", 0) == 1;
            } else {
                return false;
            }
        }
    }


    /**
     * Returns a level, not a flag: the stored int is passed through unchanged, with 0 when the key
     * or the cache is missing. In DSP mode it reads the same record_resolution key as
     * DSPAdaptHelper.getRecordResolution.
     */
    public int SupportHDLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 970, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            if(isDebug) {
                return this.resolutionLevelForDebug;
            }
            if (isDspMode) {
                if (mCache != null) {
                    return mCache.getInt("record_resolution", 0);
                }
                return 0;
            } else if (mCache != null) {
                return mCache.getInt("inkeKeyForHDPush", 0);
            } else {
                return 0;
            }

        }
    }

    /**
     * Has no DSP branch, so even in DSP mode it reads the live key inkeKeyForLink.
     */
    public boolean SupportLink() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 971, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if(isDebug) {
                return this.isOpenLinkForDebug;
            }
            if (mCache != null) {
                return mCache.getInt("inkeKeyForLink", 0) == 1;
            } else {
                return false;
            }
        }
    }
    /**
     * 是否支持前处理，按位掩码判断
     */
    public boolean isSupportPreprocess(int mask)
    {
        // True only when every bit of mask is set. For example, with the default 0xf, mask 0x4
        // gives 0xf & 0x4 = 0x4, so true; mask 0x10 gives 0, so false; mask 0 is always true.
        return (cachePreprocessMode & mask) == mask;
    }
    /**
     * Builds "|beauty|hardcode|magic|hdpush|" from the raw live keys, with 0 for any missing key,
     * for example "|1|0|1|2|". Debug, DSP and strict settings are not applied. Returns an empty
     * string when there is no cache.
     */
    public String getWhiteListString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 972, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if(mCache != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("|");
                builder.append(mCache.getInt("inkeKeyForBeauty",0));
                builder.append("|");
                builder.append(mCache.getInt("inkeKeyForHardcode",0));
                builder.append("|");
                builder.append(mCache.getInt("inkeKeyForMagic",0));
                builder.append("|");
                builder.append(mCache.getInt("inkeKeyForHDPush",0));
                builder.append("|");

                return builder.toString();
            }
            return "";
        }
    }

    /**
     * No DSP branch. In debug mode the server holder is ignored, so without
     * setOmxBitrateModeForDebug this returns false even if the server sent a bitrate mode.
     */
    public boolean isOmxBitrateModeEnable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 973, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            OptIntParam temp = null;
            if(isDebug)
                temp = bitrateModeForDebug;
            else
                temp = cacheBitrateMode;
            return temp != null ? temp.getEnableStatus() : false;
        }
    }

    /**
     * Defaults to 1 when no holder exists. For example, debug mode with no debug bitrate set also
     * gives 1.
     */
    public int getOmxBitrateMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 974, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            OptIntParam temp = null;
            if(isDebug)
                temp = bitrateModeForDebug;
            else
                temp = cacheBitrateMode;
            return temp != null ? temp.getIntParam() : 1;
        }
    }

    /**
     * Defaults to 0. The holder's enable flag is not checked, only whether the holder exists.
     */
    public int getDecodeMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 975, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            int mode = 0;
            OptIntParam temp = null;
            if(isDebug)
                temp = this.decodeModeDebug;
            else
                temp = this.cachedecodeMode;
            if(temp != null)
            {
                mode = temp.getIntParam();
            }
            return mode;
        }
    }

    /**
     * Same selection as getDecodeMode, using the HEVC holders and a default of 0.
     */
    public int getHevcDecodeMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 976, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            int mode = 0;
            OptIntParam temp = null;
            if(isDebug)
                temp = hevcDecodeModeDebug;
            else
                temp = cacheHevcDecodeMode;
            if(temp != null)
            {
                mode = temp.getIntParam();
            }
            return mode;
        }
    }

    /**
     * Picks both the debug and the cached candidate for the type, then returns one of them by
     * isDebug. The result can be null when nothing has been parsed or set for that type, or when
     * the type falls outside the four cases, which leave both candidates null.
     */
    public VideoEncParams getVideoEncParam(Keys.ENC_PARAM_TYPE_ type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, AdaptConfigMgr.changeQuickRedirect, false, 977, new Class[]{Keys.ENC_PARAM_TYPE_.class}, VideoEncParams.class);
        if (result.isSupported) {
            return (VideoEncParams) result.result;
        } else {
            VideoEncParams debugParams = null;
            VideoEncParams cacheParams = null;
            switch(type) {
                case ENC_PARAM_TYPE_SHOW:
                    debugParams = showParamDebug;
                    cacheParams = cacheShowParam;
                    break;
                case ENC_PARAM_TYPE_SHORT_VIDEO:
                    debugParams = shortVideoParamDebug;
                    cacheParams = cacheShortVideoParam;
                    break;
                case ENC_PARAM_TYPE_SCREEN_CAP_LEV1:
                    debugParams = screenCapLev1Debug;
                    cacheParams = cacheScreenCapLev1;
                    break;
                case ENC_PARAM_TYPE_SCREEN_CAP_LEV2:
                    debugParams = screenCapLev2Debug;
                    cacheParams = cacheScreenCapLev2;
                    break;
            }
            if(isDebug)
            {
                return debugParams;
            }
            return cacheParams;
        }
    }

    /**
     * Defaults to 0 when the chosen holder is null.
     */
    public int getProfileMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 978, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            int mode = 0;
            OptIntParam temp = null;
            if(isDebug)
                temp = profileModeForDebug;
            else
                temp = cacheProfileMode;
            if(temp != null)
            {
                mode = temp.getIntParam();
            }
            return mode;
        }
    }

    /**
     * Defaults to 1, not 0. Only the non-debug path logs, and it logs the value that is about to
     * be returned.
     */
    public int getAgcMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 979, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            int mode = 1;
            OptIntParam temp = null;
            if(isDebug)
                temp = agcModeForDebug;
            else
            {
                temp = cacheAgcMode;
                SDKToolkit.INKELOGE("AdaptLog", "agc-AdaptConfigMgr-getAgcMode:"+(temp != null ? temp.getIntParam() : 1));
            }
            if(temp != null)
            {
                mode = temp.getIntParam();
            }
            return mode;
        }
    }

    /**
     * Raw useJavaRecord value from the last parse, 0 until then, with no debug override and no
     * patch guard.
     */
    public int getDeviceUseJavaRecord()
    {
        return cacheDeviceUseJavaRecord;
    }

    /**
     * In-memory useHW265ENC from this process's last parse, 0 until then. SupportHW265Enc reads
     * the persisted copy instead.
     */
    public int getHwHevcEnc()
    {
        return cacheHwHevcEnc;
    }

    /**
     * mtsOffset_mix from the last parse. Unlike the iOS and Android offsets, it has no debug
     * override.
     */
    public int getMixMtsOffset() {
        return this.cacheMixMtsOffset;
    }

    /**
     * In debug mode returns the DebugHelper value, which defaults to 0, and ignores the server
     * offset.
     */
    public int getMtsOffsetOfiOS() {
        if(isDebug)
        {
            return mtsOffsetOfiOSForDebug;
        }
        return cacheMtsOffsetOfiOS;
    }

    public int getMtsOffsetOfAndroid() {
        if(isDebug)
        {
            return mtsOffsetOfAndroidForDebug;
        }
        return cacheMtsOffsetOfAndroid;
    }

    /**
     * Creating the helper sets isDebug, so the first call switches this instance to debug values.
     * All of them start off or at 0, so SupportBeauty returns false until setBeautyForDebug(true)
     * is called.
     */
    public IDebugHelper getDebugHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 980, new Class[0], IDebugHelper.class);
        if (result.isSupported) {
            return (IDebugHelper) result.result;
        } else {
            if (mDebugHelper == null) {
                mDebugHelper = new DebugHelper();
            }
            return mDebugHelper;
        }

    }

    /**
     * The returned helper reads the DSP keys whether or not enableDspMode was called.
     */
    public IAdaptHelper getAdaptHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 981, new Class[0], IAdaptHelper.class);
        if (result.isSupported) {
            return (IAdaptHelper) result.result;
        } else {
            if (mDSPHelper == null) {
                mDSPHelper = new DSPAdaptHelper();
            }
            return mDSPHelper;
        }

    }

    public ILiveAdaptHelper getLiveAdaptHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, AdaptConfigMgr.changeQuickRedirect, false, 982, new Class[0], ILiveAdaptHelper.class);
        if (result.isSupported) {
            return (ILiveAdaptHelper) result.result;
        } else {
            if (mLiveHelper == null) {
                mLiveHelper = new LiveAdaptHelper();
            }
            return mLiveHelper;
        }

    }



    /**
     * Fixed answer; no config is consulted.
     */
    public boolean getSupportCameraEffect() {
        return true;
    }

    /**
     * Writes straight into the outer debug fields. Its constructor is the only place shown that
     * sets isDebug, and nothing shown clears it.
     */
    private class DebugHelper implements IDebugHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DebugHelper() {
            AdaptConfigMgr.this.isDebug = true;
        }

        public void setBeautyForDebug(boolean isOpen) {
            if (PatchProxy.proxy(new Object[]{new Boolean(isOpen)}, this, DebugHelper.changeQuickRedirect, false, 917, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            // Plain setters like this one take effect on the next query, because the getters read
            // the fields on every call.
            AdaptConfigMgr.this.isOpenBeautyForDebug = isOpen;
        }

        public void setHW265ForDebug(boolean isOpen) {
            if (PatchProxy.proxy(new Object[]{new Boolean(isOpen)}, this, DebugHelper.changeQuickRedirect, false, 918, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenHW265ForDebug = isOpen;
        }

        public void setHardcodeForDebug(boolean isOpen) {
            if (PatchProxy.proxy(new Object[]{new Boolean(isOpen)}, this, DebugHelper.changeQuickRedirect, false, 919, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenHardcodeForDebug = isOpen;
        }

        public void setMagicForDebug(boolean isOpen) {
            if (PatchProxy.proxy(new Object[]{new Boolean(isOpen)}, this, DebugHelper.changeQuickRedirect, false, 920, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenMagicForDebug = isOpen;
        }

        /**
         * Feeds SupportHDLevel's debug path only.
         */
        public void setResolutionLevelForDebug(int resolutionLevel) {
            if (PatchProxy.proxy(new Object[]{new Integer(resolutionLevel)}, this, DebugHelper.changeQuickRedirect, false, 921, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.resolutionLevelForDebug = resolutionLevel;
        }

        public void setReversePlayForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 922, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenReverseForDebug = enable;
        }

        public void setVideoFilterForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 923, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenVideoFilterForDebug = enable;
        }

        /**
         * Feeds DSPAdaptHelper.getRecordResolution, not SupportHDLevel.
         */
        public void setRecordResolutionForDebug(int resolution) {
            if (PatchProxy.proxy(new Object[]{new Integer(resolution)}, this, DebugHelper.changeQuickRedirect, false, 924, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.recordResolutionForDebug = resolution;
        }

        public void setLocalUploadForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 925, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenLocalUploadForDebug = enable;
        }

        public void setLocalUploadResolutionForDebug(int resolution) {
            if (PatchProxy.proxy(new Object[]{new Integer(resolution)}, this, DebugHelper.changeQuickRedirect, false, 926, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.uploadResolutionForDebug = resolution;
        }

        /**
         * Read back by DSPAdaptHelper.getRecordCodecType. SupportHardcode uses setHardcodeForDebug
         * instead.
         */
        public void setRecordCodecTypeForDebug(int codectype) {
            if (PatchProxy.proxy(new Object[]{new Integer(codectype)}, this, DebugHelper.changeQuickRedirect, false, 927, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.recordCodecTypeForDebug = codectype;
        }

        public void setLocalUploadCodecTypeForDebug(int codectype) {
            if (PatchProxy.proxy(new Object[]{new Integer(codectype)}, this, DebugHelper.changeQuickRedirect, false, 928, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.uploadCodecTypeForDebug = codectype;
        }

        public void setBeautyFaceForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 929, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenBeautyFaceForDebug = enable;
        }

        public void setAREffectForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 930, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenAREffectForDebug = enable;
        }

        public void setThinFaceForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 931, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenThinFaceForDebug = enable;
        }

        public void setRecordSpeedForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 932, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenRecordSpeedForDebug = enable;
        }

        public void setCommonEffectForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 933, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenCommonEffectForDebug = enable;
        }

        public void setServerUploadForDebug(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 934, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenServerUploadForDebug = enable;
        }

        public void setRecordHd(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 935, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenRecordHDForDebug = enable;
        }

        public void setSupportMeisheCaption(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 936, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenMeisheCaptionDebug = enable;
        }

        public void setSupportMeisheSticker(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 937, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenMeisheSticker = enable;
        }

        public void setSupportMeishe(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 938, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenMeisheDebug = enable;
        }

        public void setSupportLongVideo(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 939, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenLongVideoForDebug = enable;
        }

        public void setSupportStBeauty(boolean enable) {
            if (PatchProxy.proxy(new Object[]{new Boolean(enable)}, this, DebugHelper.changeQuickRedirect, false, 940, new Class[]{Boolean.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.isOpenSTBeautyForDebug = enable;
        }

        /**
         * Each call builds a new holder, replacing any earlier one, and marks it enabled, so
         * isOmxBitrateModeEnable turns true in debug mode.
         */
        public void setOmxBitrateModeForDebug(int mode) {
            if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, DebugHelper.changeQuickRedirect, false, 941, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.bitrateModeForDebug = AdaptConfigMgr.this.new OptIntParam();
            AdaptConfigMgr.this.bitrateModeForDebug.setIntParam(mode);
            AdaptConfigMgr.this.bitrateModeForDebug.setEnableStatus(true);
        }

        /**
         * Same replace-and-enable pattern as the bitrate setter. getDecodeMode checks only that
         * the holder exists.
         */
        public void setDecodeModeForDebug(int mode) {
            if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, DebugHelper.changeQuickRedirect, false, 942, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.decodeModeDebug = AdaptConfigMgr.this.new OptIntParam();
            AdaptConfigMgr.this.decodeModeDebug.setIntParam(mode);
            AdaptConfigMgr.this.decodeModeDebug.setEnableStatus(true);
        }

        public void setHevcDecodeModeForDebug(int mode) {
            if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, DebugHelper.changeQuickRedirect, false, 943, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.hevcDecodeModeDebug = AdaptConfigMgr.this.new OptIntParam();
            AdaptConfigMgr.this.hevcDecodeModeDebug.setIntParam(mode);
            AdaptConfigMgr.this.hevcDecodeModeDebug.setEnableStatus(true);
        }

        /**
         * Replaces the debug profile holder. getProfileMode then returns this mode instead of its
         * default of 0.
         */
        public void setProfileModeForDebug(int mode) {
            if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, DebugHelper.changeQuickRedirect, false, 944, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.profileModeForDebug = AdaptConfigMgr.this.new OptIntParam();
            AdaptConfigMgr.this.profileModeForDebug.setIntParam(mode);
            AdaptConfigMgr.this.profileModeForDebug.setEnableStatus(true);
        }

        /**
         * Replaces the debug AGC holder. getAgcMode then returns this mode instead of its default
         * of 1.
         */
        public void setAgcModeForDebug(int mode) {
            if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, DebugHelper.changeQuickRedirect, false, 945, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            AdaptConfigMgr.this.agcModeForDebug = AdaptConfigMgr.this.new OptIntParam();
            AdaptConfigMgr.this.agcModeForDebug.setIntParam(mode);
            AdaptConfigMgr.this.agcModeForDebug.setEnableStatus(true);
        }

        /**
         * Both offset setters write plain ints that the offset getters return only while isDebug
         * is true.
         */
        public void setMtsOffsetOfAndroid(int offset) {
            if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, DebugHelper.changeQuickRedirect, false, 946, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            mtsOffsetOfAndroidForDebug= offset;
        }

        public void setMtsOffsetOfiOS(int offset) {
            if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, DebugHelper.changeQuickRedirect, false, 947, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            mtsOffsetOfiOSForDebug = offset;
        }

        /**
         * Builds a fresh VideoEncParams through setParam and stores it in the slot for the type. A
         * type outside the four cases leaves every slot unchanged, and the new object is dropped.
         */
        public void setOmxEncParamforDebug(Keys.ENC_PARAM_TYPE_ type, int profileValue, int bitrateMode, int width, int height, int fps, int bitrate, int iInterval, int complexity) {
            if (PatchProxy.proxy(new Object[]{type, new Integer(profileValue), new Integer(bitrateMode), new Integer(width), new Integer(height), new Integer(fps), new Integer(bitrate), new Integer(iInterval), new Integer(complexity)}, this, DebugHelper.changeQuickRedirect, false, 948, new Class[]{Keys.ENC_PARAM_TYPE_.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            VideoEncParams param = new VideoEncParams();
            param.setParam(profileValue, bitrateMode, width, height, fps, bitrate, iInterval, complexity);
            switch(type) {
                case ENC_PARAM_TYPE_SHOW:
                    AdaptConfigMgr.this.showParamDebug = param;
                    break;
                case ENC_PARAM_TYPE_SHORT_VIDEO:
                    AdaptConfigMgr.this.shortVideoParamDebug = param;
                    break;
                case ENC_PARAM_TYPE_SCREEN_CAP_LEV1:
                    AdaptConfigMgr.this.screenCapLev1Debug = param;
                    break;
                case ENC_PARAM_TYPE_SCREEN_CAP_LEV2:
                    AdaptConfigMgr.this.screenCapLev2Debug = param;
            }
        }
    }

    /**
     * Each getter follows one pattern: the debug field, then the DSP key written by DSPHttpHelper,
     * then false or 0 when there is no cache. Boolean getters need a stored value of exactly 1.
     */
    private class DSPAdaptHelper extends IAdaptHelper.Stub {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean isSupportVideoFilter() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 895, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenVideoFilterForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("video_filter", 0) == 1;
                }
                return false;
            }
        }

        /**
         * Returns the stored int unchanged; it is the same key that SupportHDLevel uses in DSP
         * mode.
         */
        public int getRecordResolution() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 896, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.recordResolutionForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("record_resolution", 0);
                }
                return 0;
            }
        }

        public boolean isSupportLocalUpload() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 897, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenLocalUploadForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("local_upload", 0) == 1;
                }
                return false;
            }
        }

        /**
         * Raw upload_resolution value, 0 when there is no cache or key.
         */
        public int getLocalUploadResolution() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 898, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.uploadResolutionForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("upload_resolution", 0);
                }
                return 0;
            }
        }

        /**
         * Raw record_codec_type. SupportHardcode in DSP mode reduces the same key to value == 1.
         */
        public int getRecordCodecType() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 899, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.recordCodecTypeForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("record_codec_type", 0);
                }
                return 0;
            }
        }

        /**
         * Raw upload_codec_type, 0 when there is no cache or key.
         */
        public int getUploadCodecType() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 900, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.uploadCodecTypeForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("upload_codec_type", 0);
                }
                return 0;
            }
        }

        /**
         * Reads beauty_face, the same key SupportBeauty uses in DSP mode, but with the beauty-face
         * debug flag rather than isOpenBeautyForDebug.
         */
        public boolean isSupportBeautyFace() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 901, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenBeautyFaceForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("beauty_face", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportAREffect() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 902, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenAREffectForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("ar_effect", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportThinFace() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 903, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenThinFaceForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("thin_face", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportRecordSpeed() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 904, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenRecordSpeedForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("record_speed", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportReverse() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 905, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenReverseForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("reverse", 0) == 1;
                }
                return false;
            }
        }

        /**
         * Same key as SupportMagic in DSP mode, but with its own debug flag.
         */
        public boolean isSupportCommonEffect() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 906, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenCommonEffectForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("common_effect", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportServerUpload() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 907, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenServerUploadForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("server_upload", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportMeishe() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 908, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenMeisheDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("meishe", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportMeisheCaption() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 909, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenMeisheCaptionDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("meishe_caption", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportMeisheSticker() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 910, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenMeisheSticker;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("meishe_sticker", 0) == 1;
                }
                return false;
            }
        }

        /**
         * Backed by the DSP key video_clarify_policy.
         */
        public boolean isSupportRecordHd() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 911, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenRecordHDForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("video_clarify_policy", 0) == 1;
                }
                return false;
            }
        }

        public boolean isSupportLongVideo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 912, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenLongVideoForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("long_video", 0) == 1;
                }
                return false;
            }
        }

        /**
         * st_beauty is written by both the live and the DSP parsers, so the most recent response
         * of either kind sets it.
         */
        public boolean isSupportSTBeauty() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, DSPAdaptHelper.changeQuickRedirect, false, 913, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenSTBeautyForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("st_beauty", 0) == 1;
                }
                return false;
            }
        }
    }

    /**
     * Its one getter reads st_effect, which only LiveHttpHelper writes.
     */
    private class LiveAdaptHelper extends ILiveAdaptHelper.Stub {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LiveAdaptHelper() {
        }

        public boolean isSupportSenseTimeEffect() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, LiveAdaptHelper.changeQuickRedirect, false, 949, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            } else {
                if (AdaptConfigMgr.this.isDebug) {
                    return AdaptConfigMgr.this.isOpenSenseTimeEffectForDebug;
                }
                if (AdaptConfigMgr.this.mCache != null) {
                    return AdaptConfigMgr.this.mCache.getInt("st_effect", 0) == 1;
                }
                return false;
            }
        }
    }

    /**
     * Turns the stored sdk_ext_param_str JSON into the outer class's in-memory encoder and decoder
     * fields. A fresh instance is made for each parse and holds no state of its own.
     */
    private class LiveSdkExtJsonParseTool {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LiveSdkExtJsonParseTool() {
        }

        /**
         * Null input gives null. Fields are read in order, and a missing or non-int field throws
         * at that point. Fields read before it keep their values, later ones keep their defaults,
         * the enable flag stays unset, and the object is still returned. For example, with "fps"
         * missing, width and height are set and the rest stay at their defaults.
         */
        private VideoEncParams parseEncParam(JSONObject jsonObject) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, LiveSdkExtJsonParseTool.changeQuickRedirect, false, 955, new Class[]{JSONObject.class}, VideoEncParams.class);
            if (result.isSupported) {
                return (VideoEncParams) result.result;
            } else {
                VideoEncParams encParam = null;
                if (jsonObject != null) {
                    encParam = new VideoEncParams();

                    try {
                        encParam.mWidth = jsonObject.getInt("width");
                        encParam.mHeight = jsonObject.getInt("height");
                        encParam.mFps = jsonObject.getInt("fps");
                        encParam.mBitrate_kbps = jsonObject.getInt("bitrate_kbps");
                        encParam.mIIntervalSec = jsonObject.getInt("iIntervalSec");
                        encParam.mBweInitBitRate = jsonObject.getInt("bweInitBitRate");
                        encParam.mBweMinBitRate = jsonObject.getInt("bweMinBitRate");
                        encParam.mBweMaxBitRate = jsonObject.getInt("bweMaxBitRate");
                        encParam.setEnableStatus(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return encParam;
            }
        }

        /**
         * Each scalar key is handled on its own, so an absent key keeps the value from an earlier
         * parse. A present but non-int key has already replaced the holder, which keeps its
         * initial 0. The four encoder slots at the end are always reassigned, so a missing
         * sub-object sets that slot to null.
         */
        private void parseEncParamTab(JSONObject encParamTabJsonObject) {
            if (PatchProxy.proxy(new Object[]{encParamTabJsonObject}, this, LiveSdkExtJsonParseTool.changeQuickRedirect, false, 956, new Class[]{JSONObject.class}, Void.class).isSupported) {
                return;
            } else {
                if (encParamTabJsonObject == null) {
                    return;
                }
                if (encParamTabJsonObject.has("bitrateMode")) {
                    try {
                        AdaptConfigMgr.this.cacheBitrateMode = AdaptConfigMgr.this.new OptIntParam();
                        AdaptConfigMgr.this.cacheBitrateMode.setIntParam(encParamTabJsonObject.getInt("bitrateMode"));
                        AdaptConfigMgr.this.cacheBitrateMode.setEnableStatus(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("profileMode")) {
                    try {
                        AdaptConfigMgr.this.cacheProfileMode = AdaptConfigMgr.this.new OptIntParam();
                        AdaptConfigMgr.this.cacheProfileMode.setIntParam(encParamTabJsonObject.getInt("profileMode"));
                        AdaptConfigMgr.this.cacheProfileMode.setEnableStatus(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("agcMode")) {
                    try {
                        AdaptConfigMgr.this.cacheAgcMode = AdaptConfigMgr.this.new OptIntParam();
                        AdaptConfigMgr.this.cacheAgcMode.setIntParam(encParamTabJsonObject.getInt("agcMode"));
                        AdaptConfigMgr.this.cacheAgcMode.setEnableStatus(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("decodeMode")) {
                    try {
                        AdaptConfigMgr.this.cachedecodeMode = AdaptConfigMgr.this.new OptIntParam();
                        AdaptConfigMgr.this.cachedecodeMode.setIntParam(encParamTabJsonObject.getInt("decodeMode"));
                        AdaptConfigMgr.this.cachedecodeMode.setEnableStatus(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("hevcDecodeMode")) {
                    try {
                        AdaptConfigMgr.this.cacheHevcDecodeMode = AdaptConfigMgr.this.new OptIntParam();
                        AdaptConfigMgr.this.cacheHevcDecodeMode.setIntParam(encParamTabJsonObject.getInt("hevcDecodeMode"));
                        AdaptConfigMgr.this.cacheHevcDecodeMode.setEnableStatus(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("mtsOffset_Android"))
                {
                    try
                    {
                        AdaptConfigMgr.this.cacheMtsOffsetOfAndroid = encParamTabJsonObject.getInt("mtsOffset_Android");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (encParamTabJsonObject.has("mtsOffset_iOS"))
                {
                    try
                    {
                        AdaptConfigMgr.this.cacheMtsOffsetOfiOS = encParamTabJsonObject.getInt("mtsOffset_iOS");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (encParamTabJsonObject.has("mtsOffset_mix"))
                {
                    try {
                    AdaptConfigMgr.this.cacheMixMtsOffset = encParamTabJsonObject.getInt("mtsOffset_mix");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(encParamTabJsonObject.has("useJavaRecord"))
                {
                    try {
                        AdaptConfigMgr.this.cacheDeviceUseJavaRecord = encParamTabJsonObject.getInt("useJavaRecord");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("PreprocessMode"))
                {
                    try {
                        AdaptConfigMgr.this.cachePreprocessMode = encParamTabJsonObject.getInt("PreprocessMode");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (encParamTabJsonObject.has("useHW265ENC"))
                {
                    try {
                        AdaptConfigMgr.this.cacheHwHevcEnc = encParamTabJsonObject.getInt("useHW265ENC");
                        // Also persisted, because SupportHW265Enc reads the cache rather than this
                        // field. mCache is non-null here since parseResult checks it before
                        // starting this parse.
                        AdaptConfigMgr.this.mCache.edit().putInt("useHW265ENC", cacheHwHevcEnc).apply();
                        SDKToolkit.INKELOGE("HevcLog", "cacheHwHevcEnc:"+cacheHwHevcEnc);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Sub-object names are case-sensitive: "show" and "shortVideo" are lower camel
                // case, while the screen-capture keys start with a capital letter.
                AdaptConfigMgr.this.cacheShowParam = this.parseEncParam(this.getSubJsonObject(encParamTabJsonObject, "show"));
                AdaptConfigMgr.this.cacheShortVideoParam = this.parseEncParam(this.getSubJsonObject(encParamTabJsonObject, "shortVideo"));
                AdaptConfigMgr.this.cacheScreenCapLev1 = this.parseEncParam(this.getSubJsonObject(encParamTabJsonObject, "ScreenCapLev1"));
                AdaptConfigMgr.this.cacheScreenCapLev2 = this.parseEncParam(this.getSubJsonObject(encParamTabJsonObject, "ScreenCapLev2"));
            }
        }

        /**
         * Null or malformed JSON returns with nothing changed. Only the encParamTab sub-object is
         * used, and a missing one also leaves everything as it was.
         */
        public void parseSdkExtStr(String sdkExtStr) {
            if (PatchProxy.proxy(new Object[]{sdkExtStr}, this, LiveSdkExtJsonParseTool.changeQuickRedirect, false, 957, new Class[]{String.class}, Void.class).isSupported) {
                return;
            } else {
                SDKToolkit.INKELOGE("AdaptLog", "live adapter parseSdkExtStr : "+sdkExtStr);
                if (sdkExtStr == null) {
                    return;
                }

                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(sdkExtStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject == null) {
                    return;
                }

                this.parseEncParamTab(this.getSubJsonObject(jsonObject, "encParamTab"));
            }
        }

        /**
         * Returns null when either argument is null, the key is absent, or the value is not a JSON
         * object, since getJSONObject throws in that case.
         */
        public JSONObject getSubJsonObject(JSONObject jsonObject, String key) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, key}, this, LiveSdkExtJsonParseTool.changeQuickRedirect, false, 954, new Class[]{JSONObject.class, String.class}, JSONObject.class);
            if (result.isSupported) {
                return (JSONObject) result.result;
            } else if (jsonObject != null && key != null && jsonObject.has(key)) {
                try {
                    return jsonObject.getJSONObject(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Fetches the live config. Its response is stored under the inke* keys plus st_effect,
     * st_beauty and the extension string, and it reports to the outer callback. It registers
     * itself as its own event callback.
     */
    private class LiveHttpHelper extends IHttpHelper.Stub implements IHttpEventCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String TEST_URL = "https://service.sdkvendor.example/api/sdk/info?";

        public LiveHttpHelper()
        {
            super();
            // The device fields are joined to the base URL verbatim. For example, with API level
            // 29 the URL ends in "&min_sdk_ver=4&<ua>&<gpu>&api=29", and the model string follows
            // the "?" directly.
            this.requestUrl = String.format("%s%s&%s&min_sdk_ver=4&%s&%s&api=%d", TEST_URL, DeviceInfo.getDevModel(), DeviceInfo.getCpuInfo(), DeviceInfo.getUA(), mGPUArch, android.os.Build.VERSION.SDK_INT);
            this.setEventCallback(this);
            SDKToolkit.INKELOGE("AdaptLog", "requestUrl 1:"+this.requestUrl);
        }
        LiveHttpHelper(String url) {
            super();
            this.requestUrl = String.format("%s%s&%s&min_sdk_ver=4&%s&%s&api=%d", url, DeviceInfo.getDevModel(), DeviceInfo.getCpuInfo(), DeviceInfo.getUA(), mGPUArch, android.os.Build.VERSION.SDK_INT);
            this.setEventCallback(this);
            SDKToolkit.INKELOGE("AdaptLog", "requestUrl 2:"+this.requestUrl);
        }
        /**
         * Returns null when the object is null, the key is absent or the value cannot be read as a
         * string.
         */
        private String tryGetSdkExtStr(JSONObject jsonObject) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, LiveHttpHelper.changeQuickRedirect, false, 950, new Class[]{JSONObject.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            } else {
                String sdkExtStr = null;
                if (jsonObject != null && jsonObject.has("sdk_ext_param_str")) {
                    try {
                        sdkExtStr = jsonObject.getString("sdk_ext_param_str");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return sdkExtStr;
            }
        }
        /**
         * Everything put on the editor, including the raw JSON, is saved only if the chain at the
         * end reaches apply(). A non-zero dm_error or any missing info key therefore drops the
         * whole batch.
         */
        public void parseResult(String response) {
            if (PatchProxy.proxy(new Object[]{response}, this, LiveHttpHelper.changeQuickRedirect, false, 951, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            if(mCache != null)
            {
                if(TextUtils.isEmpty(response))
                {
                    return;
                }
                SDKToolkit.INKELOGE("AdaptLog", "wl resault:"+response);
                SharedPreferences.Editor editor = mCache.edit();
                editor.putString("inkeKeyForJson", response);
                int errnum = -111;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    errnum = jsonObject.getInt("dm_error");
                    boolean ok = errnum == 0;
                    if(!ok)
                    {
                        // This return leaves the whole method, so the extension parse below is
                        // skipped when dm_error is non-zero.
                        return;
                    }
                    JSONObject infoJsonObject = jsonObject.getJSONObject("info");
                    if(infoJsonObject == null)
                        return;
                    editor.putInt("inkeKeyForHDPush",infoJsonObject.getInt("hd_push"))
                            .putInt("inkeKeyForHardcode", infoJsonObject.getInt("hardcode"))
                            .putInt("inkeKeyForMagic", infoJsonObject.getInt("magic"))
                            .putInt("inkeKeyForBeauty", infoJsonObject.getInt("beauty"))
                            .putInt("inkeKeyForLink", infoJsonObject.getInt("link"))
                            .putInt("st_effect", infoJsonObject.getInt("st_effect"))
                            .putInt("st_beauty", infoJsonObject.getInt("st_beauty"))
                            .putString("inkeKeyForServerVersion", infoJsonObject.getString("server_api_ver"))
                            .putString("sdk_ext_param_str", this.tryGetSdkExtStr(infoJsonObject))
                            .putString("inkekeyForErrorMsg", jsonObject.getString("error_msg"))
                            .apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after a success and also after a JSONException. In the second case it
                // re-parses whatever extension string was stored earlier. apply() updates the
                // in-memory SharedPreferences at once, so a value saved just above is visible
                // here.
                AdaptConfigMgr.this.new LiveSdkExtJsonParseTool().parseSdkExtStr(AdaptConfigMgr.this.mCache.getString("sdk_ext_param_str", null));
            }
        }

        /**
         * Marks the last request as successful and reports code 200 with the body to the callback,
         * if one was set.
         */
        public void onSuccess(String response) {
            if (PatchProxy.proxy(new Object[]{response}, this, LiveHttpHelper.changeQuickRedirect, false, 952, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            SDKToolkit.INKELOGE("AdaptLog", "onSuccess LiveHttpHelper:"+response);
            if(mCache != null)
                mCache.edit().putBoolean("inkeKeyForResponseState", true).apply();
            if(callback != null)
                callback.onAdaptReqSuccess(200, response);
        }

        /**
         * Records the failure, then forwards code and msg through the same callback method used on
         * success, so the receiver must tell the two apart by the code.
         */
        public void onFailed(int code, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, LiveHttpHelper.changeQuickRedirect, false, 953, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                return;
            }
            SDKToolkit.INKELOGE("AdaptLog", "onFailed LiveHttpHelper:"+msg+" respCode:"+code);
            if(mCache != null)
                mCache.edit().putBoolean("inkeKeyForResponseState", false).apply();
            if(callback != null)
                callback.onAdaptReqSuccess(code, msg);
        }
    }

    /**
     * Fetches the DSP config. Unlike the live helper, it never calls the outer callback and never
     * triggers the extension parser.
     */
    private class DSPHttpHelper extends IHttpHelper.Stub implements IHttpEventCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String TEST_URL = "https://service.sdkvendor.example/api/sdk/dspinfo?";

        DSPHttpHelper()
        {
            super();
            // The default URL sends req_sdk_ver=1, while the custom-host constructor below sends
            // req_sdk_ver=4. Both append the UA, the GPU value, the request model and the API
            // level joined by '&'.
            this.requestUrl = String.format("%s%s&%s&req_sdk_ver=1&%s&api=%d", TEST_URL, DeviceInfo.getUA(), mGPUArch, DeviceInfo.getReqDevModel(), android.os.Build.VERSION.SDK_INT);
            this.setEventCallback(this);
        }
        public DSPHttpHelper(String url) {
            super();
            this.requestUrl = String.format("%s%s&%s&req_sdk_ver=4&%s&api=%d", url, DeviceInfo.getUA(), mGPUArch, DeviceInfo.getReqDevModel(), android.os.Build.VERSION.SDK_INT);
            this.setEventCallback(this);
        }
        /**
         * Same all-or-nothing batch as the live parser: the raw JSON and all 19 keys are saved
         * only if every key is present as an int and dm_error is 0. On error, the server message
         * is logged and nothing is stored.
         */
        public void parseResult(String response) {
            if (PatchProxy.proxy(new Object[]{response}, this, DSPHttpHelper.changeQuickRedirect, false, 914, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            if(mCache != null)
            {
                if(TextUtils.isEmpty(response))
                {
                    return;
                }
                SDKToolkit.INKELOGE("AdaptLog", "dsp wl resault:"+response);
                SharedPreferences.Editor editor = mCache.edit();
                editor.putString("inkeKeyForDSPJson", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("dm_error") != 0)
                    {
                        Log.e("tricker", jsonObject.getString("error_msg"));
                        return;
                    }
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    if(dataJsonObject == null)
                        return;
                    editor.putInt("ar_effect", dataJsonObject.getInt("ar_effect"))
                            .putInt("beauty_face", dataJsonObject.getInt("beauty_face"))
                            .putInt("common_effect", dataJsonObject.getInt("common_effect"))
                            .putInt("local_upload", dataJsonObject.getInt("local_upload"))
                            .putInt("record_codec_type", dataJsonObject.getInt("record_codec_type"))
                            .putInt("record_resolution", dataJsonObject.getInt("record_resolution"))
                            .putInt("record_speed", dataJsonObject.getInt("record_speed"))
                            .putInt("reverse", dataJsonObject.getInt("reverse"))
                            .putInt("server_upload", dataJsonObject.getInt("server_upload"))
                            .putInt("video_clarify_policy", dataJsonObject.getInt("video_clarify_policy"))
                            .putInt("meishe", dataJsonObject.getInt("meishe"))
                            .putInt("meishe_caption", dataJsonObject.getInt("meishe_caption"))
                            .putInt("meishe_sticker", dataJsonObject.getInt("meishe_sticker"))
                            .putInt("thin_face", dataJsonObject.getInt("thin_face"))
                            .putInt("upload_codec_type", dataJsonObject.getInt("upload_codec_type"))
                            .putInt("upload_resolution", dataJsonObject.getInt("upload_resolution"))
                            .putInt("video_filter", dataJsonObject.getInt("video_filter"))
                            .putInt("st_beauty", dataJsonObject.getInt("st_beauty"))
                            .putInt("long_video", dataJsonObject.getInt("long_video"))
                            .apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only flips the shared response-state flag; the DSP and live helpers share the same key,
         * so the latest request of either kind sets it.
         */
        public void onSuccess(String response) {
            if (PatchProxy.proxy(new Object[]{response}, this, DSPHttpHelper.changeQuickRedirect, false, 915, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            if(mCache != null)
                mCache.edit().putBoolean("inkeKeyForResponseState", true).apply();
        }

        /**
         * Records the failure in the shared response-state key; the code and message are otherwise
         * dropped.
         */
        public void onFailed(int code, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, DSPHttpHelper.changeQuickRedirect, false, 916, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                return;
            }
            if(mCache != null)
                mCache.edit().putBoolean("inkeKeyForResponseState", false).apply();
        }
    }
}
