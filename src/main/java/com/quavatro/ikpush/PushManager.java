/*
 * A process-wide singleton that picks one push channel from the ROM name, starts it, and holds the
 * listeners that the notification and pass-through handlers dispatch to. start must run before
 * register or unregister, which do nothing while platform is null. start also stores the context
 * and config that later calls reuse. Listeners sit in a copy-on-write list so the handlers can
 * iterate it while others are being added.
 */
package com.quavatro.ikpush;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.ikpush.platform.PushPlatform;
import com.quavatro.ikpush.platform.jpush.JPushLoader;
import com.quavatro.ikpush.platform.mi.MiLoader;
import com.quavatro.ikpush.platform.oppo.OppoLoader;
import com.quavatro.ikpush.platform.vivo.VivoLoader;
import com.quavatro.ikpush.register.RegisterHelper;
import com.quavatro.ikpush.track.PushTrackReporter;
import com.quavatro.ikpush.utils.BuildProps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the vendor channel that fits the ROM (MIUI: Xiaomi, OPPO: HeyTap, VIVO: vivo, otherwise
 * JPush), registers the user's token with the app server and hands pushes to the listeners.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /**
     * Copy-on-write, so a dispatch loop iterates a snapshot and is not broken by a listener added
     * meanwhile.
     */
    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private PushConfig config;
    private PushPlatform platform;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two starts cannot interleave; a second call replaces context, config and
     * platform and initialises the new platform as well.
     */
    public synchronized void start(Application application, PushConfig config) {
        // Keeps the Application, not an Activity, so the singleton does not hold on to a screen.
        this.context = application;
        this.config = config;
        // getSystemService can return null; the config is told only about a manager that exists.
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            config.setNotificationManager(manager);
        }
        // Exactly one channel is chosen; any ROM string other than the three cases below falls
        // through to JPush.
        platform = selectPlatform(BuildProps.getRomInfo().rom);
        platform.init(application);
        PushTrackReporter.reportPushSwitch(application);
    }

    private static PushPlatform selectPlatform(String rom) {
        switch (rom) {
            case "MIUI":
                return new MiLoader();
            case "OPPO":
                return new OppoLoader();
            case "VIVO":
                return new VivoLoader();
            default:
                return new JPushLoader();
        }
    }

    public void addListener(PushListener listener) {
        // Skips null and anything equal to a listener already present, so each listener receives a
        // push only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns the live list itself, which the handlers iterate; changes made through it affect
     * dispatch.
     */
    public List<PushListener> getListeners() {
        return listeners;
    }

    public void register(int uid) {
        if (platform != null) {
            platform.register(context, uid);
        }
    }

    /**
     * Forgets the user on the channel and then with RegisterHelper; both steps are skipped if
     * start has not run.
     */
    public void unregister(int uid) {
        if (platform != null) {
            platform.unregister(context, uid);
            RegisterHelper.unregister(context, uid);
        }
    }

    public PushConfig getConfig() {
        return config;
    }

    /**
     * Given by the app: app id, device key, query extras and the register URL (channel).
     */
    public abstract static class PushConfig {
        public abstract String getAppId();

        public abstract String getAppKey();

        public abstract Map<String, String> getExtras();

        public abstract String getChannel();

        public abstract void setNotificationManager(@NonNull NotificationManager manager);
    }
}
