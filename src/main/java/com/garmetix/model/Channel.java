/*
 * Channel entity for the CHANNEL table, filled from JSON and written through hand-built SQLite
 * statements, with saving and removal going through the shared DAO session's ChannelDao. setJSON
 * takes only the name and the SID. The insert and update statements stamp rows with the current
 * time instead of the entity's dates. A channel is valid, and therefore sendable, only when valid
 * is exactly TRUE.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends GarmetixEntity {


    private String name;
    private Long id;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;
    public Channel() {
        super();
    }

    public Channel(Long id) {
        this.id = id;
    }

    public Channel(String name, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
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
        return "CHANNEL";
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // Both keys are required, since getString and getLong throw JSONException when a key is
        // missing; SID is read from the key named by the Id property, not the SID property.
        this.setName(jsonObject.getString(ChannelDao.Properties.Name.name));
        this.setSID(jsonObject.getLong(ChannelDao.Properties.Id.name));
    }

    @Override
    public void save(Context context,boolean commnet) throws GarmetixException {
        // Hands the session's ChannelDao to the inherited _save and passes the commnet flag
        // through unchanged.
        this._save(context, Garmetix.getDaoSession().getChannelDao(),commnet);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getChannelDao());
    }

    @Override
    public boolean isValid(Context context) {
        // valid is never set by setJSON, so an unset value counts as not valid here and in
        // isSendable.
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // VALID and the entity's own timestamps are not in the column list; CREATED_AT and
        // UPDATED_AT both get the same current time.
        String sql = "INSERT INTO " + this.getTableName() +
                " (" + ChannelDao.Properties.Name.columnName + ", " +                 ChannelDao.Properties.SID.columnName + ", " + ChannelDao.Properties.CreatedAt.columnName + ", " + ChannelDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?);";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // Android's bindString rejects null with IllegalArgumentException, and unboxing a null SID
        // throws NullPointerException, so name and SID must both be set before this call.
        statement.bindString(1, this.getName());
        statement.bindLong(2, this.getSID());
        Date newDate = new Date();

        this.bindLong(statement, 3, newDate.getTime());
        this.bindLong(statement, 4, newDate.getTime());

        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date newDate = new Date();
        // CREATED_AT is filled only when the row's value is NULL, via COALESCE; UPDATED_AT always
        // becomes the current time, and the row is chosen by the SID bound at index 4.
        String sql = "UPDATE " + this.getTableName() +
                " SET " + ChannelDao.Properties.Name.columnName + "= ? , "  + ChannelDao.Properties.CreatedAt.columnName+ "= COALESCE(" + ChannelDao.Properties.CreatedAt.columnName + ", ?) , "+ ChannelDao.Properties.UpdatedAt.columnName + "= ?  " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // As in the insert, a null name or SID makes these direct binds throw.
        statement.bindString(1, this.getName());
        this.bindLong(statement, 2, newDate.getTime());
        this.bindLong(statement,3,newDate.getTime());
        statement.bindLong(4, this.getSID());
        return statement;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public String toString() {
        // Returns the bare name, so this gives null when no name is set.
        return this.name;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

}
