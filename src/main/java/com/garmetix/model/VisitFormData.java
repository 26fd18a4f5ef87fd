/*
 * Links one visit to one form data row by their local ids and carries a validity flag, a server id
 * (SID) and timestamps. For sync, getJSON swaps the local ids for the linked rows' SIDs, and
 * setJSON maps incoming SIDs back to local ids through DataBaseManager. save sets the valid flag
 * from the linked visit, and remove also deletes the linked form data and its outbox entries.
 * getInsertStatement and getUpdateStatement build raw SQL that writes the same columns without
 * going through the DAO.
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
 * Entity mapped to table "VISIT_FORM_DATA".
 */
public class VisitFormData extends GarmetixEntity {

    /**
     * Local id of the linked Visit row, which isValid and getJSON both load.
     */
    private Long visit_id;

    /**
     * Local id of the linked FormData row.
     */
    private Long data_id;

    private Long id;

    private Boolean valid;

    /**
     * Server-side id. getJSON sends it under the Id property name, and getUpdateStatement finds
     * the row by it.
     */
    private Long SID;

    private Date createdAt;

    private Date updatedAt;

    public VisitFormData() {
    }

    public VisitFormData(Long id) {
        this.id = id;
    }

    public VisitFormData(Long visit_id, Long data_id, Long id, Boolean valid,
            Long SID, Date createdAt, Date updatedAt) {
        this.visit_id = visit_id;
        this.data_id = data_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Long getData_id() {
        return data_id;
    }

    public void setData_id(Long data_id) {
        this.data_id = data_id;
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
        // Used as the table in the raw INSERT and UPDATE, and as the outbox key in remove.
        return "VISIT_FORM_DATA";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        FormData data = Garmetix.getDaoSession().getFormDataDao().load(getData_id());
        Visit visit = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());

        // Returns null unless both links are set, both rows exist locally and both already have a
        // server SID, because the JSON carries only server ids.
        if (getData_id() != null && getVisit_id() != null &&
                data != null && visit != null &&
                data.getSID() != null && visit.getSID() != null) {
            // The Data_id and Visit_id keys carry the linked rows' SIDs, not local ids, while
            // "AID" carries this row's local id.
            jsonObject.put(VisitFormDataDao.Properties.Data_id.name, data.getSID());
            jsonObject.put(VisitFormDataDao.Properties.Visit_id.name, visit.getSID());
            jsonObject.put(VisitFormDataDao.Properties.Id.name, getSID());
            // Calls getTime on createdAt, so the row must have a creation date before it is
            // serialized.
            jsonObject.put(VisitFormDataDao.Properties.CreatedAt.name, getCreatedAt().getTime());
            jsonObject.put("AID", getId());
            return jsonObject;
        } else
            return null;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        DataBaseManager dataBaseManager = DataBaseManager.instance(context);
        // getLong throws JSONException if the key is absent. An SID with no local match leaves
        // data_id unchanged.
        FormData data = dataBaseManager.loadFormDataBySID(jsonObject.getLong(VisitFormDataDao.Properties.Data_id.name));
        if (data != null)
            setData_id(data.getId());
        Visit visit = dataBaseManager.loadVisitBySID(jsonObject.getLong(VisitFormDataDao.Properties.Visit_id.name));
        if (visit != null)
            setVisit_id(visit.getId());

        // The Id key is preferred, with the SID key as a fallback. If both are null the current
        // SID is kept.
        if (!jsonObject.isNull(VisitFormDataDao.Properties.Id.name))
            setSID(jsonObject.getLong(VisitFormDataDao.Properties.Id.name));
        else if (!jsonObject.isNull(VisitFormDataDao.Properties.SID.name))
            setSID(jsonObject.getLong(VisitFormDataDao.Properties.SID.name));

    }

    @Override
    public void save(Context context, boolean isLocal) throws GarmetixException {
        // The valid flag is recomputed on every save from the current state of the linked visit.
        setValid(_isValid(context));
        _save(context, Garmetix.getDaoSession().getVisitFormDataDao(), isLocal);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        DataBaseManager dataBase = DataBaseManager.instance(context);
        // Drops this row's own outbox entry first, keyed by table name and local id.
        dataBase.removeFromOutBox(getTableName(), getId());

        // Only a positive data_id leads to removing the linked form data and its outbox entry,
        // before this row is removed.
        if (getData_id() != null && getData_id() > 0) {
            FormData formData = Garmetix.getDaoSession().getFormDataDao().load(getData_id());
            Outbox outbox = dataBase.getOutboxes(context, getData_id(), "FORM_DATA");
            if (outbox != null)
                outbox.remove(context);
            if (formData != null)
                formData.remove(context);
        }
        _remove(context, Garmetix.getDaoSession().getVisitFormDataDao());
    }

    @Override
    public boolean isValid(Context context) {
        return _isValid(context);
    }

    @Override
    public boolean isSendable(Context context) {
        // A row is sendable exactly when isValid holds.
        return isValid(context);
    }

    public boolean _isValid(Context context) {
        Visit visit = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());
        // The linked visit must exist locally; load returns null for a missing visit, and the
        // row is then not valid.
        return visit != null && visit.isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        StringBuilder sbInsert = new StringBuilder();
        // Lists six columns against six placeholders, which must stay paired with the bind indexes
        // below.
        sbInsert.append("INSERT ").append("INTO ").append(getTableName()).append(" (");
        sbInsert.append(VisitFormDataDao.Properties.Visit_id.columnName).append(", ");
        sbInsert.append(VisitFormDataDao.Properties.Data_id.columnName).append(", ");
        sbInsert.append(VisitFormDataDao.Properties.CreatedAt.columnName).append(", ");
        sbInsert.append(VisitFormDataDao.Properties.UpdatedAt.columnName).append(", ");
        sbInsert.append(VisitFormDataDao.Properties.SID.columnName).append(", ");
        sbInsert.append(VisitFormDataDao.Properties.Valid.columnName).append(") ");
        sbInsert.append("VALUES (?,?,?,?,?,?");
        sbInsert.append(");");
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sbInsert.toString());
        bindLong(statement, 1, getVisit_id());
        bindLong(statement, 2, getData_id());
        // One timestamp is used for both CREATED_AT and UPDATED_AT, so a new row starts with them
        // equal.
        Date newDate = new Date();
        bindDate(statement, 3, newDate);
        bindDate(statement, 4, newDate);
        bindLong(statement, 5, getSID());
        // The inserted row is always marked valid, whatever _isValid would return.
        bindBoolean(statement, 6, true);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        StringBuilder sbUpdate = new StringBuilder();
        Date newDate = new Date();
        sbUpdate.append("UPDATE ").append(getTableName()).append(" SET ");
        sbUpdate.append(VisitFormDataDao.Properties.Visit_id.columnName).append("= ? , ");
        sbUpdate.append(VisitFormDataDao.Properties.Data_id.columnName).append(" = ? , ");
        sbUpdate.append(VisitFormDataDao.Properties.CreatedAt.columnName).append("= COALESCE(").append(VisitFormDataDao.Properties.CreatedAt.columnName).append(", ?) , ");
        sbUpdate.append(VisitFormDataDao.Properties.UpdatedAt.columnName).append("= ?  ");
        // The row to change is chosen by its server id, bound last.
        sbUpdate.append("WHERE ").append(TaskDao.Properties.SID.columnName);
        sbUpdate.append(" = ? ;");

        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sbUpdate.toString());
        // statement.bindLong takes a primitive long, so visit_id, data_id and SID must be non-null
        // here or unboxing throws.
        statement.bindLong(1, getVisit_id());
        statement.bindLong(2, getData_id());
        // CREATED_AT takes the current time only when it is empty; UPDATED_AT always does.
        bindLong(statement, 3, newDate.getTime());
        bindLong(statement, 4, newDate.getTime());
        statement.bindLong(5, getSID());
        return statement;
    }
}
