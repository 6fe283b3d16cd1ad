/*
 * Opens one SQLite file per logged-in uid at schema version 15 and builds or migrates it through
 * DbSchema. onCreate lays out the whole current schema, while onUpgrade runs every migration step
 * from the stored version up to 15. A single shared instance is cached; clearInstance lets the
 * next getInstance open the file for whatever uid is then logged in. Methods other than the
 * constructor and clearInstance first call PatchProxy.proxy and skip their body when it reports
 * isSupported.
 */
package com.seldato.chatlive.common.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldato.chatlive.login.LoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DbHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DbHelper instance;

    public DbHelper(Context context) {
        // The file name follows the uid, so uid 123 opens "Ingkee123"; version 15 must match the
        // bound checked in onUpgrade.
        super(context, "Ingkee" + LoginManager.getInstance().getUid(), (SQLiteDatabase.CursorFactory) null, 15);
    }

    public static synchronized DbHelper getInstance(Context context) {
        DbHelper dbHelper;
        synchronized (DbHelper.class) {
            // The context is used only when the instance is first created; later calls ignore it.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 11589, new Class[]{Context.class}, DbHelper.class);
            if (result.isSupported) {
                dbHelper = (DbHelper) result.result;
            } else {
                if (instance == null) {
                    instance = new DbHelper(context);
                }
                dbHelper = instance;
            }
        }
        return dbHelper;
    }

    public static void clearInstance() {
        // The existing helper is not closed; the next getInstance simply builds a new one.
        instance = null;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 11587, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            return;
        }
        DbSchema.create(db);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version of 15 or more needs no steps; a version below 1 falls to default and
        // does nothing.
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 11588, new Class[]{SQLiteDatabase.class, Integer.class, Integer.class}, Void.class).isSupported || oldVersion >= 15) {
            return;
        }
        // Each case falls through so that an old database gets every later migration step.
        switch (oldVersion) {
            case 1:
            case 2:
                DbSchema.createFollowingsTable(db);
                DbSchema.createPushInfoTable(db);
                DbSchema.addMessageAndContactTypeColumns(db);
            case 3:
                DbSchema.migrateContactsAddUnreadNew(db);
            case 4:
                DbSchema.createBrowseHistoryTable(db);
            case 5:
            case 6:
                DbSchema.migrateMessageTable(db);
                DbSchema.migrateContactTableFromUnfollow(db);
            case 7:
                // Dropping first is needed because createFollowingsTable uses if not exists and
                // would otherwise keep the old layout; the recreated table already has good_id, so
                // case 12 then adds nothing.
                DbSchema.dropFollowingsTable(db);
                DbSchema.createFollowingsTable(db);
            case 8:
                DbSchema.addVipLevelToContact(db);
                DbSchema.createSearchHistoryTable(db);
            case 9:
                DbSchema.createPlaylistTable(db);
            case 10:
                DbSchema.createFeedNotifyTable(db);
            case 11:
                DbSchema.addLinkToFeedNotify(db);
            case 12:
                DbSchema.addGoodIdToFollowings(db);
            case 13:
                DbSchema.createChatFeedRepeatTable(db);
            case 14:
                DbSchema.addLocalTypeAndLiveIdToSearchHistory(db);
                return;
            default:
                return;
        }
    }
}
