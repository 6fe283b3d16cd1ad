/*
 * Holds the SQL that builds the chat database's tables and the step-by-step migrations DbHelper
 * runs between versions. create lays out every table in its latest layout at once, while the other
 * methods each change one part of an older file. Rebuilding steps rename a table to a _temp_ name,
 * create the new layout, copy rows with insert ... select and drop the temporary table.
 * Column-adding steps check hasColumn first, because a table an earlier step of the same upgrade
 * created already has the column. Each public method first calls PatchProxy.proxy and skips its
 * body when it reports isSupported.
 */
package com.seldato.chatlive.common.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DbSchema {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void create(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11568, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Nine tables are created here and no migration step runs, so a fresh file has the
            // latest layout directly.
            createMessageTable(db);
            createContactTable(db);
            createFollowingsTable(db);
            createPushInfoTable(db);
            createBrowseHistoryTable(db);
            createSearchHistoryTable(db);
            createPlaylistTable(db);
            createFeedNotifyTable(db);
            createChatFeedRepeatTable(db);
        }
    }

    public static void createMessageTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11569, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Column order matters: migrateMessageTable fills this table with an insert that lists
            // no column names, so its 14 values must follow these 14 columns in order.
            db.execSQL(new StringBuffer().append("create table message (").append("id INTEGER primary key autoincrement,").append("msg_id TEXT,").append("message_content TEXT,").append("send_state INTEGER,").append("peer_id INTEGER,").append("is_received_message INTEGER,").append("message_type INTEGER,").append("peer_type INTEGER,").append("createtime TEXT,").append("load_state INTEGER,").append("is_read INTEGER,").append("is_greet INTEGER,").append("greet_reason TEXT,").append("distance TEXT)").toString());
            // Index names live in one namespace for the whole database file, so each name here
            // must differ from every other index name in it.
            db.execSQL("create index msg_id on message (msg_id)");
            db.execSQL("create index createtime on message (createtime)");
            db.execSQL("create index message_type on message (message_type)");
            db.execSQL("create index is_read on message (is_read)");
            db.execSQL("create index peer_id on message (peer_id)");
            db.execSQL("create index is_greet on message (is_greet)");
        }
    }

    public static void createContactTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11570, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            db.execSQL(new StringBuffer().append("create table contact (").append("id INTEGER primary key autoincrement,").append("uid Varchar(20),").append("userinfo TEXT,").append("unread_count INTEGER,").append("is_blocked INTEGER,").append("peer_type INTEGER,").append("latest_message TEXT,").append("updatetime TEXT,").append("is_greet_c INTEGER,").append("distance TEXT,").append("active_time TEXT,").append("vip_level INTEGER )").toString());
            // The unique index makes a second row with the same uid fail on insert.
            db.execSQL("create unique index uid on contact (uid)");
            db.execSQL("create index peer_type on contact (peer_type)");
            db.execSQL("create index is_greet_c on contact (is_greet_c)");
        }
    }

    public static void migrateContactsAddUnreadNew(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11571, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Twelve columns, with unread_new right after unread; the copy below fills it with 0
            // for every row.
            StringBuffer contactSql = new StringBuffer().append("create table contact (").append("id INTEGER primary key autoincrement,").append("uid Varchar(20),").append("userinfo TEXT,").append("unread INTEGER,").append("unread_new INTEGER,").append("contact_type TEXT,").append("block BOOLEAN,").append("peertype INTEGER,").append("relation INTEGER,").append("messagetype INTEGER,").append("latestmessage TEXT,").append("updatetime TEXT )");
            db.execSQL("alter table contact rename to _temp_contact");
            db.execSQL(contactSql.toString());
            // The select lists its values in the new column order, taking contact_type and
            // messagetype from the old table, so those columns must already exist, as
            // addMessageAndContactTypeColumns leaves them.
            db.execSQL("insert into contact select id,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage,updatetime from _temp_contact");
            db.execSQL("drop table _temp_contact");
            StringBuffer unfollowSql = new StringBuffer().append("create table unfollowcontact (").append("id INTEGER primary key autoincrement,").append("uid Varchar(20),").append("userinfo TEXT,").append("unread INTEGER,").append("unread_new INTEGER,").append("contact_type TEXT,").append("block BOOLEAN,").append("peertype INTEGER,").append("relation INTEGER,").append("messagetype INTEGER,").append("latestmessage TEXT,").append("updatetime TEXT )");
            db.execSQL("alter table unfollowcontact rename to _temp_unfollowcontact");
            db.execSQL(unfollowSql.toString());
            // The same rebuild repeats for unfollowcontact, again putting 0 into unread_new for
            // each copied row.
            db.execSQL("insert into unfollowcontact select id,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage, updatetime from _temp_unfollowcontact");
            db.execSQL("drop table _temp_unfollowcontact");
        }
    }

    public static void migrateMessageTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11572, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Renaming first frees the name message so createMessageTable can build the new layout
            // beside the old rows.
            db.execSQL("alter table message rename to _temp_message");
            createMessageTable(db);
            // Old columns map by position: sendstate fills both send_state and load_state, issend
            // fills is_received_message, type fills peer_type, and each row gets is_read 1,
            // is_greet 0 and empty greet_reason and distance.
            db.execSQL("insert into message select id,mid,message,sendstate,peerid,issend,messagetype,type,createtime,sendstate,1,0,'','' from _temp_message");
            db.execSQL("drop table _temp_message");
        }
    }

    public static void migrateContactTableFromUnfollow(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11573, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            db.execSQL("alter table contact rename to _temp_contact");
            createContactTable(db);
            // Rows from unfollowcontact come in with is_greet_c 1 and rows from the old contact
            // table below with 0; is_blocked is 0 for both, and id is left out so autoincrement
            // assigns new ids, with unfollowcontact rows taking the lower ones.
            db.execSQL("insert into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,1 from unfollowcontact");
            db.execSQL("insert into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,0 from _temp_contact");
            db.execSQL("drop table _temp_contact");
            // After this step unfollowcontact no longer exists, so later steps must not touch it.
            db.execSQL("drop table unfollowcontact");
        }
    }

    public static void addVipLevelToContact(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11574, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // A contact table built by createContactTable already has vip_level, so this adds it
            // only to older layouts, giving existing rows 0.
            if (!hasColumn(db, "contact", "vip_level")) {
                db.execSQL("alter table contact add column vip_level integer default 0");
            }
            // if exists makes this a no-op when no such index is present.
            db.execSQL("drop index if exists updatetime");
        }
    }

    public static void createFollowingsTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11575, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // if not exists leaves any current followings table, whatever its layout, untouched.
            db.execSQL(new StringBuffer().append("create table if not exists followings (").append("id INTEGER primary key,").append("nick TEXT,level INTEGER,").append("gender INTEGER,description TEXT,portrait TEXT,hometown TEXT,location TEXT,birth TEXT,").append("verified_reason TEXT,third_platform INTEGER,relation TEXT,isSelected Boolean,").append("emotion TEXT,inke_verify INTEGER,verified INTEGER,").append("profession TEXT,gmutex INTEGER,rank_veri INTEGER,good_id TEXT)").toString());
        }
    }

    public static void dropFollowingsTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11576, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // There is no if exists here, so the followings table must be present when this runs.
            db.execSQL("drop table followings");
        }
    }

    public static void addGoodIdToFollowings(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11577, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // ADD COLUMN fails if the column already exists, so a followings table an earlier step
            // created with good_id is left as it is.
            if (!hasColumn(db, "followings", "good_id")) {
                db.execSQL("alter table followings add column good_id text");
            }
        }
    }

    public static void addMessageAndContactTypeColumns(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11578, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // These ALTERs have no hasColumn check, so both tables must exist and lack both
            // columns.
            db.execSQL("ALTER TABLE unfollowcontact ADD COLUMN messagetype INTEGER ");
            db.execSQL("ALTER TABLE unfollowcontact ADD COLUMN contact_type TEXT ");
            db.execSQL("ALTER TABLE contact ADD COLUMN messagetype INTEGER ");
            db.execSQL("ALTER TABLE contact ADD COLUMN contact_type TEXT ");
            ContentValues contentValues = new ContentValues();
            contentValues.put("messagetype", (Integer) (-1));
            contentValues.put("contact_type", (Integer) 0);
            // A null where clause updates every row, so each existing contact gets messagetype -1
            // and contact_type 0.
            db.update("unfollowcontact", contentValues, null, null);
            db.update("contact", contentValues, null, null);
        }
    }

    public static void createPushInfoTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11579, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            db.execSQL(new StringBuffer().append("create table if not exists pushinfo (").append("id INTEGER primary key,").append("msgid TEXT,").append("timestamp TEXT,").append("sys INTEGER,").append("abs TEXT,").append("taskid TEXT,").append("type TEXT,").append("needack Boolean,").append("badge TEXT)").toString());
        }
    }

    public static void createBrowseHistoryTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11580, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // The default puts the local date, such as 2020-01-31 without a time, into any row
            // inserted without updatetime.
            db.execSQL(new StringBuffer().append("create table browsehistory (").append("id INTEGER primary key autoincrement,").append("uid INTEGER,").append("userinfo TEXT,").append("updatetime TIMESTAMP not null default (date('now','localtime')))").toString());
        }
    }

    public static void createSearchHistoryTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11581, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Columns declared as long get NUMERIC affinity in SQLite, since the type name holds
            // none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
            db.execSQL(new StringBuffer().append("create table searchhistory(").append("id integer primary key autoincrement,").append("uid integer,title text,millisecond long, otherid integer,local_type integer,live_id text)").toString());
        }
    }

    public static void addLocalTypeAndLiveIdToSearchHistory(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11582, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Only local_type is checked, and both columns are added together, so a table holding
            // local_type is taken to hold live_id as well; existing rows get local_type 0 and a
            // null live_id.
            if (!hasColumn(db, "searchhistory", "local_type")) {
                db.execSQL("alter table searchhistory add column local_type integer default 0");
                db.execSQL("alter table searchhistory add column live_id text");
            }
        }
    }

    public static void createPlaylistTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11583, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // id is a text primary key with no autoincrement, so each insert must supply its own
            // unique id.
            db.execSQL(new StringBuffer().append("create table playlist(").append("id text primary key,").append("create_time long,").append("add_time long,").append("name text,").append("author text,").append("source integer,").append("duration long,").append("filepath text)").toString());
        }
    }

    public static void createChatFeedRepeatTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11584, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // Unlike followings and pushinfo, this and the other create steps without if not
            // exists fail when the table already exists.
            db.execSQL(new StringBuilder().append("CREATE TABLE chatfeedrepeat").append("(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append("uid INTEGER,").append("target_uid INTEGER,").append("last_feed_id INTEGER)").toString());
        }
    }

    public static void createFeedNotifyTable(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11585, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // link is already in this layout, so addLinkToFeedNotify adds nothing to a table
            // created here.
            db.execSQL(new StringBuffer().append("create table feednotify(").append("id text primary key,").append("feed_id long,").append("feed_text text,").append("feed_type integer,").append("feed_cover text,").append("notify_type text,").append("total_count integer,").append("read_count integer,").append("update_time long,").append("last_text text,").append("last_user_gender integer,").append("last_user_id long,").append("last_user_level integer,").append("last_user_location text,").append("last_user_nick text,").append("last_user_portrait text,").append("link text)").toString());
        }
    }

    public static void addLinkToFeedNotify(SQLiteDatabase db) {
        if (!PatchProxy.proxy(new Object[]{db}, null, changeQuickRedirect, true, 11586, new Class[]{SQLiteDatabase.class}, Void.class).isSupported) {
            // ADD COLUMN fails if link already exists, so a feednotify table an earlier step created
            // with it is left as it is.
            if (!hasColumn(db, "feednotify", "link")) {
                db.execSQL("alter table feednotify add column link text");
            }
        }
    }

    /**
     * A table an earlier step of the same upgrade created in its latest layout already has the
     * column a later step adds.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // limit 0 returns no rows but the cursor still carries the table's column names, and
        // try-with-resources closes it even if getColumnIndex throws.
        try (Cursor cursor = db.rawQuery("select * from " + table + " limit 0", null)) {
            return cursor.getColumnIndex(column) != -1;
        }
    }
}
