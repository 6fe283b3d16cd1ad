/*
 * Provides one lazily created ChatCacheCleaner for the whole process. Its clearCache resets the
 * stored user id to "0". It then closes, drops and rebuilds the chat database singletons against
 * the application context, so later database access starts from a fresh helper and manager.
 */
package com.seldato.chatlive.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.seldato.chatlive.common.storage.db.ChatDbManager;
import com.seldato.chatlive.common.storage.db.DbHelper;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatCacheManager implements ChatCacheCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance never hands a half-built instance
     * to another thread.
     */
    private static volatile ChatCacheCleaner instance = null;

    private int cachedIndex;

    private int cachedType;

    private Handler mainHandler;
    private boolean initialized;
    private String userId = "0";
    private String extraInfo = "";

    public static ChatCacheCleaner getInstance() {
        // If a hot patch has taken over this method, PatchProxy reports isSupported and the
        // patch's result is returned instead of running the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9055, new Class[0], ChatCacheCleaner.class);
        if (result.isSupported) {
            return (ChatCacheCleaner) result.result;
        }
        // Checked once without the lock for speed and again inside it, so two racing callers still
        // create only one instance.
        if (instance == null) {
            synchronized (ChatCacheManager.class) {
                if (instance == null) {
                    instance = new ChatCacheManager();
                }
            }
        }
        return instance;
    }

    private ChatCacheManager() {
        this.initialized = false;
        this.cachedIndex = -1;
        this.cachedType = -1;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void resetUserId() {
        this.userId = "0";
    }

    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9088, new Class[0], Void.class).isSupported) {
            resetUserId();
            // Order matters here. The old manager is closed and its instance dropped, and DbHelper
            // is dropped too. DbHelper is then obtained again with the application context before
            // ChatDbManager reopens, so the reopened manager works against a newly built helper.
            ChatDbManager.getInstance().close();
            ChatDbManager.getInstance().clearInstance();
            DbHelper.clearInstance();
            ChatDbManager.getInstance().close();
            DbHelper.getInstance(AppContext.getContext());
            ChatDbManager.getInstance().reopen(AppContext.getContext());
        }
    }
}
