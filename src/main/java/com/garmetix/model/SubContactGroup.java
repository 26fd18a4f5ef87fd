/*
 * Holds one sub contact group and moves it between three forms: rows of SUB_CONTACT_GROUP via
 * SubContactGroupDao, a JSON object exchanged with a server, and hand-built SQLite INSERT and
 * UPDATE statements. setJSON stores the server's key in SID and marks the group valid, while
 * getJSON writes the local id as "AID" beside SID. getUpdateStatement finds the row by SID rather
 * than by local id. save and remove go through GarmetixEntity helpers with the session's DAO,
 * whereas delete, refresh and update use the DAO handed over in __setDaoSession and throw until
 * one is set.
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
 * A sub group that contacts can be put in (table "SUB_CONTACT_GROUP", base data).
 */
public class SubContactGroup extends GarmetixEntity {

    private String name;
    /**
     * Local row key in the "_id" column, assigned by SQLite on insert and kept apart from SID.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side key; the table keeps it UNIQUE and getUpdateStatement matches rows by it.
     */
    private Long SID;
    /**
     * Stored in a NOT NULL column, so it must be set before the DAO's bindValues writes this
     * object.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SubContactGroupDao myDao;

    public SubContactGroup() {
    }

    public SubContactGroup(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, which is how SubContactGroupDao.readEntity
     * passes them.
     */
    public SubContactGroup(String name, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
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
        // Keys come from the Properties names ("name", "createdAt", "updatedAt"); dates go out as
        // epoch milliseconds, or as an empty string when missing.
        JSONObject json = new JSONObject();
        json.put(SubContactGroupDao.Properties.Name.name, getName());
        json.put(SubContactGroupDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(SubContactGroupDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // The local id is sent under "AID" so that the server key can travel separately as "SID".
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each field changes only when its key is present and non-null, so a partial JSON object
        // leaves the other fields as they were.
        if (!json.isNull(SubContactGroupDao.Properties.Name.name))
            setName(json.getString(SubContactGroupDao.Properties.Name.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(SubContactGroupDao.Properties.Id.name))
            setSID(json.getLong(SubContactGroupDao.Properties.Id.name));
        else if (!json.isNull(SubContactGroupDao.Properties.SID.name))
            setSID(json.getLong(SubContactGroupDao.Properties.SID.name));
        // Times pass through readDate, which accepts either seconds or milliseconds.
        if (!json.isNull(SubContactGroupDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, SubContactGroupDao.Properties.CreatedAt.name));
        if (!json.isNull(SubContactGroupDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, SubContactGroupDao.Properties.UpdatedAt.name));
        // A group read from JSON is always marked valid, whatever the JSON holds.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        long time = json.getLong(key);
        // The digit count of the absolute value picks the unit: 1234567890 has 10 digits and
        // becomes 1234567890000 ms, while 1234567890123 has 13 digits and is used as is.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "SUB_CONTACT_GROUP";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Writing goes through GarmetixEntity._save with the session's DAO; updateOutbox is passed
        // on unchanged.
        _save(context, Garmetix.getDaoSession().getSubContactGroupDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSubContactGroupDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // For this type, removing completely does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as not valid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out so SQLite assigns the next id; the statement is only compiled
        // and bound here, and the caller executes it.
        String sql = "INSERT INTO " + getTableName() + " (" +
                SubContactGroupDao.Properties.Name.columnName + ", " +
                SubContactGroupDao.Properties.Valid.columnName + ", " +
                SubContactGroupDao.Properties.SID.columnName + ", " +
                SubContactGroupDao.Properties.CreatedAt.columnName + ", " +
                SubContactGroupDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One timestamp serves both fallbacks, so a group with neither date gets equal creation
        // and update times, and CREATED_AT, which is NOT NULL, always gets a value.
        Date now = new Date();
        bindString(statement, 1, getName());
        bindBoolean(statement, 2, getValid());
        bindLong(statement, 3, getSID());
        bindDate(statement, 4, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 5, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by SID, not by local id, so the statement reaches only the row whose
        // SID equals this object's.
        String sql = "UPDATE " + getTableName() + " SET " +
                SubContactGroupDao.Properties.Name.columnName + " = ?, " +
                SubContactGroupDao.Properties.Valid.columnName + " = ?, " +
                SubContactGroupDao.Properties.CreatedAt.columnName + " = ?, " +
                SubContactGroupDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                SubContactGroupDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getName());
        bindBoolean(statement, 2, getValid());
        bindDate(statement, 3, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 4, getUpdatedAt() != null ? getUpdatedAt() : now);
        // Bound last because its placeholder is the fifth one, in the WHERE clause.
        bindLong(statement, 5, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until greenDAO attaches this object through __setDaoSession, as it does
        // for entities it loads or inserts.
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
        // A null session clears myDao, after which delete, refresh and update throw DaoException.
        myDao = daoSession != null ? daoSession.getSubContactGroupDao() : null;
    }
}
