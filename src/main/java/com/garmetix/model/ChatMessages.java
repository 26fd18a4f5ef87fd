/*
 * Holds one chat message and stores it in the CHAT_MESSAGES table, both through a greenDAO session
 * and through SQLite statements built by hand. getInsertStatement first looks for an existing row,
 * by local id or else by SID, and hands off to getUpdateStatement when one is found. Otherwise it
 * builds a sixteen-column INSERT. The conversation and participant relations load lazily and are
 * cached against the key they were loaded for. Loading them needs a session attached through
 * __setDaoSession.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessages extends GarmetixEntity {

    /**
     * Local row id. It binds to position 9 of the insert and is the key in the update's WHERE
     * clause.
     */
    private Long id;
    private Long conversation_id;
    private Long sender_id;
    private Integer organization_id;
    private String body;
    private String status;
    private String attachment;
    private Long file_id;
    private Long reply_id;
    private Boolean valid;
    private String senderName;
    private Long nextId;
    private Long previousId;

    /**
     * Server-side id. It locates an existing row when no local id is set, and getRepliedMessage
     * compares reply_id against it.
     */
    private Long SID;

    /**
     * Stored as epoch milliseconds through getTime(). Both timestamps must be non-null before an
     * insert is built, and updatedAt before an update.
     */
    private java.util.Date createdAt;

    private java.util.Date updatedAt;

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {

    }

    @Override
    public String getTableName() {
        return "CHAT_MESSAGES";
    }

    @Override
    public void save(Context ctxt, boolean includeInSync) throws GarmetixException {
        // The base-class save receives this entity's DAO from the global session, and
        // includeInSync is passed through unchanged.
        _save(ctxt, Garmetix.getDaoSession().getChatMessagesDao(), includeInSync);
    }

    @Override
    public void remove(Context ctxt) throws GarmetixException {
        Garmetix.getDaoSession().getChatMessagesDao().delete(this);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context ctxt) {
        // Sendability follows isValid, which returns false here, so every message reports as not
        // sendable.
        return isValid(ctxt);
    }

    @Override
    public boolean isValid(Context ctxt) {
        return false;
    }

    @Override
    public void removeCompletely(Context ctxt) throws GarmetixException {
    }

    @Override
    public SQLiteStatement getInsertStatement(Context ctxt) throws Exception {
        // hasConflict is set when the local id already belongs to a row of another conversation.
        // The insert then leaves position 9 unbound, so the id column gets NULL. For example,
        // stored row 5 is in conversation 2 and this message is id 5 in conversation 3.
        boolean hasConflict = false;
        ChatMessages msg = null;

        if (getId() != null) {
            msg = Garmetix.getDaoSession().getChatMessagesDao().loadByRowId(this.getId());
            if (msg != null) {
                // Same row id but another conversation: insert as a new row instead of updating
                if (!msg.getConversation_id().equals(this.getConversation_id())) {
                    hasConflict = true;
                    msg = null;
                }
            }
        } else {
            // With no local id, the SID is concatenated into the query. If SID is null the clause
            // reads "= null", which SQL never treats as true, so the message goes to the insert
            // path.
            List<ChatMessages> messages = Garmetix.getDaoSession().getChatMessagesDao()
                    .queryRaw(" WHERE T." + ChatMessagesDao.Properties.SID.columnName + " = "
                            + this.getSID());

            if (messages.size() > 0) {
                msg = messages.get(0);
                // Takes on the stored row's id so the update's WHERE clause targets that row.
                this.setId(msg.getId());
            }
        }
        if (msg != null)
            return getUpdateStatement(ctxt);

        // Sixteen placeholders whose positions follow the column list: 1 to 8 are conversation
        // through reply, 9 is id, 10 to 13 are valid, sender name, next and previous, 14 is SID,
        // and 15 and 16 are the timestamps.
        String sql = "INSERT INTO " + getTableName()
                + " (" + ChatMessagesDao.Properties.Conversation_id.columnName + ", "
                + ChatMessagesDao.Properties.Sender_id.columnName + ", "
                + ChatMessagesDao.Properties.Organization_id.columnName + ", "
                + ChatMessagesDao.Properties.Body.columnName + ", "
                + ChatMessagesDao.Properties.Status.columnName + ", "
                + ChatMessagesDao.Properties.Attachment.columnName + ", "
                + ChatMessagesDao.Properties.File_id.columnName + ", "
                + ChatMessagesDao.Properties.Reply_id.columnName + ", "
                + ChatMessagesDao.Properties.Id.columnName + ", "
                + ChatMessagesDao.Properties.Valid.columnName + ", "
                + ChatMessagesDao.Properties.SenderName.columnName + ", "
                + ChatMessagesDao.Properties.NextId.columnName + ", "
                + ChatMessagesDao.Properties.PreviousId.columnName + ", "
                + ChatMessagesDao.Properties.SID.columnName + ", "
                + ChatMessagesDao.Properties.CreatedAt.columnName + " ,"
                + ChatMessagesDao.Properties.UpdatedAt.columnName + ") VALUES"
                + " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // A new statement is compiled on every call and returned without being executed.
        SQLiteStatement insertStatement = DataBaseManager.instance(ctxt).getWritableDatabase().compileStatement(sql);

        // Positions 1 to 3 unbox their Long and Integer values, so conversation, sender and
        // organization ids must be non-null here. Android's bindString rejects null, so body and
        // status must be set too.
        insertStatement.bindLong(1, this.getConversation_id());
        insertStatement.bindLong(2, this.getSender_id());
        insertStatement.bindLong(3, this.getOrganization_id());
        insertStatement.bindString(4, this.getBody());
        insertStatement.bindString(5, this.getStatus());
        if (this.getAttachment() != null)
            insertStatement.bindString(6, this.getAttachment());
        else
            insertStatement.bindNull(6);

        if (this.getFile_id() != null)
            insertStatement.bindLong(7, this.getFile_id());
        else
            insertStatement.bindNull(7);
        // A reply id of 0 counts as no reply and is stored as NULL. The four-argument constructor
        // produces this when it is given replayMsgId 0.
        if (this.getReply_id() != null && this.getReply_id() != 0)
            insertStatement.bindLong(8, this.getReply_id());
        else
            insertStatement.bindNull(8);

        // Position 9 stays unbound when there is no id or a conflict was found. SQLite reads an
        // unbound parameter as NULL.
        if (this.getId() != null && !hasConflict) {
            insertStatement.bindLong(9, this.getId());
        }

        // Positions 10 to 13 use inherited helpers. When a guard below fails, the position stays
        // unbound and the column receives NULL.
        bindBoolean(insertStatement, 10, this.getValid());
        // An empty sender name is treated the same as a null one.
        if (this.getSenderName() != null && !this.getSenderName().isEmpty())
            bindString(insertStatement, 11, this.getSenderName());

        if (this.getNextId() != null)
            bindLong(insertStatement, 12, this.getNextId());

        if (this.getPreviousId() != null)
            bindLong(insertStatement, 13, this.getPreviousId());
        if (this.getSID() != null)
            insertStatement.bindLong(14, this.getSID());
        else
            insertStatement.bindNull(14);
        insertStatement.bindLong(15, this.getCreatedAt().getTime());
        insertStatement.bindLong(16, this.getUpdatedAt().getTime());
        return insertStatement;

    }

    @Override
    public SQLiteStatement getUpdateStatement(Context ctxt) {
        // Sets thirteen columns keyed on id. Valid and CreatedAt are not in the SET list, so they
        // keep their stored values.
        String sql = "UPDATE " + getTableName()
                + " SET " + ChatMessagesDao.Properties.Body.columnName + "= ? , " + ChatMessagesDao.Properties.Status.columnName + " = ? , "
                + ChatMessagesDao.Properties.Reply_id.columnName + " = ? , "
                + ChatMessagesDao.Properties.UpdatedAt.columnName + "= ? , "
                + ChatMessagesDao.Properties.SID.columnName + "= ? ,"
                + ChatMessagesDao.Properties.File_id.columnName + "= ? ,"
                + ChatMessagesDao.Properties.Conversation_id.columnName + "= ? ,"
                + ChatMessagesDao.Properties.Attachment.columnName + "= ? ,"
                + ChatMessagesDao.Properties.Sender_id.columnName + "= ? ,"
                + ChatMessagesDao.Properties.Organization_id.columnName + "= ? ,"
                + ChatMessagesDao.Properties.SenderName.columnName + "= ? ,"
                + ChatMessagesDao.Properties.NextId.columnName + "= ? ,"
                + ChatMessagesDao.Properties.PreviousId.columnName + "= ? WHERE "
                + ChatMessagesDao.Properties.Id.columnName + " = ? ;";
        SQLiteStatement updateStatement = DataBaseManager.instance(ctxt).getWritableDatabase().compileStatement(sql);


        updateStatement.bindString(1, this.getBody());
        updateStatement.bindString(2, this.getStatus());
        // Applies the same rule as the insert: a reply id of 0 is stored as NULL.
        if (this.getReply_id() != null && this.getReply_id() != 0)
            updateStatement.bindLong(3, this.getReply_id());
        else
            updateStatement.bindNull(3);
        updateStatement.bindLong(4, this.getUpdatedAt().getTime());
        // A local message may have no SID yet; it is then stored as NULL.
        if (this.getSID() != null)
            updateStatement.bindLong(5, this.getSID());
        else
            updateStatement.bindNull(5);

        if (this.getFile_id() != null)
            updateStatement.bindLong(6, this.getFile_id());
        else
            updateStatement.bindNull(6);

        if (this.getConversation_id() != null)
            updateStatement.bindLong(7, this.getConversation_id());
        else
            updateStatement.bindNull(7);

        if (this.getAttachment() != null)
            updateStatement.bindString(8, this.getAttachment());
        else
            updateStatement.bindNull(8);

        // A null sender, organization, name, next or previous id leaves its position unbound,
        // which writes NULL over the stored value.
        if (this.getSender_id() != null)
            bindLong(updateStatement, 9, this.getSender_id());
        if (this.getOrganization_id() != null)
            bindLong(updateStatement, 10, this.getOrganization_id().longValue());
        if (this.getSenderName() != null && !this.getSenderName().isEmpty())
            bindString(updateStatement, 11, this.getSenderName());
        if (this.getNextId() != null)
            bindLong(updateStatement, 12, this.getNextId());
        if (this.getPreviousId() != null)
            bindLong(updateStatement, 13, this.getPreviousId());

        // Unboxes id, so id must be set. On the path from getInsertStatement it always is, since a
        // row was found by id or its id was copied in.
        updateStatement.bindLong(14, this.getId());
        return updateStatement;
    }


    /**
     * Used to resolve relations
     */
    transient private DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    transient private ChatMessagesDao myDao;

    /**
     * Cached conversation and the key it was loaded for. The cache is reused only while that key
     * equals conversation_id.
     */
    private ChatConversation Conversation;
    private transient Long Conversation__resolvedKey;

    private ChatParticipants Participant;
    private transient Long Participant__resolvedKey;

    /**
     * Builds an outgoing message with status "sending". Id, SID, organization and both timestamps
     * stay null, so organization and timestamps must be set before getInsertStatement.
     */
    public ChatMessages(long conversationId, String text, long mySenderId, long replayMsgId) {
        this.conversation_id = conversationId;
        this.body = text;
        this.sender_id = mySenderId;
        this.status = "sending";
        this.reply_id = replayMsgId;
    }

    public ChatMessages() {
    }

    public ChatMessages(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the field order: id comes twelfth, after senderName.
     */
    public ChatMessages(Long conversation_id, Long sender_id, Integer organization_id, String body, String status, String attachment, Long file_id,
                        Long reply_id, Long nextId, Long previousId, String senderName, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.conversation_id = conversation_id;
        this.sender_id = sender_id;
        this.organization_id = organization_id;
        this.body = body;
        this.status = status;
        this.attachment = attachment;
        this.file_id = file_id;
        this.reply_id = reply_id;
        this.nextId = nextId;
        this.previousId = previousId;
        this.senderName = senderName;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(Long conversation_id) {
        this.conversation_id = conversation_id;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public Integer getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Integer organization_id) {
        this.organization_id = organization_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }


    public Long getFile_id() {
        return file_id;
    }

    public void setFile_id(Long file_id) {
        this.file_id = file_id;
    }

    public Long getReply_id() {
        return reply_id;
    }

    public void setReply_id(Long reply_id) {
        this.reply_id = reply_id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long sid) {
        this.SID = sid;
    }

    @Override
    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** To-one relationship, resolved on first access. */
    public ChatConversation getConversation() {
        // Reloads when the cached key differs from conversation_id. For example, a key of 4 with
        // conversation_id 7 triggers load(7). A null conversation_id never matches the cache, so
        // it is looked up again on every call.
        Long __key = this.conversation_id;
        if (Conversation__resolvedKey == null || !Conversation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatConversationDao GarmetixChatConversationDao = daoSession.getChatConversationDao();
            ChatConversation GarmetixChatConversationNew = GarmetixChatConversationDao.load(__key);
            // The load runs outside the lock, and both cache fields are then replaced together so
            // the pair stays consistent.
            synchronized (this) {
                Conversation = GarmetixChatConversationNew;
                Conversation__resolvedKey = __key;
            }
        }
        return Conversation;
    }

    public void setConversation(ChatConversation Conversation) {
        synchronized (this) {
            this.Conversation = Conversation;
            // Keeps the foreign key and the cache key aligned with the object that was passed in.
            // A null conversation clears both.
            conversation_id = Conversation == null ? null : Conversation.getId();
            Conversation__resolvedKey = conversation_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ChatParticipants getParticipant() {
        Long __key = this.sender_id;
        if (Participant__resolvedKey == null || !Participant__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Matches sender_id against the participants' user-id column, not their primary key,
            // and takes the first row. A null sender_id gives "=null", which matches nothing, so
            // Participant becomes null.
            List<ChatParticipants> result = daoSession.getChatParticipantsDao().queryRaw("WHERE T." + ChatParticipantsDao.Properties.User_id.columnName + "=" + __key);
            ChatParticipants ChatParticipantNew = null;
            if (result.size() > 0)
                ChatParticipantNew = result.get(0);
            synchronized (this) {
                Participant = ChatParticipantNew;
                Participant__resolvedKey = __key;
            }
        }
        return Participant;
    }

    public void setParticipant(ChatParticipants Participant) {
        synchronized (this) {
            this.Participant = Participant;
            // sender_id holds the participant's user id, the key getParticipant() searches by.
            sender_id = Participant == null ? null : Participant.getUser_id();
            // Recording the new key means the next getParticipant call returns this object without
            // querying.
            Participant__resolvedKey = sender_id;
        }
    }

    /**
     * Looks up the message whose SID equals this reply_id, using the global session, so it also
     * works on detached entities. Nothing is cached, so each call queries again. A null reply_id
     * matches no row and null is returned.
     */
    public ChatMessages getRepliedMessage() {
        List<ChatMessages> result = Garmetix.getDaoSession().getChatMessagesDao().queryRaw(
                "WHERE T." + ChatMessagesDao.Properties.SID.columnName + " = "
                        + getReply_id());
        if (result.size() > 0) {
            return result.get(0);
        } else
            return null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached session, unlike remove, which deletes through the global session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaches or detaches both fields at once. Passing null makes the relation getters and
        // delete, refresh and update throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatMessagesDao() : null;
    }

    public Long getNextId() {
        return nextId;
    }

    public void setNextId(Long nextId) {
        this.nextId = nextId;
    }

    public Long getPreviousId() {
        return previousId;
    }

    public void setPreviousId(Long previousId) {
        this.previousId = previousId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
