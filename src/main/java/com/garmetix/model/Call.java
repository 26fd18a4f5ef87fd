/*
 * Holds one call record, linked to an account and a customer by their local ids, and moves it
 * between server JSON and the CALL table. setJSON fills the record from a server object, turning
 * the account and customer server keys into local row ids. The record is then written with a
 * hand-built insert, or with an update matched on SID. Each statement is compiled and bound here
 * and returned without being executed. Calls only come in from the server: getJSON returns null
 * and isSendable is false.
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
 * A call made on an account or a customer (their getCalls() lists them). Filled from the
 * server.
 */
public class Call extends GarmetixEntity {

    /**
     * Local row id of the account, not its server key; setJSON does the translation.
     */
    private Long account_id;
    private Long customer_id;
    /**
     * Local row id assigned by the database; SID holds the server's key.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public Call() {
    }

    public Call(Long id) {
        this.id = id;
    }

    public Call(Long account_id, Long customer_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.account_id = account_id;
        this.customer_id = customer_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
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
        return CallDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the account and customer arrive as SIDs and
     * are kept as local ids (left unset when not stored).
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The key is taken from "SID" when present, otherwise from "id". If neither is present,
        // SID keeps its previous value.
        if (!json.isNull(CallDao.Properties.SID.name))
            setSID(json.getLong(CallDao.Properties.SID.name));
        else if (!json.isNull(CallDao.Properties.Id.name))
            setSID(json.getLong(CallDao.Properties.Id.name));
        if (!json.isNull(CallDao.Properties.Account_id.name)) {
            // An unknown account leaves account_id as it was rather than clearing it, so an
            // earlier link survives a later update from the server.
            Account ref = DataBaseManager.instance(context).loadAccountBySID(json.getLong(CallDao.Properties.Account_id.name));
            if (ref != null)
                setAccount_id(ref.getId());
        }
        if (!json.isNull(CallDao.Properties.Customer_id.name)) {
            Customer ref = DataBaseManager.instance(context).loadCustomerBySID(json.getLong(CallDao.Properties.Customer_id.name));
            if (ref != null)
                setCustomer_id(ref.getId());
        }
        // Every record read from the server is marked valid.
        setValid(true);
        // One instant fills whichever dates are missing, so JSON without either time gets equal
        // createdAt and updatedAt. Times that are present are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(CallDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(CallDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(CallDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(CallDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCallDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCallDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Full removal does exactly what remove does.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as invalid.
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
        // _id is left out so that SQLite assigns it. This is a plain insert, so a row already
        // stored with the same SID breaks the UNIQUE constraint when the statement runs.
        String sql = "INSERT INTO " + getTableName() + " ("
                + CallDao.Properties.Account_id.columnName + ", "
                + CallDao.Properties.Customer_id.columnName + ", "
                + CallDao.Properties.Valid.columnName + ", "
                + CallDao.Properties.SID.columnName + ", "
                + CallDao.Properties.CreatedAt.columnName + ", "
                + CallDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindLong(stmt, 2, getCustomer_id());
        bindBoolean(stmt, 3, getValid());
        bindLong(stmt, 4, getSID());
        // CREATED_AT is NOT NULL, so a missing creation date is replaced with the current time.
        bindDate(stmt, 5, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 6, getUpdatedAt());
        // Only compiled and bound here; running the statement is up to the caller.
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // SID is used only to match the row. If no row has this SID, the update changes nothing
        // and does not fall back to an insert.
        String sql = "UPDATE " + getTableName() + " SET "
                + CallDao.Properties.Account_id.columnName + " = ?, "
                + CallDao.Properties.Customer_id.columnName + " = ?, "
                + CallDao.Properties.Valid.columnName + " = ?, "
                + CallDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + CallDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindLong(stmt, 2, getCustomer_id());
        bindBoolean(stmt, 3, getValid());
        bindDate(stmt, 4, getUpdatedAt());
        // Index 5 is the WHERE parameter, the last ? in the statement text.
        bindLong(stmt, 5, getSID());
        return stmt;
    }
}
