/*
 * Holds one sell center and moves it between server JSON, the greenDAO session and hand-built
 * SQLite statements. setJSON fills the title, copies the server key into SID, marks the object
 * valid and always sets both timestamps. save and remove go through the superclass with the
 * SellCenterDao of the app-wide session, and the two statement builders bind the same fields, with
 * rows matched by SID. Unlike the other base-data entities, it holds no session or DAO reference,
 * so it has no delete, refresh or update of its own.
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
 * Sell center an order can be booked under (table "SELL_CENTER"); base data received from the
 * server and picked on the order set-up dialog.
 */
public class SellCenter extends GarmetixEntity {

    private String title;
    /**
     * Local row key, never filled from JSON.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server key, used as the match in the update statement.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public SellCenter() {
    }

    public SellCenter(Long id) {
        this.id = id;
    }

    public SellCenter(String title, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return "SELL_CENTER";
    }

    /**
     * Returns null; no payload is built, consistent with isSendable being false.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    /**
     * Reads one server record. Id 3 with SID 8 gives SID 3, since the Id property is checked
     * first; when both are null or missing, SID keeps its value.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // A missing or null title leaves the current title in place.
        if (!json.isNull(SellCenterDao.Properties.Title.name))
            setTitle(json.getString(SellCenterDao.Properties.Title.name));

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(SellCenterDao.Properties.Id.name))
            setSID(json.getLong(SellCenterDao.Properties.Id.name));
        else if (!json.isNull(SellCenterDao.Properties.SID.name))
            setSID(json.getLong(SellCenterDao.Properties.SID.name));

        // Every record parsed from JSON is flagged valid.
        setValid(true);

        // A missing, null or 0 value falls back to now, since CREATED_AT cannot be NULL.
        Date newDate = new Date();
        // Example: 0 keeps now, and 4000 gives 4000 ms after the epoch; a non-numeric value makes
        // getLong throw JSONException.
        if (json.has(SellCenterDao.Properties.CreatedAt.name) && !json.isNull(SellCenterDao.Properties.CreatedAt.name) && json.getLong(SellCenterDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(SellCenterDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A new Date keeps updatedAt from sharing the createdAt object.
        newDate = new Date();
        if (json.has(SellCenterDao.Properties.UpdatedAt.name) && !json.isNull(SellCenterDao.Properties.UpdatedAt.name) && json.getLong(SellCenterDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(SellCenterDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    /**
     * Always uses the app-wide session's SellCenterDao, since this class keeps no DAO of its own.
     */
    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getSellCenterDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSellCenterDao());
    }

    /**
     * Delegates to remove, so both removals behave the same.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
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

    /**
     * Only builds the insert; the caller runs it. Bind positions 1 to 5 must track the column
     * order, so adding a column means renumbering later binds.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + SellCenterDao.Properties.Title.columnName + ", "
                + SellCenterDao.Properties.Valid.columnName + ", "
                + SellCenterDao.Properties.SID.columnName + ", "
                + SellCenterDao.Properties.CreatedAt.columnName + ", "
                + SellCenterDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getTitle());
        bindBoolean(stmt, 2, true);
        bindLong(stmt, 3, getSID());
        // createdAt falls back to now for objects not filled by setJSON; updatedAt is bound
        // unchanged.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /**
     * CREATED_AT and SID are not in SET, so updates keep the stored creation time and key.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + SellCenterDao.Properties.Title.columnName + " = ?, "
                + SellCenterDao.Properties.Valid.columnName + " = ?, "
                + SellCenterDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + SellCenterDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getTitle());
        bindBoolean(stmt, 2, true);
        // A null updatedAt becomes now, and SID is bound last as the WHERE value.
        bindDate(stmt, 3, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        bindLong(stmt, 4, getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // Without a title, the sell center prints as an empty string.
        return title == null ? "" : title;
    }
}
