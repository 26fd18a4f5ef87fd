/*
 * Holds one region text linked to a marketing message form and moves it between server JSON and
 * the local SQLite table. setJSON translates the server's form id into the local form key through
 * DataBaseManager and keeps the server's own id in SID. The row is then written either through the
 * base class helpers with the greenDAO DAO from the global session, or through the raw insert and
 * update statements built here. Those statements take their table and column names from
 * MarketingMSGFormRegionDao, so the two classes must stay in step.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingMSGFormRegion extends GarmetixEntity {
    /**
     * Local _id of the parent form, not the server's form id; setJSON resolves the server id to
     * this value.
     */
    private Long marketing_msg_form_id;
    private String  regionText;
    /**
     * Local primary key; the DAO fills it from the SQLite row id after a greenDAO insert.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side id; the SID column is UNIQUE and is the key the raw update statement matches on.
     */
    private Long SID;
    /**
     * The CREATED_AT column is NOT NULL and the DAO's bindValues reads this field without a null
     * check, so it must be set before the DAO binds the entity.
     */
    private Date createdAt;
    private Date updatedAt;

    public MarketingMSGFormRegion() {
    }

    public MarketingMSGFormRegion(Long marketing_msg_form_id, String regionText, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.marketing_msg_form_id = marketing_msg_form_id;
        this.regionText = regionText;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getMarketing_msg_form_id() {
        return marketing_msg_form_id;
    }

    public void setMarketing_msg_form_id(Long marketing_msg_form_id) {
        this.marketing_msg_form_id = marketing_msg_form_id;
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
        // Same table name the DAO creates, so the raw SQL below addresses the DAO's table.
        return MarketingMSGFormRegionDao.TABLENAME;
    }

    @Override
    public boolean isValid(Context c) {
        return true;
    }

    @Override
    public boolean isSendable(Context c) {
        return true;
    }

    @Override
    public boolean isDetail(Context c) {
        return false;
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context ctx) throws JSONException, GarmetixException {
        //marketing_msg_form_id  server id of the form, mapped to the local id
        if (!jsonObject.isNull(MarketingMSGFormRegionDao.Properties.Marketing_msg_form_id.name)) {
            // If no local form has this server id, the link keeps its previous value, which may be
            // null; getInsertStatement then returns null for this entity.
            MarketingMsgForm marketingMsgForm = DataBaseManager.instance(ctx).loadMarketingMsgFormBySID(jsonObject.getLong(MarketingMSGFormRegionDao.Properties.Marketing_msg_form_id.name));
            if (marketingMsgForm != null) {
                setMarketing_msg_form_id(marketingMsgForm.getId());
            }
        }
        //region_text  string
        if (!jsonObject.isNull(MarketingMSGFormRegionDao.Properties.RegionText.name)) {
            setRegionText(jsonObject.getString(MarketingMSGFormRegionDao.Properties.RegionText.name));
        }
        //SID  integer
        if (!jsonObject.isNull(MarketingMSGFormRegionDao.Properties.Id.name)) {
            setSID(jsonObject.getLong(MarketingMSGFormRegionDao.Properties.Id.name));
        }
    }

    @Override
    public JSONObject getJSON(Context ctx) throws JSONException {
        return null;
    }

    @Override
    public void save(Context c, boolean createLog) throws GarmetixException {
        // Hands the work to the base class with this entity's DAO; createLog is passed through
        // unchanged.
        _save(c, Garmetix.getDaoSession().getMarketingMSGFormRegionDao(), createLog);
    }

    @Override
    public void remove(Context c) throws GarmetixException {
        _remove(c, Garmetix.getDaoSession().getMarketingMSGFormRegionDao());
    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {
    }

    @Override
    public SQLiteStatement getInsertStatement(Context c) throws Exception {
        SQLiteStatement insertStmt = null; //the statement used for inserting

        // Returns null when either required value is missing, so callers must check for null
        // before executing the statement.
        if (getRegionText() == null || getMarketing_msg_form_id() == null) {
            return null;
        }

        // _id and VALID are left out, so SQLite assigns the next autoincrement key and VALID stays
        // NULL.
        String INSERT = "INSERT INTO " + getTableName() + " ("
                + MarketingMSGFormRegionDao.Properties.Marketing_msg_form_id.columnName + ", "
                + MarketingMSGFormRegionDao.Properties.RegionText.columnName + ", "
                + MarketingMSGFormRegionDao.Properties.SID.columnName + ", "
                + MarketingMSGFormRegionDao.Properties.CreatedAt.columnName + ", "
                + MarketingMSGFormRegionDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?);";
        insertStmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(INSERT);
        bindLong(insertStmt, 1, getMarketing_msg_form_id());
        bindString(insertStmt, 2, getRegionText());
        bindLong(insertStmt, 3, getSID());
        // One Date for both columns, so a new row starts with CREATED_AT equal to UPDATED_AT.
        Date date = new Date();
        bindLong(insertStmt, 4, date.getTime());
        bindLong(insertStmt, 5, date.getTime());
        return insertStmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context c) {
        SQLiteStatement updateStmt = null;
        // regionText must also be non-null, because SQLiteStatement.bindString rejects a null
        // value.
        if (getMarketing_msg_form_id() == null) {
            return null;
        }
        //get date for updated field
        Date date = new Date();
        // The WHERE clause takes its column name from TaskDao; it matches this table only while
        // both name the column "SID". A stored CREATED_AT is kept; the current time only fills it
        // when missing.
        String UPDATE = "UPDATE " + getTableName() + " SET "
                + MarketingMSGFormRegionDao.Properties.Marketing_msg_form_id.columnName + "= ? , "
                + MarketingMSGFormRegionDao.Properties.RegionText.columnName + " = ? , "
                + MarketingMSGFormRegionDao.Properties.CreatedAt.columnName + "= COALESCE(" + MarketingMSGFormRegionDao.Properties.CreatedAt.columnName + ", ?) , "
                + MarketingMSGFormRegionDao.Properties.UpdatedAt.columnName + "= ? "
                + " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        updateStmt = DataBaseManager.instance(c).getWritableDatabase().compileStatement(UPDATE);
        // Direct bindLong unboxes the Long, so a null SID throws here, unlike the
        // null-checking helpers used for insert.
        updateStmt.bindLong(1, getMarketing_msg_form_id());
        updateStmt.bindString(2, getRegionText());
        // Parameter 3 only takes effect when the stored CREATED_AT is NULL; parameter 4 always
        // overwrites UPDATED_AT with the same timestamp.
        bindLong(updateStmt, 3, date.getTime());
        bindLong(updateStmt, 4, date.getTime());
        // Only rows whose SID equals this value change; if none has it, the statement updates zero
        // rows and inserts nothing.
        updateStmt.bindLong(5, getSID());
        return updateStmt;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }
}
