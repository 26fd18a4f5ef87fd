/*
 * Maps ChatMessages objects to rows of the CHAT_MESSAGES SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it writes, reads and keys entities. Properties gives
 * each field an ordinal that is also its column position. createTable declares the columns in that
 * order, the bindValues overloads bind ordinal n to parameter n+1, and the readers fetch ordinal n
 * at cursor offset+n, so all four must change together when a column is added or moved. The local
 * key is the _id column at ordinal 11, not the first column. Entities that pass through a DAO
 * built with a session get that session attached.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGES": maps ChatMessages entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ChatMessagesDao extends AbstractDao<ChatMessages, Long> {

    /**
     * Must equal the name in the createTable and dropTable SQL, which spell the name out instead
     * of using this constant.
     */
    public static final String TABLENAME = "CHAT_MESSAGES";

    /**
     * Properties of entity ChatMessages.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry gives the ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is the column's position in the table and in the cursor, so this order
         * has to match createTable.
         */
        public final static Property Conversation_id = new Property(0, Long.class, "conversation_id", false, "CONVERSATION_ID");
        public final static Property Sender_id = new Property(1, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Organization_id = new Property(2, Integer.class, "organization_id", false, "ORGANIZATION_ID");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Attachment = new Property(5, String.class, "attachment", false, "ATTACHMENT");
        public final static Property File_id = new Property(6, Long.class, "file_id", false, "FILE_ID");
        public final static Property Reply_id = new Property(7, Long.class, "reply_id", false, "REPLY_ID");
        public final static Property NextId = new Property(8, Long.class, "nextId", false, "NEXT_ID");
        public final static Property PreviousId = new Property(9, Long.class, "previousId", false, "PREVIOUS_ID");
        public final static Property SenderName = new Property(10, String.class, "senderName", false, "SENDER_NAME");
        /**
         * This is the only property flagged as primary key; its _id column is the value readKey,
         * getKey and updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(11, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(12, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(13, Long.class, "SID", false, "SID");
        /**
         * Dates are held as epoch milliseconds in INTEGER columns; CreatedAt is NOT NULL in the
         * table and is bound and read without a null check.
         */
        public final static Property CreatedAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public ChatMessagesDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so acts as SQLite's rowid; AUTOINCREMENT keeps the ids of
        // deleted rows from being handed out again; SID is UNIQUE, so no two rows may share a
        // non-null SID, while any number of rows may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGES\" (" + //
                "\"CONVERSATION_ID\" INTEGER," + // 0: conversation_id
                "\"SENDER_ID\" INTEGER," + // 1: sender_id
                "\"ORGANIZATION_ID\" INTEGER," + // 2: organization_id
                "\"BODY\" TEXT," + // 3: body
                "\"STATUS\" TEXT," + // 4: status
                "\"ATTACHMENT\" TEXT," + // 5: attachment
                "\"FILE_ID\" INTEGER," + // 6: file_id
                "\"REPLY_ID\" INTEGER," + // 7: reply_id
                "\"NEXT_ID\" INTEGER," + // 8: nextId
                "\"PREVIOUS_ID\" INTEGER," + // 9: previousId
                "\"SENDER_NAME\" TEXT," + // 10: senderName
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 11: id
                "\"VALID\" INTEGER," + // 12: valid
                "\"SID\" INTEGER UNIQUE ," + // 13: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 14: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 15: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessages entity) {
        // Compiled statements are reused across entities, and null fields below are skipped rather
        // than bound; clearing first makes each skipped field go in as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long conversation_id = entity.getConversation_id();
        if (conversation_id != null) {
            stmt.bindLong(1, conversation_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(2, sender_id);
        }
 
        Integer organization_id = entity.getOrganization_id();
        if (organization_id != null) {
            // The Integer widens to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(3, organization_id);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(6, attachment);
        }
 
        Long file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindLong(7, file_id);
        }
 
        Long reply_id = entity.getReply_id();
        if (reply_id != null) {
            stmt.bindLong(8, reply_id);
        }
 
        Long nextId = entity.getNextId();
        if (nextId != null) {
            stmt.bindLong(9, nextId);
        }
 
        Long previousId = entity.getPreviousId();
        if (previousId != null) {
            stmt.bindLong(10, previousId);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(11, senderName);
        }
 
        Long id = entity.getId();
        // A non-null id is written into _id as given; a null id leaves the parameter NULL so
        // SQLite picks the next key, which updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        // createdAt is the one field bound without a null check, matching the NOT NULL column; an
        // entity whose createdAt is null throws NullPointerException here.
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Example: a Date 1000 ms after the epoch is stored as 1000.
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload above, but for the platform SQLiteStatement;
     * any change to one has to be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessages entity) {
        stmt.clearBindings();
 
        Long conversation_id = entity.getConversation_id();
        if (conversation_id != null) {
            stmt.bindLong(1, conversation_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(2, sender_id);
        }
 
        Integer organization_id = entity.getOrganization_id();
        if (organization_id != null) {
            stmt.bindLong(3, organization_id);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(6, attachment);
        }
 
        Long file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindLong(7, file_id);
        }
 
        Long reply_id = entity.getReply_id();
        if (reply_id != null) {
            stmt.bindLong(8, reply_id);
        }
 
        Long nextId = entity.getNextId();
        if (nextId != null) {
            stmt.bindLong(9, nextId);
        }
 
        Long previousId = entity.getPreviousId();
        if (previousId != null) {
            stmt.bindLong(10, previousId);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(11, senderName);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the key
        // comes from column 11; a NULL _id gives a null key.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }    

    @Override
    public ChatMessages readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the property ordinal order;
        // each value is taken at offset plus its ordinal, and a NULL column becomes null except
        // for createdAt.
        ChatMessages entity = new ChatMessages( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // conversation_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sender_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // organization_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attachment
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // file_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // reply_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // nextId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // previousId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // senderName
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // valid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // SID
            new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessages entity, int offset) {
        // Refreshes an existing instance in place from the same columns and offsets as the other
        // readEntity, so objects already handed out see the stored values.
        entity.setConversation_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSender_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrganization_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFile_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setReply_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setNextId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPreviousId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSenderName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setValid(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSID(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 14)));
        entity.setUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMessages entity, long rowId) {
        // rowId is the key SQLite assigned to the new row, which is the _id value because that
        // column is the rowid; storing it lets later updates and deletes of this object find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMessages entity) {
        // Unlike hasKey, this tolerates a null argument; hasKey calls getId directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessages entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances of this entity can be changed in place,
        // as the setter-based readEntity overload does.
        return true;
    }

    @Override
    protected final void attachEntity(ChatMessages entity) {
        // super keeps the base class's handling of the entity; the session passed on afterwards is
        // the one given to the two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
