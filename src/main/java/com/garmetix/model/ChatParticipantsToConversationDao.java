/*
 * Maps the participant-to-conversation link entity to rows of PARTICIPANT_TO_CONVERSATION, which
 * has three columns: conversation id, participant id and an autoincrement _id key. Column
 * positions are shared by the Properties ordinals, createTable, bindValues (ordinal plus one) and
 * readEntity (offset plus ordinal). When the DAO is built with a DaoSession, it passes that
 * session to each entity it attaches, so the entity can delete itself. ChatParticipantsDao joins
 * on ParticipantID to list the participants of a conversation.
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
 * DAO for table "PARTICIPANT_TO_CONVERSATION": which chat participants take part in which conversation.
 */
public class ChatParticipantsToConversationDao extends AbstractDao<ChatParticipantsToConversation, Long> {

    public static final String TABLENAME = "PARTICIPANT_TO_CONVERSATION";

    /**
     * Properties of entity ChatParticipantsToConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ConversationID = new Property(0, Long.class, "conversationID", false, "CONVERSATION_ID");
        /**
         * ChatParticipantsDao's conversation query joins this column against the participant's
         * _id.
         */
        public final static Property ParticipantID = new Property(1, Long.class, "participantID", false, "PARTICIPANT_ID");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * attached entities get no DAO, and their delete throws DaoException.
     */
    private DaoSession daoSession;

    public ChatParticipantsToConversationDao(DaoConfig config) {
        super(config);
    }

    public ChatParticipantsToConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both link columns accept NULL. SQLite's unique index treats NULLs as distinct, so only
        // links with both ids set are limited to one row per pair.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTICIPANT_TO_CONVERSATION\" (" +
                "\"CONVERSATION_ID\" INTEGER," + // 0: conversationID
                "\"PARTICIPANT_ID\" INTEGER," + // 1: participantID
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
        // One link per conversation and participant, so insertOrReplace replaces an existing link.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PARTICIPANT_TO_CONVERSATION_CONVERSATION_ID_PARTICIPANT_ID ON \"PARTICIPANT_TO_CONVERSATION\"" +
                " (\"CONVERSATION_ID\" ASC,\"PARTICIPANT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTICIPANT_TO_CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatParticipantsToConversation entity) {
        // Any id left null below stays unbound, so clearing here turns it into NULL rather than a
        // value kept from an earlier use of the statement.
        stmt.clearBindings();

        Long conversationID = entity.getConversationID();
        if (conversationID != null) {
            stmt.bindLong(1, conversationID);
        }

        Long participantID = entity.getParticipantID();
        if (participantID != null) {
            stmt.bindLong(2, participantID);
        }

        Long id = entity.getId();
        if (id != null) {
            // A set id is bound, so the row takes that key instead of one picked by AUTOINCREMENT.
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatParticipantsToConversation entity) {
        stmt.clearBindings();

        Long conversationID = entity.getConversationID();
        if (conversationID != null) {
            stmt.bindLong(1, conversationID);
        }

        Long participantID = entity.getParticipantID();
        if (participantID != null) {
            stmt.bindLong(2, participantID);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void attachEntity(ChatParticipantsToConversation entity) {
        // The superclass runs first, then the entity gets the session, which it needs before its
        // delete can reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is at ordinal 2, so with offset 0 this reads cursor column 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public ChatParticipantsToConversation readEntity(Cursor cursor, int offset) {
        ChatParticipantsToConversation entity = new ChatParticipantsToConversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // conversationID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // participantID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatParticipantsToConversation entity, int offset) {
        entity.setConversationID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParticipantID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatParticipantsToConversation entity, long rowId) {
        // Writes the generated row id back into the instance so that later deletes by key find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatParticipantsToConversation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatParticipantsToConversation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
