/*
 * Holds one comment record from the COMMENT table and moves it between three forms: greenDAO rows,
 * JSON objects and hand-built SQLite insert and update statements. CommentDao reads and writes the
 * rows and attaches a DaoSession through __setDaoSession. That attachment is what lets the linked
 * ContractToComment rows load lazily and lets delete, refresh and update work. save and remove
 * pass the CommentDao from Garmetix.getDaoSession() to the shared _save and _remove helpers.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends GarmetixEntity {

    private String Message;
    private String UpdatedBy;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Cached result of the to-many query; null means not loaded yet or cleared by
     * resetContractToComment.
     */
    private List<ContractToComment> contractToComment;

    /**
     * Same name as CommentDao.TABLENAME; getTableName returns it and both raw SQL builders put it
     * into their statements.
     */
    public static final String TableName = "COMMENT";

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CommentDao myDao;

    /**
     * Arguments follow the column order of CommentDao.Properties, which is how
     * CommentDao.readEntity builds entities from a cursor.
     */
    public Comment(String Message, String UpdatedBy, Long id, Boolean valid, Long SID,
            Date createdAt, Date updatedAt) {
        this.Message = Message;
        this.UpdatedBy = UpdatedBy;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Comment() {
    }

    public Comment(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String UpdatedBy) {
        this.UpdatedBy = UpdatedBy;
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ContractToComment> getContractToComment() {
        // The query runs outside the lock. Only the first result to reach the lock is kept, so
        // concurrent callers all end up with the same list instance.
        if (contractToComment == null) {
            // Reading the field once into a local keeps one session for the whole call, even if
            // __setDaoSession runs at the same time.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContractToCommentDao targetDao = daoSession.getContractToCommentDao();
            List<ContractToComment> contractToCommentNew = targetDao
                    ._queryComment_ContractToComment(id);
            synchronized (this) {
                if (contractToComment == null) {
                    contractToComment = contractToCommentNew;
                }
            }
        }
        return contractToComment;
    }

    public void setContractToComment(List<ContractToComment> contractToComment) {
        this.contractToComment = contractToComment;
    }

    /**
     * Clearing the cache makes the next getContractToComment run the query again.
     */
    public synchronized void resetContractToComment() {
        contractToComment = null;
    }

    @Override
    public String getTableName() {
        return TableName;
    }

    @Override
    public JSONObject getJSON(Context input) throws JSONException {

        JSONObject json = new JSONObject();

        // Both dates must be set before this is called, because getTime is called on them
        // directly; each is written as epoch milliseconds.
        json.put(CommentDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        json.put(CommentDao.Properties.Message.name, this.getMessage());
        json.put(CommentDao.Properties.UpdatedBy.name, this.getUpdatedBy());
        json.put(CommentDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        // The local primary key goes out under "AID". SID and valid are not included in the JSON.
        json.put("AID", this.getId());

        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {

        // SID, Message and UpdatedBy are copied only when the key is present and non-null;
        // otherwise the current value stays.
        if (!json.isNull(CommentDao.Properties.SID.name)) {
            this.setSID(json.getLong(CommentDao.Properties.SID.name));
        }

        if (!json.isNull(CommentDao.Properties.Message.name)) {
            this.setMessage(json.getString(CommentDao.Properties.Message.name));
        }

        if (!json.isNull(CommentDao.Properties.UpdatedBy.name)) {
            this.setUpdatedBy(json.getString(CommentDao.Properties.UpdatedBy.name));
        }

        // Any comment loaded from JSON is marked valid, whatever the payload says.
        this.setValid(true);

        Date CreatedDate = new Date();
        // CreatedAt and UpdatedAt are required: getLong throws JSONException if a key is missing.
        // For example, {"createdAt":1000} gives a Date 1000 ms after the epoch.
        CreatedDate.setTime(json.getLong(CommentDao.Properties.CreatedAt.name));
        this.setCreatedAt(CreatedDate);

        Date UpdatedDate = new Date();
        UpdatedDate.setTime(json.getLong(CommentDao.Properties.UpdatedAt.name));

        this.setUpdatedAt(UpdatedDate);

    }

    @Override
    public void save(Context context, boolean send) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCommentDao(), send);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCommentDao());
    }

    @Override
    public boolean isValid(Context context) {
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // A comment is sendable exactly when its valid flag is set.
        return this.isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        this.remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The id column is left out, so SQLite's AUTOINCREMENT assigns _id; the statement is only
        // compiled and bound here, and the caller runs it.
        String insertSql = "INSERT INTO " + this.getTableName() + " (" + CommentDao.Properties.Message.columnName + ", " + CommentDao.Properties.UpdatedBy.columnName + ", " + CommentDao.Properties.Valid.columnName + ", " + CommentDao.Properties.SID.columnName + ", " + CommentDao.Properties.CreatedAt.columnName + ", " + CommentDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSql);
        bindString(stmt, 1, this.getMessage());
        bindString(stmt, 2, this.getUpdatedBy());
        // VALID is written as true whatever the entity's own flag holds.
        bindBoolean(stmt, 3, true);
        bindLong(stmt, 4, this.getSID());
        bindDate(stmt, 5, this.getCreatedAt());
        bindDate(stmt, 6, this.getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date currentDate = new Date();
        // Rows are matched by server id. Because the SID column is UNIQUE, at most one row
        // changes.
        String updateSql = "UPDATE " + this.getTableName() + " SET " + CommentDao.Properties.Message.columnName + " = ?, " + CommentDao.Properties.UpdatedBy.columnName + " = ?, " + CommentDao.Properties.Valid.columnName + " = ?, " + CommentDao.Properties.CreatedAt.columnName + " = ?, " + CommentDao.Properties.UpdatedAt.columnName + " = ? WHERE " + CommentDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateSql);
        bindString(stmt, 1, this.getMessage());
        bindString(stmt, 2, this.getUpdatedBy());
        bindBoolean(stmt, 3, true);
        // Both timestamps are written from the entity's own dates, as in the insert statement.
        bindDate(stmt, 4, this.getCreatedAt());
        bindDate(stmt, 5, this.getUpdatedAt());
        bindLong(stmt, 6, this.getSID());
        return stmt;
    }

    /**
     * Convenient call for {@link CommentDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, which CommentDao.attachEntity calls when an
        // entity is loaded or inserted.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link CommentDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link CommentDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and afterwards delete, refresh, update and
        // getContractToComment throw DaoException.
        myDao = daoSession != null ? daoSession.getCommentDao() : null;
    }

}
