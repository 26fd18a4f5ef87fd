/*
 * Records an attachment: a comment plus links to a file record (file_id) and a visit (visit_id),
 * along with a local id, server SID, valid flag and timestamps. The relation getters load the
 * linked File, Visit and PettyCashEntry list lazily through the DaoSession injected by
 * __setDaoSession, and they cache each result. delete, refresh and update use the DAO set at the
 * same moment, so all of these throw DaoException until a session is attached. getJSON builds the
 * outgoing payload, save stores through the shared Garmetix session, and remove deletes the linked
 * file record before the attachment row.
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

public class AttachmentFile extends GarmetixEntity {

    private Long file_id;
    private String comment;
    private Long id;
    private Boolean valid;
    private Long SID;
    //to identify the visit record
    private Long visit_id;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    private File fileAttachmentFile;

    private Visit visitAttachmentFile;

    /**
     * Cached result of the to-many query; null means it has not been loaded yet or was reset.
     */
    private List<PettyCashEntry> entryAttachment;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient AttachmentFileDao myDao;

    /**
     * The file_id for which fileAttachmentFile was last loaded; the getter reloads whenever
     * file_id no longer equals it.
     */
    private transient Long fileAttachmentFile__resolvedKey;

    private transient Long visitAttachmentFile__resolvedKey;

    public AttachmentFile() {
    }

    public AttachmentFile(Long id) {
        this.id = id;
    }

    /**
     * Same fields as the next constructor, but with visit_id moved to the end. file_id, visit_id
     * and id are all Long, so the compiler cannot tell the two argument orders apart.
     */
    public AttachmentFile(Long file_id, String comment, Long id, Boolean valid, Long SID,
            java.util.Date createdAt, java.util.Date updatedAt, Long visit_id) {
        this.file_id = file_id;
        this.comment = comment;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.visit_id = visit_id;
    }

    public AttachmentFile(Long file_id, Long visit_id, String comment, Long id, Boolean valid, Long SID,
            java.util.Date createdAt, java.util.Date updatedAt) {
        this.file_id = file_id;
        this.visit_id = visit_id;
        this.comment = comment;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getFile_id() {
        return this.file_id;
    }

    public void setFile_id(Long file_id) {
        this.file_id = file_id;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Long getVisit_id() {
        return this.visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    @Override
    public java.util.Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public File getFileAttachmentFile() {
        Long __key = this.file_id;
        // Reloads when nothing has been resolved yet or file_id has changed since the last load.
        // With file 5 cached and file_id then set to 6, the next call loads file 6. A cached file
        // is returned without checking for a session.
        if (fileAttachmentFile__resolvedKey == null || !fileAttachmentFile__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FileDao targetDao = daoSession.getFileDao();
            // The load runs outside the lock; only the assignment of the result and its key is
            // synchronized, so the two fields are updated together.
            File fileAttachmentFileNew = targetDao.load(__key);
            synchronized (this) {
                fileAttachmentFile = fileAttachmentFileNew;
                fileAttachmentFile__resolvedKey = __key;
            }
        }
        return fileAttachmentFile;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setFileAttachmentFile(File fileAttachmentFile) {
        synchronized (this) {
            this.fileAttachmentFile = fileAttachmentFile;
            // file_id is taken from the given file so the foreign key follows the object, and it
            // is recorded as resolved so the getter does not reload it.
            file_id = fileAttachmentFile == null ? null : fileAttachmentFile.getId();
            fileAttachmentFile__resolvedKey = file_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Visit getVisitAttachmentFile() {
        Long __key = this.visit_id;
        // Follows the same caching rule as the file relation, keyed on visit_id.
        if (visitAttachmentFile__resolvedKey == null || !visitAttachmentFile__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VisitDao targetDao = daoSession.getVisitDao();
            Visit visitAttachmentFileNew = targetDao.load(__key);
            synchronized (this) {
                visitAttachmentFile = visitAttachmentFileNew;
                visitAttachmentFile__resolvedKey = __key;
            }
        }
        return visitAttachmentFile;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setVisitAttachmentFile(Visit visitAttachmentFile) {
        synchronized (this) {
            this.visitAttachmentFile = visitAttachmentFile;
            visit_id = visitAttachmentFile == null ? null : visitAttachmentFile.getId();
            visitAttachmentFile__resolvedKey = visit_id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PettyCashEntry> getEntryAttachment() {
        if (entryAttachment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashEntryDao targetDao = daoSession.getPettyCashEntryDao();
            // The query is given this attachment's local id, not its SID.
            List<PettyCashEntry> entryAttachmentNew = targetDao._queryAttachmentFile_EntryAttachment(id);
            synchronized (this) {
                // Checked again under the lock, so when two threads load at once, the first list
                // stored wins and both callers return it.
                if (entryAttachment == null) {
                    entryAttachment = entryAttachmentNew;
                }
            }
        }
        return entryAttachment;
    }

    public synchronized void resetEntryAttachment() {
        // The next getEntryAttachment call queries the database again.
        entryAttachment = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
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
        // A null session also clears myDao, which makes delete, refresh and update throw again.
        myDao = daoSession != null ? daoSession.getAttachmentFileDao() : null;
    }

    @Override
    public String getTableName() {
        return "ATTACHMENT_FILE";
    }

    @Override
    public void setJSON(JSONObject jo, Context context) throws JSONException, GarmetixException {
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject job = new JSONObject();
        // The server id goes under the Id key and again under the SID key, while the local id is
        // sent as AID.
        job.put(AttachmentFileDao.Properties.Id.name, getSID());
        job.put("Comment", getComment());
        // Resolves the file relation, so it throws when detached; a null file_id or a missing
        // file record leaves File_id out, as a null SID does.
        File attachedFile = getFileAttachmentFile();
        job.put("File_id", attachedFile == null ? null : attachedFile.getSID());
        job.put(AttachmentFileDao.Properties.Valid.name, getValid());
        // Both timestamps are dereferenced, so createdAt and updatedAt must be set; they are sent
        // as milliseconds.
        job.put(AttachmentFileDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        job.put(AttachmentFileDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        job.put(AttachmentFileDao.Properties.SID.name, getSID());
        job.put("AID", getId());
        return job;
    }

    @Override
    public void save(Context context, boolean isRefreshModel) throws GarmetixException {
        // Saves with the application context rather than the context passed in.
        _save(context.getApplicationContext(), Garmetix.getDaoSession().getAttachmentFileDao(), isRefreshModel);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // remove the linked file record first, if there is one
        if (getFile_id() != null && getFile_id() != 0) {
            File file = Garmetix.getDaoSession().getFileDao()
                    .load(getFile_id());
            // An id with no file row is skipped silently.
            if (file != null) {
                file.remove(context);
            }
        }
        _remove(context, Garmetix.getDaoSession().getAttachmentFileDao());
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        return null;
    }

    @Override
    public boolean isValid(Context cntxt) {
        return true;
    }

    @Override
    public boolean isSendable(Context cntxt) {
        return true;
    }

    @Override
    public boolean isDetail(Context context) {
        // Attachments are flagged as detail records and not as base data.
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }
}
