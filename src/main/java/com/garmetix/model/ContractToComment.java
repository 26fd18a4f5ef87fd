/*
 * Holds one link between a contract and a comment by their local ids, and converts it to and from
 * the server's JSON, where both references travel as the linked rows' SIDs rather than local ids.
 * getJSON turns local ids into SIDs through the session's DAOs and setJSON looks rows up by SID,
 * so the referenced contract and comment must already exist locally for a link to resolve.
 * getInsertStatement and getUpdateStatement build raw SQL for the table, the update matching its
 * row by SID. delete, refresh and update work only after __setDaoSession has given the entity its
 * DAO.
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
 * Links a comment to the contract it was written on (table "CONTRACT_TO_COMMENT").
 */
public class ContractToComment extends GarmetixEntity {

    /**
     * Local _id of the linked Contract, not its SID; comment_id likewise holds a local Comment id.
     */
    private Long contract_id;
    private Long comment_id;
    private Long id;
    private Boolean valid;
    /**
     * Server-side id; setJSON fills it from the server's id value, falling back to a SID value.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContractToCommentDao myDao;

    public ContractToComment() {
    }

    public ContractToComment(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the DAO's column order, from contract_id through updatedAt.
     */
    public ContractToComment(Long contract_id, Long comment_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.contract_id = contract_id;
        this.comment_id = comment_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getContract_id() {
        return contract_id;
    }

    public void setContract_id(Long contract_id) {
        this.contract_id = contract_id;
    }

    public Long getComment_id() {
        return comment_id;
    }

    public void setComment_id(Long comment_id) {
        this.comment_id = comment_id;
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

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Each reference is sent as the SID of the row it points to, or as an empty string when
        // the id is unset, the row is missing or the row has no SID yet. Example: contract_id 7
        // loading a Contract with SID 42 puts 42 under the Contract_id property's name.
        JSONObject json = new JSONObject();
        Contract contractRow = getContract_id() != null ? Garmetix.getDaoSession().getContractDao().load(getContract_id()) : null;
        json.put(ContractToCommentDao.Properties.Contract_id.name, contractRow != null && contractRow.getSID() != null ? contractRow.getSID() : "");
        Comment commentRow = getComment_id() != null ? Garmetix.getDaoSession().getCommentDao().load(getComment_id()) : null;
        json.put(ContractToCommentDao.Properties.Comment_id.name, commentRow != null && commentRow.getSID() != null ? commentRow.getSID() : "");
        // Dates go out as epoch milliseconds, or as an empty string when unset.
        json.put(ContractToCommentDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(ContractToCommentDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // AID carries the local id; in org.json, putting a null value removes the key, so a link
        // without a local id sends no AID and one without a server id sends no SID.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each SID reference becomes the local id of the first row carrying that SID; if no row
        // matches, the current reference is kept. A key that is missing or JSON null is skipped,
        // and a non-numeric value falls back to SID 0 through optLong.
        if (!json.isNull(ContractToCommentDao.Properties.Contract_id.name)) {
            List<Contract> contractRows = Garmetix.getDaoSession().getContractDao().queryBuilder()
                    .where(ContractDao.Properties.SID.eq(json.optLong(ContractToCommentDao.Properties.Contract_id.name, 0))).list();
            if (!contractRows.isEmpty())
                setContract_id(contractRows.get(0).getId());
        }
        if (!json.isNull(ContractToCommentDao.Properties.Comment_id.name)) {
            List<Comment> commentRows = Garmetix.getDaoSession().getCommentDao().queryBuilder()
                    .where(CommentDao.Properties.SID.eq(json.optLong(ContractToCommentDao.Properties.Comment_id.name, 0))).list();
            if (!commentRows.isEmpty())
                setComment_id(commentRows.get(0).getId());
        }
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(ContractToCommentDao.Properties.Id.name))
            setSID(json.getLong(ContractToCommentDao.Properties.Id.name));
        else if (!json.isNull(ContractToCommentDao.Properties.SID.name))
            setSID(json.getLong(ContractToCommentDao.Properties.SID.name));
        // Dates go through readDate, which accepts seconds or milliseconds.
        if (!json.isNull(ContractToCommentDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, ContractToCommentDao.Properties.CreatedAt.name));
        if (!json.isNull(ContractToCommentDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, ContractToCommentDao.Properties.UpdatedAt.name));
        // Each link read from JSON is marked valid, whatever the server sent.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // getLong throws JSONException for a non-numeric value. A value with exactly ten digits,
        // sign ignored, is taken as seconds and multiplied by 1000; any other length is used as
        // milliseconds. Example: 1234567890 becomes 1234567890000, while 1234567890123 stays as
        // is.
        long time = json.getLong(key);
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "CONTRACT_TO_COMMENT";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getContractToCommentDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContractToCommentDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // This entity has no further cleanup, so removing it completely is the same as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // The contract screen saves a link without setting valid, so an unset flag counts as valid.
        return getValid() == null || getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sending is allowed exactly when isValid holds, so links with valid null or true are
        // sent.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public String[] getPrerequisites() {
        // Names the two tables referenced by contract_id and comment_id, the same ones setJSON
        // searches by SID.
        return new String[]{"CONTRACT", "COMMENT"};
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Returns a compiled, bound statement without executing it; _id is left out so SQLite
        // assigns it, and a missing createdAt or updatedAt falls back to one shared current time,
        // so both get the same value.
        String sql = "INSERT INTO " + getTableName() + " (" +
                ContractToCommentDao.Properties.Contract_id.columnName + ", " +
                ContractToCommentDao.Properties.Comment_id.columnName + ", " +
                ContractToCommentDao.Properties.Valid.columnName + ", " +
                ContractToCommentDao.Properties.SID.columnName + ", " +
                ContractToCommentDao.Properties.CreatedAt.columnName + ", " +
                ContractToCommentDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindLong(statement, 1, getContract_id());
        bindLong(statement, 2, getComment_id());
        bindBoolean(statement, 3, getValid());
        bindLong(statement, 4, getSID());
        bindDate(statement, 5, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 6, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matches the row by SID rather than local id, so only the row carrying this link's server
        // id changes; SID is bound last, to placeholder 6, after the five SET values.
        String sql = "UPDATE " + getTableName() + " SET " +
                ContractToCommentDao.Properties.Contract_id.columnName + " = ?, " +
                ContractToCommentDao.Properties.Comment_id.columnName + " = ?, " +
                ContractToCommentDao.Properties.Valid.columnName + " = ?, " +
                ContractToCommentDao.Properties.CreatedAt.columnName + " = ?, " +
                ContractToCommentDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                ContractToCommentDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindLong(statement, 1, getContract_id());
        bindLong(statement, 2, getComment_id());
        bindBoolean(statement, 3, getValid());
        bindDate(statement, 4, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 5, getUpdatedAt() != null ? getUpdatedAt() : now);
        bindLong(statement, 6, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity never attached to a session fails
        // here.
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
        // A null session also clears myDao, detaching the entity so that delete, refresh and
        // update throw DaoException.
        myDao = daoSession != null ? daoSession.getContractToCommentDao() : null;
    }
}
