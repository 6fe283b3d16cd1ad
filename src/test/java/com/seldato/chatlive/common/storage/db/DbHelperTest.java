/*
 * Checks DbHelper's upgrade path. The test writes a per-user database file by hand with the tables
 * and version 5 of an older layout, closes it, then opens the same file through DbHelper, which
 * must upgrade it to version 15. It then checks that the later tables exist and that a contact row
 * written in the old layout survives with its unread count in the new column.
 */
package com.seldato.chatlive.common.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavatro.ingkee.base.utils.AppContext;
import com.seldato.chatlive.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The per-user database opened by the app: an older file is brought up to the current layout. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads table names from sqlite_master in name order; SQLite and Android keep their own tables
     * there too, so callers only test for the names they need.
     */
    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' order by name", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    @Test
    public void aVersionFiveFileGetsEveryLaterStep() {
        // AppContext is initialised before LoginManager supplies the uid used in the file name.
        AppContext.init(app);
        // the file as version 5 left it: the old message and contact layouts, and browse history
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Ingkee" + LoginManager.getInstance().getUid()), null);
        old.execSQL("create table message (id INTEGER primary key autoincrement, mid TEXT, message TEXT, sendstate INTEGER, peerid INTEGER,"
                + " issend INTEGER, messagetype INTEGER, type INTEGER, createtime TEXT)");
        for (String table : new String[]{"contact", "unfollowcontact"}) {
            old.execSQL("create table " + table + " (id INTEGER primary key autoincrement, uid Varchar(20), userinfo TEXT, unread INTEGER,"
                    + " unread_new INTEGER, contact_type TEXT, block BOOLEAN, peertype INTEGER, relation INTEGER, messagetype INTEGER,"
                    + " latestmessage TEXT, updatetime TEXT)");
        }
        // This row carries unread 2 under the old column name, the value expected later under
        // unread_count.
        old.execSQL("insert into contact (uid, unread, latestmessage) values ('7', 2, 'hi')");
        old.execSQL("create table followings (id INTEGER primary key, nick TEXT)");
        DbSchema.createPushInfoTable(old);
        DbSchema.createBrowseHistoryTable(old);
        // setVersion writes SQLite's user_version, which SQLiteOpenHelper compares with its own
        // version to choose onUpgrade from 5 to 15.
        old.setVersion(5);
        old.close();

        // Opening for writing is what runs the whole chain of upgrade steps.
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();

        assertEquals(15, db.getVersion());
        List<String> tables = tables(db);
        for (String table : new String[]{"chatfeedrepeat", "feednotify", "playlist", "searchhistory"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
        // is_greet_c and vip_level are selected only to prove they exist; the query fails if
        // either column is missing.
        try (Cursor c = db.rawQuery("select unread_count, is_greet_c, vip_level from contact where uid = '7'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }
}
