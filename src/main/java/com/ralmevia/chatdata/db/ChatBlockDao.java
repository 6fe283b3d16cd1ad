/*
 * Maps ChatBlock entities to rows of the CHAT_BLOCK table through greenDAO. Properties give the
 * column names and positions that queries use, and createTable and dropTable manage the schema.
 * The two bindValues overloads write an entity into a statement, while readKey and the readEntity
 * methods turn a cursor row back into an entity. All of them address columns by the same order:
 * BLOCK_ID, BLOCK_TYPE, BLOCKED_USER.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmevia.chatdata.entity.ChatBlock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_BLOCK".
 */
public class ChatBlockDao extends AbstractDao<ChatBlock, Long> {

    public static final String TABLENAME = "CHAT_BLOCK";

    /**
     * Properties of entity ChatBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor position readEntity reads at offset + 0 and, plus one, the
         * statement index bindValues fills. The true flag marks this property as the primary key.
         */
        public final static Property BlockId = new Property(0, Long.class, "blockId", true, "BLOCK_ID");
        public final static Property BlockType = new Property(1, int.class, "blockType", false, "BLOCK_TYPE");
        public final static Property BlockedUser = new Property(2, String.class, "blockedUser", false, "BLOCKED_USER");
    }


    public ChatBlockDao(DaoConfig config) {
        super(config);
    }

    public ChatBlockDao(DaoConfig config, ChatDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the CREATE is skipped when the table already exists, so calling this on
        // a database that has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BLOCK\" (" + //
                "\"BLOCK_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"BLOCK_TYPE\" INTEGER NOT NULL ," + //
                "\"BLOCKED_USER\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBlock entity) {
        // The statement is reused from one entity to the next. Clearing it first keeps a value
        // bound for the previous entity from landing in a slot this entity leaves unbound.
        stmt.clearBindings();

        Long blockId = entity.getBlockId();
        // A null blockId leaves slot 1 unbound, so SQLite receives NULL and the AUTOINCREMENT key
        // picks a new row id. updateKeyAfterInsert then writes that id back into the entity.
        if (blockId != null) {
            stmt.bindLong(1, blockId);
        }
        stmt.bindLong(2, entity.getBlockType());
        String blockedUser = entity.getBlockedUser();
        // A null blockedUser is not bound, so it is stored as NULL, which the nullable TEXT column
        // accepts.
        if (blockedUser != null) {
            stmt.bindString(3, blockedUser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBlock entity) {
        stmt.clearBindings();

        Long blockId = entity.getBlockId();
        if (blockId != null) {
            stmt.bindLong(1, blockId);
        }
        stmt.bindLong(2, entity.getBlockType());
        String blockedUser = entity.getBlockedUser();
        if (blockedUser != null) {
            stmt.bindString(3, blockedUser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatBlock readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. BLOCK_TYPE is NOT NULL, so it
        // is read without an isNull check.
        ChatBlock entity = new ChatBlock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // blockId
            cursor.getInt(offset + 1), // blockType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // blockedUser
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatBlock entity, int offset) {
        entity.setBlockId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlockType(cursor.getInt(offset + 1));
        entity.setBlockedUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatBlock entity, long rowId) {
        entity.setBlockId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatBlock entity) {
        if(entity != null) {
            return entity.getBlockId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBlock entity) {
        // greenDAO's save uses this to choose between update, when there is an id, and insert,
        // when there is none.
        return entity.getBlockId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
