/*
 * Holds one mission type (name, local row id, validity flag, SID, creation and update times) and
 * stores it in the MISSION_TYPE table. save and remove pass the DAO taken from the application's
 * session to the inherited _save and _remove. getInsertStatement and getUpdateStatement build raw
 * SQLite statements from DAO property column names. Incoming JSON sets only the name and SID.
 * getJSON returns null, so callers get no JSON body for it, and toString returns the name alone.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionType extends GarmetixEntity {

    private String name;
    private Long id;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public MissionType() {
    }

    public MissionType(Long id) {
        this.id = id;
    }

    public MissionType(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return null;
    }

    /**
     * The raw SQL in the insert and update statements targets this table name.
     */
    @Override
    public String getTableName() {
        return "MISSION_TYPE";
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        this.setName(jsonObject.getString(MissionTypeDao.Properties.Name.name));
        // Unlike MessageType, the SID here comes from the JSON key "SID", the SID property's name;
        // a missing key throws JSONException.
        this.setSID(jsonObject.getLong(MissionTypeDao.Properties.SID.name));
    }

    @Override
    public void save(Context context, boolean uploadIt) throws GarmetixException {
        MissionTypeDao dao = Garmetix.getDaoSession().getMissionTypeDao();
        _save(context, dao, uploadIt);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        MissionTypeDao dao = Garmetix.getDaoSession().getMissionTypeDao();
        _remove(context, dao);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        // A null value counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    /**
     * Sendability equals validity: only a TRUE flag passes.
     */
    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        SQLiteStatement stat;
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append(getTableName());
        // Only name, SID and the two timestamps are written; _id and VALID are not set here.
        sb.append(" (").append(MissionTypeDao.Properties.Name.columnName);
        sb.append(", ").append(MissionTypeDao.Properties.SID.columnName);
        sb.append(", ").append(MissionTypeDao.Properties.CreatedAt.columnName);
        sb.append(", ").append(MissionTypeDao.Properties.UpdatedAt.columnName);
        sb.append(") VALUES (?,?,?,?);");
        SQLiteDatabase db = DataBaseManager.instance(context)
                .getWritableDatabase();
        stat = db.compileStatement(sb.toString());
        // Both values are bound directly: bindString rejects a null name, and getSID() is unboxed,
        // so a null SID throws NullPointerException.
        stat.bindString(1, getName());
        stat.bindLong(2, getSID());
        // One Date instance is used for both timestamps, so a new row starts with equal creation
        // and update times.
        Date d = new Date();
        bindLong(stat, 3, d.getTime());
        bindLong(stat, 4, d.getTime());
        return stat;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        SQLiteStatement stat;
        Date d = new Date();

        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ").append(MissionTypeDao.Properties.Name.columnName).append("= ? ");
        // COALESCE keeps a stored CREATED_AT and only fills it with the current time when it is
        // NULL, while UPDATED_AT is always refreshed.
        sb.append(", ").append(MissionTypeDao.Properties.CreatedAt.columnName).append("= COALESCE(").append(MissionTypeDao.Properties.CreatedAt.columnName).append(", ?) ");
        sb.append(", ").append(MissionTypeDao.Properties.UpdatedAt.columnName).append("= ? ");
        sb.append(" WHERE ").append(TaskDao.Properties.SID.columnName).append(" = ? ;");

        SQLiteDatabase db = DataBaseManager.instance(context)
                .getWritableDatabase();
        stat = db.compileStatement(sb.toString());
        stat.bindString(1, getName());
        bindLong(stat, 2, d.getTime());
        bindLong(stat, 3, d.getTime());
        // getSID() is unboxed here too, so updating a mission type without an SID throws
        // NullPointerException; the statement is returned unexecuted.
        stat.bindLong(4, this.getSID());
        return stat;
    }

    /**
     * Returns the name as is, which may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
