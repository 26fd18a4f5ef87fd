/*
 * Holds one GTIN code that points to a product spec, with a SID, a validity flag and timestamps,
 * and moves it between JSON and the "GTIN" table. setJSON reads the spec's SID from JSON, looks
 * the spec up and stores its local id in spec_id. The insert and update builders compile
 * parameterised SQL and bind values by a running index, and both return null while spec_id or gtin
 * is missing. save and remove hand the session's GTIN DAO to the inherited helpers.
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
 * Entity mapped to table "GTIN".
 */
public class GTIN extends GarmetixEntity {

    private String gtin;
    /**
     * Local id of the linked ProductSpec, not its SID; setJSON fills it from the spec found by
     * SID.
     */
    private Long spec_id;
    private Long id;
    private Boolean valid;
    /**
     * Filled by setJSON from the JSON "Id" key, or from the "SID" key when "Id" is null; the
     * update statement finds its row by this value.
     */
    private Long SID;
    /** Not-null value. */
    private Date createdAt;
    private Date updatedAt;

    public GTIN() {
    }

    public GTIN(Long id) {
        this.id = id;
    }

    public GTIN(String gtin, Long spec_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.gtin = gtin;
        this.spec_id = spec_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public Long getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(Long spec_id) {
        this.spec_id = spec_id;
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

    /** Not-null value. */
    public Date getCreatedAt() {
        return createdAt;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getTableName() {
        return "GTIN";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {
        // If no spec has this SID, spec_id keeps its earlier value, which may stay null and make
        // both statement builders return null.
        ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(object.getLong(GTINDao.Properties.Spec_id.name));
        if(productSpec != null) {
            this.setSpec_id(productSpec.getId());
        }
        this.setGtin(object.getString(GTINDao.Properties.Gtin.name));
        // "Id" wins over "SID" when both are present; when both are null, SID is left unchanged.
        if(!object.isNull(GTINDao.Properties.Id.name)){
            this.setSID(object.getLong(GTINDao.Properties.Id.name));
        }else if(!object.isNull(GTINDao.Properties.SID.name)){
            this.setSID(object.getLong(GTINDao.Properties.SID.name));
        }
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void save(Context context, boolean deep) throws GarmetixException {
        // The deep flag is passed unchanged to the inherited _save together with the GTIN DAO.
        _save(context,Garmetix.getDaoSession().getGTINDao(),deep);
    }

    @Override
    public void remove(Context context) throws GarmetixException{
        _remove(context,Garmetix.getDaoSession().getGTINDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // A valid that was never set or was read back as NULL counts as not valid.
        return Boolean.TRUE.equals(this.getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Sending follows the validity flag, so a null or false valid blocks sending.
        return this.isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
       // Returns no statement at all, rather than one with missing values, when the spec link or
       // the code is unset.
       if(this.getSpec_id() == null || this.getGtin() == null){
                return null;
        }

        // Column order must match the bind order below: spec_id, gtin, SID, created, updated.
        String insertSQL = "INSERT INTO " + this.getTableName() + " (" +
                GTINDao.Properties.Spec_id.columnName  + ", " +
                GTINDao.Properties.Gtin.columnName + ", " +
                GTINDao.Properties.SID.columnName + ", " +
                GTINDao.Properties.CreatedAt.columnName + ", " +
                GTINDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSQL);
        int index = 1;
        stmt.bindLong(index++,getSpec_id());
        stmt.bindString(index++,getGtin());
        // SID must be set here, because the Long is unboxed for bindLong and a null would throw.
        stmt.bindLong(index++,getSID());
        // One Date is shared, so createdAt and updatedAt get the same milliseconds, for example
        // both 1000 when the clock reads 1000.
        Date date = new Date();
        bindLong(stmt,index++,date.getTime());
        bindLong(stmt,index++,date.getTime());
        return stmt;
    }


    @Override
    public SQLiteStatement getUpdateStatement(Context context) {

        if(this.getSpec_id() == null || this.getGtin() == null){
            return null;
        }

        Date date = new Date();
        // Example: a row with CREATED_AT 500 updated at time 900 keeps 500, while a row with a
        // null CREATED_AT gets 900.
        String insertSQL = "UPDATE " + this.getTableName() + " SET " +
                GTINDao.Properties.Spec_id.columnName  + "= ? , " +
                GTINDao.Properties.Gtin.columnName + " = ? , " +
                GTINDao.Properties.CreatedAt.columnName + "= COALESCE(" + GTINDao.Properties.CreatedAt.columnName + ", ?) , " +
                GTINDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE "+
                TaskDao.Properties.SID.columnName+" = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSQL);
        int index = 1;
        stmt.bindLong(index++,getSpec_id());
        stmt.bindString(index++,getGtin());
        // UPDATED_AT gets the current time; CREATED_AT keeps its stored value unless empty.
        bindLong(stmt,index++,date.getTime());
        bindLong(stmt,index++,date.getTime());
        // Binds the WHERE value last, matching the single placeholder after the SET list; a null
        // SID fails on unboxing, as it does for insert.
        stmt.bindLong(index++,getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // Shows only the code, which may be null before setGtin or setJSON has run.
        return this.getGtin();
    }
}
