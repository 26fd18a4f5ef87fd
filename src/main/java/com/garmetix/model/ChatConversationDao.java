/*
 * Maps ChatConversation objects to the CHAT_CONVERSATION table for greenDAO's AbstractDao. The
 * twelve Properties ordinals fix one column order that is shared by createTable, by parameters 1
 * to 12 of both bindValues methods, and by the cursor columns read by both readEntity methods.
 * ChatConversation.getInsertStatement builds its own INSERT from these column names.
 * ChatConversation.save queries Properties.SID before it chooses between update and insert. The
 * local key is _id, eighth in order, and updateKeyAfterInsert copies it back into the entity.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_CONVERSATION": the chat conversations known on this device.
 */
public class ChatConversationDao extends AbstractDao<ChatConversation, Long> {

    /**
     * ChatConversation.getTableName returns the same literal for its raw INSERT, so renaming the
     * table here means changing it there too.
     */
    public static final String TABLENAME = "CHAT_CONVERSATION";

    /**
     * Properties of entity ChatConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index for the cursor, and the ordinal plus one is the
         * statement parameter number; Id at 7 is bound as parameter 8 and read at offset+7.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        /**
         * Declared Integer, unlike the Long columns, so readEntity reads it with getInt while
         * bindValues widens it to a long.
         */
        public final static Property Unread_count = new Property(3, Integer.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property In_charge_user = new Property(4, Long.class, "in_charge_user", false, "IN_CHARGE_USER");
        public final static Property ConversationGroupOwnerId = new Property(5, Long.class, "conversationGroupOwnerId", false, "CONVERSATION_GROUP_OWNER_ID");
        public final static Property CurrentScrollMsgId = new Property(6, Long.class, "currentScrollMsgId", false, "CURRENT_SCROLL_MSG_ID");
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        /**
         * ChatConversation.save looks up this column to take over the stored row's id when a new
         * conversation arrives with an SID that is already saved.
         */
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public ChatConversationDao(DaoConfig config) {
        super(config);
    }

    public ChatConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes the call do nothing when the table already exists; with false the CREATE
        // fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so a second row with the same non-null SID is rejected; save resolves a
        // known SID to its row first and updates it, while many rows may still hold a NULL SID.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_CONVERSATION\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"STATUS\" TEXT," + // 2: status
                "\"UNREAD_COUNT\" INTEGER," + // 3: unread_count
                "\"IN_CHARGE_USER\" INTEGER," + // 4: in_charge_user
                "\"CONVERSATION_GROUP_OWNER_ID\" INTEGER," + // 5: conversationGroupOwnerId
                "\"CURRENT_SCROLL_MSG_ID\" INTEGER," + // 6: currentScrollMsgId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatConversation entity) {
        // A null field is skipped below, so clearing first makes it go in as NULL rather than as
        // the value left from the previous conversation.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }

        Integer unread_count = entity.getUnread_count();
        if (unread_count != null) {
            // An unread count of 5 is bound as the long 5; a null count stays NULL rather than
            // becoming 0.
            stmt.bindLong(4, unread_count);
        }

        Long in_charge_user = entity.getIn_charge_user();
        if (in_charge_user != null) {
            stmt.bindLong(5, in_charge_user);
        }

        Long conversationGroupOwnerId = entity.getConversationGroupOwnerId();
        if (conversationGroupOwnerId != null) {
            stmt.bindLong(6, conversationGroupOwnerId);
        }

        Long currentScrollMsgId = entity.getCurrentScrollMsgId();
        if (currentScrollMsgId != null) {
            stmt.bindLong(7, currentScrollMsgId);
        }

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id to SQLite's autoincrement; a set id writes that exact row.
            stmt.bindLong(8, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(9, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
        // Bound without a null check, so createdAt must be set first; ChatConversation.save fills
        // in the current time when it is null, and otherwise a null here throws
        // NullPointerException.
        stmt.bindLong(11, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatConversation entity) {
        // Same bindings for Android's SQLiteStatement; keep the parameter numbers identical to the
        // method above.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }

        Integer unread_count = entity.getUnread_count();
        if (unread_count != null) {
            stmt.bindLong(4, unread_count);
        }

        Long in_charge_user = entity.getIn_charge_user();
        if (in_charge_user != null) {
            stmt.bindLong(5, in_charge_user);
        }

        Long conversationGroupOwnerId = entity.getConversationGroupOwnerId();
        if (conversationGroupOwnerId != null) {
            stmt.bindLong(6, conversationGroupOwnerId);
        }

        Long currentScrollMsgId = entity.getCurrentScrollMsgId();
        if (currentScrollMsgId != null) {
            stmt.bindLong(7, currentScrollMsgId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(9, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
        stmt.bindLong(11, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is eighth, so with offset 0 it is read from cursor column 7, and with
        // offset 4 from column 11.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }

    @Override
    public ChatConversation readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; the values go to the
        // twelve-argument constructor in column order, and NULL becomes null in every nullable
        // column.
        ChatConversation entity = new ChatConversation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // unread_count
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // in_charge_user
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // conversationGroupOwnerId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // currentScrollMsgId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatConversation entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // call above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnread_count(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIn_charge_user(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setConversationGroupOwnerId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCurrentScrollMsgId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Read without a null check, relying on the NOT NULL column.
        entity.setCreatedAt(new Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatConversation entity, long rowId) {
        // The row id equals _id for this INTEGER PRIMARY KEY, so a conversation inserted as row 8
        // reports getId() 8, and later calls to ChatConversation.save update that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatConversation entity) {
        // Null-safe, whereas hasKey calls getId on its argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatConversation entity) {
        // True once any id is set, whereas ChatConversation.save also requires the id to be at
        // least 1 before it updates.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
