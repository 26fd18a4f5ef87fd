/*
 * Holds one area mission: a name, a local row id, the server id (SID), a valid flag and two
 * timestamps. setJSON fills it from server JSON, and save and remove persist it through the area
 * mission DAO of the shared Garmetix session. It can also produce compiled insert and update
 * statements on DataBaseManager's writable database, which the caller must execute. Those
 * statements match rows by SID rather than by local id.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaMission extends GarmetixEntity {

    private Long id;
    //Name of Mission
    private String name;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public AreaMission() {
    }

    public AreaMission(Long id) {
        this.id = id;
    }

    public AreaMission(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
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

    @Override
    public String getTableName() {
        return "AREA_MISSION";
    }

    @Override
    public void setJSON(JSONObject jo, Context cntxt) throws JSONException, GarmetixException {
        // The name is required: getString throws JSONException when that key is missing. The
        // server id is taken from the Id key first and from the SID key only as a fallback, so a
        // payload with Id 7 and SID 9 yields SID 7. When both are null or absent, SID is left
        // unchanged.
        setName(jo.getString(AreaMissionDao.Properties.Name.name));
        if (!jo.isNull(AreaMissionDao.Properties.Id.name))
            setSID(jo.getLong(AreaMissionDao.Properties.Id.name));
        else if (!jo.isNull(AreaMissionDao.Properties.SID.name))
            setSID(jo.getLong(AreaMissionDao.Properties.SID.name));
    }

    @Override
    public JSONObject getJSON(Context cntxt) throws JSONException {
        return null;
    }

    @Override
    public void save(Context cntxt, boolean isRefreshModel) throws GarmetixException {
        _save(cntxt, Garmetix.getDaoSession().getAreaMissionDao(), isRefreshModel);
    }

    @Override
    public void remove(Context cntxt) throws GarmetixException {
        _remove(cntxt, Garmetix.getDaoSession().getAreaMissionDao());
    }

    @Override
    public boolean isValid(Context cntxt) {
        // A null valid, as for rows built with only an id, counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context cntxt) {
        // Only missions that count as valid are sendable.
        return isValid(cntxt);
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // For this entity, removing completely is the same as a plain remove.
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The local id column is not listed, so the insert does not set it, and CREATED_AT and
        // UPDATED_AT receive the same timestamp.
        String quary = "INSERT INTO " + getTableName() + " (" + AreaMissionDao.Properties.CreatedAt.columnName
                + ", " + AreaMissionDao.Properties.UpdatedAt.columnName + ", " +
                AreaMissionDao.Properties.Name.columnName + ", " + AreaMissionDao.Properties.SID.columnName +
                ") VALUES (?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(quary);
        java.util.Date now = new Date();
        bindLong(stmt, 1, now.getTime());
        bindLong(stmt, 2, now.getTime());
        // Android's SQLiteStatement.bindString rejects null, so name must be set before this is
        // called.
        stmt.bindString(3, getName());
        bindLong(stmt, 4, getSID());
        // The statement comes back compiled and bound but not executed.
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by SID, not by local id, so every row holding this SID is updated.
        String quary = "UPDATE " + getTableName() + " SET " + AreaMissionDao.Properties.Name.columnName + " = ?, "
                + AreaMissionDao.Properties.CreatedAt.columnName + " = COALESCE(" + AreaMissionDao.Properties.CreatedAt.columnName + ", ?), "
                + AreaMissionDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + AreaMissionDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(quary);
        // As in the insert, name must not be null here.
        stmt.bindString(1, getName());
        java.util.Date now = new Date();
        // UPDATED_AT is set to now; CREATED_AT keeps its stored value and takes now only when empty.
        bindLong(stmt, 2, now.getTime());
        bindLong(stmt, 3, now.getTime());
        bindLong(stmt, 4, getSID());
        return stmt;
    }
}
