/*
 * Holds one chat user stored on the device and provides the ways it is written and looked up. Rows
 * are written by save, which hands the participants DAO to the inherited _save; by
 * getInsertStatement, which compiles a raw INSERT for callers that execute statements themselves;
 * or by insertObject, which reuses the row already held for the same user_id. search and
 * loadWithout each build a WHERE clause and its arguments and pass both to the private query.
 * query adds exclusions for the current user and the given conversation, sorts by name and runs
 * the DAO's raw query. JSON conversion does nothing for this type.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VLockScreen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat user known on this device. user_id is the user's id on the chat server and SID holds
 * the same value; conversations reach their participants through PARTICIPANT_TO_CONVERSATION.
 */
public class ChatParticipants extends GarmetixEntity {

    private Long user_id;
    private String name;
    private String username;
    private String role;
    private String avatar;
    private String phone;
    private String email;
    /**
     * Local row key, null until the row exists; insertObject fills it from an earlier row of the
     * same user.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    /**
     * May stay null on the entity; getInsertStatement and insertObject each supply the current
     * time when it is missing.
     */
    private Date createdAt;
    private Date updatedAt;

    public ChatParticipants() {
    }

    public ChatParticipants(Long id) {
        this.id = id;
    }

    public ChatParticipants(Long user_id, String name, String username, String role, String avatar, String phone, String email, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.user_id = user_id;
        this.name = name;
        this.username = username;
        this.role = role;
        this.avatar = avatar;
        this.phone = phone;
        this.email = email;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
        return "CHAT_PARTICIPANTS";
    }

    /** Participants come from the chat server through ChatUtils, not through the sync. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    /** Participants come from the chat server through ChatUtils, not through the sync. */
    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Passes this type's own DAO so the shared _save logic writes to the participants table.
        _save(context, Garmetix.getDaoSession().getChatParticipantsDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Deletes the row keyed by this entity's local id; removeCompletely does nothing beyond
        // this.
        Garmetix.getDaoSession().getChatParticipantsDao().delete(this);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    /** Chat users are never sent through the outbox. */
    @Override
    public boolean isValid(Context context) {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        // Follows isValid, so it is false for every participant.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out of the column list so the database assigns it; the eleven placeholders
        // match binds 1 to 11, in the same order as the columns named here.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ChatParticipantsDao.Properties.User_id.columnName + ", "
                + ChatParticipantsDao.Properties.Name.columnName + ", "
                + ChatParticipantsDao.Properties.Username.columnName + ", "
                + ChatParticipantsDao.Properties.Role.columnName + ", "
                + ChatParticipantsDao.Properties.Avatar.columnName + ", "
                + ChatParticipantsDao.Properties.Phone.columnName + ", "
                + ChatParticipantsDao.Properties.Email.columnName + ", "
                + ChatParticipantsDao.Properties.Valid.columnName + ", "
                + ChatParticipantsDao.Properties.SID.columnName + ", "
                + ChatParticipantsDao.Properties.CreatedAt.columnName + ", "
                + ChatParticipantsDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        // The statement is compiled on the writable database and returned with its values bound
        // but not executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getUser_id());
        bindString(stmt, 2, getName());
        bindString(stmt, 3, getUsername());
        bindString(stmt, 4, getRole());
        bindString(stmt, 5, getAvatar());
        bindString(stmt, 6, getPhone());
        bindString(stmt, 7, getEmail());
        bindBoolean(stmt, 8, getValid());
        bindLong(stmt, 9, getSID());
        // A missing createdAt becomes the current time in the row only; the entity's own field
        // stays null.
        bindDate(stmt, 10, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 11, getUpdatedAt());
        return stmt;
    }

    /**
     * Stores this participant, taking over the row of the same chat user (user_id) when there is one,
     * so a user seen again in another conversation or search keeps a single row; afterwards the
     * entity carries that row's id.
     */
    public void insertObject() {
        ChatParticipantsDao dao = Garmetix.getDaoSession().getChatParticipantsDao();
        // The lookup runs only for a new object with a known user; when an id is already set,
        // insertOrReplace overwrites that row, and when neither is set a new row is inserted.
        if (getId() == null && getUser_id() != null) {
            ChatParticipants stored = dao.queryBuilder()
                    .where(ChatParticipantsDao.Properties.User_id.eq(getUser_id())).limit(1).unique();
            if (stored != null)
                setId(stored.getId());
        }
        if (getCreatedAt() == null)
            setCreatedAt(new Date());
        // Example: a row with _id 7 holds user_id 42; a new object for user 42 takes id 7 and
        // replaces that whole row, so any field left null here becomes NULL in it.
        dao.insertOrReplace(this);
    }

    /**
     * Stored participants whose name or username contains the text, leaving out the current user
     * and, when conversationId is not 0, those already in that conversation.
     */
    public static List<ChatParticipants> search(String text, long conversationId, Context context) {
        // A null text gives "%%", which matches any non-NULL name or username; LIKE wildcards in
        // text are not escaped, so % and _ typed by the user match any characters.
        String like = "%" + (text != null ? text : "") + "%";
        StringBuilder where = new StringBuilder("WHERE (T." + ChatParticipantsDao.Properties.Name.columnName + " LIKE ? OR T."
                + ChatParticipantsDao.Properties.Username.columnName + " LIKE ?)");
        // The pattern is added twice, once for each placeholder.
        List<String> args = new ArrayList<>();
        args.add(like);
        args.add(like);
        return query(where, args, conversationId, context);
    }

    /**
     * Every stored participant except the current user and, when conversationId is not 0, those
     * already in that conversation.
     */
    public static List<ChatParticipants> loadWithout(Context context, long conversationId) {
        // The always-true condition lets query append each filter as " AND ..." without checking
        // whether another came before it.
        return query(new StringBuilder("WHERE 1 = 1"), new ArrayList<String>(), conversationId, context);
    }

    /**
     * Appends to where and args in place, so each added placeholder must get its argument pushed
     * in the same order.
     */
    private static List<ChatParticipants> query(StringBuilder where, List<String> args, long conversationId, Context context) {
        UserProfile profile = VLockScreen.getUserProfile(context);
        // Without a profile or a chat id there is no current user to leave out.
        Long myChatId = profile != null ? profile.getUserChatId() : null;
        // The IS NULL branch keeps participants without a user_id, because in SQL a comparison of
        // NULL with <> is never true and would drop them.
        if (myChatId != null) {
            where.append(" AND (T.").append(ChatParticipantsDao.Properties.User_id.columnName).append(" IS NULL OR T.")
                    .append(ChatParticipantsDao.Properties.User_id.columnName).append(" <> ?)");
            args.add(String.valueOf(myChatId));
        }
        // 0 means no conversation filter; otherwise a participant is left out when its local _id
        // appears as ParticipantID in a link row for this conversation.
        if (conversationId != 0) {
            where.append(" AND T.").append(ChatParticipantsDao.Properties.Id.columnName).append(" NOT IN (SELECT ")
                    .append(ChatParticipantsToConversationDao.Properties.ParticipantID.columnName).append(" FROM ")
                    .append(ChatParticipantsToConversationDao.TABLENAME).append(" WHERE ")
                    .append(ChatParticipantsToConversationDao.Properties.ConversationID.columnName).append(" = ?)");
            args.add(String.valueOf(conversationId));
        }
        where.append(" ORDER BY T.").append(ChatParticipantsDao.Properties.Name.columnName);
        // ORDER BY is added only after every condition; the DAO's raw query selects from the
        // participants table under the alias T, which is why each column is written as T.column.
        return Garmetix.getDaoSession().getChatParticipantsDao().queryRaw(where.toString(), args.toArray(new String[0]));
    }
}
