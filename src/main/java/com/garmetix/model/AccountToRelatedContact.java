/*
 * Holds one account-to-related-contact link row and moves it between server JSON, local SQL and
 * the shared GarmetixEntity save and remove paths. setJSON fills the fields from a server object
 * and resolves the account's server id to a local id through DataBaseManager. getInsertStatement
 * and getUpdateStatement then compile raw SQL on the writable database and bind these field
 * values. Records go only one way: getJSON returns null and isSendable is false. save and remove
 * pass the session's AccountToRelatedContactDao to the inherited _save and _remove.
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
 * Links an account to a contact related to it. The account is held by local id; the contact
 * is held by its server id (SID), as CONTACT_RFM rows name contacts, since a related contact
 * need not be stored here. Filled from the server.
 */
public class AccountToRelatedContact extends GarmetixEntity {

    /**
     * Local id of the linked Account row, not its server id.
     */
    private Long account_id;
    /**
     * Holds the contact_id exactly as the server sent it; setJSON does no local lookup for it.
     */
    private Long contact_id;
    /**
     * Local primary key, null until the row is inserted.
     */
    private Long id;
    /**
     * isValid treats null as invalid.
     */
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public AccountToRelatedContact() {
    }

    public AccountToRelatedContact(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table's column order, which
     * AccountToRelatedContactDao.readEntity relies on.
     */
    public AccountToRelatedContact(Long account_id, Long contact_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.account_id = account_id;
        this.contact_id = contact_id;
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
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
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
        return AccountToRelatedContactDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; "account_id" arrives as a SID and is kept as
     * the local account id (left unset when that account is not stored); "contact_id" is kept as
     * sent.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The SID key wins over id when both are present. If neither is present, the SID field
        // keeps its previous value. Example: {"id": 42, "account_id": 7} sets SID to 42.
        if (!json.isNull(AccountToRelatedContactDao.Properties.SID.name))
            setSID(json.getLong(AccountToRelatedContactDao.Properties.SID.name));
        else if (!json.isNull(AccountToRelatedContactDao.Properties.Id.name))
            setSID(json.getLong(AccountToRelatedContactDao.Properties.Id.name));
        if (!json.isNull(AccountToRelatedContactDao.Properties.Account_id.name)) {
            // Continuing the example, the account with server id 7 is looked up and its local id,
            // not 7, is stored. If no such account is stored, account_id keeps its previous value.
            Account ref = DataBaseManager.instance(context).loadAccountBySID(json.getLong(AccountToRelatedContactDao.Properties.Account_id.name));
            if (ref != null)
                setAccount_id(ref.getId());
        }
        if (!json.isNull(AccountToRelatedContactDao.Properties.Contact_id.name))
            setContact_id(json.getLong(AccountToRelatedContactDao.Properties.Contact_id.name));
        // Every record read from the server is marked valid.
        setValid(true);
        // One shared timestamp gives a record that lacks both dates equal createdAt and updatedAt.
        // Server dates are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(AccountToRelatedContactDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(AccountToRelatedContactDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(AccountToRelatedContactDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(AccountToRelatedContactDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getAccountToRelatedContactDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getAccountToRelatedContactDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // The record has nothing beyond its own row, so full removal is the same as remove.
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
        // _id is left out so that SQLite's AUTOINCREMENT assigns it. The six placeholders are
        // bound in the listed column order.
        String sql = "INSERT INTO " + getTableName() + " ("
                + AccountToRelatedContactDao.Properties.Account_id.columnName + ", "
                + AccountToRelatedContactDao.Properties.Contact_id.columnName + ", "
                + AccountToRelatedContactDao.Properties.Valid.columnName + ", "
                + AccountToRelatedContactDao.Properties.SID.columnName + ", "
                + AccountToRelatedContactDao.Properties.CreatedAt.columnName + ", "
                + AccountToRelatedContactDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindLong(stmt, 2, getContact_id());
        bindBoolean(stmt, 3, getValid());
        bindLong(stmt, 4, getSID());
        // CREATED_AT is NOT NULL, so a missing creation time falls back to the current time.
        bindDate(stmt, 5, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 6, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matches rows by SID, so the record must carry its server id; _id and SID themselves are
        // not changed.
        String sql = "UPDATE " + getTableName() + " SET "
                + AccountToRelatedContactDao.Properties.Account_id.columnName + " = ?, "
                + AccountToRelatedContactDao.Properties.Contact_id.columnName + " = ?, "
                + AccountToRelatedContactDao.Properties.Valid.columnName + " = ?, "
                + AccountToRelatedContactDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + AccountToRelatedContactDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindLong(stmt, 2, getContact_id());
        bindBoolean(stmt, 3, getValid());
        bindDate(stmt, 4, getUpdatedAt());
        // SID is bound last because its placeholder sits in the WHERE clause, after the four SET
        // values.
        bindLong(stmt, 5, getSID());
        return stmt;
    }
}
