/*
 * Holds one visit-to-attachment link and moves it between the local database, the server's JSON
 * format and greenDAO's entity helpers. setJSON reads the server ids and the link's own server
 * key, then looks up the local visit and the local AttachmentFile with matching SIDs to fill
 * visit_aid and attachment_aid. getJSON sends only server ids, timestamps, AID and SID.
 * getInsertStatement and getUpdateStatement build raw SQL for VISIT_ATTACHMENTS, with updates
 * matched by SID. getAttachment and the delete, refresh and update helpers need a DaoSession set
 * through __setDaoSession first, or they throw DaoException.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links a photo taken during a visit to that visit (table "VISIT_ATTACHMENTS"). visit_aid and
 * attachment_aid are the local ids; visit_id and attachment_id are filled with the server ids
 * once the visit and the attachment have them, and only then is the link sent.
 */
public class VisitAttachments extends GarmetixEntity {

    /**
     * Local id of the visit; setJSON fills it by looking up the visit with the received server id.
     */
    private Long visit_aid;
    /**
     * Local id of the AttachmentFile row; getAttachment loads by it and setAttachment sets it.
     */
    private Long attachment_aid;
    /**
     * Server ids; isSendable requires both before the link is sent.
     */
    private Long visit_id;
    private Long attachment_id;
    private String path;
    /**
     * Local primary key, sent as AID in getJSON; the server's key for this link is kept in SID.
     */
    private Long id;
    /**
     * A null value counts as not valid in isValid; setJSON always sets it to true.
     */
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VisitAttachmentsDao myDao;

    /**
     * Cached related row, paired with attachment__resolvedKey, the attachment_aid it was loaded
     * for.
     */
    private AttachmentFile attachment;
    private transient Long attachment__resolvedKey;

    public VisitAttachments() {
    }

    public VisitAttachments(Long id) {
        this.id = id;
    }

    public VisitAttachments(Long visit_aid, Long attachment_aid, Long visit_id, Long attachment_id, String path, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.visit_aid = visit_aid;
        this.attachment_aid = attachment_aid;
        this.visit_id = visit_id;
        this.attachment_id = attachment_id;
        this.path = path;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getVisit_aid() {
        return visit_aid;
    }

    public void setVisit_aid(Long visit_aid) {
        this.visit_aid = visit_aid;
    }

    public Long getAttachment_aid() {
        return attachment_aid;
    }

    public void setAttachment_aid(Long attachment_aid) {
        this.attachment_aid = attachment_aid;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(Long attachment_id) {
        this.attachment_id = attachment_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    /** The attached file row, resolved on first access and again whenever attachment_aid changes. */
    public AttachmentFile getAttachment() {
        Long __key = this.attachment_aid;
        // The cached row is reused only while the stored key equals attachment_aid; when
        // attachment_aid is null the resolved key stays null, so the lookup runs again on every
        // call.
        if (attachment__resolvedKey == null || !attachment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only assigning the row together with its key is
            // synchronized, so the two always change together.
            AttachmentFile attachmentNew = daoSession.getAttachmentFileDao().load(__key);
            synchronized (this) {
                attachment = attachmentNew;
                attachment__resolvedKey = __key;
            }
        }
        return attachment;
    }

    public void setAttachment(AttachmentFile attachment) {
        synchronized (this) {
            this.attachment = attachment;
            // Taking the key from the given row keeps attachment_aid in step with it, and a null
            // argument clears it; the server id attachment_id is left untouched.
            attachment_aid = attachment == null ? null : attachment.getId();
            attachment__resolvedKey = attachment_aid;
        }
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // The server knows the visit and the attachment by their SIDs only.
        json.put(VisitAttachmentsDao.Properties.Visit_id.name, getVisit_id() != null ? getVisit_id() : "");
        // A missing id or date is sent as an empty string instead of being left out; dates go out
        // as epoch milliseconds.
        json.put(VisitAttachmentsDao.Properties.Attachment_id.name, getAttachment_id() != null ? getAttachment_id() : "");
        json.put(VisitAttachmentsDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(VisitAttachmentsDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // org.json drops a key that is put with a null value, so a link with no local id or no SID
        // yet sends no AID or SID key at all.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // isNull is true for a key that is absent or holds JSON null, so only fields present in
        // the message overwrite local values.
        if (!json.isNull(VisitAttachmentsDao.Properties.Visit_id.name))
            setVisit_id(json.getLong(VisitAttachmentsDao.Properties.Visit_id.name));
        if (!json.isNull(VisitAttachmentsDao.Properties.Attachment_id.name))
            setAttachment_id(json.getLong(VisitAttachmentsDao.Properties.Attachment_id.name));
        if (!json.isNull(VisitAttachmentsDao.Properties.Path.name))
            setPath(json.getString(VisitAttachmentsDao.Properties.Path.name));
        if (!json.isNull(VisitAttachmentsDao.Properties.Visit_id.name)) {
            // The visit is found by its server id; when no local visit matches, visit_aid keeps
            // its previous value. The optLong default of 0 is never used, because isNull has
            // already ruled out a missing key.
            Visit visit = DataBaseManager.instance(context).loadVisitBySID(json.optLong(VisitAttachmentsDao.Properties.Visit_id.name, 0));
            if (visit != null)
                setVisit_aid(visit.getId());
        }
        if (!json.isNull(VisitAttachmentsDao.Properties.Attachment_id.name)) {
            // Several AttachmentFile rows with the same SID resolve to the first one the query
            // returns; no match leaves attachment_aid unchanged.
            List<AttachmentFile> attachments = Garmetix.getDaoSession().getAttachmentFileDao().queryBuilder()
                    .where(AttachmentFileDao.Properties.SID.eq(json.optLong(VisitAttachmentsDao.Properties.Attachment_id.name, 0))).list();
            if (!attachments.isEmpty())
                setAttachment_aid(attachments.get(0).getId());
        }
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(VisitAttachmentsDao.Properties.Id.name))
            setSID(json.getLong(VisitAttachmentsDao.Properties.Id.name));
        else if (!json.isNull(VisitAttachmentsDao.Properties.SID.name))
            setSID(json.getLong(VisitAttachmentsDao.Properties.SID.name));
        if (!json.isNull(VisitAttachmentsDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, VisitAttachmentsDao.Properties.CreatedAt.name));
        if (!json.isNull(VisitAttachmentsDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, VisitAttachmentsDao.Properties.UpdatedAt.name));
        // Any message that parses this far marks the link valid; a JSONException from a wrongly
        // typed value stops the method before this line and leaves valid as it was.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        long time = json.getLong(key);
        // The digit count ignores the sign through Math.abs. A 10-digit value is taken as seconds
        // and multiplied by 1000; any other length is taken as milliseconds already, so 1500 stays
        // 1500 ms.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        // Used as the table name in the raw INSERT and UPDATE statements below.
        return "VISIT_ATTACHMENTS";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Saving and removal go through the inherited _save and _remove with this type's DAO;
        // updateOutbox is passed on unchanged.
        _save(context, Garmetix.getDaoSession().getVisitAttachmentsDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getVisitAttachmentsDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Nothing beyond remove is done for this type.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Example: valid true, visit_id 7 and attachment_id null gives false until the
        // attachment's server id has been stored.
        return isValid(context) && getVisit_id() != null && getAttachment_id() != null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public String[] getPrerequisites() {
        // Lists VISIT and ATTACHMENT_FILE, the two entities whose server ids setJSON resolves and
        // isSendable waits for.
        return new String[]{"VISIT", "ATTACHMENT_FILE"};
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The local id column is not listed, so SQLite assigns it; the nine placeholders are bound
        // below in the same order as the columns.
        String sql = "INSERT INTO " + getTableName() + " (" +
                VisitAttachmentsDao.Properties.Visit_aid.columnName + ", " +
                VisitAttachmentsDao.Properties.Attachment_aid.columnName + ", " +
                VisitAttachmentsDao.Properties.Visit_id.columnName + ", " +
                VisitAttachmentsDao.Properties.Attachment_id.columnName + ", " +
                VisitAttachmentsDao.Properties.Path.columnName + ", " +
                VisitAttachmentsDao.Properties.Valid.columnName + ", " +
                VisitAttachmentsDao.Properties.SID.columnName + ", " +
                VisitAttachmentsDao.Properties.CreatedAt.columnName + ", " +
                VisitAttachmentsDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One shared now value fills both missing dates, so a new row gets equal createdAt and
        // updatedAt.
        Date now = new Date();
        bindLong(statement, 1, getVisit_aid());
        bindLong(statement, 2, getAttachment_aid());
        bindLong(statement, 3, getVisit_id());
        bindLong(statement, 4, getAttachment_id());
        bindString(statement, 5, getPath());
        bindBoolean(statement, 6, getValid());
        bindLong(statement, 7, getSID());
        bindDate(statement, 8, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 9, getUpdatedAt() != null ? getUpdatedAt() : now);
        // The statement is compiled and bound but not executed here.
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Every column except SID and the local id is rewritten; the row is chosen by SID, which
        // is bound last as parameter 9.
        String sql = "UPDATE " + getTableName() + " SET " +
                VisitAttachmentsDao.Properties.Visit_aid.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.Attachment_aid.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.Visit_id.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.Attachment_id.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.Path.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.Valid.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.CreatedAt.columnName + " = ?, " +
                VisitAttachmentsDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                VisitAttachmentsDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindLong(statement, 1, getVisit_aid());
        bindLong(statement, 2, getAttachment_aid());
        bindLong(statement, 3, getVisit_id());
        bindLong(statement, 4, getAttachment_id());
        bindString(statement, 5, getPath());
        bindBoolean(statement, 6, getValid());
        // A null createdAt is written as the current time here as well, not just on insert.
        bindDate(statement, 7, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 8, getUpdatedAt() != null ? getUpdatedAt() : now);
        bindLong(statement, 9, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that was never attached that way
        // cannot delete, refresh or update itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, clearing myDao so the helpers above throw again.
        myDao = daoSession != null ? daoSession.getVisitAttachmentsDao() : null;
    }
}
