/*
 * Application class that records its instance, gives each non-main process its own WebView data
 * folder, and in the main process starts the component framework and then the shared libraries.
 * Android calls attachBaseContext before onCreate, so the context holder and the cold-launch flag
 * are set before any library starts. It also keeps an ordered list of live activities that callers
 * add to and remove from, and answers queries on it by simple class name, with the last entry
 * counted as the top. Most methods first ask the patch proxy, and if it reports the call as
 * handled they return its result and skip the body.
 */
package com.seldato.chatlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.seldato.chatlive.base.image.ImagePipelineInitializer;
import com.seldato.chatlive.base.utils.ColdLaunchHelper;
import com.seldato.chatlive.chat.IMChatComponent;
import com.seldato.chatlive.common.channelconfig.ChannelConfigComponent;
import com.seldato.chatlive.common.conn.ConnectionComponent;
import com.seldato.chatlive.common.legacy.LegacyComponent;
import com.seldato.chatlive.monitor.MonitorComponent;
import com.seldato.chatlive.serviceinfo.ServerInfoComponent;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.mechanism.helper.ProcessHelper;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.config.LocationConfig;
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.manager.LogUploadConfig;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.logger.config.LogConfig;
import com.quavatro.ingkee.network.http.HttpClientProvider;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.business.login.api.LoginService;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ChatLiveApplication extends MultiDexApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate, so it is still null during attachBaseContext and in anything that runs
     * before onCreate.
     */
    public static ChatLiveApplication instance;
    private boolean isFirstLogin;

    /**
     * True from attachBaseContext in the main process; other processes leave it false unless
     * saveIfColdLauch sets it.
     */
    private boolean isColdLauch;

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }



    public boolean isColdLauch() {
        return isColdLauch;
    }

    public void saveIfColdLauch(boolean isColdLauch) {
        this.isColdLauch = isColdLauch;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5197, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onCreate();
        instance = this;
        // Runs in every process, ahead of any WebView use, because the data folder suffix can only
        // be set before WebView is first used in a process.
        initWebView();
        if (ProcessHelper.isMainProcess()) {//不同进程只有主进程运行，其他进程都需要通过ProcessHelper.isMainProcess()控制
            // The framework is set up before initLibraries because that method reads
            // ServiceInfoStore back from it.
            IKFramework2.getInstance().init(this, Arrays.asList(
                    new ChannelConfigComponent(),
                    new ServerInfoComponent(),
                    new ConnectionComponent(),
                    new LegacyComponent(),
                    new IMChatComponent(),
                    new MonitorComponent()
            ));
            initLibraries();
        }

    }

    /**
     * Starts the libraries that need the app: the logger, the HTTP-DNS optimised client, the image
     * pipeline, the common request params, auto-track, the location client, the tracker and the log
     * upload, whose addresses come from the URL table; the media SDK gets the app's context and
     * name, its telemetry goes to the log upload host, and it fetches the device adaptation config.
     * Push, the device id and the location reporter start later, from LegacyComponent.
     */
    private void initLibraries() {
        String logDir = getFilesDir() + "/log";
        // Only starts the logger if nothing has set it up yet, so an earlier config stays in
        // place.
        if (IkLogger.getConfig() == null) {
            LogConfig logConfig = new LogConfig();
            logConfig.tag = "chatlive";
            logConfig.logDir = logDir;
            IkLogger.init(this, logConfig, null);
        }
        ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);
        // The HTTP-DNS config is passed as a lambda, so it is read from the store when the client
        // asks for it rather than now.
        HttpClientProvider.optimize(this, () -> store.getValue("HTTPDNS_CONFIG"));
        ImagePipelineInitializer.initialize(this);
        AtomManager.getInstance().initAtom(this);
        // One address serves both auto-track and the tracker below.
        String trackerUploadUrl = store.getValue("TRACKER_LOG_UPLOAD");
        // the auto-track config carries the user and device ids that login and the device
        // collector set; it uploads to the tracker's address, and starts once per process
        AutoTrackConfig autoTrackConfig = new AutoTrackConfig();
        autoTrackConfig.appid = "chatright";
        autoTrackConfig.biz = "chatright";
        autoTrackConfig.uploadUrl = trackerUploadUrl;
        if (AutoTrackManager.getInstance().getAutoTrackConfig() == null) {
            AutoTrackManager.getInstance().initAutoTrack(this, autoTrackConfig);
        }
        // LoginService is bound to a factory, so the framework gets the LoginManager singleton
        // when the service is requested.
        IKFramework2.getInstance().register(LoginService.class, LoginManager::getInstance);
        // Location messages go to the logger at info level.
        IKLocation.getInstance().init(this, new LocationConfig(), IkLogger::info);
        TrackerConfig trackerConfig = new TrackerConfig();
        trackerConfig.uploadUrl = trackerUploadUrl;
        Trackers.getInstance().init(trackerConfig);
        // Each URL getter reads the store on every call, so the upload manager sees the store's
        // value at that moment.
        IKLogUploadManager.getInstance().init(new LogUploadConfig() {
            @Override
            public Context getContext() {
                return ChatLiveApplication.this;
            }

            @Override
            public String getBizName() {
                return "chatright";
            }

            @Override
            public String getStatusQueryUrl() {
                return store.getValue("LOG_UPLOAD_STATUS");
            }

            @Override
            public String getResultUpdateUrl() {
                return store.getValue("LOG_UPLOAD_RESULT");
            }

            @Override
            public String getUploadUrl() {
                return store.getValue("LOG_UPLOAD");
            }
        });
        // the logger's folder is what a log upload sends
        IKLogUploadManager.getInstance().addPath(logDir);
        SDKToolkit.setApplicationContext(this);
        SDKToolkit.setContext(this);
        SDKToolkit.setAppName("chatright");
        // Telemetry gets only the encoded authority of the log upload URL, meaning its host and
        // any port, without scheme or path.
        Maidian.setMaiDianUploadDomain(Uri.parse(store.getValue("LOG_UPLOAD")).getEncodedAuthority());
        AdaptConfigMgr.getInstance().initCache(null, this);
    }

    public static ChatLiveApplication getApplication() {
        return instance;
    }
    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 5198, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        // AppContext is filled here, before onCreate, so code started from onCreate can reach the
        // app's context through it.
        AppContext.init(this);
        AppContext.init(this);
        if (ProcessHelper.isMainProcess()) {
            isColdLauch = true;
            ColdLaunchHelper.start();
        }
        // MultiDex is installed last, so everything this method uses above must already be
        // loadable from the main dex file.
        MultiDex.install(this);
    }

    @SuppressLint("NewApi")
    public void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5199, new Class[0], Void.class).isSupported) {
            return;
        }
        // Below API 28 nothing is done; from 28, each process other than the one named after the
        // main package gets its own process name as the WebView data folder suffix, since two
        // processes cannot share one folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!"com.seldato.chatlive".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
    private String getProcessName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5200, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        // A null context gives null, and so does a process list with no entry for this pid.
        if (context == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the entry by pid, as several processes of the app can run at once.
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses())
        {
            if (processInfo.pid == android.os.Process.myPid())
            {
                return processInfo.processName;
            }
        }
        return null;
    }
    /**
     * The top is the last added activity still in the list; the list must not be empty, or get(-1)
     * throws IndexOutOfBoundsException.
     */
    public boolean isCurActTop(String actName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actName}, this, changeQuickRedirect, false, 5201, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (this.activityList.get(this.activityList.size() - 1).getClass().getSimpleName().equals(actName)) {
            return true;
        }
        return false;
    }

    public void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5202, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        // Appends, so the newest activity becomes the top that isCurActTop and checkIfEndAndDelete
        // look at.
        this.activityList.add(activity);
    }

    public boolean isHaveActivity(String actName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actName}, this, changeQuickRedirect, false, 5203, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        for (int i = 0; i < this.activityList.size(); i++) {
            // Compared by simple class name only, so classes with the same simple name in
            // different packages both match.
            if (this.activityList.get(i).getClass().getSimpleName().equals(actName)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(String simpleActName) {
        if (PatchProxy.proxy(new Object[]{simpleActName}, this, changeQuickRedirect, false, 5204, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        for (int i = 0; i < this.activityList.size(); i++) {
            if (this.activityList.get(i).getClass().getSimpleName().equals(simpleActName))
            {
                Log.e("jdoe", "finish act = " + this.activityList.get(i).getClass().getSimpleName() + " simpleActName = " + simpleActName);

                // Every match is finished, not just the first; entries stay in the list until
                // removeAct drops them.
                this.activityList.get(i).finish();
            }
        }
    }

    public void checkIfEndAndDelete(String simpleActName) {
        if (PatchProxy.proxy(new Object[]{simpleActName}, this, changeQuickRedirect, false, 5205, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        int len = this.activityList.size();
        // When the named activity is on top nothing happens, even if older instances of it lie
        // below; otherwise all its instances are finished. An empty list throws here.
        if (!this.activityList.get(len - 1).getClass().getSimpleName().equals(simpleActName)) {
            finishActivity(simpleActName);
        }
    }

    /**
     * Ordered by addActivity calls, oldest first; it is public, so callers can also change it
     * directly.
     */
    public ArrayList<Activity> activityList = new ArrayList<>();

    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5206, new Class[0], Void.class).isSupported) {
            return;
        }
        Iterator<Activity> localIterator = this.activityList.iterator();
        while (localIterator.hasNext())
        {
            Activity activity = localIterator.next();
            activity.finish();
        }
        // Cleared after finishing, so later lookups see no activities even before each one is
        // destroyed.
        this.activityList.clear();
    }

    public void removeAct(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5207, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        // Removes the first entry equal to this activity; if it is not listed, the list is
        // unchanged.
        this.activityList.remove(activity);
    }

    /**
     * Returns the flag last given to setFirstLogin, false until then.
     */
    public boolean isFirstLoginEnterHomePage() {
        return this.isFirstLogin;
    }
}
