/*
 * Holds one role record: permission flags for a named entity plus shared id, SID, validity and
 * timestamp fields. save and remove pass the session's RoleDao to inherited helpers, while the
 * insert and update methods compile raw SQL against the ROLE table. setJSON fills the fields from
 * a JSON object keyed by RoleDao property names and stores the JSON id as SID. The update
 * statement locates its row by SID, so SID must be set before that statement is built.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Role extends GarmetixEntity {

    private String entityName;
    private Boolean viewable;
    private Boolean creatable;
    private Boolean editable;
    private Boolean assignable;
    private Boolean deletable;
    private Long id;
    private Boolean valid;
    /**
     * Receives the identifier from JSON, either the id key or the SID key, and is the value the
     * update statement matches rows by; it is separate from id.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public Role() {
    }

    public Role(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field as given, with no defaults or checks.
     */
    public Role(String entityName, Boolean viewable, Boolean creatable, Boolean editable, Boolean assignable, Boolean deletable, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.entityName = entityName;
        this.viewable = viewable;
        this.creatable = creatable;
        this.editable = editable;
        this.assignable = assignable;
        this.deletable = deletable;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Boolean getViewable() {
        return viewable;
    }

    public void setViewable(Boolean viewable) {
        this.viewable = viewable;
    }

    public Boolean getCreatable() {
        return creatable;
    }

    public void setCreatable(Boolean creatable) {
        this.creatable = creatable;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getAssignable() {
        return assignable;
    }

    public void setAssignable(Boolean assignable) {
        this.assignable = assignable;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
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
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public String getTableName() {
        // This name is used as the target table in both compiled SQL statements.
        return "ROLE";
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // getBoolean and getString throw JSONException when a key is missing or not convertible,
        // so assignable, creatable, editable, entityName and viewable are required. Fields set
        // before a failing key keep their new values.
        this.setAssignable(jsonObject.getBoolean(RoleDao.Properties.Assignable.name));
        this.setCreatable(jsonObject.getBoolean(RoleDao.Properties.Creatable.name));
        this.setEditable(jsonObject.getBoolean(RoleDao.Properties.Editable.name));
        this.setEntityName(jsonObject.getString(RoleDao.Properties.EntityName.name));
        this.setViewable(jsonObject.getBoolean(RoleDao.Properties.Viewable.name));

        // deletable is optional: a missing key or a JSON null both give false.
        if (!jsonObject.isNull(RoleDao.Properties.Deletable.name)) {
            this.setDeletable(jsonObject.getBoolean(RoleDao.Properties.Deletable.name));
        } else {
            this.setDeletable(false);
        }
        // The JSON id key takes precedence over the SID key; for example, {"id":5,"SID":9} sets
        // SID to 5. If both keys are missing or null, SID keeps its current value.
        if (!jsonObject.isNull(RoleDao.Properties.Id.name)) {
            this.setSID(jsonObject.getLong(RoleDao.Properties.Id.name));
        } else if (!jsonObject.isNull(RoleDao.Properties.SID.name)) {
            this.setSID(jsonObject.getLong(RoleDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context context, boolean insertWithIndex) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getRoleDao(), insertWithIndex);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getRoleDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes valid, so valid must be set before this is called; a null flag makes the
        // unboxing throw NullPointerException.
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // A role is sendable exactly when it is valid.
        return this.isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context ctx) throws Exception {
        // Lists nine columns, with no id column, matched in order by nine placeholders. Bind
        // indexes follow this list; for example, SID is second and so is bound at parameter 2.
        final String INSERT_SQL = "INSERT INTO " + this.getTableName()
                + " (" + RoleDao.Properties.EntityName.columnName + ", "
                + RoleDao.Properties.SID.columnName + ", "
                + RoleDao.Properties.Assignable.columnName + ", "
                + RoleDao.Properties.Creatable.columnName + ", "
                + RoleDao.Properties.Editable.columnName + ", "
                + RoleDao.Properties.Viewable.columnName + ", "
                + RoleDao.Properties.Deletable.columnName + ", " + RoleDao.Properties.CreatedAt.columnName + ", " + RoleDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?);";
        // The statement is compiled but not executed; the caller executes and closes it.
        SQLiteStatement insertStatement = DataBaseManager.instance(ctx).getWritableDatabase().compileStatement(INSERT_SQL);
        // entityName and the five flags must be non-null, because each flag is unboxed by the
        // ternary that turns it into 1 or 0.
        insertStatement.bindString(1, this.getEntityName());
        bindLong(insertStatement, 2, this.getSID());
        insertStatement.bindLong(3, this.getAssignable() ? 1 : 0);
        insertStatement.bindLong(4, this.getCreatable() ? 1 : 0);
        insertStatement.bindLong(5, this.getEditable() ? 1 : 0);
        insertStatement.bindLong(6, this.getViewable() ? 1 : 0);
        insertStatement.bindLong(7, this.getDeletable() ? 1 : 0);
        // One Date feeds both timestamps, so CREATED_AT and UPDATED_AT get the same millisecond.
        // The entity's own createdAt and updatedAt are not used.
        Date date = new Date();
        bindLong(insertStatement, 8, date.getTime());
        bindLong(insertStatement, 9, date.getTime());
        return insertStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context ctx) {
        // Matches rows by SID, so if no row has this SID, nothing changes. COALESCE keeps an
        // existing CREATED_AT and fills it only when it is NULL.
        final String UPDATE_SQL = "UPDATE " + this.getTableName()
                + " SET " + RoleDao.Properties.EntityName.columnName + " = ?, "
                + RoleDao.Properties.Assignable.columnName + " = ?, "
                + RoleDao.Properties.Creatable.columnName + " = ?, "
                + RoleDao.Properties.Editable.columnName + " = ?, "
                + RoleDao.Properties.Viewable.columnName + " = ?, "
                + RoleDao.Properties.Deletable.columnName + " = ?, " + RoleDao.Properties.CreatedAt.columnName + " = COALESCE(" + RoleDao.Properties.CreatedAt.columnName + ", ?), " + RoleDao.Properties.UpdatedAt.columnName
                + " = ? WHERE " + RoleDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement updateStatement = DataBaseManager.instance(ctx).getWritableDatabase().compileStatement(UPDATE_SQL);

        updateStatement.bindString(1, this.getEntityName());
        updateStatement.bindLong(2, this.getAssignable() ? 1 : 0);
        updateStatement.bindLong(3, this.getCreatable() ? 1 : 0);
        updateStatement.bindLong(4, this.getEditable() ? 1 : 0);
        updateStatement.bindLong(5, this.getViewable() ? 1 : 0);
        updateStatement.bindLong(6, this.getDeletable() ? 1 : 0);
        // UPDATED_AT takes the current time on every update; CREATED_AT only when it is empty.
        Date date = new Date();
        bindLong(updateStatement, 7, date.getTime());
        bindLong(updateStatement, 8, date.getTime());
        // The SID fills the ninth placeholder, which is the WHERE key.
        bindLong(updateStatement, 9, this.getSID());

        return updateStatement;
    }
}
