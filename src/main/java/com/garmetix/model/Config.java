/*
 * Holds one name/value setting from the CONFIG table. The public static strings are setting names.
 * Values come in through setJSON and go to storage through raw statements that insert a row or
 * overwrite rows matched by name. getJSON returns null. save and remove pass the ConfigDao from
 * Garmetix.getDaoSession() to the shared _save and _remove helpers.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Config extends GarmetixEntity {

    private String name;
    private String value;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public static final String TableName = "CONFIG";

    public static String CONTACT_MULTI_CUSTOMER = "contact_multi_customer";
    public static String CONFIGSAMPEINEVENT = "allow_sample_in_event_visits";
    public static String TASKWITHOUTTASKLIST = "TaskWithoutTaskList";
    public static String MULTIRELATEDVISITOR = "multiple_related_visitor";
    public static String ALLOWPOSITIVEINVENTORY = "only_allow_positive_inventory";
    public static String JOB_LICENSE_VALIDATE = "contact_job_licence_validate";
    public static String JOB_LICENSE_FORCED = "JOBLICENSEFORCED";
    public static String TASK_PLANING = "task_planning";
    public static String PRODUCT_PLANNING_LIMIT = "product_planning_limit";
    public static String MARKETING_TASK_PLANING = "task_marketing_msg_product";
    public static String TASK_PLAN_JUST_BY_WORKING_HOUR = "websys_planning_by_working_time";
    public static String SAMPLE_SCAN_QR = "sample_qr_code";
    public static String SUBMIT_MANUAL_SAMPLE = "websys_uid_manual";
    public static String IS_NEW_SYSTEM = "is_new_system";

    @Override
    public boolean isBaseData() {
        return true;
    }

    public Config(String name, String value, Long id, Boolean valid, Long SID,
            Date createdAt, Date updatedAt) {
        this.name = name;
        this.value = value;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Config() {
    }

    public Config(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
        return TableName;
    }

    @Override
    public JSONObject getJSON(Context input) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Name and value are required: getString throws JSONException when either key is missing.
        this.setName(json.getString(ConfigDao.Properties.Name.name));
        this.setValue(json.getString(ConfigDao.Properties.Value.name));

        // The server id is taken from the key named by ConfigDao.Properties.Id first, and from the
        // SID key only when that is null. For example, a payload with Id 7 and SID 9 sets SID to
        // 7.
        if (!json.isNull(ConfigDao.Properties.Id.name)) {
            this.setSID(json.getLong(ConfigDao.Properties.Id.name));
        } else {
            if (!json.isNull(ConfigDao.Properties.SID.name)) {
                this.setSID(json.getLong(ConfigDao.Properties.SID.name));
            }
        }
    }

    @Override
    public void save(Context context, boolean send) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getConfigDao(), send);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getConfigDao());
    }

    @Override
    public boolean isValid(Context context) {
        // valid is unboxed here; setJSON does not set it, so it must come from the constructor,
        // setValid or a loaded row.
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return this.isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        this.remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Only value, both timestamps and name are inserted; id comes from the table, while valid
        // and SID are not written.
        String insertSql = "INSERT INTO " + this.getTableName() + " (" + ConfigDao.Properties.Value.columnName + ", " + ConfigDao.Properties.CreatedAt.columnName + ", " + ConfigDao.Properties.UpdatedAt.columnName + ", " + ConfigDao.Properties.Name.columnName + ") VALUES (?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSql);
        // SQLiteStatement.bindString rejects null, so value and name must be non-null before this
        // is called.
        stmt.bindString(1, this.getValue());
        // One Date serves both bindings, so a new row's creation and update times are the same
        // millisecond.
        Date currentDate = new Date();
        bindLong(stmt, 2, currentDate.getTime());
        bindLong(stmt, 3, currentDate.getTime());
        stmt.bindString(4, this.getName());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by name, not by id or SID, so every row with that name is overwritten;
        // CREATED_AT keeps its stored value unless empty.
        String updateSql = "UPDATE " + this.getTableName() + " SET " + ConfigDao.Properties.Value.columnName + " = ?, " + ConfigDao.Properties.CreatedAt.columnName + " = COALESCE(" + ConfigDao.Properties.CreatedAt.columnName + ", ?), " + ConfigDao.Properties.UpdatedAt.columnName + " = ? WHERE " + ConfigDao.Properties.Name.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateSql);
        stmt.bindString(1, this.getValue());
        // The same timestamp goes to UPDATED_AT and to the COALESCE fallback for CREATED_AT.
        Date currentDate = new Date();
        bindLong(stmt, 2, currentDate.getTime());
        bindLong(stmt, 3, currentDate.getTime());
        stmt.bindString(4, this.getName());
        return stmt;
    }

}
