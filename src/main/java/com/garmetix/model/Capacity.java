/*
 * Holds one capacity record (label, permission flag, local id, valid flag, SID and timestamps)
 * stored in the CAPACITY table. setJSON fills it from a JSON object. It is then written either
 * through its own raw SQL, with getInsertStatement adding a row and getUpdateStatement changing
 * the row with the same SID, or through CapacityDao via save and remove. Every column name in that
 * SQL comes from CapacityDao.Properties, so both must agree on the schema. The public static
 * strings are named key constants; they are not final, so other code could reassign them at run
 * time.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Capacity extends GarmetixEntity {
    public static String capacity_show_watcher_nonwatcher ="websys_show_watcher_nonwatcher";
    public static String capacity_add_to_watch_list ="websys.user.fix_watcher";
    public static String capacity_visit_just_watcher ="websys.user.visit.just_watcher";
    public static String capacity_contact_customer_off ="websys_contact_of_customer";
    public static String capacity_show_visit_KPI ="websys_visit_show_visit_kpi";
    public static String capacity_show_next_visit_date ="websys_visit_show_next_visit_date";
    public static String capacity_force_next_visit_date ="websys_visit_force_next_visit_date";
    public static String capacity_manual_time ="websys_visit_manual_time_not";
    public static String capacity_manual_gps ="websys_visit_manual_gps_not";
    public static String capacity_secretory_birthday ="websys_visit_secretary_date";
    public static String capacity_related_b2b = "websys_contact_related_customer";
    public static String capacity_visit_attachment = "websys_visit_attachment";
    public static String capacity_task_planning_force = "websys_task_planning_force";
    public static String capacity_customer_force_code = "websys_customer_force_code";
    public static String capacity_visit_not_confirm = "websys_contact_visit_not_confirm";
    public static String capacity_visit_not_constraints = "websys_contact_visit_not_contraints";
    public static String capacity_auto_confirmed_contact = "websys_contact_auto_confirm";
    public static String capacity_contact_not_confirmed_sample = "contact_not_confirmed_sample";
    public static String capacity_force_sample_scan_qr = "websys_minout_websys_uid_required";
    public static String capacity_submit_manual_sample = "websys_minout_websys_uid_manual";
    public static String capacity_sample_scan_qr = "websys_minout_sample_qr_code";
    public static String capacity_scan_1d = "websys_scan_barcode_bar";
    public static String capacity_force_segmentation_product = "websys.segmentation.force_segmentation_form_sample_product.label";
    public static String capacity_force_segmentation_minout = "websys.segmentation.force_segmentation_form_min_out.label";
    public static String capacity_contact_order = "websys_order_doctor";
    public static String capacity_order_new_configurable_fields = "websys_order_new_configable_fields";
    public static String capacity_marketing_task_planning_force = "websys_task_marketing_msg_product_force";
    public static String capacity_force_select_channel = "websys_order_channel_name_required";
    public static String capacity_mission_mandatory = "websys.mission.mandatory.All.fileds";
    public static String capacity_force_contact_absence_reason = "websys_contact_absence_force_choose_reason";

    private String label;
    /**
     * Both statement builders unbox this value, so it must be non-null before either is called.
     */
    private Boolean perrmission;
    private Long id;
    /**
     * Neither setJSON nor the statement builders set this; it changes only through setValid, the
     * full constructor or CapacityDao.readEntity.
     */
    private Boolean valid;
    /**
     * Separate from the local id: setJSON fills it from the JSON, and getUpdateStatement uses it
     * to find the row.
     */
    private Long SID;

    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public Capacity(){
    }

    public Capacity(Long id){
        this.id= id;
    }

    /**
     * The argument order follows the ordinals 0 to 6 in CapacityDao.Properties, which
     * CapacityDao.readEntity relies on when it calls this constructor.
     */
    public Capacity(String label, Boolean perrmission, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt){
        this.label=label;
        this.perrmission=perrmission;
        this.id=id;
        this.valid=valid;
        this.SID=SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getPerrmission() {
        return perrmission;
    }

    public void setPerrmission(Boolean perrmission) {
        this.perrmission = perrmission;
    }

    /**
     * Returns the local _id assigned by the database, not SID.
     */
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
    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getTableName() {
        // Equals CapacityDao.TABLENAME; both raw SQL builders insert this name into their
        // statements.
        return "CAPACITY";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // getString and getBoolean throw JSONException when the key is missing, so "label" and
        // "perrmission" are both required in the input.
        this.setLabel(json.getString(CapacityDao.Properties.Label.name));
        this.setPerrmission(json.getBoolean(CapacityDao.Properties.Perrmission.name));
        // SID comes from "id" when that key exists and is not null, otherwise from "SID"; if both
        // are absent or null, SID keeps its previous value. For example, {"id":7,"SID":9} gives
        // SID 7.
        if(!json.isNull(CapacityDao.Properties.Id.name))
            this.setSID(json.getLong(CapacityDao.Properties.Id.name));
        else if(!json.isNull(CapacityDao.Properties.SID.name))
             this.setSID(json.getLong(CapacityDao.Properties.SID.name));
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public void save(Context context, boolean viaAPI) throws GarmetixException {
        // Passes this entity's DAO from the application session to the inherited _save, with
        // viaAPI unchanged; remove below follows the same pattern with _remove.
        this._save(context, Garmetix.getDaoSession().getCapacityDao(), viaAPI);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getCapacityDao());

    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // Treats a null valid as not valid, e.g. after setJSON, which never sets it.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // An entity counts as sendable exactly when isValid is true, so one whose valid is null or
        // false is never sendable.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Only five columns are named, so SQLite assigns _id through AUTOINCREMENT and VALID stays
        // NULL in the new row.
        String sql = "INSERT INTO " + getTableName() + " ("+ CapacityDao.Properties.Label.columnName + ", "+
                CapacityDao.Properties.SID.columnName + ", "+
                CapacityDao.Properties.Perrmission.columnName+", "+
                CapacityDao.Properties.CreatedAt.columnName+", "+
                CapacityDao.Properties.UpdatedAt.columnName+
                ") VALUES (?,?,?,?,?);";
        // The statement is compiled and bound here but not run; running it with an SID already
        // stored breaks the UNIQUE constraint on SID.
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        // Android's bindString rejects a null value, so label must be set; the next two lines also
        // need perrmission non-null for unboxing.
        statement.bindString(1, getLabel());
        bindLong(statement, 2, getSID());
        statement.bindLong(3, getPerrmission() ? 1 : 0);

        // One Date gives CREATED_AT and UPDATED_AT the same millisecond value in the new row.
        java.util.Date date = new java.util.Date();
        bindLong(statement, 4 , date.getTime());
        bindLong(statement, 5 , date.getTime());

        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Only LABEL, PERRMISSION and the timestamps can change; VALID and _id stay as stored, and
        // if no row has this SID the update affects nothing.
        String sql = "UPDATE " + this.getTableName() + " SET " +
                CapacityDao.Properties.Label.columnName +" = ?, " +
                CapacityDao.Properties.Perrmission.columnName +" = ?, " +
                CapacityDao.Properties.CreatedAt.columnName+" = COALESCE(" + CapacityDao.Properties.CreatedAt.columnName + ", ?), " +
                CapacityDao.Properties.UpdatedAt.columnName+" = ? " +
                "WHERE " + CapacityDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);


        // Label and perrmission must be non-null here, for the same reasons as in
        // getInsertStatement.
        statement.bindString(1, getLabel());
        statement.bindLong(2, getPerrmission() ? 1 : 0);

        java.util.Date date = new java.util.Date();
        // UPDATED_AT gets the current time; CREATED_AT keeps its stored value unless empty.
        bindLong(statement, 3 , date.getTime());
        bindLong(statement, 4 , date.getTime());
        // SID fills the fifth placeholder, which belongs to the WHERE clause, not to a SET column.
        bindLong(statement, 5 , getSID());
        return statement;

    }

    @Override
    public void setSID(Long sid) {
        // Apart from the full constructor, this is the only place SID is assigned; setJSON and
        // CapacityDao.readEntity both go through it.
        this.SID = sid;
    }


}
