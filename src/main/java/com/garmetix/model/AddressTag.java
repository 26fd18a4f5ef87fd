/*
 * Holds one address tag and moves it between server JSON and the ADDRESS_TAG table. setJSON fills
 * the fields from a server record: it stores the server id as SID, sets valid to true and defaults
 * missing timestamps to the current time. save and remove hand the AddressTagDao from the app's
 * DaoSession to the inherited _save and _remove. getInsertStatement and getUpdateStatement compile
 * raw SQL on DataBaseManager's writable database. The update finds its row by SID, so a tag needs
 * its SID before it can be updated, and isSendable always returns false while isBaseData returns
 * true.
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
 * Label that can be put on an address, such as home or work (table "ADDRESS_TAG"); base data
 * received from the server.
 */
public class AddressTag extends GarmetixEntity {

    private String label;
    /**
     * Local row key; getInsertStatement does not bind it, and setJSON never sets it.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side key, filled from the JSON id or SID key and used as the WHERE match in
     * getUpdateStatement.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public AddressTag() {
    }

    public AddressTag(Long id) {
        this.id = id;
    }

    public AddressTag(String label, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.label = label;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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
        return "ADDRESS_TAG";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The label is overwritten only when its key is present and non-null, so a partial record
        // keeps the current label.
        if (!json.isNull(AddressTagDao.Properties.Label.name))
            setLabel(json.getString(AddressTagDao.Properties.Label.name));

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(AddressTagDao.Properties.Id.name))
            setSID(json.getLong(AddressTagDao.Properties.Id.name));
        else if (!json.isNull(AddressTagDao.Properties.SID.name))
            setSID(json.getLong(AddressTagDao.Properties.SID.name));

        // Every record parsed from JSON is flagged valid.
        setValid(true);

        // A missing, null or 0 value falls back to now, since CREATED_AT cannot be NULL.
        Date newDate = new Date();
        // For example, a value of 0, a null or no key at all leaves newDate at the current time,
        // while 1500000000000 sets it to that many epoch milliseconds.
        if (json.has(AddressTagDao.Properties.CreatedAt.name) && !json.isNull(AddressTagDao.Properties.CreatedAt.name) && json.getLong(AddressTagDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(AddressTagDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A fresh Date is made so createdAt and updatedAt never share one mutable object.
        newDate = new Date();
        if (json.has(AddressTagDao.Properties.UpdatedAt.name) && !json.isNull(AddressTagDao.Properties.UpdatedAt.name) && json.getLong(AddressTagDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(AddressTagDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // updateOutbox is passed through to _save unchanged.
        _save(context, Garmetix.getDaoSession().getAddressTagDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getAddressTagDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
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
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + AddressTagDao.Properties.Label.columnName + ", "
                + AddressTagDao.Properties.Valid.columnName + ", "
                + AddressTagDao.Properties.SID.columnName + ", "
                + AddressTagDao.Properties.CreatedAt.columnName + ", "
                + AddressTagDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        // The statement is compiled but not executed; running it is left to the caller.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getLabel());
        bindBoolean(stmt, 2, true);
        bindLong(stmt, 3, getSID());
        // Only createdAt falls back to now here; updatedAt is handed to bindDate as it is, null
        // included.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + AddressTagDao.Properties.Label.columnName + " = ?, "
                + AddressTagDao.Properties.Valid.columnName + " = ?, "
                + AddressTagDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + AddressTagDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getLabel());
        bindBoolean(stmt, 2, true);
        // Here updatedAt falls back to now; createdAt is not in the SET list, so an update keeps
        // the row's creation time.
        bindDate(stmt, 3, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        bindLong(stmt, 4, getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // Used for display, with an empty string in place of a null label.
        return label == null ? "" : label;
    }
}
