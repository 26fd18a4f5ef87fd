/*
 * Maps a CENTER_TYPE row to an entity that is filled from JSON and written back either through
 * hand-built SQLite statements or through the shared DAO session's CenterTypeDao. setJSON copies
 * the server fields into the object, forces valid to true and falls back to the current time for
 * missing timestamps. getInsertStatement or getUpdateStatement then compiles a statement bound
 * from those fields, and the caller executes it. Column names and JSON keys come from
 * CenterTypeDao.Properties, so the two classes must agree on them. isSendable returns false and
 * getJSON returns null.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterType extends GarmetixEntity {

    private String label;
    private Long id;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public CenterType() {
    }

    public CenterType(Long id) {
        this.id = id;
    }

    public CenterType(String label, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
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
    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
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
    public String getTableName() {
        return "CENTER_TYPE";
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes the Boolean, so valid must be non-null here; setJSON always sets it to true, but
        // an entity read back from a row with a NULL VALID would throw NullPointerException.
        return this.getValid();
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // The SID key takes priority, and when it is null or absent the id key is used instead;
        // when both are missing, SID keeps its previous value. Example: {"id": 7} sets SID to 7.
        if (!jsonObject.isNull(CenterTypeDao.Properties.SID.name )) {
            this.setSID(jsonObject.getLong(CenterTypeDao.Properties.SID.name ));
        } else {
            if (!jsonObject.isNull(CenterTypeDao.Properties.Id.name)) {
                this.setSID(jsonObject.getLong(CenterTypeDao.Properties.Id.name));
            }
        }
        if (!jsonObject.isNull(CenterTypeDao.Properties.Label.name)) {
            this.setLabel(jsonObject.getString(CenterTypeDao.Properties.Label.name));
        }
        // Every record received through JSON is marked valid, whatever the payload holds.
        this.setValid(true);
        // This one Date is the fallback for both timestamps, so when both fields are missing, null
        // or 0, createdAt and updatedAt end up as the same Date instance holding the current time.
        Date createdAt = new Date();
        // A createdAt of 0 counts as missing; any other value is taken as milliseconds since the
        // epoch, so 1000 becomes one second after it.
        if (jsonObject.has(CenterTypeDao.Properties.CreatedAt.name ) && !jsonObject.isNull(CenterTypeDao.Properties.CreatedAt.name ) && jsonObject.getLong(CenterTypeDao.Properties.CreatedAt.name ) != 0) {
            createdAt.setTime(jsonObject.getLong(CenterTypeDao.Properties.CreatedAt.name ));
            this.setCreatedAt(createdAt);
        } else {
            this.setCreatedAt(createdAt);
        }
        if (jsonObject.has(CenterTypeDao.Properties.UpdatedAt.name ) && !jsonObject.isNull(CenterTypeDao.Properties.UpdatedAt.name )  && jsonObject.getLong(CenterTypeDao.Properties.UpdatedAt.name ) != 0) {
            Date createdAtTime = new Date();
            createdAtTime.setTime(jsonObject.getLong(CenterTypeDao.Properties.UpdatedAt.name ));
            this.setUpdatedAt(createdAtTime);
        } else {
            this.setUpdatedAt(createdAt);
        }
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        this.remove(context);
    }

    @Override
    public void save(Context context,boolean commnet) throws GarmetixException {
        // Hands the session's CenterTypeDao to the inherited _save and passes the commnet flag
        // through unchanged.
        this._save(context, Garmetix.getDaoSession().getCenterTypeDao(),commnet);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getCenterTypeDao());
    }


    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out so SQLite assigns it; SID is UNIQUE in the table, so inserting a SID
        // that already exists fails the constraint, and an existing record has to go through
        // getUpdateStatement.
        String sql = "INSERT INTO " + this.getTableName() +
                " (" + CenterTypeDao.Properties.Label.columnName + ", " + CenterTypeDao.Properties.Valid.columnName + ", " + CenterTypeDao.Properties.SID.columnName + ", " + CenterTypeDao.Properties.CreatedAt.columnName + ", " + CenterTypeDao.Properties.UpdatedAt.columnName+
                ") VALUES (?,?,?,?,?);";


        // The statement is only compiled and bound here; executing and closing it are up to the
        // caller.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        this.bindString(statement, 1, this.getLabel());
        // VALID is written as true regardless of the entity's valid field.
        this.bindBoolean(statement, 2, true);
        this.bindLong(statement, 3, this.getSID());
        this.bindDate(statement, 4, this.getCreatedAt());
        this.bindDate(statement, 5, this.getUpdatedAt());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date newDate = new Date();
        // CREATED_AT is filled only when the row's value is NULL, via COALESCE, while UPDATED_AT
        // always takes the current time; the entity's own timestamps are not used, and rows are
        // matched on SID rather than _id.
        String sql = "UPDATE " + this.getTableName() +
                " SET " + CenterTypeDao.Properties.Label.columnName + " = ?, " + CenterTypeDao.Properties.Valid.columnName + " = ?, " + CenterTypeDao.Properties.CreatedAt.columnName + " = COALESCE(" + CenterTypeDao.Properties.CreatedAt.columnName + ", ?), " + CenterTypeDao.Properties.UpdatedAt.columnName + " = ?" +
                " WHERE " + CenterTypeDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        // A null label is bound as SQL NULL, which clears the stored label.
        if (this.getLabel() != null) {
            statement.bindString(1, this.getLabel());
        } else {
            statement.bindNull(1);
        }
        this.bindBoolean(statement, 2, true);
        // The same newDate fills both placeholders, so a row whose CREATED_AT was NULL ends up
        // with equal created and updated times.
        this.bindDate(statement, 3, newDate);
        this.bindDate(statement, 4, newDate);
        this.bindLong(statement, 5, this.getSID());
        return statement;
    }


    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

}
