/*
 * Holds one absence reason as received from the server and stored in CONTACT_ABSENCE_REASON, and
 * fills the GarmetixEntity contract for it. setJSON fills the object from a server object, putting
 * the server key into SID and defaulting missing timestamps to the current time. getJSON returns
 * null and isSendable returns false. getInsertStatement and getUpdateStatement compile raw SQL on
 * the writable database from DataBaseManager, and the update finds its row by SID rather than by
 * the local id. Column names come from ContactAbsenceReasonDao.Properties, so both classes share
 * one schema.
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
 * A reason a contact can be recorded as absent (ContactAbsence keeps its local id). Filled
 * from the server.
 */
public class ContactAbsenceReason extends GarmetixEntity {

    private String name;
    /**
     * Local database key; setJSON never sets it.
     */
    private Long id;
    /**
     * Null, true or false; only TRUE makes isValid return true.
     */
    private Boolean valid;
    /**
     * Server-side key, unique in the table, and the value getUpdateStatement uses to find the row.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public ContactAbsenceReason() {
    }

    public ContactAbsenceReason(Long id) {
        this.id = id;
    }

    public ContactAbsenceReason(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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
    public String getTableName() {
        return ContactAbsenceReasonDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the local id is left to the database.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // If the JSON has both "SID" and "id", SID wins; if it has neither, the SID already on the
        // object is kept. The JSON "id" is never stored as the local id.
        if (!json.isNull(ContactAbsenceReasonDao.Properties.SID.name))
            setSID(json.getLong(ContactAbsenceReasonDao.Properties.SID.name));
        else if (!json.isNull(ContactAbsenceReasonDao.Properties.Id.name))
            setSID(json.getLong(ContactAbsenceReasonDao.Properties.Id.name));
        // A missing or null name leaves the current name unchanged.
        if (!json.isNull(ContactAbsenceReasonDao.Properties.Name.name))
            setName(json.getString(ContactAbsenceReasonDao.Properties.Name.name));
        // Every record set from JSON is marked valid, whatever the JSON holds.
        setValid(true);
        // One shared now keeps createdAt and updatedAt equal when both are missing. Values that
        // are present are read as epoch milliseconds, so 1000 becomes a Date one second after the
        // epoch.
        Date now = new Date();
        setCreatedAt(json.isNull(ContactAbsenceReasonDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(ContactAbsenceReasonDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(ContactAbsenceReasonDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(ContactAbsenceReasonDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Delegates to the inherited _save with this type's DAO from the application's DaoSession,
        // passing updateOutbox through unchanged.
        _save(context, Garmetix.getDaoSession().getContactAbsenceReasonDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContactAbsenceReasonDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Complete removal does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Boolean.TRUE.equals makes a null valid count as invalid instead of throwing on unboxing.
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
        // The local _id is left out so SQLite assigns it; parameters 1 to 5 follow the order of
        // the column list.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ContactAbsenceReasonDao.Properties.Name.columnName + ", "
                + ContactAbsenceReasonDao.Properties.Valid.columnName + ", "
                + ContactAbsenceReasonDao.Properties.SID.columnName + ", "
                + ContactAbsenceReasonDao.Properties.CreatedAt.columnName + ", "
                + ContactAbsenceReasonDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        // The statement is compiled and bound but returned unexecuted.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindLong(stmt, 3, getSID());
        // A missing createdAt falls back to the current time because CREATED_AT is NOT NULL;
        // updatedAt is bound as it stands.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // CREATED_AT is absent from the SET list, so the stored creation time survives updates,
        // and the local _id plays no part in matching.
        String sql = "UPDATE " + getTableName() + " SET "
                + ContactAbsenceReasonDao.Properties.Name.columnName + " = ?, "
                + ContactAbsenceReasonDao.Properties.Valid.columnName + " = ?, "
                + ContactAbsenceReasonDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + ContactAbsenceReasonDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindDate(stmt, 3, getUpdatedAt());
        // SID is bound last to fill the fourth ?, the one in the WHERE clause.
        bindLong(stmt, 4, getSID());
        return stmt;
    }
}
