/*
 * Provides one-shot device location through the AMap SDK behind a process-wide singleton that must
 * be given a context by init before any request. requestLocation answers from cachedLocation while
 * it is younger than config.cacheDuration. Otherwise it files the callback under its key in
 * pendingCallbacks and starts the inner SingleLocator, unless a fix is already in flight. The SDK
 * listener moves onto the main thread, destroys the client, passes the result or error to every
 * queued callback through notifySuccess or notifyFailure, and then refreshes the cache.
 * getLastKnownLocation also overwrites that cache, using a client it creates and destroys on each
 * call.
 */
package com.quavatro.ingkee.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quavatro.ingkee.location.config.LocationConfig;
import com.quavatro.ingkee.location.callback.LocationCallback;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.location.log.LocationLogger;
import com.quavatro.ingkee.location.permission.PermissionUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class IKLocation {

    /**
     * Application context, null until init; requestLocation, isPermitted and getLastKnownLocation
     * treat null as not initialized.
     */
    private Context appContext;
    /**
     * Created on the first request that reaches the SDK and reused afterwards; its requesting flag
     * limits overlapping requests to one fix in flight.
     */
    private SingleLocator locator;
    private LocationConfig config;
    private AMapLocationClient locationClient;

    //定位回调缓存
    private ConcurrentHashMap<String, LocationCallback> pendingCallbacks = new ConcurrentHashMap<>();
    //本次生命周期最后一次定位
    private LocationInfo cachedLocation;
    //默认空位置信息
    private LocationInfo emptyLocation = new LocationInfo();
    private LocationLogger logger;
    // 用于记录强制停用定位服务
    private boolean enabled = true;
    /**
     * Bound to the main looper so SDK results, which may arrive on another thread, are handled on
     * the main thread.
     */
    private Handler mainHandler;

    private IKLocation() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static final IKLocation sInstance = new IKLocation();

    /**
     * 获取单例
     *
     * @return 返回本类单例
     */
    public static IKLocation getInstance() {
        return sInstance;
    }

    /**
     * 初始化定位配置
     *
     * @param context 上下文，不能为空，内部会获得ApplicationContext
     * @param config  定位配置 ,传null使用默认配置
     * @param logger  定位日志输出接口 ,null无输出
     */
    public void init(Context context, LocationConfig config, LocationLogger logger) {
        // context must be non-null here. Calling init again replaces config and logger, and the
        // next start picks up the new config because configure runs before every start.
        appContext = context.getApplicationContext();
        this.config = config;
        if (this.config == null)//使用默认配置
            this.config = new LocationConfig();
        this.logger = logger;
    }

    /**
     * 用来获取当前APP是否拥有定位权限
     *
     * @return true表示当前进程已具有定位权限，未初始化时返回false
     */
    public boolean isPermitted() {
        if (appContext == null) {
            logMessage("IKLocation has not been init!");
            return false;
        }
        return PermissionUtils.hasLocationPermission(appContext);
    }

    /**
     * 定位请求<br>
     * <b>如果IKLocation已经初始化,则自动开始定位</b><br>
     * 缓存的定位在允许的时间内时直接回调缓存的定位
     *
     * @param key      调用者key
     * @param callback 回调接口
     */
    public synchronized void requestLocation(String key, LocationCallback callback) {
        logMessage(key + " requestOnceLocationUpdates");
        // A disabled service fails at once with 503 and queues nothing.
        if (!enabled) {
            if (callback != null)
                callback.onFailure(503, "user denied!");
            return;
        }
        // Without init the callback gets 502 and no location is attempted.
        if (appContext == null || config == null) {
            this.logMessage("IKLocation has not been init!");
            if (callback != null)
                callback.onFailure(502, "IKLocation has not been init!");
            return;
        }
        // Freshness compares wall-clock millis with the fix time: with cacheDuration 60000 and a
        // fix taken 30000 ms ago, 30000 < 60000, so the cached value is returned without queuing.
        // A null callback skips this shortcut and may still trigger a new fix.
        if (cachedLocation != null) {
            long cur = System.currentTimeMillis();
            long last = cachedLocation.time;
            if (callback != null && cur - last < config.cacheDuration) {//有缓存的定位，而且在允许的时间内
                callback.onSuccess(cachedLocation);
                return;
            }
        }
        // Keyed by caller: a second request with the same key before the fix arrives replaces the
        // earlier callback, which is then never called.
        if (callback != null)
            pendingCallbacks.put(key, callback);
        // While a fix is in flight the new callback just waits in the map and is answered by that
        // fix's result.
        if (locator != null && locator.isRequesting()) return;
        try {
            if (locator == null)
                locator = new SingleLocator();
            // Options are rebuilt on every start from the current config.
            locator.configure(appContext, config);
            locator.start();
        } catch (Throwable e) {
            // Any error thrown by the SDK fails every queued callback with 501, not only the one
            // from this call.
            notifyFailure(501, "高德定位SDK接口异常");
        }
    }

    private void logMessage(String log) {
        if (logger != null)
            logger.locationLog(log);
    }

    /**
     * Fans one result out to every waiting caller, removing each one as it is notified so each
     * callback fires at most once. Because this is synchronized, it waits while requestLocation
     * holds the lock.
     */
    private synchronized void notifySuccess(LocationInfo info) {
        // Removing entries while walking the ConcurrentHashMap key set cannot throw
        // ConcurrentModificationException.
        Iterator<String> keys = pendingCallbacks.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            LocationCallback cb = pendingCallbacks.remove(key);
            if (cb != null) {
                cb.onSuccess(info);
                logMessage("notify " + key + " location success");
            }
        }
    }

    /**
     * Failure counterpart of notifySuccess: each queued callback receives the code and message
     * once and is removed.
     */
    private synchronized void notifyFailure(int code, String message) {
        Iterator<String> keys = pendingCallbacks.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            LocationCallback cb = pendingCallbacks.remove(key);
            if (cb != null) {
                cb.onFailure(code, message);
                logMessage("notify " + key + " location failed");
            }
        }
    }

    //IKLocation使用的定位类
    class SingleLocator {
        private AMapLocationClientOption option;
        private Context context;
        private AMapLocationClient client;
        /**
         * volatile because requestLocation reads it while stop, run from the main-thread runnable,
         * clears it.
         */
        private volatile boolean requesting = false;
        //高德定位监听器
        private AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation location) {
                // stop runs before the callbacks, so requesting is already false when they fire.
                // cachedLocation is set only in the finally block after them, so a callback that
                // requests again still sees the previous cache.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //用完定位之后，解绑定位服务
                            stop();
                            if (location != null) {
                                int code = location.getErrorCode();
                                // A zero error code is treated as success; any other code and the
                                // SDK's error text are passed to callbacks unchanged.
                                if (code == 0) {
                                    LocationInfo info = toLocationInfo(location);
                                    notifySuccess(info);
                                } else {
                                    String error = location.getErrorInfo();
                                    notifyFailure(code, error);
                                }
                            } else {
                                notifyFailure(500, "高德定位返回对象为空");
                            }
                        } finally {
                            // Runs on success and failure alike. A null location or a failed
                            // fix sets cachedLocation to null; only a successful fix is cached.
                            cachedLocation = location != null && location.getErrorCode() == 0 ? toLocationInfo(location) : null;
                        }
                    }
                });
            }
        };

        /**
         * Reads the enclosing instance's config rather than the config parameter; the shown caller
         * passes that same object.
         */
        public void configure(Context context, LocationConfig config) {
            this.context = context;
            option = new AMapLocationClientOption();
            AMapLocationClientOption.AMapLocationMode mode;
            // Maps locationMode to an SDK mode: 1 and any unlisted value, such as 0, give
            // Battery_Saving, 2 gives Device_Sensors and 3 gives Hight_Accuracy.
            switch (IKLocation.this.config.locationMode) {
                case 1:
                    mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                    break;
                case 2:
                    mode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                    break;
                case 3:
                    mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
                    break;
                default:
                    mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                    break;
            }
            option.setLocationMode(mode);//设置定位模式
            option.setNeedAddress(IKLocation.this.config.needAddress);//设置是否返回逆地理地址信息
            option.setWifiActiveScan(IKLocation.this.config.wifiActiveScan);//设置是否强制刷新WIFI
            option.setMockEnable(IKLocation.this.config.mockEnable);//设置是否允许模拟定位
            // Once mode makes the SDK deliver a single result, matching the listener that stops
            // the client after its first callback.
            option.setOnceLocation(true);
            option.setHttpTimeOut(IKLocation.this.config.httpTimeout);
        }

        public boolean isRequesting() {
            return requesting;
        }

        public void start() {
            requesting = true;
            // A client left from an earlier start is destroyed first so only one client drives the
            // listener.
            if (client != null) {
                try {
                    logMessage("Last Request Location Has Not Been Destroyed!");
                    client.onDestroy();
                } catch (Throwable e) {
                    logMessage("Last Request Location Encountered A Problem : " + Log.getStackTraceString(e));
                } finally {
                    client = null;
                }
            }
            client = new AMapLocationClient(context);
            client.setLocationOption(option);
            client.setLocationListener(listener);
            client.startLocation();
            logMessage("IKLocation Start Location!");
        }

        public void stop() {
            try {
                // If client is already null the resulting exception is caught and logged, and the
                // finally block still resets requesting.
                client.onDestroy();
                logMessage("IKLocation End Location!");
            } catch (Throwable e) {
                logMessage("End Location Encountered A Problem : " + Log.getStackTraceString(e));
            } finally {
                client = null;
                requesting = false;
            }
        }
    }

    //查询高德定位上次的位置
    public synchronized LocationInfo getLastKnownLocation() {
        // Never returns null: failures and missing data yield emptyLocation. A successful read
        // overwrites cachedLocation, so the SDK's stored fix time then decides whether
        // requestLocation serves from cache.
        AMapLocation location;
        if (!enabled) {
            logMessage("user denied!");
            return emptyLocation;
        }
        if (appContext == null || config == null) {
            logMessage("IKLocation has not been init!");
            return emptyLocation;
        }
        location = null;
        // Without storage permission the SDK is not queried, and the last cached fix, or the empty
        // one, is returned.
        if (!PermissionUtils.hasStoragePermission(appContext)) {
            return this.cachedLocation != null ? this.cachedLocation : this.emptyLocation;
        }
        if (locationClient == null)
            locationClient = new AMapLocationClient(appContext);
        try {
            location = locationClient.getLastKnownLocation();
            logMessage("IKLocation Start GetLastKnownLocation!");
            cachedLocation = toLocationInfo(location);
            return cachedLocation == null ? emptyLocation : cachedLocation;
        } catch (Throwable t) {
            cachedLocation = null;
        } finally {
            if (locationClient != null)
                try {
                    locationClient.onDestroy();
                    logMessage("IKLocation End GetLastKnownLocation!");
                } catch (Throwable e) {
                    logMessage("GetLastKnownLocation Encountered A Problem : " + Log.getStackTraceString(e));
                } finally {
                    locationClient = null;
                }
        }
        return emptyLocation;
    }

    //转换成自定义的位置信息
    private LocationInfo toLocationInfo(AMapLocation location) {
        // Null in gives null out. address is filled only when province and city are both
        // non-empty, as the app locale's country, province and city joined by commas, e.g. CN,P,C;
        // otherwise it is empty.
        LocationInfo info = null;
        if (location != null) {
            info = new LocationInfo();
            info.time = location.getTime();
            boolean available = !TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity());
            info.latitude = String.valueOf(location.getLatitude());
            info.longitude = String.valueOf(location.getLongitude());
            info.address = available ? appContext.getResources().getConfiguration().locale.getCountry() + "," + location.getProvince() + "," + location.getCity() : "";
            info.province = nonNull(location.getProvince());
            info.city = nonNull(location.getCity());
            info.cityCode = nonNull(location.getCityCode());
            info.adCode = nonNull(location.getAdCode());
            info.country = nonNull(location.getCountry());
            info.district = nonNull(location.getDistrict());
        }
        return info;
    }

    private String nonNull(String string) {
        return string == null ? "" : string;
    }
}
