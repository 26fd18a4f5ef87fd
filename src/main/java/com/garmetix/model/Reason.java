/*
 * Holds a named reason row and fits it into the GarmetixEntity persistence contract. setJSON reads
 * the name and an identifier from a JSON object. getInsertStatement and getUpdateStatement build
 * raw statements on the REASON table for the caller to run, and both stamp the current time rather
 * than the entity's own dates. save and remove pass the app-wide reason DAO to the inherited
 * helpers, and column names come from ReasonDao.Properties.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Reason extends GarmetixEntity {

    public Reason() {
    }

    public Reason(Long id) {
        this.id = id;
    }

    public Reason(String reasonName, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.reasonName = reasonName;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getReasonName() {
        return this.reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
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

    private String reasonName;
    private Long id;
    private Boolean valid;
    private Long SID;

    private Date createdAt;
    private Date updatedAt;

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
    public JSONObject getJSON(Context cxt) throws JSONException {

        // Returns an empty object; no fields are written into it.
        JSONObject jsonReason = new JSONObject();


        return jsonReason;
    }

    @Override
    public void setJSON(JSONObject jsonEntry, Context cxt) throws JSONException, GarmetixException {

        // Both keys are required, and a missing one makes getString or getLong throw
        // JSONException. The SID comes from the Id property's key, so {"reasonName":"Late","id":7}
        // sets SID to 7 and leaves the local id untouched. valid and the timestamps are not
        // changed.
        setReasonName(jsonEntry.getString(ReasonDao.Properties.ReasonName.name));
        setSID(jsonEntry.getLong(ReasonDao.Properties.Id.name));
    }

    @Override
    public void save(Context cxt, boolean base) throws GarmetixException {
        _save(cxt, Garmetix.getDaoSession().getReasonDao(), base);
    }

    @Override
    public String getTableName() {
        return "REASON";
    }

    @Override
    public void remove(Context cxt) throws GarmetixException {
        _remove(cxt, Garmetix.getDaoSession().getReasonDao());
    }

    @Override
    public void removeCompletely(Context cxt) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context cxt) {
        // A null valid counts as not valid, so this returns false instead of throwing.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isSendable(Context cxt) {
        return isValid(cxt);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context cxt) throws Exception {
        // Only four columns are written, leaving out id and VALID; under the REASON schema VALID
        // then stays NULL, which readEntity turns into a null valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ReasonDao.Properties.ReasonName.columnName + ", "
                + ReasonDao.Properties.SID.columnName + ", "
                + ReasonDao.Properties.CreatedAt.columnName + ", "
                + ReasonDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?);";

        SQLiteStatement statement = DataBaseManager.instance(cxt).getWritableDatabase().compileStatement(sql);
        statement.bindString(1, getReasonName());
        bindLong(statement, 2, getSID());

        // One instant fills both timestamps, so a new row starts with CREATED_AT equal to
        // UPDATED_AT, and the entity's own dates are ignored.
        Date now=new Date();
        bindLong(statement, 3, now.getTime());
        bindLong(statement, 4, now.getTime());

        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context cxt) {
        // A single instant is used for updatedAt and for a createdAt that is still empty.
        Date now=new Date();
        // COALESCE lists the stored CREATED_AT first, so an existing value is kept and only an
        // empty one takes the bound time. The row is matched on SID, and VALID is left alone.
        String sql = "UPDATE " + getTableName() + " SET " + ReasonDao.Properties.ReasonName.columnName + "= ? , "
                + ReasonDao.Properties.CreatedAt.columnName + "= COALESCE(" + ReasonDao.Properties.CreatedAt.columnName + ", ?) , " + ReasonDao.Properties.UpdatedAt.columnName + "= ? "
                + " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement statement = DataBaseManager.instance(cxt).getWritableDatabase().compileStatement(sql);
        statement.bindString(1, getReasonName());
        bindLong(statement, 2, now.getTime());
        bindLong(statement, 3, now.getTime());
        statement.bindLong(4, getSID());

        return statement;
    }

    @Override
    public String toString() {
        // Returns the raw name, which is null when unset.
        return reasonName;
    }

}
