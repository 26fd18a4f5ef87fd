/*
 * Holds one visit record (contact, user, in and out times, description) plus its local id, SID,
 * valid flag and timestamps, and moves it between a JSON object and the VISIT_INFO table. setJSON
 * fills the fields from JSON. getInsertStatement and getUpdateStatement compile raw SQL on the
 * writable database obtained through DataBaseManager, while save and remove hand the inherited
 * helpers the session's VisitInfoDao. Column names in both SQL strings come from
 * VisitInfoDao.Properties, so this class and the table layout share one definition.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitInfo extends GarmetixEntity {

    private String contactName;
    private String userName;
    private Date inTime;
    private Date outTime;
    private String description;
    /**
     * Local row key stored in _id and filled by the DAO after an insert; it is separate from SID,
     * which setJSON takes from the JSON id and which the update statement uses to find the row.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    public VisitInfo() {
    }

    public VisitInfo(String contactName, String userName, Date inTime, Date outTime, String description, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.contactName = contactName;
        this.userName = userName;
        this.inTime = inTime;
        this.outTime = outTime;
        this.description = description;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getInTime() {
        return inTime;
    }

    public void setInTime(Date inTime) {
        this.inTime = inTime;
    }

    public Date getOutTime() {
        return outTime;
    }

    public void setOutTime(Date outTime) {
        this.outTime = outTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
        return "VISIT_INFO";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {

        // The JSON id key becomes SID, not id, so id stays the local key. JSON keys are the Java
        // property names (for example "contactName"), not the column names.
        setSID(json.getLong(VisitInfoDao.Properties.Id.name));
        // Contact name, user name and description are required: getString throws JSONException
        // when a key is absent, and any setters already applied stay applied.
        setContactName(json.getString(VisitInfoDao.Properties.ContactName.name));
        setUserName(json.getString(VisitInfoDao.Properties.UserName.name));
        // Times arrive as epoch milliseconds. A missing or JSON-null key leaves the current value
        // unchanged rather than clearing it. These two keys come from VisitDao's properties.
        if (!json.isNull(VisitDao.Properties.InTime.name)) {
            Date d = new Date();
            d.setTime(json.getLong(VisitDao.Properties.InTime.name));
            setInTime(d);
        }
        if (!json.isNull(VisitDao.Properties.OutTime.name)) {
            Date d = new Date();
            d.setTime(json.getLong(VisitDao.Properties.OutTime.name));
            setOutTime(d);
        }
        setDescription(json.getString(VisitInfoDao.Properties.Description.name));
    }

    @Override
    public void save(Context context, boolean forceSave) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getVisitInfoDao(), forceSave);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getVisitInfoDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * An entity whose valid flag was never set is treated as not valid.
     */
    @Override
    public boolean isValid(Context context) {
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Only an entity whose valid flag is TRUE is sendable.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The column list omits _id, which AUTOINCREMENT assigns, and VALID. createTable gives
        // VALID no default, so the new row holds NULL there and reads back as not valid.
        String q = "INSERT INTO " + getTableName() + " (" +
                VisitInfoDao.Properties.ContactName.columnName + ", " +
                VisitInfoDao.Properties.UserName.columnName + ", " +
                VisitInfoDao.Properties.InTime.columnName + ", " +
                VisitInfoDao.Properties.OutTime.columnName + ", " +
                VisitInfoDao.Properties.Description.columnName + ", " +
                VisitInfoDao.Properties.SID.columnName + ", " +
                VisitInfoDao.Properties.CreatedAt.columnName + ", " +
                VisitInfoDao.Properties.UpdatedAt.columnName +




                ") VALUES (?,?,?,?,?,?,?,?);";
        final SQLiteStatement insertStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(q
        );

        // SQLiteStatement.bindString does not accept null, so contact name, user name and
        // description must be set before this call; the same holds for the update statement.
        insertStatement.bindString(1, getContactName());
        insertStatement.bindString(2, getUserName());
        // A missing time is bound as NULL explicitly, which the nullable IN_TIME and OUT_TIME
        // columns allow.
        if(getInTime()!=null)
            insertStatement.bindLong(3, getInTime().getTime());
        else
            insertStatement.bindNull(3);
        if(getOutTime()!=null)
            insertStatement.bindLong(4, getOutTime().getTime());
        else
            insertStatement.bindNull(4);
        insertStatement.bindString(5, getDescription());
        // getSID() is unboxed here, so SID must be set before building the insert.
        insertStatement.bindLong(6, getSID());
        // One timestamp feeds both CREATED_AT and UPDATED_AT, so a fresh row has equal values; the
        // entity's own createdAt and updatedAt fields are not used.
        Date now = new Date();
        bindLong(insertStatement,7,now.getTime());
        bindLong(insertStatement,8,now.getTime());

        return insertStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String q = "UPDATE " + getTableName() + " SET " +
                VisitInfoDao.Properties.ContactName.columnName + " = ?, " +
                VisitInfoDao.Properties.UserName.columnName + " = ?, " +
                VisitInfoDao.Properties.InTime.columnName + " = ?, " +
                VisitInfoDao.Properties.OutTime.columnName + " = ?, " +
                VisitInfoDao.Properties.Description.columnName + " = ?, " +
                VisitInfoDao.Properties.CreatedAt.columnName + " = COALESCE(" +
                VisitInfoDao.Properties.CreatedAt.columnName + ", ?), " +
                VisitInfoDao.Properties.UpdatedAt.columnName + " = ? " +

                "WHERE " + VisitInfoDao.Properties.SID.columnName + " = ? ;";
        final SQLiteStatement updateStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(q);

        updateStatement.bindString(1, getContactName());
        updateStatement.bindString(2, getUserName());
        // Every content column is overwritten, so a null in or out time clears the stored value
        // instead of keeping it.
        if(getInTime()!=null)
        updateStatement.bindLong(3, getInTime().getTime());
        else
            updateStatement.bindNull(3);
        if(getOutTime()!=null)
        updateStatement.bindLong(4, getOutTime().getTime());
        else
            updateStatement.bindNull(4);
        updateStatement.bindString(5, getDescription());
        // CREATED_AT keeps its stored value and only takes the current time when it is NULL;
        // UPDATED_AT always takes the current time.
        Date now = new Date();
        bindLong(updateStatement,6,now.getTime());
        bindLong(updateStatement,7,now.getTime());
        // The row is matched by SID, not by id. If no row holds this SID, the statement changes
        // nothing.
        updateStatement.bindLong(8, getSID());
        return updateStatement;
    }
}
