/*
 * Records one pending change for the server and moves it between JSON (getJSON and setJSON),
 * greenDAO storage through OutboxDao (save and remove) and hand-built SQLite insert and update
 * statements. save stamps updatedAt on each call and chooses update or insert from the local id.
 * remove deletes only this row, while removeCompletely looks up the queued record through
 * DataBaseManager by this row's id and removes that record. Outbox rows report themselves as
 * neither sendable nor base data. The delete, refresh and update calls need the entity attached
 * first through __setDaoSession.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;
import com.garmetix.util.DateTimeUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One change waiting to be sent to the server (table "OUTBOX"): the table (entity) and local
 * id (record_id) of the changed row, the action (actointype: INSERT or DELETE) and the
 * sending status (INIT, SENDING, RESENDING, SENT, INVALID, ...). isDetail rows travel with a
 * parent and are hidden in the outbox lists; sending_rank orders the tables when sending.
 * account_id, contact_id and customer_id tie the change to the profile it belongs to.
 */
public class Outbox extends GarmetixEntity {

    /**
     * removeCompletely returns early while this, record_id or the local id is null.
     */
    private String entity;
    private Long record_id;
    private String actointype;
    private String status;
    private Boolean isDetail;
    private Long sending_rank;
    private Long account_id;
    private Long contact_id;
    private Long customer_id;
    /**
     * Local key of this outbox row; save treats null, zero or a negative value as a row not yet
     * stored.
     */
    private Long id;
    /**
     * Only Boolean.TRUE makes isValid return true; of the constructors, only the full one sets it,
     * and setJSON sets it to true, so a row built otherwise is invalid until it is set.
     */
    private Boolean valid;
    /**
     * Server key; getUpdateStatement finds the row by this value.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OutboxDao myDao;

    public Outbox() {
    }

    public Outbox(Long id) {
        this.id = id;
    }

    /**
     * Leaves status, isDetail, sending_rank, the profile ids, valid and both dates null; save
     * fills createdAt and updatedAt later.
     */
    public Outbox(String entity, Long record_id, String actointype) {
        this.entity = entity;
        this.record_id = record_id;
        this.actointype = actointype;
    }

    public Outbox(String entity, Long record_id, String actointype, String status, Boolean isDetail, Long sending_rank, Long account_id, Long contact_id, Long customer_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.entity = entity;
        this.record_id = record_id;
        this.actointype = actointype;
        this.status = status;
        this.isDetail = isDetail;
        this.sending_rank = sending_rank;
        this.account_id = account_id;
        this.contact_id = contact_id;
        this.customer_id = customer_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public Long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(Long record_id) {
        this.record_id = record_id;
    }

    public String getActointype() {
        return actointype;
    }

    public void setActointype(String actointype) {
        this.actointype = actointype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsDetail() {
        return isDetail;
    }

    public void setIsDetail(Boolean isDetail) {
        this.isDetail = isDetail;
    }

    public Long getSending_rank() {
        return sending_rank;
    }

    public void setSending_rank(Long sending_rank) {
        this.sending_rank = sending_rank;
    }

    @Override
    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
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
    public String getTableName() {
        return "OUTBOX";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Keys are the Property names from OutboxDao, so setJSON can read this output back, apart
        // from the local id, which goes out as AID.
        JSONObject json = new JSONObject();
        json.put(OutboxDao.Properties.Entity.name, getEntity());
        json.put(OutboxDao.Properties.Record_id.name, getRecord_id());
        json.put(OutboxDao.Properties.Actointype.name, getActointype());
        json.put(OutboxDao.Properties.Status.name, getStatus());
        json.put(OutboxDao.Properties.IsDetail.name, getIsDetail());
        json.put(OutboxDao.Properties.Sending_rank.name, getSending_rank());
        json.put(OutboxDao.Properties.Account_id.name, getAccount_id());
        json.put(OutboxDao.Properties.Contact_id.name, getContact_id());
        json.put(OutboxDao.Properties.Customer_id.name, getCustomer_id());
        // Dates are written as milliseconds, or as an empty string when null, so both date keys
        // are always present.
        json.put(OutboxDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(OutboxDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Only keys that are present and not JSON null are copied, and absent ones keep the
        // entity's current values; unlike Notification, no default is filled for status or
        // isDetail.
        if (!json.isNull(OutboxDao.Properties.Entity.name))
            setEntity(json.getString(OutboxDao.Properties.Entity.name));
        if (!json.isNull(OutboxDao.Properties.Record_id.name))
            setRecord_id(json.getLong(OutboxDao.Properties.Record_id.name));
        if (!json.isNull(OutboxDao.Properties.Actointype.name))
            setActointype(json.getString(OutboxDao.Properties.Actointype.name));
        if (!json.isNull(OutboxDao.Properties.Status.name))
            setStatus(json.getString(OutboxDao.Properties.Status.name));
        if (!json.isNull(OutboxDao.Properties.IsDetail.name))
            setIsDetail(json.getBoolean(OutboxDao.Properties.IsDetail.name));
        if (!json.isNull(OutboxDao.Properties.Sending_rank.name))
            setSending_rank(json.getLong(OutboxDao.Properties.Sending_rank.name));
        if (!json.isNull(OutboxDao.Properties.Account_id.name))
            setAccount_id(json.getLong(OutboxDao.Properties.Account_id.name));
        if (!json.isNull(OutboxDao.Properties.Contact_id.name))
            setContact_id(json.getLong(OutboxDao.Properties.Contact_id.name));
        if (!json.isNull(OutboxDao.Properties.Customer_id.name))
            setCustomer_id(json.getLong(OutboxDao.Properties.Customer_id.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(OutboxDao.Properties.Id.name))
            setSID(json.getLong(OutboxDao.Properties.Id.name));
        else if (!json.isNull(OutboxDao.Properties.SID.name))
            setSID(json.getLong(OutboxDao.Properties.SID.name));
        // Both timestamps go through readDate, which accepts seconds as well as milliseconds.
        if (!json.isNull(OutboxDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, OutboxDao.Properties.CreatedAt.name));
        if (!json.isNull(OutboxDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, OutboxDao.Properties.UpdatedAt.name));
        // Every row read from server JSON is marked valid.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        long time = json.getLong(key);
        // A 10-digit value is taken as seconds: 1600000000 becomes 1600000000000 ms, and a
        // 13-digit millisecond value passes unchanged. Math.abs keeps the minus sign of a negative
        // value out of the digit count.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    /**
     * Writes this row itself: an outbox row never gets an outbox row of its own, so updateOutbox
     * is not used. updatedAt is set on every save, and a new row gets createdAt equal to it unless
     * the caller set one.
     */
    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        OutboxDao dao = Garmetix.getDaoSession().getOutboxDao();
        // Set before the branch so that an update and a new row both carry the time of this save.
        setUpdatedAt(DateTimeUtil.getCurrentDate());
        // Only a positive id counts as an existing row; a null id, 0 or a negative id falls
        // through to insert.
        if (getId() != null && getId() >= 1) {
            dao.update(this);
        } else {
            // createdAt is copied from the updatedAt just set, so a new row's two timestamps are
            // equal unless the caller gave createdAt.
            if (getCreatedAt() == null)
                setCreatedAt(getUpdatedAt());
            dao.insert(this);
        }
    }

    /** Deletes this outbox row only; the queued record stays. */
    @Override
    public void remove(Context context) throws GarmetixException {
        // Calls OutboxDao directly rather than the shared _remove that Notification uses.
        Garmetix.getDaoSession().getOutboxDao().delete(this);
    }

    /**
     * Removes the record this row queues (a draft), through the record's own remove, which also
     * drops the outbox rows that point at it.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Any missing key ends the call silently: nothing is removed and no error is raised.
        if (getId() == null || getEntity() == null || getRecord_id() == null)
            return;
        // The lookup uses this outbox row's id; entity and record_id are only checked for null
        // above.
        GarmetixEntity record = DataBaseManager.instance(context).getEntityByOutboxId(getId());
        // If no record is found, nothing happens, and this outbox row is not deleted here either.
        if (record != null)
            record.remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as invalid.
        return getValid() != null && getValid();
    }

    /** The outbox itself is never sent. */
    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out so SQLite assigns the local key; the 13 placeholders follow the listed
        // columns.
        String sql = "INSERT INTO " + getTableName() + " (" +
                OutboxDao.Properties.Entity.columnName + ", " +
                OutboxDao.Properties.Record_id.columnName + ", " +
                OutboxDao.Properties.Actointype.columnName + ", " +
                OutboxDao.Properties.Status.columnName + ", " +
                OutboxDao.Properties.IsDetail.columnName + ", " +
                OutboxDao.Properties.Sending_rank.columnName + ", " +
                OutboxDao.Properties.Account_id.columnName + ", " +
                OutboxDao.Properties.Contact_id.columnName + ", " +
                OutboxDao.Properties.Customer_id.columnName + ", " +
                OutboxDao.Properties.Valid.columnName + ", " +
                OutboxDao.Properties.SID.columnName + ", " +
                OutboxDao.Properties.CreatedAt.columnName + ", " +
                OutboxDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One Date serves both fallbacks, so a row lacking both timestamps gets equal values.
        Date now = new Date();
        bindString(statement, 1, getEntity());
        bindLong(statement, 2, getRecord_id());
        bindString(statement, 3, getActointype());
        bindString(statement, 4, getStatus());
        bindBoolean(statement, 5, getIsDetail());
        bindLong(statement, 6, getSending_rank());
        bindLong(statement, 7, getAccount_id());
        bindLong(statement, 8, getContact_id());
        bindLong(statement, 9, getCustomer_id());
        bindBoolean(statement, 10, getValid());
        bindLong(statement, 11, getSID());
        bindDate(statement, 12, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 13, getUpdatedAt() != null ? getUpdatedAt() : now);
        // Returned unexecuted; running it is left to the caller.
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matched by the server key SID, not by the local id; the WHERE value is bound last as
        // placeholder 13.
        String sql = "UPDATE " + getTableName() + " SET " +
                OutboxDao.Properties.Entity.columnName + " = ?, " +
                OutboxDao.Properties.Record_id.columnName + " = ?, " +
                OutboxDao.Properties.Actointype.columnName + " = ?, " +
                OutboxDao.Properties.Status.columnName + " = ?, " +
                OutboxDao.Properties.IsDetail.columnName + " = ?, " +
                OutboxDao.Properties.Sending_rank.columnName + " = ?, " +
                OutboxDao.Properties.Account_id.columnName + " = ?, " +
                OutboxDao.Properties.Contact_id.columnName + " = ?, " +
                OutboxDao.Properties.Customer_id.columnName + " = ?, " +
                OutboxDao.Properties.Valid.columnName + " = ?, " +
                OutboxDao.Properties.CreatedAt.columnName + " = ?, " +
                OutboxDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                OutboxDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getEntity());
        bindLong(statement, 2, getRecord_id());
        bindString(statement, 3, getActointype());
        bindString(statement, 4, getStatus());
        bindBoolean(statement, 5, getIsDetail());
        bindLong(statement, 6, getSending_rank());
        bindLong(statement, 7, getAccount_id());
        bindLong(statement, 8, getContact_id());
        bindLong(statement, 9, getCustomer_id());
        bindBoolean(statement, 10, getValid());
        bindDate(statement, 11, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 12, getUpdatedAt() != null ? getUpdatedAt() : now);
        bindLong(statement, 13, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until __setDaoSession runs with a session, so a detached entity throws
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
        // Reloads every field from the stored row, replacing unsaved in-memory changes.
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
        // A null session detaches the entity, so delete, refresh and update throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOutboxDao() : null;
    }
}
