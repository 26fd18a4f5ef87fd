/*
 * Holds one message type (name, local row id, validity flag, SID, creation and update times) and
 * persists it to the MSG_TYPE table. save and remove fetch the MessageTypeDao from the
 * application's DAO session and hand it to the inherited _save and _remove helpers.
 * getInsertStatement and getUpdateStatement instead build raw SQLite statements on the writable
 * database from DataBaseManager. Column names in that SQL come from MessageTypeDao.Properties, so
 * the two classes must agree on the schema. Incoming JSON fills only the name and SID.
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

public class MessageType extends GarmetixEntity {

    private String name;
    private Long id;
    private Boolean valid;
    /**
     * Distinct from id: id is the local _id primary key, while SID is the column that
     * getUpdateStatement matches rows on.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public MessageType() {
    }

    public MessageType(Long id) {
        this.id = id;
    }

    public MessageType(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        JSONObject result = new JSONObject();
        return result;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // The JSON keys are the Property names "name" and "id", so the JSON "id" value lands in
        // SID, not in the local primary key; getString and getLong throw JSONException when a key
        // is missing.
        this.setName(jsonObject.getString(MessageTypeDao.Properties.Name.name));
        this.setSID(jsonObject.getLong(MessageTypeDao.Properties.Id.name));
    }

    /**
     * The DAO is looked up on every call, and uploadIt is passed through unchanged to _save.
     */
    @Override
    public void save(Context context, boolean uploadIt) throws GarmetixException {
        MessageTypeDao dao = Garmetix.getDaoSession().getMessageTypeDao();
        _save(context, dao, uploadIt);

    }

    @Override
    public void remove(Context context) throws GarmetixException {
        MessageTypeDao dao = Garmetix.getDaoSession().getMessageTypeDao();
        _remove(context, dao);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // A null valid is treated as false.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Sendability equals validity, so a null or FALSE flag blocks sending.
     */
    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    /**
     * The raw SQL below targets this name, so it must match MessageTypeDao.TABLENAME.
     */
    @Override
    public String getTableName() {
        return "MSG_TYPE";
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        SQLiteStatement stat;
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append(getTableName());
        // Only four columns are written: _id is left to the AUTOINCREMENT key and VALID is not
        // set.
        sb.append(" (").append(MessageTypeDao.Properties.Name.columnName);
        sb.append(", ").append(MessageTypeDao.Properties.SID.columnName);
        sb.append(", ").append(MessageTypeDao.Properties.CreatedAt.columnName);
        sb.append(", ").append(MessageTypeDao.Properties.UpdatedAt.columnName);
        sb.append(") VALUES (?,?,?,?);");
        SQLiteDatabase db = DataBaseManager.instance(context)
                .getWritableDatabase();
        stat = db.compileStatement(sb.toString());
        // SQLiteStatement.bindString rejects a null value with IllegalArgumentException, so the
        // name must be set before calling this.
        stat.bindString(1, getName());
        bindLong(stat, 2, getSID());
        // One Date serves both timestamps, so a fresh row starts with CREATED_AT equal to
        // UPDATED_AT.
        Date d = new Date();
        bindLong(stat, 3, d.getTime());
        bindLong(stat, 4, d.getTime());
        // The statement is compiled and bound but not executed here.
        return stat;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        SQLiteStatement stat;
        Date d = new Date();

        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ").append(MessageTypeDao.Properties.Name.columnName).append("= ? ");
        // A stored CREATED_AT is kept; the current time only fills it when missing.
        sb.append(", ").append(MessageTypeDao.Properties.CreatedAt.columnName).append("= COALESCE(").append(MessageTypeDao.Properties.CreatedAt.columnName).append(", ?) ");
        sb.append(", ").append(MessageTypeDao.Properties.UpdatedAt.columnName).append("= ? ");
        sb.append(" WHERE ").append(MessageTypeDao.Properties.SID.columnName).append(" = ? ;");

        SQLiteDatabase db = DataBaseManager.instance(context)
                .getWritableDatabase();
        stat = db.compileStatement(sb.toString());
        stat.bindString(1, getName());
        bindLong(stat, 2, d.getTime());
        bindLong(stat, 3, d.getTime());
        // getSID() is unboxed for this bind, so a null SID throws NullPointerException before any
        // SQL runs.
        stat.bindLong(4, this.getSID());
        return stat;
    }
}
