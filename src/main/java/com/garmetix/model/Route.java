/*
 * A route record that is received from the server and stored locally. setJSON fills the fields
 * from a server JSON object and always marks the record valid. save and remove pass this object
 * and RouteDao to inherited helpers. getInsertStatement and getUpdateStatement build raw
 * statements for the caller to run, and the update finds its row by SID rather than by the local
 * id. getJSON returns null and isSendable returns false.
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
 * A visiting route; customers are put on routes through CustomerToRoute. Filled from the
 * server.
 */
public class Route extends GarmetixEntity {

    private String name;
    /**
     * Local database key; SID holds the server's key.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public Route() {
    }

    public Route(Long id) {
        this.id = id;
    }

    public Route(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return RouteDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the local id is left to the database.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // SID takes precedence over the id key; if both are absent or null, SID keeps its previous
        // value.
        if (!json.isNull(RouteDao.Properties.SID.name))
            setSID(json.getLong(RouteDao.Properties.SID.name));
        else if (!json.isNull(RouteDao.Properties.Id.name))
            setSID(json.getLong(RouteDao.Properties.Id.name));
        // An absent or null name leaves the current name unchanged.
        if (!json.isNull(RouteDao.Properties.Name.name))
            setName(json.getString(RouteDao.Properties.Name.name));
        // Every record built from JSON is marked valid, whatever the payload contains.
        setValid(true);
        // Both timestamps share one "now", so when both are missing they come out equal; values in
        // the JSON are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(RouteDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(RouteDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(RouteDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(RouteDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getRouteDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getRouteDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // There is no separate full removal; this does exactly what remove does.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid.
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
        // The _id column is left out so that SQLite assigns the local key; running the statement
        // does not set this object's id.
        String sql = "INSERT INTO " + getTableName() + " ("
                + RouteDao.Properties.Name.columnName + ", "
                + RouteDao.Properties.Valid.columnName + ", "
                + RouteDao.Properties.SID.columnName + ", "
                + RouteDao.Properties.CreatedAt.columnName + ", "
                + RouteDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindLong(stmt, 3, getSID());
        // The current time is used only for the statement, so this object's createdAt stays null.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The name, validity and update time are rewritten, and the SID in the WHERE clause
        // chooses the row, so a record whose SID is not stored changes no rows.
        String sql = "UPDATE " + getTableName() + " SET "
                + RouteDao.Properties.Name.columnName + " = ?, "
                + RouteDao.Properties.Valid.columnName + " = ?, "
                + RouteDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + RouteDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindDate(stmt, 3, getUpdatedAt());
        bindLong(stmt, 4, getSID());
        return stmt;
    }
}
