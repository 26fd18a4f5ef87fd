/*
 * Links a VisitCategory row to a FormStructure row by their local ids and converts the link to and
 * from JSON, where linked rows appear by their SIDs. getJSON loads each linked row by its local id
 * to write out its SID. setJSON looks local rows up by SID and stores their ids. save, remove and
 * getInsertStatement write through the shared DAO session or the writable database.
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
 * Entity mapped to table "CATEGORY_FORM_STRUCTURE".
 */
public class CategoryFormStructure extends GarmetixEntity{

    /**
     * Local row ids of the linked VisitCategory and FormStructure, not their SIDs; the JSON
     * methods translate between the two.
     */
    private Long category_id;
    private Long structure_id;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public CategoryFormStructure() {
    }

    public CategoryFormStructure(Long id) {
        this.id = id;
    }

    public CategoryFormStructure(Long category_id, Long structure_id, Long id, Boolean valid, Long SID,
                                 Date createdAt, Date updatedAt) {
        this.category_id = category_id;
        this.structure_id = structure_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Long getStructure_id() {
        return structure_id;
    }

    public void setStructure_id(Long structure_id) {
        this.structure_id = structure_id;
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
        return "CATEGORY_FORM_STRUCTURE";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jObj = new JSONObject();
        // The Id property's JSON key carries the SID, while the local id goes out under "AID".
        jObj.put(CategoryFormStructureDao.Properties.Id.name, this.getSID());
        jObj.put(CategoryFormStructureDao.Properties.Category_id.name,
                Garmetix.getDaoSession().getVisitCategoryDao().load(this.getCategory_id()).getSID());
        jObj.put(CategoryFormStructureDao.Properties.Structure_id.name,
                Garmetix.getDaoSession().getFormStructureDao().load(this.getStructure_id()).getSID());
        // createdAt and updatedAt must both be set, or getTime throws NullPointerException.
        jObj.put(CategoryFormStructureDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        jObj.put(CategoryFormStructureDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        jObj.put("AID", this.getId());
        return jObj;
    }

    @Override
    public void setJSON(JSONObject jObj, Context context) throws JSONException, GarmetixException {
        // A SID with no matching local row leaves the field unchanged; a missing key makes getLong
        // throw JSONException.
        VisitCategory cat = DataBaseManager.instance(context).loadVisitCategoryBySID(
                jObj.getLong(CategoryFormStructureDao.Properties.Category_id.name));

        if (cat != null)
            this.setCategory_id(cat.getId());

        FormStructure formStructure = DataBaseManager.instance(context).loadFormStructureBySID(
                jObj.getLong(CategoryFormStructureDao.Properties.Structure_id.name));
        if (formStructure != null)
            this.setStructure_id(formStructure.getId());

        // The SID is taken from the Id key first and from the SID key only when that is null; with
        // neither present the current SID is kept.
        if (!jObj.isNull(CategoryFormStructureDao.Properties.Id.name)){
            this.setSID(jObj.getLong(CategoryFormStructureDao.Properties.Id.name));
        }else if (!jObj.isNull(CategoryFormStructureDao.Properties.SID.name)){
            this.setSID(jObj.getLong(CategoryFormStructureDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context context,boolean useSid) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCategoryFormStructureDao(),useSid);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCategoryFormStructureDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid.
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Only rows whose valid is TRUE are sent.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // The column list leaves out id and valid, so this insert writes five values in the order
        // bound below.
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(getTableName()).append(" (")
                .append(CategoryFormStructureDao.Properties.Category_id.columnName).append(", ")
                .append(CategoryFormStructureDao.Properties.Structure_id.columnName).append(", ")
                .append(CategoryFormStructureDao.Properties.SID.columnName).append(", ")
                .append(CategoryFormStructureDao.Properties.CreatedAt.columnName).append(", ")
                .append(CategoryFormStructureDao.Properties.UpdatedAt.columnName).append(") VALUES")
                .append(" (?,?,?,?,?);");

        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql.toString());

        bindLong(stmt, 1, this.getCategory_id());
        bindLong(stmt, 2, this.getStructure_id());
        bindLong(stmt, 3, this.getSID());


        // Both timestamps get the same current time; the entity's own createdAt and updatedAt are
        // not used.
        Date now = new Date();

        bindLong(stmt, 4, now.getTime());
        bindLong(stmt, 5, now.getTime());

        // The statement is returned compiled and bound but not executed; the caller runs it.
        return stmt;
    }

    @Override
    public void setSID(Long sid) {
        this.SID = sid;
    }


    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }
}
