/*
 * Holds one GARMETIX_ORDER_FIELD_MANDATORY row: a title with a mandatory flag, a local id, a
 * server SID, a valid flag and timestamps. setJSON fills the entity from a JSON object whose keys
 * are the DAO property names. save and remove hand this type's DAO to GarmetixEntity._save and
 * _remove. getInsertStatement and getUpdateStatement compile raw SQL for the caller to execute,
 * and the update statement matches rows by SID. isSendable is always false and getJSON always
 * returns null.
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
 * Entity mapped to table "GARMETIX_ORDER_FIELD_MANDATORY".
 */
public class GarmetixOrderFieldMandatory extends GarmetixEntity {

    private String title;
    private Long id;
    /**
     * isValid unboxes this field, so it must be set, as setJSON does, before isValid is called; if
     * it is null, isValid throws NullPointerException.
     */
    private Boolean valid;

    private Boolean mandatory;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public GarmetixOrderFieldMandatory() {
    }

    public GarmetixOrderFieldMandatory(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the table's column order, which the DAO's readEntity relies on.
     */
    public GarmetixOrderFieldMandatory(String title, Long id, Boolean valid, Boolean mandatory, Long SID, Date createdAt, Date updatedAt) {
        this.title = title;
        this.id = id;
        this.valid = valid;
        this.mandatory = mandatory;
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

    public Long getSID() {
        return SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTableName() {
        return "GARMETIX_ORDER_FIELD_MANDATORY";
    }

    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // The SID comes from the "SID" key, or from the "id" key when "SID" is absent or null;
        // {"id": 42} sets SID to 42 and leaves the local id alone. If both keys are missing, the
        // SID is left unchanged.
        if (!jsonObject.isNull(GarmetixOrderFieldMandatoryDao.Properties.SID.name))
            this.setSID(jsonObject.getLong(GarmetixOrderFieldMandatoryDao.Properties.SID.name));
        else if (!jsonObject.isNull(GarmetixOrderFieldMandatoryDao.Properties.Id.name))
            this.setSID(jsonObject.getLong(GarmetixOrderFieldMandatoryDao.Properties.Id.name));
        if (!jsonObject.isNull(GarmetixOrderFieldMandatoryDao.Properties.Title.name)) {
            setTitle(jsonObject.getString(GarmetixOrderFieldMandatoryDao.Properties.Title.name));
        }


        // An absent or null key leaves mandatory unchanged; a value getBoolean rejects sets it to
        // false instead of failing the whole parse.
        if (!jsonObject.isNull(GarmetixOrderFieldMandatoryDao.Properties.Mandatory.name))

        {
            try {
                setMandatory(jsonObject.getBoolean(GarmetixOrderFieldMandatoryDao.Properties.Mandatory.name));
            } catch (Exception e) {
                setMandatory(false);
            }
        }

        // Every parsed record is marked valid, whatever the JSON says.
        setValid(true);

        // The same Date object is reused for updatedAt when the JSON has none. For example,
        // createdAt 1000 with no updatedAt gives both fields the value 1000, and both fields share
        // one instance. A missing or zero createdAt means the current time.
        Date date = new Date();
        if (jsonObject.has(GarmetixOrderFieldMandatoryDao.Properties.CreatedAt.name) && !jsonObject.isNull(GarmetixOrderFieldMandatoryDao.Properties.CreatedAt.name) && jsonObject.getLong(GarmetixOrderFieldMandatoryDao.Properties.CreatedAt.name) != 0) {
            date.setTime(jsonObject.getLong(GarmetixOrderFieldMandatoryDao.Properties.CreatedAt.name));
            this.setCreatedAt(date);
        } else {
            this.setCreatedAt(date);
        }

        // Zero counts as missing here too, so updatedAt 0 falls back to the createdAt Date.
        if (jsonObject.has(GarmetixOrderFieldMandatoryDao.Properties.UpdatedAt.name) && !jsonObject.isNull(GarmetixOrderFieldMandatoryDao.Properties.UpdatedAt.name) && jsonObject.getLong(GarmetixOrderFieldMandatoryDao.Properties.UpdatedAt.name) != 0) {
            Date date2 = new Date();
            date2.setTime(jsonObject.getLong(GarmetixOrderFieldMandatoryDao.Properties.UpdatedAt.name));
            this.setUpdatedAt(date2);
        } else {
            this.setUpdatedAt(date);
        }
    }

    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        this._save(context, Garmetix.getDaoSession().getGarmetixOrderFieldMandatoryDao(), updateOutbox);
    }

    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getGarmetixOrderFieldMandatoryDao());
    }

    public boolean isSendable(Context context) {
        return false;
    }

    public boolean isValid(Context context) {
        // This unboxes valid; a null value throws NullPointerException.
        return this.getValid();
    }

    public boolean isBaseData() {
        return false;
    }


    /**
     * Same as remove: deletes the outbox records and the row.
     */
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }


    /**
     * _id is left out so SQLite assigns it, and valid is always bound as 1 whatever the field
     * holds. The statement is returned unexecuted. Executing it with an SID that already exists
     * breaks the UNIQUE constraint declared in the DAO's table definition.
     */
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        String statement_string = "INSERT INTO " + this.getTableName() + " (" + GarmetixOrderFieldMandatoryDao.Properties.Title.columnName + ", " +
                GarmetixOrderFieldMandatoryDao.Properties.Mandatory.columnName + ", " +
                GarmetixOrderFieldMandatoryDao.Properties.Valid.columnName + ", " +
                GarmetixOrderFieldMandatoryDao.Properties.SID.columnName + ", " +
                GarmetixOrderFieldMandatoryDao.Properties.CreatedAt.columnName + ", " +
                GarmetixOrderFieldMandatoryDao.Properties.UpdatedAt.columnName + ") " +

                "VALUES (?,?,?,?,?,?);";

        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(statement_string);

        bindString(stmt, 1, this.getTitle());
        bindBoolean(stmt, 2, this.getMandatory());
        bindBoolean(stmt, 3, true);
        bindLong(stmt, 4, this.getSID());
        bindDate(stmt, 5, this.getCreatedAt());
        bindDate(stmt, 6, this.getUpdatedAt());

        return stmt;
    }

    /**
     * Placeholders in SQL order are title 1, valid 2, mandatory 3, createdAt 4, updatedAt 5 and
     * SID 6; the binds below are written out of order but use these indexes. updatedAt gets the
     * current time, not the field, and valid is forced to 1. A null SID binds NULL, and "= NULL"
     * matches no row in SQL.
     */
    public SQLiteStatement getUpdateStatement(Context context) {

        Date date = new Date();
        String statement_string = "UPDATE " + this.getTableName() +
                " SET " + GarmetixOrderFieldMandatoryDao.Properties.Title.columnName + " = ?, " +
                GarmetixOrderFieldMandatoryDao.Properties.Valid.columnName + " = ?, " +
                GarmetixOrderFieldMandatoryDao.Properties.Mandatory.columnName + " = ?, " +
                GarmetixOrderFieldMandatoryDao.Properties.CreatedAt.columnName + " = ?, " +
                GarmetixOrderFieldMandatoryDao.Properties.UpdatedAt.columnName + " = ? " +
                "WHERE " + GarmetixOrderFieldMandatoryDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(statement_string);

        if (this.getTitle() != null)
            stmt.bindString(1, this.getTitle());
        else
            stmt.bindNull(1);


        bindBoolean(stmt, 3, this.getMandatory());

        GarmetixEntity.bindBoolean(stmt, 2, true);
        GarmetixEntity.bindDate(stmt, 4, this.getCreatedAt());
        bindDate(stmt, 5, date);
        GarmetixEntity.bindLong(stmt, 6, this.getSID());

        return stmt;
    }

}
