/*
 * Holds one stock-room record and carries it from a JSONObject into the STOCK_ROOM table. setJSON
 * fills the fields and always marks the record valid. getInsertStatement and getUpdateStatement
 * compile SQL against the writable database from DataBaseManager; they take column names from
 * StockRoomDao.Properties but the table name from getTableName. Updates find the row by SID, and
 * save and remove hand StockRoomDao from the app session to base-class helpers.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StockRoom extends GarmetixEntity {

    private String title;
    /**
     * id is the local row key; SID identifies the record in JSON and is what updates match on.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public StockRoom() {
    }

    public StockRoom(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order title, id, valid, SID, createdAt, updatedAt.
     */
    public StockRoom(String title, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return this.SID;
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
        // This literal is the table name that the insert and update SQL below are built on.
        return "STOCK_ROOM";
    }

    @Override
    public void setJSON(JSONObject jo, Context context) throws JSONException, GarmetixException {

        // SID is read from the "SID" key and falls back to "id"; isNull also covers an absent key,
        // so with neither key the SID is unchanged.
        if (!jo.isNull(StockRoomDao.Properties.SID.name))
            setSID(jo.getLong(StockRoomDao.Properties.SID.name));
        else if (!jo.isNull(StockRoomDao.Properties.Id.name))
            setSID(jo.getLong(StockRoomDao.Properties.Id.name));

        if (!jo.isNull(StockRoomDao.Properties.Title.name))
            setTitle(jo.getString(StockRoomDao.Properties.Title.name));

        // valid is set to true for every JSON record, and the insert and update statements write
        // true as well.
        setValid(true);

        Date newDate = new Date();

        // A zero or missing createdAt falls back to now, while a value such as 5000 becomes a Date
        // 5000 ms after the epoch.
        if (jo.has(StockRoomDao.Properties.CreatedAt.name) && !jo.isNull(StockRoomDao.Properties.CreatedAt.name) && jo.getLong(StockRoomDao.Properties.CreatedAt.name) != 0) {
            newDate.setTime(jo.getLong(StockRoomDao.Properties.CreatedAt.name));
            setCreatedAt(newDate);
        } else
            setCreatedAt(newDate);

        // A fresh Date is made only here; otherwise updatedAt gets the same instance as createdAt,
        // so createdAt 5000 with no updatedAt leaves both pointing at one Date of 5000.
        if (jo.has(StockRoomDao.Properties.UpdatedAt.name) && !jo.isNull(StockRoomDao.Properties.UpdatedAt.name) && jo.getLong(StockRoomDao.Properties.UpdatedAt.name) != 0) {
            newDate = new Date();
            newDate.setTime(jo.getLong(StockRoomDao.Properties.UpdatedAt.name));
            setUpdatedAt(newDate);
        } else
            setUpdatedAt(newDate);
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean isInsertStatement) throws GarmetixException {
        // The DAO and the insert flag are passed straight to the base-class _save.
        StockRoomDao dao = Garmetix.getDaoSession().getStockRoomDao();
        _save(context, dao, isInsertStatement);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        StockRoomDao dao = Garmetix.getDaoSession().getStockRoomDao();
        _remove(context, dao);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid();
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Nothing is cleaned up beyond what remove does for this type.
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context)
            throws Exception {

        // _id is omitted so that the table numbers the row itself, and parameter positions 1 to 5
        // follow the listed columns.
        String sql = "INSERT INTO " + getTableName() + " ("
                + StockRoomDao.Properties.Title.columnName + ", "
                + StockRoomDao.Properties.Valid.columnName + ", "
                + StockRoomDao.Properties.SID.columnName + ", "
                + StockRoomDao.Properties.CreatedAt.columnName + ", "
                + StockRoomDao.Properties.UpdatedAt.columnName + ") VALUES " +
                "(?,?,?,?,?);";

        SQLiteStatement insertStmt = DataBaseManager.instance(context)
                .getWritableDatabase().compileStatement(sql);

        bindString(insertStmt, 1, getTitle());
        // VALID is bound as true, not taken from the valid field.
        bindBoolean(insertStmt, 2, true);
        bindLong(insertStmt, 3, getSID());
        bindDate(insertStmt, 4, getCreatedAt());
        bindDate(insertStmt, 5, getUpdatedAt());

        return insertStmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The current time is written to UPDATED_AT on every update; a stored CREATED_AT is kept.
        Date date = new Date();
        // Only the row whose SID equals this entity's SID is changed.
        String sql = "UPDATE " + getTableName() + " SET "
                + StockRoomDao.Properties.Title.columnName + " = ?, "
                + StockRoomDao.Properties.Valid.columnName + " = ?, "
                + StockRoomDao.Properties.CreatedAt.columnName + " = COALESCE("
                + StockRoomDao.Properties.CreatedAt.columnName + ", ?), "
                + StockRoomDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + StockRoomDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement updateStmt = DataBaseManager.instance(context)
                .getWritableDatabase().compileStatement(sql);

        // A null title is bound as NULL, which erases any stored title.
        if (getTitle() != null)
            updateStmt.bindString(1, getTitle());
        else
            updateStmt.bindNull(1);
        bindBoolean(updateStmt, 2, true);
        // Parameter 3 applies only where the stored CREATED_AT is NULL, so a stored 5000 stays
        // 5000; this update never reads the entity's own date fields.
        bindDate(updateStmt, 3, date);
        bindDate(updateStmt, 4, date);
        bindLong(updateStmt, 5, getSID());

        return updateStmt;
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

}
