/*
 * Holds one bank account record and moves it between three forms: JSON received from the server
 * through setJSON, a row written by hand-built SQL insert and update statements, and the greenDAO
 * save and remove path through BankAccountDao. It only flows inward: getJSON returns null and
 * isSendable is false. Column names and JSON keys both come from BankAccountDao.Properties, so
 * renaming a property there changes the SQL and the keys read from the server.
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
 * A bank account an order can name (WebsysOrder keeps its local id). Filled from the server; the
 * order set-up dialog lists the rows by getTitle().
 */
public class BankAccount extends GarmetixEntity {

    private String title;
    /**
     * Local row id, assigned by the database; the server's key is kept in SID instead.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public BankAccount() {
    }

    public BankAccount(Long id) {
        this.id = id;
    }

    public BankAccount(String title, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.title = title;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        return BankAccountDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the local id is left to the database.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // SID is preferred, and "id" is the fallback. For example, a body with only "id": 42 sets
        // SID to 42 and leaves the local id alone. If both keys are missing or null, SID keeps its
        // previous value. A value that is not a number makes getLong throw JSONException.
        if (!json.isNull(BankAccountDao.Properties.SID.name))
            setSID(json.getLong(BankAccountDao.Properties.SID.name));
        else if (!json.isNull(BankAccountDao.Properties.Id.name))
            setSID(json.getLong(BankAccountDao.Properties.Id.name));
        if (!json.isNull(BankAccountDao.Properties.Title.name))
            setTitle(json.getString(BankAccountDao.Properties.Title.name));
        // Every record received this way is marked valid, whatever the JSON holds.
        setValid(true);
        // One timestamp is shared, so when both dates are missing they come out equal. Dates
        // present in the JSON are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(BankAccountDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(BankAccountDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(BankAccountDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(BankAccountDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Both save and remove go through the shared session's BankAccountDao; updateOutbox is
        // passed on unchanged.
        _save(context, Garmetix.getDaoSession().getBankAccountDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getBankAccountDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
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
        // _id is left out so the database assigns it; the five placeholders are bound below in
        // this column order.
        String sql = "INSERT INTO " + getTableName() + " ("
                + BankAccountDao.Properties.Title.columnName + ", "
                + BankAccountDao.Properties.Valid.columnName + ", "
                + BankAccountDao.Properties.SID.columnName + ", "
                + BankAccountDao.Properties.CreatedAt.columnName + ", "
                + BankAccountDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        // The statement is only compiled, not executed; the caller runs it. Because SID is UNIQUE,
        // executing it for a SID already stored fails, so existing rows go through
        // getUpdateStatement.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getTitle());
        bindBoolean(stmt, 2, getValid());
        bindLong(stmt, 3, getSID());
        // Falls back to the current time because CREATED_AT is NOT NULL.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // _id and CREATED_AT are not in the SET list, so the matched row keeps them.
        String sql = "UPDATE " + getTableName() + " SET "
                + BankAccountDao.Properties.Title.columnName + " = ?, "
                + BankAccountDao.Properties.Valid.columnName + " = ?, "
                + BankAccountDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + BankAccountDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getTitle());
        bindBoolean(stmt, 2, getValid());
        bindDate(stmt, 3, getUpdatedAt());
        // SID is bound last because it fills the WHERE placeholder, which is parameter 4.
        bindLong(stmt, 4, getSID());
        return stmt;
    }
}
