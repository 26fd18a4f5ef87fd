/*
 * Holds one row of the region table and moves it between three forms: server JSON through setJSON,
 * greenDAO rows through save and remove, and hand-built SQL through getInsertStatement and
 * getUpdateStatement. setJSON turns the form's server SID into a local id through DataBaseManager,
 * so a form has to be stored before its regions are parsed for the link to be kept. Records are
 * marked valid when parsed, getJSON always returns null, and isSendable always returns false.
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
 * One region text a segmentation question form is limited to (the form is held by local id).
 * Filled from the server; a form with no rows here applies to every region.
 */
public class SegmentationFormRegion extends GarmetixEntity {

    /**
     * Holds the local _id of the form, not its server SID; setJSON performs that conversion.
     */
    private Long segmentation_form_id;
    private String regionText;
    /**
     * id is the local row key that SQLite assigns; SID is the server key, which the table keeps
     * unique.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public SegmentationFormRegion() {
    }

    public SegmentationFormRegion(Long id) {
        this.id = id;
    }

    public SegmentationFormRegion(Long segmentation_form_id, String regionText, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.segmentation_form_id = segmentation_form_id;
        this.regionText = regionText;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getSegmentation_form_id() {
        return segmentation_form_id;
    }

    public void setSegmentation_form_id(Long segmentation_form_id) {
        this.segmentation_form_id = segmentation_form_id;
    }

    public String getRegionText() {
        return regionText;
    }

    public void setRegionText(String regionText) {
        this.regionText = regionText;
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
        return SegmentationFormRegionDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the form arrives as its SID and is kept as the
     * local form id (left unset when that form is not stored).
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Keys are looked up by Property name, so the JSON keys read are "SID", "id",
        // "segmentation_form_id", "regionText", "createdAt" and "updatedAt"; when both "SID" and
        // "id" are present, "SID" wins.
        if (!json.isNull(SegmentationFormRegionDao.Properties.SID.name))
            setSID(json.getLong(SegmentationFormRegionDao.Properties.SID.name));
        else if (!json.isNull(SegmentationFormRegionDao.Properties.Id.name))
            setSID(json.getLong(SegmentationFormRegionDao.Properties.Id.name));
        if (!json.isNull(SegmentationFormRegionDao.Properties.Segmentation_form_id.name)) {
            // When no stored form has this SID, the object keeps whatever form id it already had,
            // which for a new object is null.
            SegmentationQuestionForm ref = DataBaseManager.instance(context).loadSegmentationQuestionFormBySID(json.getLong(SegmentationFormRegionDao.Properties.Segmentation_form_id.name));
            if (ref != null)
                setSegmentation_form_id(ref.getId());
        }
        if (!json.isNull(SegmentationFormRegionDao.Properties.RegionText.name))
            setRegionText(json.getString(SegmentationFormRegionDao.Properties.RegionText.name));
        // Every parsed record counts as valid, so isValid returns true for it.
        setValid(true);
        // Both times are epoch milliseconds. If either one is missing it takes this single now
        // value, so a record with neither gets equal createdAt and updatedAt that share one Date
        // object.
        Date now = new Date();
        setCreatedAt(json.isNull(SegmentationFormRegionDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(SegmentationFormRegionDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(SegmentationFormRegionDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(SegmentationFormRegionDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Persists through the DAO of the app-wide session and passes updateOutbox on unchanged.
        _save(context, Garmetix.getDaoSession().getSegmentationFormRegionDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSegmentationFormRegionDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Does exactly what remove does and nothing more.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Boolean.TRUE.equals counts a null valid as not valid instead of failing on unboxing.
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
        // _id is left out so that SQLite assigns it, and the six placeholders are bound below in
        // the same order as the column list.
        String sql = "INSERT INTO " + getTableName() + " ("
                + SegmentationFormRegionDao.Properties.Segmentation_form_id.columnName + ", "
                + SegmentationFormRegionDao.Properties.RegionText.columnName + ", "
                + SegmentationFormRegionDao.Properties.Valid.columnName + ", "
                + SegmentationFormRegionDao.Properties.SID.columnName + ", "
                + SegmentationFormRegionDao.Properties.CreatedAt.columnName + ", "
                + SegmentationFormRegionDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getSegmentation_form_id());
        bindString(stmt, 2, getRegionText());
        bindBoolean(stmt, 3, getValid());
        bindLong(stmt, 4, getSID());
        // Falls back to the current time because the CREATED_AT column is NOT NULL.
        bindDate(stmt, 5, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 6, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Bind order follows the SET list and then the WHERE clause: updatedAt is index 4 and SID
        // is index 5. When no stored row has this SID, the statement changes nothing.
        String sql = "UPDATE " + getTableName() + " SET "
                + SegmentationFormRegionDao.Properties.Segmentation_form_id.columnName + " = ?, "
                + SegmentationFormRegionDao.Properties.RegionText.columnName + " = ?, "
                + SegmentationFormRegionDao.Properties.Valid.columnName + " = ?, "
                + SegmentationFormRegionDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + SegmentationFormRegionDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getSegmentation_form_id());
        bindString(stmt, 2, getRegionText());
        bindBoolean(stmt, 3, getValid());
        bindDate(stmt, 4, getUpdatedAt());
        bindLong(stmt, 5, getSID());
        return stmt;
    }
}
