/*
 * Holds a project row as a greenDAO entity and fits it into the GarmetixEntity persistence
 * contract. Data arrives through setJSON. It is written either by save, which hands the app-wide
 * project DAO to the inherited _save, or by the raw INSERT that getInsertStatement builds, and it
 * is removed through remove. Once __setDaoSession attaches a session, the entity also supports
 * delete, refresh and update, and it lazily loads its petty cash entries by its local id. Without
 * a session, those calls throw DaoException.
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

public class Project extends GarmetixEntity {

    public Project() {
    }

    public Project(Long id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, nulls included; no field gets a default.
     */
    public Project(String name, String description, String code, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    private String name;
    private String description;
    private String code;

    /**
     * Local row key, which getPettyCashEntries uses to find related entries; SID is a separate
     * identifier that setJSON fills and the insert writes.
     */
    private Long id;
    private Boolean valid;
    private Long SID;

    private Date createdAt;
    private Date updatedAt;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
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
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient ProjectDao myDao;

    /**
     * Cached result of getPettyCashEntries; null means it has not been loaded yet or was cleared
     * by resetPettyCashEntries.
     */
    private List<PettyCashEntry> pettyCashEntries;

    @Override
    public JSONObject getJSON(Context cxt) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject jsonEntry, Context cxt) throws JSONException, GarmetixException {
        // Each optional field is copied only when its key is present and not JSON null; otherwise
        // the current value stays, so a partial object updates just the keys it carries. valid is
        // not read here.
        if (!jsonEntry.isNull(ProjectDao.Properties.SID.name)) {
            setSID(jsonEntry.getLong(ProjectDao.Properties.SID.name));
        }
        if (!jsonEntry.isNull(ProjectDao.Properties.Name.name)) {
            setName(jsonEntry.getString(ProjectDao.Properties.Name.name));
        }
        if (!jsonEntry.isNull(ProjectDao.Properties.Code.name)) {
            setCode(jsonEntry.getString(ProjectDao.Properties.Code.name));
        }
        if (!jsonEntry.isNull(ProjectDao.Properties.Description.name)) {
            setDescription(jsonEntry.getString(ProjectDao.Properties.Description.name));
        }

        // Both timestamps are required: getLong throws JSONException when the key is missing or
        // not numeric, and by then the earlier fields are already set. The number is taken as
        // milliseconds since the epoch.
        Date date = new Date();
        date.setTime(jsonEntry.getLong(ProjectDao.Properties.CreatedAt.name));
        setCreatedAt(date);

        // A fresh Date keeps createdAt and updatedAt from sharing one mutable object.
        date = new Date();
        date.setTime(jsonEntry.getLong(ProjectDao.Properties.UpdatedAt.name));
        setUpdatedAt(date);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void save(Context cxt, boolean base) throws GarmetixException {
        // Looks up the project DAO from the application-wide session on each call and passes base
        // through to the inherited _save.
        _save(cxt, Garmetix.getDaoSession().getProjectDao(), base);
    }

    @Override
    public String getTableName() {
        return "PROJECT";
    }

    @Override
    public void remove(Context cxt) throws GarmetixException {
        _remove(cxt, Garmetix.getDaoSession().getProjectDao());
    }

    @Override
    public boolean isValid(Context cxt) {
        return getValid();
    }

    @Override
    public boolean isSendable(Context cxt) {
        // Sendable exactly when isValid says so.
        return isValid(cxt);
    }

    @Override
    public void removeCompletely(Context cxt) throws GarmetixException {
        // Projects need no cleanup beyond remove.
        this.remove(cxt);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context cxt) throws Exception {
        // Columns and placeholders follow the bind indexes 1 to 7 below, and the id column is left
        // out; adding a column means extending the list, the placeholders and the binds together.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ProjectDao.Properties.Name.columnName + ", "
                + ProjectDao.Properties.Description.columnName + ", "
                + ProjectDao.Properties.Valid.columnName + ", "
                + ProjectDao.Properties.SID.columnName + ", "
                + ProjectDao.Properties.CreatedAt.columnName + ", "
                + ProjectDao.Properties.UpdatedAt.columnName + ", "
                + ProjectDao.Properties.Code.columnName
                + ") VALUES (?,?,?,?,?,?,?);";
        // The statement is compiled here but not executed; the caller runs it.
        SQLiteStatement statement = DataBaseManager.instance(cxt).getWritableDatabase().compileStatement(sql);
        bindString(statement, 1, getName());
        bindString(statement, 2, getDescription());
        // VALID is written as true whatever the valid field holds.
        bindBoolean(statement, 3, true);
        bindLong(statement, 4, getSID());
        bindDate(statement, 5, getCreatedAt());
        bindDate(statement, 6, getUpdatedAt());
        bindString(statement, 7, getCode());
        return statement;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PettyCashEntry> getPettyCashEntries() {
        // Double-checked lazy load: the query runs outside the lock, so two threads may both
        // query, but only the first result is kept and every later caller gets that same list.
        if (pettyCashEntries == null) {
            final DaoSession daoSession = this.daoSession;
            // Requires a prior __setDaoSession call with a live session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PettyCashEntryDao targetDao = daoSession.getPettyCashEntryDao();
            // Entries are fetched by the local id, not by SID.
            List<PettyCashEntry> pettyCashEntriesNew = targetDao._queryProject_PettyCashEntries(id);
            synchronized (this) {
                if (pettyCashEntries == null) {
                    pettyCashEntries = pettyCashEntriesNew;
                }
            }
        }
        return pettyCashEntries;
    }

    public synchronized void resetPettyCashEntries() {
        // Clearing the cache makes the next getPettyCashEntries call query again; it locks on this
        // to pair with the getter's synchronized block.
        pettyCashEntries = null;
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update throw until a session is
        // set again.
        myDao = daoSession != null ? daoSession.getProjectDao() : null;
    }
}
