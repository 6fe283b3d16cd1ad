/*
 * Stores, per logged-in uid, the guide page a user last reached, as one JSON object in the
 * "GUILD_PROGRESS_PAGE" preference that maps uid strings to page numbers.
 */
package com.seldato.chatlive.registguide.cache;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * describe：按用户保存引导进度页
 */

public class GuildProgressCache {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns -1 when no JSON is stored or this uid has no entry. For stored {"1001":4.0}, uid
     * 1001 gives 4 and uid 1002 gives -1.
     */
    public static int getProgress() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3700, new Class[0], Integer.class);
        if (patchProxyResult.isSupported) {
            return ((Number) patchProxyResult.result).intValue();
        }
        int uid = LoginManager.getInstance().getUid();
        String progressJson = UpdatePreferences.getInstance().getString("GUILD_PROGRESS_PAGE", "");
        double page = -1.0d;
        if (!TextUtils.isEmpty(progressJson) && GsonUtils.fromJson(progressJson, HashMap.class).get(uid + "") != null) {
            // Gson reads numbers in an untyped map as Double, hence the Double cast and the int
            // truncation on return.
            page = ((Double) GsonUtils.fromJson(progressJson, HashMap.class).get(uid + "")).doubleValue();
        }
        Log.e("GuildProgress", "cupage = " + page);
        return (int) page;
    }

    /**
     * Reads the whole map, replaces only this uid's entry and writes it back, so other users'
     * pages are kept.
     */
    public static void saveProgress(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, null, patchRedirect, true, 3701, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        int uid = LoginManager.getInstance().getUid();
        String progressJson = UpdatePreferences.getInstance().getString("GUILD_PROGRESS_PAGE", "");
        HashMap pageByUid = !TextUtils.isEmpty(progressJson) ? (HashMap) GsonUtils.fromJson(progressJson, (Type) HashMap.class) : new HashMap();
        // Stored as a double so the value has the same type Gson produces when reading.
        pageByUid.put(uid + "", (double) page);
        UpdatePreferences.getInstance().putString("GUILD_PROGRESS_PAGE", GsonUtils.toJson(pageByUid));
        UpdatePreferences.getInstance().apply();
    }
}
