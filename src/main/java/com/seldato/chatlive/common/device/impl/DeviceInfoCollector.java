/*
 * Obtains two device identifiers, smid and OAID, through the cn.shuzilm Main SDK and passes them
 * on to AtomManager and AutoTrackManager. init uses an smid already in memory or in
 * SharedPreferences; otherwise it polls for one every 10 seconds on the computation scheduler.
 * startSmidPolling runs a separate poll for the OAID. Each received nonempty smid is saved under
 * PHONE_SMID and sent to the keyed listeners. The same SharedPreferences file also backs
 * DeviceIdManager.
 */
package com.seldato.chatlive.common.device.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.seldato.chatlive.common.device.api.DeviceIdListener;
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.atom.AtomModel;
import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class DeviceInfoCollector {
    public static final String TAG = "c";
    /**
     * An empty value means not yet known; both polling loops test these fields to decide whether
     * to keep requesting.
     */
    private String smid = "";
    private String oaid = "";

    /**
     * Keyed, so adding with an existing key replaces the earlier listener. The concurrent map lets
     * notification iterate while listeners are added or removed.
     */
    private ConcurrentHashMap<String, DeviceIdListener> listeners = new ConcurrentHashMap<>();
    /**
     * Kept so the periodic task can cancel itself once its value is set.
     */
    private Subscription smidSubscription = null;
    private Subscription oaidSubscription = null;

    public void addListener(String key, DeviceIdListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread safe.
     */
    private static final class Holder {
        public static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();
    }

    public static DeviceInfoCollector getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Main.init always runs first. Polling starts only when no smid is stored, and that path
     * requires the main thread; otherwise the IllegalStateException is caught and printed, and no
     * polling starts.
     */
    public void init(Context context) {
        try {
            Main.init(context, "YOUR_SHUZILM_PUBLIC_KEY");
            String smidLocal = getSmid();
            if (!com.quavatro.ingkee.base.utils.text.StringUtils.isEmpty(smidLocal)) {
                smid = smidLocal;
                AtomManager.getInstance().getAtomBuilder().setSmid(smid).build();
                applySmidToAtomModel();
            } else {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    throw new IllegalStateException("Shuzilm must init in main thread!!");
                }
                // Poll every 10 s until an smid is obtained
                smidSubscription = RxExecutors.Computation.schedulePeriodically(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick requests an smid only while none is set and the network is
                        // available. The first tick after a nonempty smid arrives cancels the
                        // subscription.
                        if (TextUtils.isEmpty(smid)) {
                            if (Networks.isAvailable()) {
                                requestSmid(context);
                            }
                        } else {
                            if (smidSubscription != null) {
                                smidSubscription.unsubscribe();
                                smidSubscription = null;
                            }

                        }
                    }
                }, 0, 10000, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 29 and above, writes the smid into AtomModel's private imei field by reflection; on
     * older versions it does nothing. Throws if the field is missing or cannot be accessed.
     */
    private void applySmidToAtomModel() throws NoSuchFieldException, IllegalAccessException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android10.0同步imei等同顺子码
            AtomModel atomModel = AtomManager.getInstance().getAtomModel();
            Field field = atomModel.getClass().getDeclaredField("imei");
            field.setAccessible(true);
            field.set(atomModel, smid);
        }
    }

    private void requestSmid(Context context) {
        try {
            // Passes the ad code from the registered ChannelConfig service. The result arrives
            // later in onSmidReceived, and any error from the lookup or the call is caught as a
            // Throwable and only printed.
            Main.getQueryID(context, com.wellara.core.framework.IKFramework2.getInstance().getService(ChannelConfig.class).getAdCode(),
                    "chatright", 1, s -> onSmidReceived(s));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onSmidReceived(String smid) {
        // The field is set even for an empty result, which keeps the polling loop requesting
        // because that loop tests for emptiness.
        this.smid = smid;
        if (!com.quavatro.ingkee.base.utils.text.StringUtils.isEmpty(smid)) {
            AtomManager.getInstance().getAtomBuilder().setSmid(smid).build();
            try {
                applySmidToAtomModel();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // saveSmid also repeats the setSmid build on the Atom builder besides storing the
            // value.
            saveSmid(smid);
            AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
            autoTrackConfig.smid = smid;
            AutoTrackManager.getInstance().refreshAutoTrackConfig(autoTrackConfig);
            // Listeners are called synchronously inside this callback, once per registered key.
            for (String key : listeners.keySet()) {
                listeners.get(key).onDeviceIdChanged(smid);
            }
        }
    }

    private void saveSmid(String smid) {
        getPrefs().edit().putString("PHONE_SMID", smid).apply();
        AtomManager.getInstance().getAtomBuilder().setSmid(smid).build();
    }


    public SharedPreferences getPrefs() {
        // Gets the file from the framework context on each call, not from the context passed to
        // init.
        SharedPreferences prefs = com.wellara.core.framework.IKFramework2.getInstance().getContext().getSharedPreferences("device_share_preference", Context.MODE_PRIVATE);
        return prefs;
    }

    public String loadSavedSmid() {
        return getPrefs().getString("PHONE_SMID", "");
    }

    /**
     * Returns the in-memory smid; otherwise loads the saved one and caches it in the field;
     * otherwise returns empty. Unlike getCachedSmid, this can read SharedPreferences.
     */
    public String getSmid() {
        if (!com.quavatro.ingkee.base.utils.text.StringUtils.isEmpty(smid)) {
            return smid;
        }
        String savedSmid = loadSavedSmid();
        if (!com.quavatro.ingkee.base.utils.text.StringUtils.isEmpty(savedSmid)) {
            smid = savedSmid;
            return smid;
        }
        return "";
    }

    public String getCachedSmid() {
        return smid;
    }

    public String getOaid() {
        return oaid;
    }

    public void startSmidPolling(Context context) {
        // Poll every 10 s until an OAID is obtained
        oaidSubscription = RxExecutors.Computation.schedulePeriodically((Runnable) () -> pollOaid(context),
                0, 10000, TimeUnit.MILLISECONDS);
    }

    private void pollOaid(Context context) {
        // Same stop rule as the smid loop: once oaid is nonempty, the next tick cancels the
        // subscription.
        if (TextUtils.isEmpty(oaid)) {
            Main.getOpenAnmsID(context, s -> onOaidReceived(s));
        } else {
            if (oaidSubscription != null) {
                oaidSubscription.unsubscribe();
                oaidSubscription = null;
            }

        }
    }

    private void onOaidReceived(String oaid) {
        // An empty result is stored too and leaves polling active; only nonempty ids reach
        // AtomManager and the auto-track config.
        this.oaid = oaid;
        if (!com.quavatro.ingkee.base.utils.text.StringUtils.isEmpty(oaid)) {
            AtomManager.getInstance().getAtomBuilder().setOaid(oaid).build();
            AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
            autoTrackConfig.oaid = oaid;
            AutoTrackManager.getInstance().refreshAutoTrackConfig(autoTrackConfig);
        }
    }

}
