/*
 * Holds one kind of leave as reference data that only arrives from the server and is never sent
 * back: getJSON returns null and isSendable is false. setJSON fills an instance from a server
 * object, and save and remove hand the work to the base class together with the session's
 * LeavingTypeDao. getInsertStatement and getUpdateStatement write SQL against the column names in
 * LeavingTypeDao.Properties. Updates find their row by SID rather than by the local id, so the
 * server key must be set before an update statement is built.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of leave (HLeaving keeps its local id in leave_type_id). Filled from the server.
 */
public class LeavingType extends GarmetixEntity {

    private String name;
    /**
     * Local row id. It stays null until the DAO copies in the SQLite row id after an insert, and
     * readEntity sets it when a row is loaded.
     */
    private Long id;
    /**
     * setJSON always sets this to true, and isValid treats null the same as false.
     */
    private Boolean valid;
    /**
     * Server key, kept apart from the local id. The table makes it UNIQUE, and getUpdateStatement
     * matches rows on it.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public LeavingType() {
    }

    public LeavingType(Long id) {
        this.id = id;
    }

    public LeavingType(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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

    @Override
    public String getTableName() {
        return LeavingTypeDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the local id is left to the database.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The "SID" key wins when both keys are present. If neither is present, the current SID is
        // kept.
        if (!json.isNull(LeavingTypeDao.Properties.SID.name))
            setSID(json.getLong(LeavingTypeDao.Properties.SID.name));
        else if (!json.isNull(LeavingTypeDao.Properties.Id.name))
            setSID(json.getLong(LeavingTypeDao.Properties.Id.name));
        // A missing or null name keeps whatever name the object already had.
        if (!json.isNull(LeavingTypeDao.Properties.Name.name))
            setName(json.getString(LeavingTypeDao.Properties.Name.name));
        setValid(true);
        Date now = new Date();
        // Times are taken as milliseconds exactly as given, with no scaling. If both are missing
        // they get the same now instant, so createdAt equals updatedAt.
        setCreatedAt(json.isNull(LeavingTypeDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(LeavingTypeDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(LeavingTypeDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(LeavingTypeDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Passes the DAO from the shared session so the base class's _save works on this table;
        // updateOutbox is handed on unchanged.
        _save(context, Garmetix.getDaoSession().getLeavingTypeDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getLeavingTypeDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Nothing beyond the row itself is deleted, so this does the same as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        return Boolean.TRUE.equals(getValid());
    }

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
        // _id is left out so SQLite assigns it. The column order here fixes bind indexes 1 to 5
        // below.
        String sql = "INSERT INTO " + getTableName() + " ("
                + LeavingTypeDao.Properties.Name.columnName + ", "
                + LeavingTypeDao.Properties.Valid.columnName + ", "
                + LeavingTypeDao.Properties.SID.columnName + ", "
                + LeavingTypeDao.Properties.CreatedAt.columnName + ", "
                + LeavingTypeDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindLong(stmt, 3, getSID());
        // CREATED_AT is NOT NULL in the table, so a missing creation time falls back to the moment
        // the statement is built.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String sql = "UPDATE " + getTableName() + " SET "
                + LeavingTypeDao.Properties.Name.columnName + " = ?, "
                + LeavingTypeDao.Properties.Valid.columnName + " = ?, "
                + LeavingTypeDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + LeavingTypeDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindDate(stmt, 3, getUpdatedAt());
        // SID is bound last because the WHERE placeholder is the fourth "?" in the SQL.
        bindLong(stmt, 4, getSID());
        return stmt;
    }
}
