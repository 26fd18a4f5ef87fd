/*
 * Holds one posting location: a local row id, a server id (SID), a title, a validity flag and
 * creation and update times. setJSON fills these fields from a server JSON object, using the DAO's
 * property names as keys. Rows are written either through the greenDAO session DAO (save, remove)
 * or through hand-built SQLiteStatements. The insert and update statements are compiled on the
 * writable database and returned unexecuted, so the caller runs them. The update statement matches
 * rows by SID, not by the local id.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PostingLocation extends GarmetixEntity {

    private String title;
    /**
     * Local primary key, stored in the "_id" column; the DAO sets it from the row id after insert.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side id, stored in a UNIQUE column; getUpdateStatement uses it to find the row.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public PostingLocation() {
    }

    public PostingLocation(Long id) {
        this.id = id;
    }

    public PostingLocation(String title, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
        return "POSTING_LOCATION";
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // org.json's isNull is true for an absent key as well as a JSON null, so the "SID" key
        // wins, "id" is the fallback, and SID is left unchanged when neither is present.
        if (!json.isNull(PostingLocationDao.Properties.SID.name)) {
            setSID(json.getLong(PostingLocationDao.Properties.SID.name));
        } else if (!json.isNull(PostingLocationDao.Properties.Id.name)) {
            setSID(json.getLong(PostingLocationDao.Properties.Id.name));
        }

        if (!json.isNull(PostingLocationDao.Properties.Title.name)) {
            setTitle(json.getString(PostingLocationDao.Properties.Title.name));
        }

        // Every entity loaded from JSON is marked valid, whatever the payload says.
        setValid(true);

        // createdAt defaults to the current time; a missing, null or zero CREATED_AT value keeps
        // that default. For example, {"createdAt":0} gives the current time, and
        // {"createdAt":1000} gives 1000 ms after the epoch.
        Date createdAt = new Date();
        if (json.has(PostingLocationDao.Properties.CreatedAt.name) && !json.isNull(PostingLocationDao.Properties.CreatedAt.name) && json.getLong(PostingLocationDao.Properties.CreatedAt.name) != 0) {
            createdAt.setTime(json.getLong(PostingLocationDao.Properties.CreatedAt.name));
            setCreatedAt(createdAt);
        } else {
            setCreatedAt(createdAt);
        }

        if (json.has(PostingLocationDao.Properties.UpdatedAt.name) && !json.isNull(PostingLocationDao.Properties.UpdatedAt.name) && json.getLong(PostingLocationDao.Properties.UpdatedAt.name) != 0) {
            Date updatedAt = new Date();
            updatedAt.setTime(json.getLong(PostingLocationDao.Properties.UpdatedAt.name));
            setUpdatedAt(updatedAt);
        } else {
            // Without a usable updatedAt, both fields share the same Date instance as createdAt,
            // so mutating one Date changes both.
            setUpdatedAt(createdAt);
        }
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean errorHandeling) throws GarmetixException {
        // Persists through the DAO held by the global session; errorHandeling is passed through to
        // the inherited _save.
        _save(context, Garmetix.getDaoSession().getPostingLocationDao(), errorHandeling);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getPostingLocationDao());
    }

    @Override
    public boolean isValid(Context context) {
        // The Boolean is unboxed, so valid must be set before this is called.
        return getValid();
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // No extra cleanup beyond remove.
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The local "_id" is omitted so that the AUTOINCREMENT column assigns it.
        String sql = "INSERT INTO " +
                getTableName() +
                " (" +
                PostingLocationDao.Properties.Title.columnName + ", " +
                PostingLocationDao.Properties.Valid.columnName + ", " +
                PostingLocationDao.Properties.SID.columnName + ", " +
                PostingLocationDao.Properties.CreatedAt.columnName + ", " +
                PostingLocationDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?);";

        SQLiteStatement insertStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        bindString(insertStatement, 1, getTitle());
        // VALID is written as true regardless of the entity's valid field.
        bindBoolean(insertStatement, 2, true);
        bindLong(insertStatement, 3, getSID());
        bindDate(insertStatement, 4, getCreatedAt());
        bindDate(insertStatement, 5, getUpdatedAt());

        return insertStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The stored CREATED_AT is kept; this timestamp only fills it when NULL and sets
        // UPDATED_AT.
        Date date = new Date();

        String sql = "UPDATE " +
                getTableName() +
                " SET " +
                PostingLocationDao.Properties.Title.columnName + " = ?, " +
                PostingLocationDao.Properties.Valid.columnName + " = ?, " +
                PostingLocationDao.Properties.CreatedAt.columnName + " = COALESCE(" + PostingLocationDao.Properties.CreatedAt.columnName + ", ?), " +
                PostingLocationDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                PostingLocationDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement updateStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        // A null title binds NULL explicitly, so an update with no title clears the stored one.
        if (getTitle() != null) {
            updateStatement.bindString(1, getTitle());
        } else {
            updateStatement.bindNull(1);
        }

        // The update also forces VALID to true; slot 3 feeds the COALESCE and slot 4 sets
        // UPDATED_AT, both from the same time.
        bindBoolean(updateStatement, 2, true);
        bindDate(updateStatement, 3, date);
        bindDate(updateStatement, 4, date);
        bindLong(updateStatement, 5, getSID());
        return updateStatement;
    }

}
