/*
 * Holds one cost center row and moves it between JSON, the COST_CENTER table and the greenDAO
 * session. setJSON fills name, description, code and SID when present and always reads both
 * timestamps. save and remove pass the entity and the session's CostCenterDao to the inherited
 * _save and _remove, while getInsertStatement builds a raw insert. Petty cash entries are loaded
 * lazily through the attached DaoSession, so __setDaoSession must have run before their first load
 * and before delete, refresh or update, which throw a DaoException on a detached entity.
 * resetPettyCashEntries clears the cached list so the next access queries again.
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

/**
 * Entity mapped to table "COST_CENTER".
 */
public class CostCenter  extends GarmetixEntity {

    private String name;
    private String description;
    private String code;
    /**
     * Local primary key; setJSON never sets it, and the insert statement leaves it out of its
     * column list.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CostCenterDao myDao;

    /**
     * Cached result of getPettyCashEntries; null means not loaded yet or reset. Writes to it
     * happen under this object's monitor.
     */
    private List<PettyCashEntry> pettyCashEntries;

    public CostCenter() {
    }

    public CostCenter(Long id) {
        this.id = id;
    }

    public CostCenter(String name, String description, String code, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.description = description;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PettyCashEntry> getPettyCashEntries() {
        // Fast path without locking: once loaded, the same list is returned on every call until
        // resetPettyCashEntries runs.
        if (pettyCashEntries == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashEntryDao targetDao = daoSession.getPettyCashEntryDao();
            // The query runs outside the lock, so two threads may both query, but only the first
            // list stored is kept.
            List<PettyCashEntry> pettyCashEntriesNew = targetDao._queryCostCenter_PettyCashEntries(id);
            synchronized (this) {
                // Re-checked under the lock so a list stored by another thread in the meantime is
                // not replaced.
                if(pettyCashEntries == null) {
                    pettyCashEntries = pettyCashEntriesNew;
                }
            }
        }
        return pettyCashEntries;
    }

    @Override
    public String getTableName() {
        return "COST_CENTER";
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // Each optional field is set only when its key is present and non-null, so a partial JSON
        // object leaves the current values untouched.
        if(!jsonObject.isNull(CostCenterDao.Properties.SID.name))
            setSID(jsonObject.getLong(CostCenterDao.Properties.SID.name));
        if(!jsonObject.isNull(CostCenterDao.Properties.Name.name))
            setName(jsonObject.getString(CostCenterDao.Properties.Name.name));
        if(!jsonObject.isNull(CostCenterDao.Properties.Description.name))
            setDescription(jsonObject.getString(CostCenterDao.Properties.Description.name));
        if(!jsonObject.isNull(CostCenterDao.Properties.Code.name))
            setCode(jsonObject.getString(CostCenterDao.Properties.Code.name));
        // Both timestamps are mandatory: getLong throws a JSONException when the key is missing or
        // null. A missing updated time therefore fails after the other fields and createdAt have
        // already been set.
        Date tempDate = new Date();
        tempDate.setTime(jsonObject.getLong(CostCenterDao.Properties.CreatedAt.name));
        setCreatedAt(tempDate);
        // A fresh Date is needed here: the entity keeps the reference, so reusing the first
        // instance would change createdAt together with updatedAt.
        tempDate = new Date();
        tempDate.setTime(jsonObject.getLong(CostCenterDao.Properties.UpdatedAt.name));
        setUpdatedAt(tempDate);
    }

    @Override
    public void save(Context context, boolean probable) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        CostCenterDao Dao = daoSession.getCostCenterDao();
        // The probable flag is passed to the inherited _save unchanged.
        _save(context, Dao,probable);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        CostCenterDao Dao = daoSession.getCostCenterDao();
        _remove(context, Dao);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isValid(Context context) {
        // A CostCenter whose valid was never set counts as not valid here and in isSendable.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The column order in this list fixes the bind indexes below.
        String sql = "INSERT INTO " + getTableName()
                + " (" + CostCenterDao.Properties.Name.columnName + ", " + CostCenterDao.Properties.Description.columnName + ", " + CostCenterDao.Properties.Valid.columnName + ", " + CostCenterDao.Properties.SID.columnName + ", " + CostCenterDao.Properties.CreatedAt.columnName + ", " + CostCenterDao.Properties.UpdatedAt.columnName + ", " + CostCenterDao.Properties.Code.columnName
                + ") VALUES (?,?,?,?,?,?,?);";
        // The statement is only compiled and bound; executing it is left to the caller.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(statement, 1, getName());
        bindString(statement, 2, getDescription());
        // VALID is stored as true on every insert, whatever the valid field holds.
        bindBoolean(statement, 3, true);
        bindLong(statement, 4, getSID());
        bindDate(statement, 5, getCreatedAt());
        bindDate(statement, 6, getUpdatedAt());
        bindString(statement, 7, getCode());
        return statement;
    }
    /**
     * Synchronized like the store in getPettyCashEntries, so a reset cannot interleave with it;
     * the next call queries again.
     */
    public synchronized void resetPettyCashEntries() {
        pettyCashEntries = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity never attached that way fails here.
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
        // A null session detaches the entity: both fields become null, so the active operations,
        // and getPettyCashEntries while its list is not loaded, throw.
        myDao = daoSession != null ? daoSession.getCostCenterDao() : null;
    }

}
