/*
 * Keeps one process-wide manager holding a writable SQLiteDatabase from the shared DbHelper, whose
 * file is keyed to the logged-in uid. getInstance builds it lazily with the application context,
 * and the constructor reads the uid and opens the connection at once. close releases the
 * connection, and reopen asks for the helper again and reopens. In most methods PatchProxy.proxy
 * runs first, and when it reports isSupported the body is skipped.
 */
package com.seldato.chatlive.common.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ChatDbManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ChatDbManager instance;

    private static DbHelper dbHelper;

    private static final byte[] lock = new byte[1];

    private SQLiteDatabase database;

    int uid = 0;

    /**
     * Field initializers run before the constructor body, so this starts as "chatlive0" until the
     * constructor replaces it.
     */
    private String dbName = "chatlive" + uid;

    private ChatDbManager(Context context) {
        this.uid = LoginManager.getInstance().getUid();
        this.dbName = "chatlive" + this.uid;
        dbHelper = DbHelper.getInstance(context);
        openDatabase();
    }

    /**
     * The method lock and the inner block lock are the same class monitor, so only one instance is
     * created; a supported PatchProxy result is returned instead.
     */
    public static synchronized ChatDbManager getInstance() {
        ChatDbManager chatDbManager;
        synchronized (ChatDbManager.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11590, new Class[0], ChatDbManager.class);
            if (result.isSupported) {
                chatDbManager = (ChatDbManager) result.result;
            } else {
                if (instance == null) {
                    instance = new ChatDbManager(AppContext.getContext());
                }
                chatDbManager = instance;
            }
        }
        return chatDbManager;
    }

    public void reload() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11591, new Class[0], Void.class).isSupported) {
            this.uid = LoginManager.getInstance().getUid();
            this.dbName = "chatlive" + this.uid;
        }
    }

    private synchronized void openDatabase() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11592, new Class[0], Void.class).isSupported) {
            try {
                // If this throws, the trace is printed and database keeps its previous value,
                // which is null on the first open.
                this.database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void reopen(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11593, new Class[]{Context.class}, Void.class).isSupported) {
            // DbHelper.getInstance hands back the existing helper unless DbHelper.clearInstance
            // ran first; only then does this pick up a helper for the current uid.
            dbHelper = DbHelper.getInstance(context);
            openDatabase();
        }
    }

    public synchronized void close() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11594, new Class[0], Void.class).isSupported && this.database != null) {
            this.database.close();
            // Nulling the field makes a second close do nothing.
            this.database = null;
        }
    }

    public synchronized void clearInstance() {
        // Only the reference is dropped; database is not closed here.
        instance = null;
    }
}
