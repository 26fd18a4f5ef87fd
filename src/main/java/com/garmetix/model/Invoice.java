/*
 * Holds one invoice row: the local account it belongs to, a validity flag, the server key (SID)
 * and two timestamps. Its data comes only from server JSON through setJSON, and getJSON and
 * isSendable ensure it is never sent back. It is written either through the DAO via save and
 * remove, or through the insert and update statements built here, where the update matches rows by
 * SID. Its lines are loaded lazily through the DaoSession that the DAO injects, and are cached
 * until resetItems clears them.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An invoice of an account; its lines are InvoiceItem rows. Filled from the server.
 */
public class Invoice extends GarmetixEntity {

    /**
     * Holds the local Account row id, not the server's account SID; setJSON does the translation.
     */
    private Long account_id;
    private Long id;
    private Boolean valid;
    /**
     * The server key; getUpdateStatement finds the row to change by this value.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Cached invoice lines; null means not loaded yet or reset.
     */
    private List<InvoiceItem> items;

    public Invoice() {
    }

    public Invoice(Long id) {
        this.id = id;
    }

    public Invoice(Long account_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.account_id = account_id;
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
        return InvoiceDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the account arrives as its SID and is kept
     * as the local account id (left unset when that account is not stored).
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The SID key wins over the id key when both are present; when both are missing, the
        // current SID is left unchanged.
        if (!json.isNull(InvoiceDao.Properties.SID.name))
            setSID(json.getLong(InvoiceDao.Properties.SID.name));
        else if (!json.isNull(InvoiceDao.Properties.Id.name))
            setSID(json.getLong(InvoiceDao.Properties.Id.name));
        if (!json.isNull(InvoiceDao.Properties.Account_id.name)) {
            // Translates the server account SID into the local row id; for example, server account
            // 7 stored locally with id 3 gives account_id 3.
            Account ref = DataBaseManager.instance(context).loadAccountBySID(json.getLong(InvoiceDao.Properties.Account_id.name));
            if (ref != null)
                setAccount_id(ref.getId());
        }
        // Every invoice received this way is marked valid, regardless of the JSON.
        setValid(true);
        // One timestamp is shared, so when both fields are missing, createdAt and updatedAt are
        // equal; present values are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(InvoiceDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(InvoiceDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(InvoiceDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(InvoiceDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getInvoiceDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getInvoiceDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Delegates to remove with no further cleanup.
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
        // The _id column is left out, so SQLite assigns the local key on insert.
        String sql = "INSERT INTO " + getTableName() + " ("
                + InvoiceDao.Properties.Account_id.columnName + ", "
                + InvoiceDao.Properties.Valid.columnName + ", "
                + InvoiceDao.Properties.SID.columnName + ", "
                + InvoiceDao.Properties.CreatedAt.columnName + ", "
                + InvoiceDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindBoolean(stmt, 2, getValid());
        bindLong(stmt, 3, getSID());
        // An unset createdAt falls back to the current time when inserting.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // CREATED_AT is not in the SET list, so an update keeps the stored creation time.
        String sql = "UPDATE " + getTableName() + " SET "
                + InvoiceDao.Properties.Account_id.columnName + " = ?, "
                + InvoiceDao.Properties.Valid.columnName + " = ?, "
                + InvoiceDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + InvoiceDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindBoolean(stmt, 2, getValid());
        bindDate(stmt, 3, getUpdatedAt());
        bindLong(stmt, 4, getSID());
        return stmt;
    }

    /** The lines of this invoice. Resolved on first access and kept until reset. */
    public List<InvoiceItem> getItems() {
        if (items == null) {
            if (daoSession == null) {
                // Without an injected session the lines cannot be queried, so a detached invoice
                // throws DaoException.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. Two threads racing here may both query, but only
            // the first result is stored and both return it.
            List<InvoiceItem> itemsNew = daoSession.getInvoiceItemDao()._queryInvoice_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets the to-many relationship, so the next get call queries it again. */
    public synchronized void resetItems() {
        // Uses the same lock as the store in getItems, so a reset cannot interleave with a
        // concurrent first load.
        items = null;
    }

    /** Called by the DAO when the entity is loaded or inserted; do not call it yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
