/*
 * Holds one error message and moves it between server JSON and the ERROR_LOG table. setJSON fills
 * the fields, defaulting isRead to false, valid to true and missing or zero timestamps to the
 * current time. save and remove pass the entity, with the ErrorLog DAO from the shared session, to
 * the inherited helpers. getInsertStatement and getUpdateStatement compile raw SQL on the writable
 * database; both write valid as true whatever the field holds, and the update finds its row by
 * SID. getJSON returns null and isSendable is false, so messages are not sent back.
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
 * Message about an error for the user (table "ERROR_LOG"), with a subject, a description and a
 * read flag.
 */
public class ErrorLog extends GarmetixEntity {

    private String subject;
    private String description;
    /**
     * Read flag; null until set, but setJSON always gives it a value.
     */
    private Boolean isRead;
    /**
     * Local row key; separate from SID, which holds the server's key.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public ErrorLog() {
    }

    public ErrorLog(Long id) {
        this.id = id;
    }

    public ErrorLog(String subject, String description, Boolean isRead, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.subject = subject;
        this.description = description;
        this.isRead = isRead;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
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
        // A literal, unlike DocType's use of its DAO constant; it must match the table the
        // ErrorLog DAO writes, because the raw SQL below uses it.
        return "ERROR_LOG";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Subject and description change only when their keys hold non-null values; otherwise the
        // current values stay.
        if (!json.isNull(ErrorLogDao.Properties.Subject.name))
            setSubject(json.getString(ErrorLogDao.Properties.Subject.name));
        if (!json.isNull(ErrorLogDao.Properties.Description.name))
            setDescription(json.getString(ErrorLogDao.Properties.Description.name));
        // A message from the server starts unread unless it says otherwise.
        if (json.has(ErrorLogDao.Properties.IsRead.name) && !json.isNull(ErrorLogDao.Properties.IsRead.name))
            setIsRead(json.getBoolean(ErrorLogDao.Properties.IsRead.name));
        else
            setIsRead(false);

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(ErrorLogDao.Properties.Id.name))
            setSID(json.getLong(ErrorLogDao.Properties.Id.name));
        else if (!json.isNull(ErrorLogDao.Properties.SID.name))
            setSID(json.getLong(ErrorLogDao.Properties.SID.name));

        // Every parsed message is marked valid.
        setValid(true);

        // A value of 0 counts as missing, like an absent key: createdAt 0 yields the current time,
        // while 1000 yields one second after the epoch.
        Date newDate = new Date();
        if (json.has(ErrorLogDao.Properties.CreatedAt.name) && !json.isNull(ErrorLogDao.Properties.CreatedAt.name) && json.getLong(ErrorLogDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(ErrorLogDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A second Date object is needed because createdAt now holds the first; reusing it would
        // tie both fields to one mutable object.
        newDate = new Date();
        if (json.has(ErrorLogDao.Properties.UpdatedAt.name) && !json.isNull(ErrorLogDao.Properties.UpdatedAt.name) && json.getLong(ErrorLogDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(ErrorLogDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getErrorLogDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getErrorLogDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Delegates to remove, so both removal paths do the same for messages.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Always false, in line with getJSON returning null.
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ErrorLogDao.Properties.Subject.columnName + ", "
                + ErrorLogDao.Properties.Description.columnName + ", "
                + ErrorLogDao.Properties.IsRead.columnName + ", "
                + ErrorLogDao.Properties.Valid.columnName + ", "
                + ErrorLogDao.Properties.SID.columnName + ", "
                + ErrorLogDao.Properties.CreatedAt.columnName + ", "
                + ErrorLogDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";
        // Placeholders 1 to 7 follow the column list above, in order; _id is omitted so SQLite
        // assigns it.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getSubject());
        bindString(stmt, 2, getDescription());
        // isRead is passed as is, null included; setJSON makes sure parsed messages have a value.
        bindBoolean(stmt, 3, getIsRead());
        bindBoolean(stmt, 4, true);
        bindLong(stmt, 5, getSID());
        // CREATED_AT falls back to the current time when the field is null.
        bindDate(stmt, 6, getCreatedAt() != null ? getCreatedAt() : new Date());
        // Bound as is here, while the update statement replaces a null updatedAt with the current
        // time.
        bindDate(stmt, 7, getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + ErrorLogDao.Properties.Subject.columnName + " = ?, "
                + ErrorLogDao.Properties.Description.columnName + " = ?, "
                + ErrorLogDao.Properties.IsRead.columnName + " = ?, "
                + ErrorLogDao.Properties.Valid.columnName + " = ?, "
                + ErrorLogDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + ErrorLogDao.Properties.SID.columnName + " = ? ;";
        // createdAt and SID are not in the SET list, so they keep their stored values.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getSubject());
        bindString(stmt, 2, getDescription());
        bindBoolean(stmt, 3, getIsRead());
        // valid is written as true, ignoring the field, as in the insert statement.
        bindBoolean(stmt, 4, true);
        // A missing update time becomes the current time.
        bindDate(stmt, 5, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        bindLong(stmt, 6, getSID());
        return stmt;
    }
}
