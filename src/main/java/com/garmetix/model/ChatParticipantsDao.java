/*
 * Maps ChatParticipants objects to rows of the CHAT_PARTICIPANTS table and back. Each column's
 * position is shared by four places: the Properties ordinals, the column order in createTable, the
 * bind index in both bindValues overloads (ordinal plus one) and the cursor offset in readEntity
 * (offset plus ordinal). The local key is the autoincrement _id column; SID is a separate value
 * that the table keeps unique. The DAO also lists the participants of one conversation by joining
 * through the PARTICIPANT_TO_CONVERSATION link table, using a single query that is built once and
 * reused.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CHAT_PARTICIPANTS": the chat users known on this device.
 */
public class ChatParticipantsDao extends AbstractDao<ChatParticipants, Long> {

    public static final String TABLENAME = "CHAT_PARTICIPANTS";

    /**
     * Properties of entity ChatParticipants.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column's position in createTable, the readEntity offset and
         * the bind index minus one. Adding or reordering a column means changing all of these
         * places together.
         */
        public final static Property User_id = new Property(0, Long.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Role = new Property(3, String.class, "role", false, "ROLE");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        /**
         * Id is the only property marked as primary key and maps to the autoincrement _id column.
         * SID is a separate column.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Built on the first call of _queryChatConversation_ChatParticipants and then reused for every
     * conversation. Building it is guarded by synchronizing on this DAO.
     */
    private Query<ChatParticipants> chatConversation_ChatParticipantsQuery;

    public ChatParticipantsDao(DaoConfig config) {
        super(config);
    }

    public ChatParticipantsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so it can run on a
        // database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CREATED_AT is the only NOT NULL column. SID is UNIQUE, so a second row with the same
        // non-null SID fails with a constraint error, while SQLite allows any number of rows whose
        // SID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_PARTICIPANTS\" (" +
                "\"USER_ID\" INTEGER," + // 0: user_id
                "\"NAME\" TEXT," + // 1: name
                "\"USERNAME\" TEXT," + // 2: username
                "\"ROLE\" TEXT," + // 3: role
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"PHONE\" TEXT," + // 5: phone
                "\"EMAIL\" TEXT," + // 6: email
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_PARTICIPANTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatParticipants entity) {
        // Fields that are null are skipped below and never bound. Clearing first makes those
        // parameters NULL instead of leaving values from an earlier bind of the same statement.
        stmt.clearBindings();

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(4, role);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, and readEntity turns them back with getShort != 0. A
            // null Boolean stays a NULL column.
            stmt.bindLong(9, valid ? 1L : 0L);
        }

        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
        // createdAt is bound without a null check, so it must be set before an insert or update; a
        // null value throws NullPointerException here. Dates are stored as epoch milliseconds from
        // getTime.
        stmt.bindLong(11, entity.getCreatedAt().getTime());

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatParticipants entity) {
        // Binds the same values to the same indexes as the DatabaseStatement overload above; the
        // two must be kept identical.
        stmt.clearBindings();

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(4, role);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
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
        // _id is at ordinal 7, so with offset 0 this reads cursor column 7. The offset lets the
        // same code read the entity from a row where its columns do not start at 0.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }

    @Override
    public ChatParticipants readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column order. createdAt is
        // read without a null check because its column is NOT NULL.
        ChatParticipants entity = new ChatParticipants(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // role
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatParticipants entity, int offset) {
        // Overwrites every field of an existing instance from the current row, instead of building
        // a new object.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRole(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatParticipants entity, long rowId) {
        // The SQLite row id becomes the entity's id. Because _id is declared INTEGER PRIMARY KEY,
        // the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatParticipants entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatParticipants entity) {
        // An entity whose id is null counts as not yet stored. The entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query for the participants of a ChatConversation, through PARTICIPANT_TO_CONVERSATION. */
    public List<ChatParticipants> _queryChatConversation_ChatParticipants(Long conversationID) {
        // The lock covers only building the shared Query. The parameter is set afterwards on a
        // per-thread copy.
        synchronized (this) {
            if (chatConversation_ChatParticipantsQuery == null) {
                QueryBuilder<ChatParticipants> queryBuilder = queryBuilder();
                // The join matches PARTICIPANT_TO_CONVERSATION.PARTICIPANT_ID against this table's
                // primary key _id. Link rows must therefore hold the participant's local id, not
                // its SID.
                queryBuilder.join(ChatParticipantsToConversation.class, ChatParticipantsToConversationDao.Properties.ParticipantID)
                    .where(ChatParticipantsToConversationDao.Properties.ConversationID.eq(conversationID));
                // The conversationID of the first call becomes only the query's initial parameter
                // value; every call, the first included, sets the value again through setParameter
                // below.
                chatConversation_ChatParticipantsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance. Setting its parameter
        // does not change the value another thread is using with the same cached query.
        Query<ChatParticipants> query = chatConversation_ChatParticipantsQuery.forCurrentThread();
        // Parameter 0 is the single where value, the conversation id. For example, a call with 5
        // followed by a call with 9 lists the participants linked to conversation 5, then those
        // linked to 9, both from the same cached query.
        query.setParameter(0, conversationID);
        // Returns an empty list when no link row names this conversation.
        return query.list();
    }

}
