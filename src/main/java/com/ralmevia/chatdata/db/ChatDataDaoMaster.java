/*
 * Builds the chat database schema through greenDAO and hands out sessions over it. createAllTables
 * and dropAllTables run the block, contact and message DAO table statements in that fixed order,
 * and the open helpers call them when the database is first created or upgraded. The constructor
 * registers the same three DAO classes, and every session is built from the config map they fill,
 * so a new DAO needs adding in all three places.
 */
package com.ralmevia.chatdata.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class ChatDataDaoMaster extends AbstractDaoMaster {
    /**
     * The version the open helper aims for; raising it makes SQLiteOpenHelper call onUpgrade on
     * databases stored at a lower number.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatBlockDao.createTable(db, ifNotExists);
        ChatContactDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChatBlockDao.dropTable(db, ifExists);
        ChatContactDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it supplies no onUpgrade, so a concrete subclass must decide what
     * happens when SCHEMA_VERSION rises.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means a plain CREATE TABLE, which fails if a table of that name already
            // exists; a freshly created database has none.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class UpgradingOpenHelper extends OpenHelper {
        public UpgradingOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored block, contact and message row is lost here; ifExists true lets the
            // drop pass for a table that was never created, and onCreate then rebuilds empty
            // tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registering fills daoConfigMap, which both newDaoSession variants pass on; a DAO not
     * registered here has no config in any session.
     */
    public ChatDataDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatBlockDao.class);
        registerDaoClass(ChatContactDao.class);
        registerDaoClass(ChatMessageDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }

    public ChatDataDaoSession newDaoSession() {
        // The Session identity scope keeps one entity instance per key within a session, so
        // repeated loads of the same row return the same object.
        return new ChatDataDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ChatDataDaoSession newDaoSession(IdentityScopeType type) {
        return new ChatDataDaoSession(db, type, daoConfigMap);
    }

}
