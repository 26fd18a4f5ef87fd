/*
 * Holds one DISCOUNT_PERCENTAGE row with a title and the shared bookkeeping fields. Data arrives
 * through setJSON, which fills the entity from a JSON object keyed by DiscountPercentageDao
 * property names. The row is written either through the session's DiscountPercentageDao via _save,
 * or as raw SQL from getInsertStatement and getUpdateStatement, which always mark the row valid
 * and match updates by SID rather than the local id. isSendable returns false, so the entity is
 * never sent out.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountPercentage extends GarmetixEntity {

    private Long id;
    private String title;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public DiscountPercentage() {
    }

    /**
     * Builds an instance carrying only the local id, with every other field null.
     */
    public DiscountPercentage(Long id) {
        this.id = id;
    }

    public DiscountPercentage(String title, Long id, Boolean valid, Long sid, Date createdAt, Date updatedAt) {
        this.title = title;
        this.id = id;
        this.valid = valid;
        this.SID = sid;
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
        return "DISCOUNT_PERCENTAGE";
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes valid, so it must be non-null here; setJSON always sets it to true.
        return getValid();
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The SID comes from the SID key or, when that is absent or null, from the id key; with
        // neither, the current SID is kept. For example, a JSON object carrying only the id key
        // with value 7 sets SID to 7 and leaves the local id alone.
        if (!json.isNull(DiscountPercentageDao.Properties.SID.name)) {
            this.setSID(json.getLong(DiscountPercentageDao.Properties.SID.name));
        } else if (!json.isNull(DiscountPercentageDao.Properties.Id.name)) {
            this.setSID(json.getLong(DiscountPercentageDao.Properties.Id.name));
        }
        // A missing or null title keeps the current one rather than clearing it.
        if (!json.isNull(DiscountPercentageDao.Properties.Title.name))
            this.setTitle(json.getString(DiscountPercentageDao.Properties.Title.name));
        this.setValid(true);
        Date date;
        date = new Date();
        // A missing, null or zero createdAt falls back to the current time. When updatedAt is
        // missing too, the same Date instance is also stored as updatedAt, so both fields share
        // one object: createdAt 1000 with no updatedAt gives both fields 1000.
        if (json.has(DiscountPercentageDao.Properties.CreatedAt.name) && !json.isNull(DiscountPercentageDao.Properties.CreatedAt.name) && json.getLong(DiscountPercentageDao.Properties.CreatedAt.name) != 0L) {
            date.setTime(json.getLong(DiscountPercentageDao.Properties.CreatedAt.name));
            this.setCreatedAt(date);
        } else {
            this.setCreatedAt(date);
        }
        if (json.has(DiscountPercentageDao.Properties.UpdatedAt.name) && !json.isNull(DiscountPercentageDao.Properties.UpdatedAt.name) && json.getLong(DiscountPercentageDao.Properties.UpdatedAt.name) != 0L) {
            Date updatedAt = new Date();
            updatedAt.setTime(json.getLong(DiscountPercentageDao.Properties.UpdatedAt.name));
            this.setUpdatedAt(updatedAt);
        } else {
            this.setUpdatedAt(date);
        }
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean temp) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        DiscountPercentageDao dao = daoSession.getDiscountPercentageDao();
        // _save, inherited from GarmetixEntity, does the DAO work with the temp flag.
        this._save(context, dao, temp);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        DiscountPercentageDao dao = daoSession.getDiscountPercentageDao();
        this._remove(context, dao);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Adds nothing beyond remove, so both removal paths run the same inherited _remove.
        this.remove(context);
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out so SQLite assigns the row id; only title, valid, SID and the
        // two timestamps are inserted, bound in that order to positions 1 to 5.
        String sql = "INSERT INTO " + this.getTableName() + " ("
                + DiscountPercentageDao.Properties.Title.columnName + ", "
                + DiscountPercentageDao.Properties.Valid.columnName + ", "
                + DiscountPercentageDao.Properties.SID.columnName + ", "
                + DiscountPercentageDao.Properties.CreatedAt.columnName + ", "
                + DiscountPercentageDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?);";
        // The caller gets the compiled statement with its values bound and must execute it; this
        // method writes nothing itself.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(statement, 1, getTitle());
        // valid is written as true whatever the field holds.
        bindBoolean(statement, 2, true);
        bindLong(statement, 3, getSID());
        bindDate(statement, 4, getCreatedAt());
        bindDate(statement, 5, getUpdatedAt());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // One timestamp feeds UPDATED_AT, and CREATED_AT only when the stored creation time is
        // missing.
        Date updateDate = new Date();
        // The object's own createdAt is never written here. Rows are matched by SID rather than
        // _id, so a SID that no row holds updates nothing and the local id is never consulted.
        String sql = "UPDATE " + this.getTableName() + " SET "
                + DiscountPercentageDao.Properties.Title.columnName + " = ?, "
                + DiscountPercentageDao.Properties.Valid.columnName + " = ?, "
                + DiscountPercentageDao.Properties.CreatedAt.columnName + " = COALESCE("
                + DiscountPercentageDao.Properties.CreatedAt.columnName + ", ?), "
                + DiscountPercentageDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + DiscountPercentageDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // A null title is bound as NULL, so unlike setJSON the update clears the stored title.
        if (this.getTitle() != null) {
            statement.bindString(1, getTitle());
        } else {
            statement.bindNull(1);
        }
        bindBoolean(statement, 2, true);
        bindDate(statement, 3, updateDate);
        bindDate(statement, 4, updateDate);
        bindLong(statement, 5, getSID());
        return statement;
    }
}
