/*
 * Process-wide entry point for auto-tracking. initAutoTrack checks the config, sets up the helper
 * singletons and then starts four loops: behaviour monitoring, a 60-second heartbeat, fetching the
 * upload allowlist, and a timer that resends failed data. Page and click events pass through
 * autoTrackUpload, which matches them against that allowlist of regular expressions before
 * sending. Event types are prefixed with the biz value plus an underscore. Most public methods
 * only act after a successful init, which is tracked by initFlag.
 */
package com.quavatro.ingkee.autotrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.quavatro.ingkee.autotrack.model.TrackAppClick;
import com.quavatro.ingkee.autotrack.model.TrackAppEnd;
import com.quavatro.ingkee.autotrack.model.TrackAppStart;
import com.quavatro.ingkee.autotrack.model.TrackAppViewScreenIn;
import com.quavatro.ingkee.autotrack.model.TrackAppViewScreenLeave;
import com.quavatro.ingkee.autotrack.model.TrackHeartBeat;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.XPathFinder;
import com.quavatro.ingkee.autotrack.monitor.impl.BehaviorMonitorImpl;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.ingkee.autotrack.network.NetworkManager;
import com.quavatro.ingkee.autotrack.track.TrackAtomManager;
import com.quavatro.ingkee.autotrack.track.Trackers;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager {
    /**
     * Created eagerly when the class loads; the constructor is private, so every caller shares
     * this one instance.
     */
    private static final AutoTrackManager sInstance = new AutoTrackManager();


    public static AutoTrackManager getInstance() {
        return sInstance;
    }

    private AutoTrackManager() {
    }

    private Timer mHeartBeatTimer;
    //防止重复初始化
    private volatile boolean initFlag = false;

    private volatile Context mContext;
    private AutoTrackConfig mAutoTrackConfig;
    private String mBiz = "";
    private String mUid = "";

    /**
     * Context and config are stored before validation, so a call that returns early on an empty
     * uploadUrl or a negative retryInterval still leaves them set; refreshAutoTrackConfig relies
     * on this to retry init later.
     */
    public synchronized void initAutoTrack(Context context, AutoTrackConfig config) {
        if (context == null || null == config) {
            return;
        }

        mContext = context.getApplicationContext();

        mAutoTrackConfig = config;
        AutoTrackLogger.i("init config : " + mAutoTrackConfig.toString());

        if (TextUtils.isEmpty(mAutoTrackConfig.uploadUrl)) {
            AutoTrackLogger.e("upload url need to init");
            return;
        } else {
            AutoTrackConstants.AUTO_TRACK_UPLOAD_URL = mAutoTrackConfig.uploadUrl;
        }

        if (mAutoTrackConfig.retryInterval < 0) {
            AutoTrackLogger.e("retryInterval < 0");
            return;
        }


        // This check comes after mContext, mAutoTrackConfig and the upload-URL constant are
        // overwritten, so a repeated call replaces them and then throws.
        if (initFlag) {
            throw new RuntimeException("You can not init autotrack many times!");
        }

        mBiz = mAutoTrackConfig.biz;

        AutoTrackConstants.isDebug = mAutoTrackConfig.debuggable;

        ActivityHelper.getInstance().init(mContext);
        // Must be created before startBehaviorMonitor runs, because that method calls startMonitor
        // on this field.
        mBehaviorMonitor = new BehaviorMonitorImpl();

        TrackAtomManager.getInstance().init(mContext);

        // A client supplied by the host app is reused; otherwise NetworkManager builds its own
        // from the context.
        if (mAutoTrackConfig.httpClient != null) {
            NetworkManager.getInstance().init(mAutoTrackConfig.httpClient);
        } else {
            NetworkManager.getInstance().init(mContext);
        }
        Trackers.init(mContext);


        //启动各种模块
        startBehaviorMonitor();
        // startHeartBeat returns early once initFlag is true, so it has to run before initFlag is
        // set below.
        startHeartBeat();
        startBehaviorConfig();
        startFailTrackCheck();
        initFlag = true;
    }

    public Context getContext() {
        return mContext;
    }

    public AutoTrackConfig getAutoTrackConfig() {
        return mAutoTrackConfig;
    }

    /**
     * Stores the new config even when it is null. If init never succeeded but a context is known,
     * init is retried with the new config. After a successful init, a change of uid sends an
     * immediate heartbeat and records the uid. mUid starts empty and init does not set it, so the
     * first refresh with uid "42" always triggers one.
     */
    public void refreshAutoTrackConfig(AutoTrackConfig config) {
        mAutoTrackConfig = config;
        AutoTrackLogger.i("refresh config : " + mAutoTrackConfig);

        if (!initFlag) {
            if (null != mContext) {
                initAutoTrack(mContext, mAutoTrackConfig);
            }
        }

        if (initFlag && null != config) {
            String tempUid = config.uid;

            //用户信息变化后，需要发送心跳包
            if (!TextUtils.equals(mUid, tempUid)) {
                TrackHeartBeat heartBeat = new TrackHeartBeat();
                heartBeat.time = String.valueOf(System.currentTimeMillis());
                // With biz "live" the type becomes "live_app_heartbeat"; with an empty biz it is
                // "app_heartbeat".
                String type = TextUtils.isEmpty(mBiz) ? "" : mBiz + "_";
                Trackers.sendAutoTrackData(heartBeat, type + "app_heartbeat", "batch");

                mUid = tempUid;
            }
        }
    }


    public BehaviorMonitor getBehaviorMonitor() {
        return mBehaviorMonitor;
    }

    /**
     * Returns "" until a config exists. Otherwise it builds JSON with appid, uid and the current
     * page name and start time, using "unknown" and "0" when no page is known, and returns it
     * Base64-encoded.
     */
    public String getSourceInfo() {
        if (mAutoTrackConfig == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        String src = "";

        try {
            jsonObject.put("appid", mAutoTrackConfig.appid);
            jsonObject.put("uid", mAutoTrackConfig.uid);

            if (mBehaviorMonitor != null) {
                PageModel pageInfo = mBehaviorMonitor.getPageInfo();
                if (pageInfo != null) {
                    jsonObject.put("page", pageInfo.pageName);
                    jsonObject.put("time", String.valueOf(pageInfo.startTime));
                } else {
                    jsonObject.put("page", "unknown");
                    jsonObject.put("time", "0");
                }
            } else {
                jsonObject.put("page", "unknown");
                jsonObject.put("time", "0");
            }
            src = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AutoTrackLogger.i("source_info : " + src);

        return paramBase64(src);
    }

    private String paramBase64(String param) {
        // NO_WRAP keeps the output on one line; getBytes uses the platform default charset.
        return Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The first run is immediate and later runs repeat every retryInterval seconds (for example,
     * 30 gives 30000 ms). A value of 0 falls back to DEFAULT_RETRY_INTERVAL. The Timer is not kept
     * in a field, so nothing here can cancel it.
     */
    private void startFailTrackCheck() {
        AutoTrackLogger.i("startFailTrackCheck");
        (new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                Trackers.sendFailedAutoTrackData();
            }
        }, 0, (mAutoTrackConfig != null && mAutoTrackConfig.retryInterval > 0) ? mAutoTrackConfig.retryInterval * 1000 :
                AutoTrackConstants.DEFAULT_RETRY_INTERVAL * 1000);
    }


    /**
     * Allowlist of regex patterns. null means no config has arrived yet and everything uploads; an
     * empty set means nothing uploads; otherwise a path must fully match at least one pattern.
     */
    private HashSet<String> mAutoTracks;

    private boolean autoTrackUpload(String simplePath) {
        if (mAutoTracks != null) {
            //有配置下来，按配置下来的发送，否则全发送
            if (!mAutoTracks.isEmpty()) {
                for (String key : mAutoTracks) {
                    if (matchViewOrPage(key, simplePath)) {
                        return true;
                    }
                }

            }
            return false;
        }
        return true;
    }

    /**
     * The key is compiled as a regular expression on every call and must match the whole path, so
     * "Main.*" accepts "MainActivity" but "Main" does not. An empty or null path never matches,
     * and an invalid pattern throws PatternSyntaxException.
     */
    private boolean matchViewOrPage(String allowViewOrPage, String simplePathId) {
        if (TextUtils.isEmpty(simplePathId)) {
            return false;
        }
        return Pattern.compile(allowViewOrPage).matcher(simplePathId).matches();
    }


    /**
     * Each non-null list replaces the whole allowlist with a fresh set, so duplicate entries
     * collapse. A null list leaves the previous allowlist in place.
     */
    private void startBehaviorConfig() {
        AutoTrackLogger.i("startBehaviorConfig");

        //接口返回，目前只有上传列表中的xpath才上传
        Trackers.getAutoTrackConfig(new Trackers.AutoTrackConfigChangeListener() {
            @Override
            public void onConfigChange(List<String> uploadList) {
                if (uploadList != null) {
                    mAutoTracks = new HashSet<String>();
                    for (String xpath : uploadList) {
                        mAutoTracks.add(xpath);
                        AutoTrackLogger.d("add path " + xpath);
                    }
                }
            }
        });
    }

    /**
     * Fires at once and then every 60 seconds on its own Timer thread; the initFlag guard keeps a
     * second timer from starting.
     */
    private void startHeartBeat() {
        if (initFlag) {
            AutoTrackLogger.e("HeartBeat already started!");
            return;
        }
        mHeartBeatTimer = new Timer();
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 发送心跳包
                sendHeartBeat();
            }


        }, 0, 60 * 1000);
    }

    /**
     * Sends a heartbeat stamped with the current epoch milliseconds to the "batch" table, using
     * the three-argument send.
     */
    private void sendHeartBeat() {
        TrackHeartBeat heartBeat = new TrackHeartBeat();
        heartBeat.time = String.valueOf(System.currentTimeMillis());
        String type = TextUtils.isEmpty(mBiz) ? "" : mBiz + "_";
        Trackers.sendAutoTrackData(heartBeat, type + "app_heartbeat", "batch");
    }

    private BehaviorMonitor mBehaviorMonitor;

    private void startBehaviorMonitor() {
        if (mBehaviorMonitor == null) {
            AutoTrackLogger.e("BehaviorMonitor has not been inited!");
        } else {
            AutoTrackLogger.i("startBehaviorMonitor");
        }

        // The biz prefix is computed once here and captured by every listener below.
        final String type = TextUtils.isEmpty(mBiz) ? "" : mBiz + "_";
        mBehaviorMonitor.startMonitor(
                new BehaviorMonitor.BehaviorListener() {
                    @Override
                    public void onBehaviorChange(BehaviorModel behaviorModel) {
                    }
                },
                new BehaviorMonitor.PageOpenListener() {
                    @Override
                    public void onPageOpenEvent(PageModel pageModel, PageModel referModel) {
                        // Page opens are filtered by page name against the allowlist. When there
                        // is no referring page, "Launcher" with time "0" is recorded as the
                        // previous screen.
                        if (pageModel != null && AutoTrackManager.getInstance().autoTrackUpload(pageModel.pageName)) {
                            TrackAppViewScreenIn screenIn = new TrackAppViewScreenIn();
                            if (pageModel != null) {
                                AutoTrackLogger.d("open page name : " + pageModel.pageName);
                                AutoTrackLogger.d("open page time : " + pageModel.startTime);
                                screenIn.screen_name = pageModel.pageName;
                                screenIn.screen_time = String.valueOf(pageModel.startTime);
                            } else {
                                AutoTrackLogger.e("impossible");
                                screenIn.screen_name = "unknown";
                                screenIn.screen_time = "0";
                            }

                            if (referModel != null) {
                                AutoTrackLogger.d("refer page name : " + referModel.pageName);
                                AutoTrackLogger.d("refer page time : " + referModel.startTime);
                                screenIn.last_screen_name = referModel.pageName;
                                screenIn.last_screen_time = String.valueOf(referModel.startTime);
                            } else {
                                AutoTrackLogger.d("refer page name : Launcher");
                                AutoTrackLogger.d("refer page time : unknown");
                                screenIn.last_screen_name = "Launcher";
                                screenIn.last_screen_time = "0";
                            }

                            Trackers.sendAutoTrackData(screenIn, type + "app_view_screen_in", "batch");
                        }
                    }
                },
                new BehaviorMonitor.PageCloseListener() {
                    @Override
                    public void onPageCloseEvent(PageModel pageModel) {
                        // Page closes are filtered the same way and report the page's end time,
                        // not the current time.
                        if (pageModel != null && AutoTrackManager.getInstance().autoTrackUpload(pageModel.pageName)) {
                            TrackAppViewScreenLeave screenLeave = new TrackAppViewScreenLeave();
                            screenLeave.screen_name = pageModel.pageName;
                            screenLeave.leave_screen_time = String.valueOf(pageModel.endTime);

                            AutoTrackLogger.d("close page name : " + pageModel.pageName);
                            AutoTrackLogger.d("close page time : " + pageModel.endTime);
                            AutoTrackLogger.d("stay page time : " + pageModel.stayTime);

                            Trackers.sendAutoTrackData(screenLeave, type + "app_view_screen_leave", "batch");
                        }
                    }
                },
                new BehaviorMonitor.ClickEventListener() {

                    @Override
                    public void onClickEvent(ClickModel clickModel, int clickType) {
                        if (clickModel != null) {
                            AutoTrackLogger.d("user click time : " + clickModel.clickTime);
                            AutoTrackLogger.d("user click view : " + clickModel.simplePath);
                        }

                        // Clicks are filtered by the view's simple path. The screen name is filled
                        // in only when the monitor knows the current page, and key_id is always
                        // empty.
                        if (clickModel != null && AutoTrackManager.getInstance().autoTrackUpload(clickModel.simplePath)) {
                            TrackAppClick appClick = new TrackAppClick();
                            PageModel pageModel = mBehaviorMonitor.getPageInfo();
                            if (pageModel != null) {
                                appClick.screen_name = pageModel.pageName;
                            }

                            appClick.xpath = clickModel.simplePath;
                            appClick.key_id = "";
                            // A positive retryInterval sends the click with immediately set to
                            // false; otherwise it is sent with immediately set to true.
                            if (mAutoTrackConfig != null && mAutoTrackConfig.retryInterval > 0) {
                                Trackers.sendAutoTrackData(appClick, type + "app_click", "batch", false);
                            } else {
                                Trackers.sendAutoTrackData(appClick, type + "app_click", "batch", true);
                            }
                        }
                    }
                },
                new BehaviorMonitor.AppBackgroundListener() {
                    @Override
                    public void onAppBackground(boolean appIsBackground) {
                        // Going to the background sends app_end and returning to the foreground
                        // sends app_start, both stamped with the current time. A heartbeat follows
                        // in either case.
                        if (appIsBackground) {
                            AutoTrackLogger.d("onAppBackground");
                            TrackAppEnd appEnd = new TrackAppEnd();
                            appEnd.end_time = String.valueOf(System.currentTimeMillis());
                            Trackers.sendAutoTrackData(appEnd, type + "app_end", "batch");
                        } else {
                            AutoTrackLogger.d("onAppForeground");
                            TrackAppStart appStart = new TrackAppStart();
                            appStart.start_time = String.valueOf(System.currentTimeMillis());
                            Trackers.sendAutoTrackData(appStart, type + "app_start", "batch");
                        }

                        sendHeartBeat();
                    }
                }
        );
    }

    /***
     * view转xpath
     *
     * @param view
     */
    public String getXpath(View view) {
        // Returns "" before a successful init instead of walking the view hierarchy.
        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return "";
        }
        return XPathFinder.getXpath(view);
    }

    /**
     * Defaults to immediate sending.
     */
    public void sendTrackData(Object object, String type, String tableName) {
        sendTrackData(object, type, tableName, true);
    }

    /***
     * 用户端的统计数据上报
     */
    public void sendTrackData(Object object, String type, String tableName, boolean immediately) {
        // Data sent before a successful init is logged and dropped, not queued.
        if (!initFlag) {
            AutoTrackLogger.e("you should init AtuoTrack first!");
            return;
        }
        Trackers.sendAutoTrackData(object, type, tableName, immediately);
    }
}
