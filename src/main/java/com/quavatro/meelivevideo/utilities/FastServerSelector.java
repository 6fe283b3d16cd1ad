/*
 * Reacts to server-probe results and network changes for live streams. onSuccess rewrites the
 * address for its key to the first returned server through SDKToolkit and starts a background ping
 * of that server with PingLite. onSuccess and onFailed both remove this object's mUrlKey from the
 * shared requestQueue. networkChanged informs SDKToolkit and then re-probes lastStreamURL through
 * preloadLiveStream, which hands the URLs to NetworkLinkPreference. Initializing the class loads
 * the native libraries first.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;

import com.quavatro.meelivevideo.BuildConfig;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.VideoEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.network_optimization.NetworkLinkPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FastServerSelector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FastServerSelector instance = null;
    private static final String TAG = "FastServerSelector";
    private boolean isInited = false;
    protected String mUrl;
    protected String mUrlKey;    // for unique key
    /**
     * Starts empty, so a networkChanged call before this is assigned probes an empty URL.
     */
    public static String lastStreamURL = "";

    public FastServerSelector() {

    }

    public FastServerSelector(String url, String urlKey) {
        this.mUrl = url;
        this.mUrlKey = urlKey;
    }

    public static Pattern addressPattern = Pattern.compile("^.*?://.*?(?=/)");
    /**
     * A plain HashMap shared by all instances. onSuccess and onFailed remove the selector's own
     * key from it when a probe finishes.
     */
    public static Map<String, String> requestQueue = new HashMap();

    /**
     * Synchronized, so concurrent first calls create only one instance. That instance uses the
     * no-argument constructor, so its mUrl and mUrlKey are null.
     */
    public static synchronized FastServerSelector getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1478, new Class[0], FastServerSelector.class);
        if (proxy.isSupported) {
            return (FastServerSelector) proxy.result;
        }

        if (null == instance) {
            SDKToolkit.INKELOGE("dev", "new FastServerSelector");
            instance = new FastServerSelector();
        }

        return instance;
    }

    /**
     * Only the first call sets isInited; later calls do nothing.
     */
    synchronized public void initFastServer(final Context context) {
        if (!this.isInited) {

            this.isInited = true;

        }
    }

    @Override
    public void finalize() throws Throwable {

    }

    synchronized public void findServer(final String urlKey, boolean query) {

    }

    public void preloadLiveStream(String[] acUrls) {
        if (PatchProxy.proxy(new Object[]{acUrls}, this, changeQuickRedirect, false, 1479, new Class[]{String[].class}, Void.class).isSupported) {
            return;
        }

        for (String surl : acUrls) {
            if ((surl != null) && (!surl.isEmpty()) && (surl.contains("?")))
                ;
        }
        // The whole array, including any null or empty entries, is passed on unchanged in one
        // call.
        NetworkLinkPreference.inkeProbeLiveStream(acUrls);
    }

    public void preloadLiveStream(String nextStream) {

    }

    public static void networkChanged() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1480, new Class[0], Void.class).isSupported) {
            return;
        }

        SDKToolkit.networkChanged();
        // Wraps the last stream URL in a one-element array so it follows the same probe path as
        // lists of URLs.
        String[] streams = new String[1];
        streams[0] = lastStreamURL;
        getInstance().preloadLiveStream(streams);
    }

    public void onSuccess(String key, List serverList) {
        if (PatchProxy.proxy(new Object[]{key, serverList}, this, changeQuickRedirect, false, 1481, new Class[]{String.class, List.class}, Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("dev", "fastIP onSuccess");

        // Only the first server is used. An empty list skips the update and the ping but still
        // clears the queue entry. A null list throws here.
        if (!serverList.isEmpty()) {
            String fastIP = (String) serverList.get(0);
            SDKToolkit.updateAddress(key, fastIP);
            PingLite.ping(fastIP);

            SDKToolkit.INKELOGE("dev", "fastIP result:" + key + " fastIP:" + fastIP);
        }
        // Removal uses this object's mUrlKey rather than the key argument, so the entry cleared is
        // the one this selector was built with.
        if (requestQueue.containsKey(this.mUrlKey)) {
            requestQueue.remove(this.mUrlKey);
        }
    }

    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("dev", "fastIP onStart");
    }

    public void onFailed(int errCode, String msg) {
        if (PatchProxy.proxy(new Object[]{errCode, msg}, this, changeQuickRedirect, false, 1483, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }

        SDKToolkit.INKELOGE("dev", "fastIP onFailed errCode:" + errCode + " msg:" + msg);

        if (requestQueue.containsKey(this.mUrlKey)) {
            requestQueue.remove(this.mUrlKey);
        }

        // Extra logcat output appears only in debug builds; the SDKToolkit log call above runs in
        // every build.
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "error:" + errCode + " reason:" + msg);
        }
    }

    static {
        // Runs once when the class is initialized, so the native libraries are loaded before any
        // instance or method of this class is used.
        VideoEngine.loadLibraries();
    }
}
