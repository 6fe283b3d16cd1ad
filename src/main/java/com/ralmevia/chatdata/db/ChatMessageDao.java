/*
 * Maps ChatMessage entities to rows of the CHAT_MESSAGE table through greenDAO. Properties name
 * the 15 columns and their positions for queries, and createTable and dropTable manage the schema.
 * The two bindValues overloads write a message into a statement, and readKey and the readEntity
 * methods rebuild a message from a cursor row. All of them address columns by position in the
 * Properties order. The table holds messages of every peer together, with the peer given by
 * PEER_ID.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralmevia.chatdata.entity.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE".
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal n is read at cursor offset + n and bound at statement index n + 1. For
         * example, Is_sender has ordinal 8, so it is read at offset + 8 and bound at index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Create_time = new Property(1, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(2, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Msgid = new Property(3, long.class, "msgid", false, "MSGID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Has_read = new Property(7, int.class, "has_read", false, "HAS_READ");
        /**
         * Is_sender is the only boolean. SQLite has no boolean type, so bindValues stores 1 or 0
         * and the readers turn any non-zero value back into true.
         */
        public final static Property Is_sender = new Property(8, boolean.class, "is_sender", false, "IS_SENDER");
        public final static Property Seq_id = new Property(9, long.class, "seq_id", false, "SEQ_ID");
        public final static Property Delete_flag = new Property(10, int.class, "delete_flag", false, "DELETE_FLAG");
        /**
         * Peer_id is a plain INTEGER column. The schema declares no foreign key to CHAT_CONTACT,
         * so nothing in the database ties a message to a contact row.
         */
        public final static Property Peer_id = new Property(11, int.class, "peer_id", false, "PEER_ID");
        public final static Property Version_id = new Property(12, long.class, "version_id", false, "VERSION_ID");
        public final static Property Msg_error = new Property(13, String.class, "msg_error", false, "MSG_ERROR");
        public final static Property Sort_key = new Property(14, long.class, "sort_key", false, "SORT_KEY");
    }


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageDao(DaoConfig config, ChatDataDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the create a no-op when CHAT_MESSAGE already exists, instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Content and Msg_error are the only nullable columns besides the key. Every NOT NULL
        // column here is bound and read without a null check below.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"CREATE_TIME\" INTEGER NOT NULL ," + //
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + //
                "\"MSGID\" INTEGER NOT NULL ," + //
                "\"CONTENT\" TEXT," + //
                "\"STATUS\" INTEGER NOT NULL ," + //
                "\"TYPE\" INTEGER NOT NULL ," + //
                "\"HAS_READ\" INTEGER NOT NULL ," + //
                "\"IS_SENDER\" INTEGER NOT NULL ," + //
                "\"SEQ_ID\" INTEGER NOT NULL ," + //
                "\"DELETE_FLAG\" INTEGER NOT NULL ," + //
                "\"PEER_ID\" INTEGER NOT NULL ," + //
                "\"VERSION_ID\" INTEGER NOT NULL ," + //
                "\"MSG_ERROR\" TEXT," + //
                "\"SORT_KEY\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists keeps the drop from failing on a missing table. Dropping discards every stored
        // message.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // The statement is reused across messages. Clearing it stops a value from the previous
        // message surviving in a slot this message leaves unbound, such as a null content.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite receives NULL and AUTOINCREMENT picks the row
        // id. updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_time());
        stmt.bindLong(3, entity.getUpdate_time());
        stmt.bindLong(4, entity.getMsgid());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getHas_read());
        // The boolean is bound as 1 or 0, the form the readers decode with getShort != 0.
        stmt.bindLong(9, entity.getIs_sender() ? 1L: 0L);
        stmt.bindLong(10, entity.getSeq_id());
        stmt.bindLong(11, entity.getDelete_flag());
        stmt.bindLong(12, entity.getPeer_id());
        stmt.bindLong(13, entity.getVersion_id());
        String msg_error = entity.getMsg_error();
        if (msg_error != null) {
            // A null msg_error stays unbound and is stored as NULL.
            stmt.bindString(14, msg_error);
        }
        stmt.bindLong(15, entity.getSort_key());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // This overload applies the same layout to the platform's SQLiteStatement. Both overloads
        // must change together if a column moves.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_time());
        stmt.bindLong(3, entity.getUpdate_time());
        stmt.bindLong(4, entity.getMsgid());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getHas_read());
        stmt.bindLong(9, entity.getIs_sender() ? 1L: 0L);
        stmt.bindLong(10, entity.getSeq_id());
        stmt.bindLong(11, entity.getDelete_flag());
        stmt.bindLong(12, entity.getPeer_id());
        stmt.bindLong(13, entity.getVersion_id());
        String msg_error = entity.getMsg_error();
        if (msg_error != null) {
            stmt.bindString(14, msg_error);
        }
        stmt.bindLong(15, entity.getSort_key());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at the start of this entity's columns. greenDAO uses it to find a
        // message already held in the identity scope before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order. offset lets the same reader work when the
        // message's columns start partway through a wider query.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // create_time
            cursor.getLong(offset + 2), // update_time
            cursor.getLong(offset + 3), // msgid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // has_read
            cursor.getShort(offset + 8) != 0, // is_sender
            cursor.getLong(offset + 9), // seq_id
            cursor.getInt(offset + 10), // delete_flag
            cursor.getInt(offset + 11), // peer_id
            cursor.getLong(offset + 12), // version_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msg_error
            cursor.getLong(offset + 14) // sort_key
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Rewrites every field of an existing instance in place, as greenDAO's refresh does, so
        // other holders of this object see the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreate_time(cursor.getLong(offset + 1));
        entity.setUpdate_time(cursor.getLong(offset + 2));
        entity.setMsgid(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setHas_read(cursor.getInt(offset + 7));
        entity.setIs_sender(cursor.getShort(offset + 8) != 0);
        entity.setSeq_id(cursor.getLong(offset + 9));
        entity.setDelete_flag(cursor.getInt(offset + 10));
        entity.setPeer_id(cursor.getInt(offset + 11));
        entity.setVersion_id(cursor.getLong(offset + 12));
        entity.setMsg_error(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSort_key(cursor.getLong(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Called with the row id SQLite assigned on insert. Writing it into the message lets a
        // later save of the same object update that row rather than insert another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // greenDAO's save relies on this check: a message with an id is updated, and one without
        // an id is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update to rewrite an existing message row, for example to store a
        // changed status.
        return true;
    }

}
