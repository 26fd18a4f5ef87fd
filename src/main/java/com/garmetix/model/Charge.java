/*
 * Charge entity for the CHARGE table that also holds a lazily loaded list of the petty cash
 * entries linked to it. Data arrives through setJSON and is written either through hand-built
 * insert and update statements or through the shared DAO session's ChargeDao. Once greenDAO
 * attaches a session with __setDaoSession, the entity can also be deleted, refreshed or updated
 * directly. daoSession, myDao and the relation cache are state shared by those calls: the list is
 * loaded on first access and kept until resetPettyCashEntries clears it. isValid and isSendable
 * both return false, and getJSON returns null.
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

public class Charge extends GarmetixEntity {

    private String name;
    private String code;
    private Long id;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /**
     * Cache for the to-many relation; null means not yet loaded. getPettyCashEntries fills it, and
     * setPettyCashEntries replaces it.
     */
    private List<PettyCashEntry> pettyCashEntries;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChargeDao myDao;


    public Charge() {
        super();
    }

    public Charge(Long id) {
        this.id = id;
    }

    public Charge(String name, String code, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
        this.code = code;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
    public Long getSID() {
        return SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PettyCashEntry> getPettyCashEntries() {
        if (pettyCashEntries == null) {
            // The session is set only through __setDaoSession, so an entity built with new and
            // never attached throws on first access.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock and is keyed by the local id, not SID; two threads
            // may both run it, but only the first result is stored, and later calls return that
            // list until it is reset.
            List<PettyCashEntry> pettyCashEntriesNew = daoSession.getPettyCashEntryDao()._queryCharge_PettyCashEntries(id);
            // Checking again under the lock keeps a list already stored by another thread from
            // being overwritten.
            synchronized (this) {
                if (pettyCashEntries == null) {
                    pettyCashEntries = pettyCashEntriesNew;
                }
            }
        }
        return pettyCashEntries;
    }

    public void setPettyCashEntries(List<PettyCashEntry> pettyCashEntries) {
        this.pettyCashEntries = pettyCashEntries;
    }

    public synchronized void resetPettyCashEntries() {
        // After this, the next getPettyCashEntries call queries the database again.
        pettyCashEntries = null;
    }

    @Override
    public String getTableName() {
        return "CHARGE";
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // SID, name and code change only when their keys hold non-null values; otherwise the
        // current values are kept.
        if (!jsonObject.isNull(ChargeDao.Properties.SID.name)) {
            this.setSID(jsonObject.getLong(ChargeDao.Properties.SID.name));
        }
        if (!jsonObject.isNull(ChargeDao.Properties.Name.name)) {
            this.setName(jsonObject.getString(ChargeDao.Properties.Name.name));
        }
        if (!jsonObject.isNull(ChargeDao.Properties.Code.name)) {
            this.setCode(jsonObject.getString(ChargeDao.Properties.Code.name));
        }
        Date createdAt = new Date();
        // Both timestamps are required, since getLong throws JSONException when either key is
        // missing, and a value of 0 gives a Date at the epoch rather than the current time.
        createdAt.setTime(jsonObject.getLong(ChargeDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date createdAtTime = new Date();
        createdAtTime.setTime(jsonObject.getLong(ChargeDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(createdAtTime);
    }

    @Override
    public void save(Context context,boolean commnet) throws GarmetixException {
        // Hands the session's ChargeDao to the inherited _save and passes the commnet flag through
        // unchanged.
        this._save(context, Garmetix.getDaoSession().getChargeDao(),commnet);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getChargeDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        this.remove(context);
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String sql = "INSERT INTO " + this.getTableName() +
                " (" + ChargeDao.Properties.Name.columnName + ", " + ChargeDao.Properties.Code.columnName + ", " + ChargeDao.Properties.Valid.columnName + ", " + ChargeDao.Properties.SID.columnName + ", " + ChargeDao.Properties.CreatedAt.columnName + ", " + ChargeDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?);";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        this.bindString(statement, 1, this.getName());
        this.bindString(statement, 2, this.getCode());
        // VALID is always written as true, whatever the entity holds.
        this.bindBoolean(statement, 3, true);
        this.bindLong(statement, 4, this.getSID());
        this.bindDate(statement, 5, this.getCreatedAt());
        this.bindDate(statement, 6, this.getUpdatedAt());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Unlike the CenterType update, CREATED_AT and UPDATED_AT are overwritten with the
        // entity's own dates, and the row is matched on SID.
        String sql = "UPDATE " + this.getTableName() +
                " SET " + ChargeDao.Properties.Name.columnName + " = ? , " + ChargeDao.Properties.Code.columnName + " = ? , " + ChargeDao.Properties.Valid.columnName + " = ? , " + ChargeDao.Properties.CreatedAt.columnName + " = ? , " + ChargeDao.Properties.UpdatedAt.columnName + " = ? " +
                " WHERE " + ChargeDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        this.bindString(statement, 1, this.getName());
        this.bindString(statement, 2, this.getCode());
        this.bindBoolean(statement, 3, true);
        // Binds go by index, so binding the SID at 6 before 4 and 5 does not change the statement.
        this.bindLong(statement, 6, this.getSID());
        this.bindDate(statement, 4, this.getCreatedAt());
        this.bindDate(statement, 5, this.getUpdatedAt());
        return statement;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        return false;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Both fields are set together; passing null detaches the entity, so delete, refresh,
        // update and an unloaded getPettyCashEntries throw DaoException.
        myDao = daoSession != null ? daoSession.getChargeDao() : null;
    }

}
