/*
 * Maintains one shared AtomModel holding device, network and caller-supplied request fields.
 * initAtom stores the application context, fills the device and Wi-Fi fields, registers a
 * connectivity receiver and registers an AtomService whose methods read straight from the same
 * model. It must run before either refresh method, since those read mContext. refreshDeviceInfo
 * and refreshNetworkState later overwrite subsets of the fields in place, while Builder collects
 * per-request values and build copies its non-null ones into the model. All these paths write the
 * single model returned by getAtomModel, so holders of it see updates without fetching it again.
 */
package com.quavatro.ingkee.atom;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.atom.utils.AtomMd5Utils;
import com.quavatro.ingkee.atom.utils.AtomNetworkUtils;
import com.quavatro.ingkee.atomcomponent.api.AtomService;
import com.wellara.core.framework.IKFramework2;

/**
 * AtomManager的单例，管理设备信息（获取，更新）；
 * 网络状态监控;
 */
public class AtomManager {
    private static final String TAG = AtomManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every
     * Builder.build reaches this same instance.
     */
    private static final AtomManager sInstance = new AtomManager();
    private Context mContext;
    private AtomModel mAtomModel;
    /**
     * Reads mAtomModel on each call rather than keeping a snapshot, so the service reflects later
     * refreshes and build calls.
     */
    private final AtomService mAtomService = new AtomService() {
        @Override
        public String getUid() {
            return mAtomModel.getUid();
        }

        @Override
        public HttpParams getNewHttpParamsAtom() {
            return mAtomModel.toNewHttpParams();
        }
    };

    public static AtomManager getInstance() {
        return sInstance;
    }

    private AtomManager() {
        mAtomModel = new AtomModel();
    }

    /**
     * 初始化AtomModel
     * 取出设备相关的信息
     *
     * @param context
     */
    public void initAtom(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the caller's, since this singleton holds it
        // for the process; the Android ID, telephony and Wi-Fi getters below read mContext, so
        // this assignment must come first.
        mContext = context.getApplicationContext();
        mAtomModel.aid = getAid();
        mAtomModel.ua = getUa();
        mAtomModel.imsi = getImsi();
        mAtomModel.imei = getImei();
        mAtomModel.icc = getIcc();
        mAtomModel.osversion = getOsVersion();
        mAtomModel.dev_name = getDevmM();
        mAtomModel.conn = AtomNetworkUtils.getNetworkName(6, mContext);
        mAtomModel.mtid = getWifiMtid();    // ssid md5
        mAtomModel.mtxid = getWifiMtxid();  // bssid
        //AtomModel基本数据获取，IMSI，IMEI，ICC三数据会变化需要单独处理的，统一在refreshDeviceInfo函数里完成；网络改变也要重新刷新
        initNetworkChangeReceiver();
        // Calling initAtom again registers a second receiver and repeats this registration; the
        // supplier hands out the same mAtomService each time.
        IKFramework2.getInstance().register(AtomService.class, () -> mAtomService);
    }

    /**
     * 获取builder构造fr助手
     *
     * @return
     */
    public Builder getAtomBuilder() {
        // Builder is an inner class, but its build() goes through getInstance(), which is this
        // same singleton.
        return new Builder();
    }

    /**
     * 获取AtomModel，用于网络发送
     *
     * @return
     */
    public AtomModel getAtomModel() {
        return mAtomModel;
    }

    /**
     * 一些设备信息会变化，需要刷新；这个函数刷新另外一些网络有关设备信息。
     */
    public void refreshDeviceInfo() {
        // Only the three SIM-related fields are refreshed here; the network fields are handled by
        // refreshNetworkState.
        mAtomModel.imsi = getImsi();
        mAtomModel.imei = getImei();
        mAtomModel.icc = getIcc();
    }

    /**
     * 获取Android ID
     *
     * @return
     */
    private String getAid() {
        // Read only when initAtom runs; neither refresh method updates it.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取User Agent
     *
     * @return
     */
    private String getUa() {
        String ua = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(Build.MANUFACTURER);// 生产厂家名
            sb.append(Build.MODEL);// 手机型号
            // Spaces are stripped after concatenation: MANUFACTURER "Foo Bar" and MODEL "X 1" give
            // "FooBarX1".
            ua = sb.toString().replace(" ", "");
        } catch (Exception e) {
            Log.e(TAG, "getUa Error");
        }
        return ua;
    }

    /**
     * 获取IMSI,国际移动用户识别码
     *
     * @return
     */
    private String getImsi() {
        String imsi = "";
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Any exception, such as a missing phone-state permission, is logged and leaves "" as
            // the result.
            imsi = telManager.getSubscriberId();
        } catch (Exception e) {
            Log.e(TAG, "get IMSI Error");
        }
        return imsi;
    }

    /**
     * 获取IMEI，国际移动设备识别码
     *
     * @return
     */
    private String getImei() {
        String deviceId = "";
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Same pattern as getImsi: an exception is logged and yields "".
            deviceId = telManager.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "get IMEI Error");
        }
        return deviceId;
    }

    /**
     * 获取ICC，集成电路卡识别码（SIM卡的编号）
     *
     * @return
     */
    private String getIcc() {
        String simSerialnumber = "";
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            simSerialnumber = telManager.getSimSerialNumber();
        } catch (Exception e) {
            Log.e(TAG, "get ICC Error");
        }
        return simSerialnumber;
    }

    /**
     * Android版本
     *
     * @return
     */
    private String getOsVersion() {
        // For SDK_INT 30 this yields "android_30".
        return "android_" + Integer.toString(Build.VERSION.SDK_INT);
    }

    /**
     * Android厂家
     *
     * @return
     */
    private String getDevmM() {
        // dev_name is the manufacturer alone, unlike ua, which appends the model.
        return Build.MANUFACTURER;
    }

    /**
     * 获取wifi 信息，ssid 使用md5,bssid 去掉冒号
     *
     * @return
     */
    private String getWifiMtid() {
        // getWifiMtid and getWifiMtxid each query Wi-Fi separately, so the two values come from
        // two connection reads.
        String wifiState[] = getWifiState();
        if (wifiState != null && wifiState.length >= 2) {
            return wifiState[0];
        }
        return "";
    }

    /**
     * 获取wifi 信息，ssid 使用md5,bssid 去掉冒号
     *
     * @return
     */
    private String getWifiMtxid() {
        String wifiState[] = getWifiState();
        if (wifiState != null && wifiState.length >= 2) {
            return wifiState[1];
        }
        return "";
    }

    /**
     * 获取wifi信息
     *
     * @return
     */
    private String[] getWifiState() {
        // Starts as two empty strings so callers always get a two-element array; a null WifiInfo
        // or any Throwable returns whatever has been filled so far.
        String[] state = new String[]{"", ""};
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return state;
            }
            String mtid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(mtid)) {
                // The SSID text exactly as getSSID returns it is passed to AtomMd5Utils.encode as
                // default-charset bytes.
                state[0] = AtomMd5Utils.encode(mtid.getBytes());
            }
            if (!TextUtils.isEmpty(bssid) && bssid.contains(":")) {
                // A BSSID like "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; one without colons is
                // not stored, leaving "".
                bssid = bssid.replaceAll(":", "");
                state[1] = bssid;
            }
        } catch (Throwable t) {
        }
        return state;
    }

    /**
     * 网络状态信息更新
     */
    protected void refreshNetworkState() {
        // Recomputes the same three network fields that initAtom sets; it reads mContext, so
        // initAtom must have run.
        mAtomModel.conn = AtomNetworkUtils.getNetworkName(6, mContext);
        mAtomModel.mtid = getWifiMtid();    // ssid md5
        mAtomModel.mtxid = getWifiMtxid();  // bssid
    }


    /**
     * 初始化网络状态监控类
     */
    private void initNetworkChangeReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        AtomNetworkChangeReceiver receiver = new AtomNetworkChangeReceiver();
        // Registered on mContext, the application context, so the receiver is tied to the
        // application rather than to any single component.
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * KPI参数设置
     * 一般需要每次请求后设置一次,每次设置的参数不接受null值的覆盖
     *
     * @param builder
     */
    private void buildBizParam(Builder builder) {
        // A null builder changes nothing; for each field below, a null value keeps the model's
        // previous value, so a field can be set but never cleared through a Builder. Example:
        // build with cv "5", later build with only lc set, and cv stays "5".
        if (builder == null) {
            return;
        }
        //---------------------BEGIN_靠调用方设置的参数----------------------
        if (builder.getLc() != null) {
            mAtomModel.lc = builder.getLc();
        }
        if (builder.getCv() != null) {
            mAtomModel.cv = builder.getCv();
        }
        if (builder.getCc() != null) {
            mAtomModel.cc = builder.getCc();
        }

        //RPC请求诊断信息
        if (builder.getUidSid() != null) {
            // The model takes the builder's array itself, holding [uid, sid] exactly as passed to
            // setUidSid.
            mAtomModel.uid_sid = builder.getUidSid();
        }
        //GPS信息
        if (builder.getDevi() != null) {
            mAtomModel.devi = builder.getDevi();
        }
        //客户端版本用于业务
        if (builder.getVv() != null) {
            mAtomModel.vv = builder.getVv();
        }

        //网络安全相关Id
        if (builder.getSmid() != null) {
            mAtomModel.smid = builder.getSmid();
        }
        //网络打点请求ID（和服务器对应）
        if (builder.getLogid() != null) {
            mAtomModel.logid = builder.getLogid();
        }
        //cpu的使用率,主要用于直播时需要设置,可不设置
        if (builder.getCpu() != null) {
            mAtomModel.cpu = builder.getCpu();
        }
        //ram的使用率,主要用于直播时需要设置,可不设置
        if (builder.getRam() != null) {
            mAtomModel.ram = builder.getRam();
        }
        //LivePushSdk打点使用的请求ID
        if (builder.getNdid() != null) {
            mAtomModel.ndid = builder.getNdid();
        }

        if (builder.getSourceInfo() != null) {
            mAtomModel.source_info = builder.getSourceInfo();
        }
        if (builder.getProto() != null) {
            mAtomModel.proto = builder.getProto();
        }

        if (builder.getOaid() != null) {
            mAtomModel.oaid = builder.getOaid();
        }

    }

    /**
     * Collects optional values through chained setters; unset fields stay null and are skipped by
     * buildBizParam, so a Builder only needs the fields that should change.
     */
    public class Builder {
        private String lc;
        private String cv;
        private String cc;
        // 第一个元素为mUid,第二个为mSid
        protected String[] uid_sid;
        private String devi;
        private String vv;
        private String smid;
        //网络打点id
        private String logid;
        //cpu占用率
        private String cpu;
        //ram占用率
        private String ram;
        //LivePushSdk打点使用的请求ID
        private String ndid;
        //sdk的来源intent的信息
        private String source_info;
        //http or https
        private String proto;
        //设备标志符
        private String oaid;

        protected String getLc() {
            return lc;
        }

        protected String getCv() {
            return cv;
        }

        protected String getCc() {
            return cc;
        }

        protected String[] getUidSid() {
            return uid_sid;
        }

        protected String getDevi() {
            return devi;
        }

        protected String getVv() {
            return vv;
        }

        protected String getSmid() {
            return smid;
        }

        protected String getLogid() {
            return logid;
        }

        protected String getCpu() {
            return cpu;
        }

        protected String getRam() {
            return ram;
        }

        protected String getNdid() {
            return ndid;
        }

        protected String getSourceInfo() {
            return source_info;
        }

        protected String getProto() {
            return proto;
        }

        public String getOaid() {
            return oaid;
        }

        public Builder setLc(String lc) {
            this.lc = lc;
            return this;
        }

        public Builder setCv(String cv) {
            this.cv = cv;
            return this;
        }

        public Builder setCc(String cc) {
            this.cc = cc;
            return this;
        }

        public Builder setUidSid(String mUid, String mSid) {
            // A fresh two-element array on each call, uid at index 0 and sid at index 1; either
            // may be null, and the array is still applied by build because only the array itself
            // is null-checked.
            uid_sid = new String[2];
            uid_sid[0] = mUid;
            uid_sid[1] = mSid;
            return this;
        }

        public Builder setDevi(String devi) {
            this.devi = devi;
            return this;
        }

        public Builder setVv(String vv) {
            this.vv = vv;
            return this;
        }

        public Builder setSmid(String smid) {
            this.smid = smid;
            return this;
        }

        public Builder setLogId(String logid) {
            this.logid = logid;
            return this;
        }

        public Builder setCpu(String cpu) {
            this.cpu = cpu;
            return this;
        }

        public Builder setRam(String ram) {
            this.ram = ram;
            return this;
        }

        public Builder setNdid(String ndid) {
            this.ndid = ndid;
            return this;
        }

        public Builder setSourceInfo(String source_info) {
            this.source_info = source_info;
            return this;
        }

        public Builder setProto(String proto) {
            this.proto = proto;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        /**
         * Copies this builder's non-null fields into the shared model; the builder is not reset,
         * so building it again reapplies the same values.
         */
        public void build() {
            AtomManager.getInstance().buildBizParam(this);
        }
    }
}
