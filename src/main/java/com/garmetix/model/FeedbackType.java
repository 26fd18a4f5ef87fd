/*
 * A GarmetixEntity for feedback types, holding a local id, a server-side SID, a name, a valid flag
 * and created and updated timestamps. setJSON copies the name and server id from a JSON object.
 * save and remove hand the session's FeedbackTypeDao to the shared _save and _remove helpers.
 * getInsertStatement and getUpdateStatement instead compile raw SQL on DataBaseManager's writable
 * database and stamp the current time. The update matches rows by SID, and the caller executes the
 * returned statement.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackType extends GarmetixEntity {
    /**
     * id is the local row key, while SID holds the identifier that setJSON and getUpdateStatement
     * use to match server data.
     */
    private Long id;
    private String name;
    private Long SID;
    private Boolean valid;
    private Date createdAt;
    private Date updatedAt;


    public FeedbackType() {
    }

    public FeedbackType(Long id) {
        this.id = id;
    }

    /**
     * The parameter order (name, id, valid, SID, createdAt, updatedAt) differs from the field
     * order above, so callers must pass arguments in this order.
     */
    public FeedbackType(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    public JSONObject getJSON(Context ctx) throws JSONException {
        return new JSONObject();
    }

    @Override
    public void setJSON(JSONObject json, Context ctx) throws JSONException, GarmetixException {
        // The JSON value under Properties.Id.name goes into SID, not into the local id, which
        // stays as it was. getString and getLong throw JSONException when a key is missing.
        this.setName(json.getString(FeedbackTypeDao.Properties.Name.name));
        this.setSID(json.getLong(FeedbackTypeDao.Properties.Id.name));
    }

    @Override
    public void save(Context ctx, boolean updateSyncDate) throws GarmetixException {
        // updateSyncDate is passed straight through to _save, which decides what the flag does.
        _save(ctx, Garmetix.getDaoSession().getFeedbackTypeDao(), updateSyncDate);
    }

    @Override
    public String getTableName() {
        // This name is used for the raw SQL below and must stay equal to the EntityMap key
        // "FEEDBACK_TYPE".
        return "FEEDBACK_TYPE";
    }


    @Override
    public void remove(Context ctx) throws GarmetixException {
        _remove(ctx, Garmetix.getDaoSession().getFeedbackTypeDao());
    }

    @Override
    public boolean isValid(Context ctx) {
        // A null valid counts as not valid, for example after the no-argument constructor or
        // after setJSON, which never sets valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context ctx) {
        // A feedback type is sendable exactly when its valid flag is TRUE.
        return isValid(ctx);
    }

    @Override
    public void removeCompletely(Context ctx) throws GarmetixException {
    }
    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public android.database.sqlite.SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The insert lists only name, SID and the two timestamps. The local _id is left for SQLite
        // to assign, and VALID is not written.
        String sql = "INSERT INTO " + getTableName() + " (" +
                FeedbackTypeDao.Properties.Name.columnName + ", " +
                FeedbackTypeDao.Properties.SID.columnName + ", " +
                FeedbackTypeDao.Properties.CreatedAt.columnName + ", " +
                FeedbackTypeDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?);";

        // The statement is compiled on the shared writable database, and the caller must execute
        // it.
        android.database.sqlite.SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        android.database.sqlite.SQLiteStatement stmt = db.compileStatement(sql);

        stmt.bindString(1, this.getName());
        bindLong(stmt, 2, this.getSID());
        // A single Date is used so the new row gets identical created and updated times, for
        // example both 1700 when now is 1700 ms.
        java.util.Date now = new java.util.Date();
        bindLong(stmt, 3, now.getTime());
        bindLong(stmt, 4, now.getTime());

        return stmt;
    }

    @Override
    public android.database.sqlite.SQLiteStatement getUpdateStatement(Context context) {
        java.util.Date now = new java.util.Date();
        // Rows are matched by the server SID, not by the local _id. A stored createdAt is kept;
        // the current time only fills it when missing.
        String sql = "UPDATE " + getTableName() + " SET " +
                FeedbackTypeDao.Properties.Name.columnName + "= ? , " +
                FeedbackTypeDao.Properties.CreatedAt.columnName + "= COALESCE(" + FeedbackTypeDao.Properties.CreatedAt.columnName + ", ?) , " +
                FeedbackTypeDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE " + FeedbackTypeDao.Properties.SID.columnName + " = ? ;";
        android.database.sqlite.SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        android.database.sqlite.SQLiteStatement stmt = db.compileStatement(sql);

        // The bind positions follow the placeholders in order: 1 is the name, 2 is the fallback
        // createdAt, 3 is updatedAt and 4 is the SID in the WHERE clause. For example, a row
        // created at 500 and updated at now = 900 keeps createdAt 500 and gets updatedAt 900.
        stmt.bindString(1, this.getName());
        bindLong(stmt, 2, now.getTime());
        bindLong(stmt, 3, now.getTime());
        stmt.bindLong(4, this.getSID());

        return stmt;
    }

}
