package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat conversation: "u2u" between two users, "group" with an owner, or "sup" with the
 * support account. SID is the id on the chat server (null until the server has answered for
 * a conversation started here); unread_count counts messages not yet seen on this device.
 */
public class ChatConversation extends GarmetixEntity {

    private String name;
    private String type;
    private String status;
    private Integer unread_count;
    private Long in_charge_user;
    private Long conversationGroupOwnerId;
    private Long currentScrollMsgId;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public ChatConversation() {
    }

    public ChatConversation(Long id) {
        this.id = id;
    }

    public ChatConversation(String name, String type, String status, Integer unread_count, Long in_charge_user, Long conversationGroupOwnerId, Long currentScrollMsgId, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.type = type;
        this.status = status;
        this.unread_count = unread_count;
        this.in_charge_user = in_charge_user;
        this.conversationGroupOwnerId = conversationGroupOwnerId;
        this.currentScrollMsgId = currentScrollMsgId;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(Integer unread_count) {
        this.unread_count = unread_count;
    }

    public Long getIn_charge_user() {
        return in_charge_user;
    }

    public void setIn_charge_user(Long in_charge_user) {
        this.in_charge_user = in_charge_user;
    }

    public Long getConversationGroupOwnerId() {
        return conversationGroupOwnerId;
    }

    public void setConversationGroupOwnerId(Long conversationGroupOwnerId) {
        this.conversationGroupOwnerId = conversationGroupOwnerId;
    }

    public Long getCurrentScrollMsgId() {
        return currentScrollMsgId;
    }

    public void setCurrentScrollMsgId(Long currentScrollMsgId) {
        this.currentScrollMsgId = currentScrollMsgId;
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
    public void setSID(Long SID) {
        this.SID = SID;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Table name used in the raw INSERT statement; it has to match the table the DAO uses.
     */
    @Override
    public String getTableName() {
        return "CHAT_CONVERSATION";
    }

    /** Conversations come from the chat server through ChatUtils, not through the sync. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    /** Conversations come from the chat server through ChatUtils, not through the sync. */
    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
    }

    /**
     * Inserts or updates the row; chat data never goes through the outbox, whatever updateOutbox
     * says. A new conversation whose SID is already stored takes over that row. updatedAt is kept as
     * the caller set it (the time of the last message), since the chat list is ordered by it.
     */
    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        ChatConversationDao dao = Garmetix.getDaoSession().getChatConversationDao();
        // The SID column is UNIQUE, so inserting a second row with an already stored SID would
        // fail. Reusing that row's id turns the insert into an update. This lookup runs only when
        // no local id is set.
        if (getId() == null && getSID() != null) {
            ChatConversation stored = dao.queryBuilder()
                    .where(ChatConversationDao.Properties.SID.eq(getSID())).limit(1).unique();
            if (stored != null)
                setId(stored.getId());
        }
        // One timestamp is used for both fields, so a new row starts with createdAt equal to
        // updatedAt. Fields that are already set are left alone.
        Date now = new Date();
        if (getCreatedAt() == null)
            setCreatedAt(now);
        if (getUpdatedAt() == null)
            setUpdatedAt(now);
        // Only ids of 1 or more count as stored rows. A null, 0 or negative id goes to insert.
        if (getId() != null && getId() >= 1)
            dao.update(this);
        else
            dao.insert(this);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        Garmetix.getDaoSession().getChatConversationDao().delete(this);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // There is no outbox entry to clean up, so removing completely is the same as remove.
        remove(context);
    }

    /** Conversations are never sent through the outbox. */
    @Override
    public boolean isValid(Context context) {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        // This follows isValid, so it is always false.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out so SQLite assigns it. The eleven placeholders match the eleven listed
        // columns, and the bind indexes below follow this order, not the DAO's ordinals.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ChatConversationDao.Properties.Name.columnName + ", "
                + ChatConversationDao.Properties.Type.columnName + ", "
                + ChatConversationDao.Properties.Status.columnName + ", "
                + ChatConversationDao.Properties.Unread_count.columnName + ", "
                + ChatConversationDao.Properties.In_charge_user.columnName + ", "
                + ChatConversationDao.Properties.ConversationGroupOwnerId.columnName + ", "
                + ChatConversationDao.Properties.CurrentScrollMsgId.columnName + ", "
                + ChatConversationDao.Properties.Valid.columnName + ", "
                + ChatConversationDao.Properties.SID.columnName + ", "
                + ChatConversationDao.Properties.CreatedAt.columnName + ", "
                + ChatConversationDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        // The statement is only compiled and bound here; executing and closing it is left to the
        // caller.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getType());
        bindString(stmt, 3, getStatus());
        // The count is widened to long while null stays null, so an unset count is not unboxed.
        bindLong(stmt, 4, getUnread_count() != null ? getUnread_count().longValue() : null);
        bindLong(stmt, 5, getIn_charge_user());
        bindLong(stmt, 6, getConversationGroupOwnerId());
        bindLong(stmt, 7, getCurrentScrollMsgId());
        bindBoolean(stmt, 8, getValid());
        bindLong(stmt, 9, getSID());
        // CREATED_AT is NOT NULL, so an unset createdAt is replaced by the current time. updatedAt
        // may stay null.
        bindDate(stmt, 10, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 11, getUpdatedAt());
        return stmt;
    }

    /**
     * The participants of this conversation. They are read from the link table on every call, so a
     * membership change made by a sync shows at once.
     */
    public List<ChatParticipants> getChatParticipants() {
        return Garmetix.getDaoSession().getChatParticipantsDao()._queryChatConversation_ChatParticipants(getId());
    }

    /** Whether a participant with this chat user id takes part in the conversation. */
    public boolean hasParticipantsByUserId(Long userId) {
        // A null userId never matches, and participants without a user id are skipped.
        for (ChatParticipants participant : getChatParticipants()) {
            if (participant.getUser_id() != null && participant.getUser_id().equals(userId))
                return true;
        }
        return false;
    }

    /**
     * The other side of the conversation: the first participant who is not the current user, or the
     * first participant when every one is; null when there is none.
     */
    public ChatParticipants getContact(Context context) {
        // Without a profile myChatId is null, so the first participant with any user id counts as
        // the contact.
        UserProfile profile = VLockScreen.getUserProfile(context);
        Long myChatId = profile != null ? profile.getUserChatId() : null;
        List<ChatParticipants> participants = getChatParticipants();
        for (ChatParticipants participant : participants) {
            // A participant with no user id is always taken as the other side.
            if (participant.getUser_id() == null || !participant.getUser_id().equals(myChatId))
                return participant;
        }
        // This is reached only when every participant has the current user's id, or when there are
        // none.
        return participants.isEmpty() ? null : participants.get(0);
    }

    /** The newest message of the conversation by creation time, or null when it has none. */
    public ChatMessages getLastMessage() {
        // Only the first row after sorting is fetched. When two messages share the newest
        // createdAt, which one comes back is not fixed.
        List<ChatMessages> messages = Garmetix.getDaoSession().getChatMessagesDao().queryBuilder()
                .where(ChatMessagesDao.Properties.Conversation_id.eq(getId()))
                .orderDesc(ChatMessagesDao.Properties.CreatedAt)
                .limit(1).list();
        return messages.isEmpty() ? null : messages.get(0);
    }
}
