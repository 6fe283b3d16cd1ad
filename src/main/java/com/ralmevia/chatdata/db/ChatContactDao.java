/*
 * Maps ChatContact entities to rows of the CHAT_CONTACT table through greenDAO. Properties name
 * the 17 columns and their positions for queries. createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity into an insert or update statement, and readKey and the
 * readEntity methods rebuild an entity from a cursor row. The binders and readers all address
 * columns by position in the Properties order, so a new or moved field must change Properties, the
 * schema, both binders and both readers together.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmevia.chatdata.entity.ChatContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_CONTACT".
 */
public class ChatContactDao extends AbstractDao<ChatContact, Long> {

    public static final String TABLENAME = "CHAT_CONTACT";

    /**
     * Properties of entity ChatContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the key column. Each later ordinal n is read at cursor offset + n and bound at
         * statement index n + 1. For example, Last_msg has ordinal 5, so it is read at offset + 5
         * and bound at index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Peer_id = new Property(1, int.class, "peer_id", false, "PEER_ID");
        public final static Property Create_time = new Property(2, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(3, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Last_msgid = new Property(4, long.class, "last_msgid", false, "LAST_MSGID");
        /**
         * Last_msg, Contact_user and Status are the only String properties and the only columns,
         * apart from the key, that createTable leaves nullable. Every other field is a primitive
         * stored NOT NULL.
         */
        public final static Property Last_msg = new Property(5, String.class, "last_msg", false, "LAST_MSG");
        public final static Property Contact_user = new Property(6, String.class, "contact_user", false, "CONTACT_USER");
        public final static Property Unread_count = new Property(7, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property Contact_type = new Property(8, int.class, "contact_type", false, "CONTACT_TYPE");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Top_weight = new Property(10, int.class, "top_weight", false, "TOP_WEIGHT");
        public final static Property Local_update_time = new Property(11, long.class, "local_update_time", false, "LOCAL_UPDATE_TIME");
        public final static Property Delete_flag = new Property(12, int.class, "delete_flag", false, "DELETE_FLAG");
        public final static Property Version_id = new Property(13, long.class, "version_id", false, "VERSION_ID");
        public final static Property Unread_gift_count = new Property(14, int.class, "unread_gift_count", false, "UNREAD_GIFT_COUNT");
        public final static Property Sort_key = new Property(15, long.class, "sort_key", false, "SORT_KEY");
        public final static Property Stick = new Property(16, int.class, "stick", false, "STICK");
    }


    public ChatContactDao(DaoConfig config) {
        super(config);
    }

    public ChatContactDao(DaoConfig config, ChatDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS form lets this run against a database that already holds the table
        // without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns declared NOT NULL here are the ones bound and read below with no null check.
        // A new nullable column needs the same isNull handling the TEXT columns get.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"PEER_ID\" INTEGER NOT NULL ," + //
                "\"CREATE_TIME\" INTEGER NOT NULL ," + //
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + //
                "\"LAST_MSGID\" INTEGER NOT NULL ," + //
                "\"LAST_MSG\" TEXT," + //
                "\"CONTACT_USER\" TEXT," + //
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + //
                "\"CONTACT_TYPE\" INTEGER NOT NULL ," + //
                "\"STATUS\" TEXT," + //
                "\"TOP_WEIGHT\" INTEGER NOT NULL ," + //
                "\"LOCAL_UPDATE_TIME\" INTEGER NOT NULL ," + //
                "\"DELETE_FLAG\" INTEGER NOT NULL ," + //
                "\"VERSION_ID\" INTEGER NOT NULL ," + //
                "\"UNREAD_GIFT_COUNT\" INTEGER NOT NULL ," + //
                "\"SORT_KEY\" INTEGER NOT NULL ," + //
                "\"STICK\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is missing. Dropping the table discards every
        // stored contact row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatContact entity) {
        // Clearing first matters because the statement is reused. Any slot this contact skips,
        // such as a null last_msg, would otherwise keep the previous contact's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, slot 1 stays unbound, so SQLite sees NULL and AUTOINCREMENT assigns the
        // next row id. updateKeyAfterInsert then stores that id on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields cannot be null, so they are bound unconditionally, which satisfies
        // their NOT NULL columns. A field never set is stored as 0.
        stmt.bindLong(2, entity.getPeer_id());
        stmt.bindLong(3, entity.getCreate_time());
        stmt.bindLong(4, entity.getUpdate_time());
        stmt.bindLong(5, entity.getLast_msgid());
        String last_msg = entity.getLast_msg();
        // A null last_msg is left unbound and stored as NULL. contact_user and status below follow
        // the same rule.
        if (last_msg != null) {
            stmt.bindString(6, last_msg);
        }
        String contact_user = entity.getContact_user();
        if (contact_user != null) {
            stmt.bindString(7, contact_user);
        }
        stmt.bindLong(8, entity.getUnread_count());
        stmt.bindLong(9, entity.getContact_type());
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getTop_weight());
        stmt.bindLong(12, entity.getLocal_update_time());
        stmt.bindLong(13, entity.getDelete_flag());
        stmt.bindLong(14, entity.getVersion_id());
        stmt.bindLong(15, entity.getUnread_gift_count());
        stmt.bindLong(16, entity.getSort_key());
        stmt.bindLong(17, entity.getStick());
    }

    /**
     * This overload binds the platform's SQLiteStatement with the same index layout as the
     * DatabaseStatement one. A change to the column order has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatContact entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPeer_id());
        stmt.bindLong(3, entity.getCreate_time());
        stmt.bindLong(4, entity.getUpdate_time());
        stmt.bindLong(5, entity.getLast_msgid());
        String last_msg = entity.getLast_msg();
        if (last_msg != null) {
            stmt.bindString(6, last_msg);
        }
        String contact_user = entity.getContact_user();
        if (contact_user != null) {
            stmt.bindString(7, contact_user);
        }
        stmt.bindLong(8, entity.getUnread_count());
        stmt.bindLong(9, entity.getContact_type());
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getTop_weight());
        stmt.bindLong(12, entity.getLocal_update_time());
        stmt.bindLong(13, entity.getDelete_flag());
        stmt.bindLong(14, entity.getVersion_id());
        stmt.bindLong(15, entity.getUnread_gift_count());
        stmt.bindLong(16, entity.getSort_key());
        stmt.bindLong(17, entity.getStick());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the start of this entity's columns. greenDAO uses it to
        // look up an entity already held in the identity scope before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatContact readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties order. Only id and the three TEXT columns
        // can come back null. getInt and getLong on the NOT NULL columns read them directly.
        ChatContact entity = new ChatContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // peer_id
            cursor.getLong(offset + 2), // create_time
            cursor.getLong(offset + 3), // update_time
            cursor.getLong(offset + 4), // last_msgid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_msg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact_user
            cursor.getInt(offset + 7), // unread_count
            cursor.getInt(offset + 8), // contact_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.getInt(offset + 10), // top_weight
            cursor.getLong(offset + 11), // local_update_time
            cursor.getInt(offset + 12), // delete_flag
            cursor.getLong(offset + 13), // version_id
            cursor.getInt(offset + 14), // unread_gift_count
            cursor.getLong(offset + 15), // sort_key
            cursor.getInt(offset + 16) // stick
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatContact entity, int offset) {
        // Overwrites an existing instance in place, as greenDAO's refresh does, so any code
        // holding this object sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeer_id(cursor.getInt(offset + 1));
        entity.setCreate_time(cursor.getLong(offset + 2));
        entity.setUpdate_time(cursor.getLong(offset + 3));
        entity.setLast_msgid(cursor.getLong(offset + 4));
        entity.setLast_msg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContact_user(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnread_count(cursor.getInt(offset + 7));
        entity.setContact_type(cursor.getInt(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTop_weight(cursor.getInt(offset + 10));
        entity.setLocal_update_time(cursor.getLong(offset + 11));
        entity.setDelete_flag(cursor.getInt(offset + 12));
        entity.setVersion_id(cursor.getLong(offset + 13));
        entity.setUnread_gift_count(cursor.getInt(offset + 14));
        entity.setSort_key(cursor.getLong(offset + 15));
        entity.setStick(cursor.getInt(offset + 16));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatContact entity, long rowId) {
        // Receives the row id SQLite assigned on insert and stores it in the entity. A later save
        // of the same object therefore updates that row instead of inserting a duplicate.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatContact entity) {
        // greenDAO's save updates when this is true and inserts otherwise, so a contact with a
        // null id always becomes a new row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update to write changed fields of an existing contact row.
        return true;
    }

}
