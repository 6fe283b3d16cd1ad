/*
 * Assembles the shared fields of each auto-track record from the config, the device build and the
 * app package. It is a singleton, and init gives it the application context.
 */
package com.quavatro.ingkee.autotrack.track;

import android.content.Context;
import android.os.Build;

import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 自动埋点上报的公共参数，取自当前的 AutoTrackConfig（刷新后随之变化）。
 */
public class TrackAtomManager {
    private static final TrackAtomManager sInstance = new TrackAtomManager();

    /**
     * Application context set by init; while it is null, getAtom omits the package field.
     */
    private Context mContext;

    public static TrackAtomManager getInstance() {
        return sInstance;
    }

    private TrackAtomManager() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns a new object on each call; with no config, only osversion, model and package are
     * filled.
     */
    public JSONObject getAtom() throws JSONException {
        JSONObject atom = new JSONObject();
        AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (config != null) {
            atom.put("appid", config.appid);
            atom.put("cv", config.cv);
            atom.put("lc", config.lc);
            atom.put("uid", config.uid);
            atom.put("cc", config.cc);
            atom.put("devi", config.devi);
            atom.put("smid", config.smid);
            atom.put("oaid", config.oaid);
            atom.put("app_token", config.appToken);
            atom.put("user_token", config.userToken);
            // Extras go in after the fixed keys, so an extra with the same name as one of them,
            // say appid, replaces that value.
            if (config.extras != null) {
                for (Map.Entry<String, String> entry : config.extras.entrySet()) {
                    atom.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // For SDK level 33 this gives android_33.
        atom.put("osversion", "android_" + Build.VERSION.SDK_INT);
        atom.put("model", Build.MODEL);
        if (mContext != null) {
            atom.put("package", mContext.getPackageName());
        }
        return atom;
    }
}
