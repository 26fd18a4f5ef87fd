/*
 * Holds one sell-type record and moves it between a JSONObject and the SELL_TYPE table. setJSON
 * fills the fields. getInsertStatement or getUpdateStatement then compiles raw SQL against the
 * writable database from DataBaseManager and binds those fields; updates find the row by SID, not
 * by the local _id. save and remove fetch SellTypeDao from the app session and pass it to
 * base-class helpers.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SellType extends GarmetixEntity {

    private String title;
    /**
     * id is the local row key; SID is a separate identifier that setJSON fills and the update
     * statement matches on.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public SellType() {
    }

    public SellType(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table columns, and SellTypeDao.readEntity relies on that order
     * when it calls this constructor.
     */
    public SellType(String title, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return SellTypeDao.TABLENAME;
    }

    @Override
    public void setJSON(JSONObject jo, Context context) throws JSONException, GarmetixException {

        // isNull is true for a missing key as well as a JSON null, so SID comes from "SID", else
        // from "id", else stays unchanged; for example, {"id": 12} sets SID to 12 and leaves id
        // alone.
        if (!jo.isNull(SellTypeDao.Properties.SID.name))
            setSID(jo.getLong(SellTypeDao.Properties.SID.name));
        else if (!jo.isNull(SellTypeDao.Properties.Id.name))
            setSID(jo.getLong(SellTypeDao.Properties.Id.name));

        // A missing or null title leaves the current title in place.
        if (!jo.isNull(SellTypeDao.Properties.Title.name))
            setTitle(jo.getString(SellTypeDao.Properties.Title.name));

        // Every record read from JSON is marked valid, whatever it holds.
        setValid(true);

        Date newDate = new Date();

        // A zero timestamp counts as missing: createdAt 0 or absent gives the current time, while
        // createdAt 5000 gives a date 5000 ms after the epoch.
        if (jo.has(SellTypeDao.Properties.CreatedAt.name) && !jo.isNull(SellTypeDao.Properties.CreatedAt.name) && jo.getLong(SellTypeDao.Properties.CreatedAt.name) != 0) {
            newDate.setTime(jo.getLong(SellTypeDao.Properties.CreatedAt.name));
            setCreatedAt(newDate);
        } else
            setCreatedAt(newDate);

        // When updatedAt is unusable, the Date already given to createdAt is reused, so both
        // fields share one instance; for example, createdAt 5000 with no updatedAt sets both to
        // 5000.
        if (jo.has(SellTypeDao.Properties.UpdatedAt.name) && !jo.isNull(SellTypeDao.Properties.UpdatedAt.name) && jo.getLong(SellTypeDao.Properties.UpdatedAt.name) != 0) {
            newDate = new Date();
            newDate.setTime(jo.getLong(SellTypeDao.Properties.UpdatedAt.name));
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
        // The isInsertStatement flag is passed unchanged to _save along with this type's DAO.
        SellTypeDao dao = Garmetix.getDaoSession().getSellTypeDao();
        _save(context, dao, isInsertStatement);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        SellTypeDao dao = Garmetix.getDaoSession().getSellTypeDao();
        _remove(context, dao);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid();
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // For this type, complete removal is the same as remove.
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context)
            throws Exception {

        // _id is left out so that AUTOINCREMENT assigns it; the placeholders take positions 1 to 5
        // in the listed column order.
        String sql = "INSERT INTO " + getTableName() + " ("
                + SellTypeDao.Properties.Title.columnName + ", "
                + SellTypeDao.Properties.Valid.columnName + ", "
                + SellTypeDao.Properties.SID.columnName + ", "
                + SellTypeDao.Properties.CreatedAt.columnName + ", "
                + SellTypeDao.Properties.UpdatedAt.columnName + ") VALUES " +
                "(?,?,?,?,?);";

        // The statement is only compiled and bound here; this method does not run it.
        SQLiteStatement insertStmt = DataBaseManager.instance(context)
                .getWritableDatabase().compileStatement(sql);

        bindString(insertStmt, 1, getTitle());
        // VALID is written as true whatever the valid field holds.
        bindBoolean(insertStmt, 2, true);
        bindLong(insertStmt, 3, getSID());
        bindDate(insertStmt, 4, getCreatedAt());
        bindDate(insertStmt, 5, getUpdatedAt());

        return insertStmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The entity's own createdAt and updatedAt are written; the current time is used only for
        // a date the entity does not hold.
        Date date = new Date();
        // The WHERE clause matches on SID, so the row sharing this entity's SID is changed,
        // whatever its _id.
        String sql = "UPDATE " + getTableName() + " SET "
                + SellTypeDao.Properties.Title.columnName + " = ?, "
                + SellTypeDao.Properties.Valid.columnName + " = ?, "
                + SellTypeDao.Properties.CreatedAt.columnName + " = ?, "
                + SellTypeDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + SellTypeDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement updateStmt = DataBaseManager.instance(context)
                .getWritableDatabase().compileStatement(sql);

        // A null title is bound as an explicit NULL, which clears any stored title.
        if (getTitle() != null)
            updateStmt.bindString(1, getTitle());
        else
            updateStmt.bindNull(1);
        bindBoolean(updateStmt, 2, true);
        // For example, an entity with createdAt 5000 and a null updatedAt writes 5000 and the time
        // of this call.
        bindDate(updateStmt, 3, getCreatedAt() != null ? getCreatedAt() : date);
        bindDate(updateStmt, 4, getUpdatedAt() != null ? getUpdatedAt() : date);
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
