/*
 * Holds one HIN_OUT log record: an integer type, an in/out flag, a log date, an identification
 * string, latitude and longitude as text, plus a local id, a valid flag, a SID and timestamps.
 * setJSON fills it from a received object and stores the JSON id as SID. getJSON builds the
 * outgoing object and sends the local id under the key AID. getInsertStatement and
 * getUpdateStatement build raw SQLite statements that both set VALID to true and stamp UPDATED_AT
 * with the current time; the update finds its row by SID. isValid reads the stored valid flag, and
 * isSendable and removeCompletely are built on isValid and remove.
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
 * Entity mapped to table "HIN_OUT".
 */
public class HInOut extends GarmetixEntity {

    /**
     * Stored as an integer. Both SQL builders call longValue on it, so it must be non-null before
     * either runs.
     */
    private Integer Type;
    private Boolean InOut;
    /**
     * Sent and stored as epoch milliseconds. getJSON and both SQL builders call getTime on it, so
     * a null LogDate throws NullPointerException.
     */
    private java.util.Date LogDate;
    private String Identification;
    /**
     * Coordinates are kept as text and bound with bindString. An insert needs at least one of the
     * two to be non-null.
     */
    private String Latitude;
    private String Longtitude;
    /**
     * Local key. getJSON sends it as AID, while the JSON id key fills SID instead.
     */
    private Long id;
    /**
     * isValid unboxes this value, so isValid and isSendable throw NullPointerException while it is
     * null. Both SQL builders write VALID as true whatever this field holds.
     */
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    public HInOut() {
    }

    public HInOut(Long id) {
        this.id = id;
    }

    public HInOut(Integer Type, Boolean InOut, java.util.Date LogDate, String Identification, String Latitude, String Longtitude, Long id, Boolean valid, Long SID
            , java.util.Date createdAt, java.util.Date updatedAt) {
        this.Type = Type;
        this.InOut = InOut;
        this.LogDate = LogDate;
        this.Identification = Identification;
        this.Latitude = Latitude;
        this.Longtitude = Longtitude;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public Boolean getInOut() {
        return InOut;
    }

    public void setInOut(Boolean InOut) {
        this.InOut = InOut;
    }

    public java.util.Date getLogDate() {
        return LogDate;
    }

    public void setLogDate(java.util.Date LogDate) {
        this.LogDate = LogDate;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongtitude() {
        return Longtitude;
    }

    public void setLongtitude(String Longtitude) {
        this.Longtitude = Longtitude;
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

    /**
     * Target table for both raw SQL statements below.
     */
    @Override
    public String getTableName() {
        return "HIN_OUT";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // JSONObject.put removes the key when the value is null, so null fields such as a missing
        // latitude are simply absent from the output.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put(HInOutDao.Properties.InOut.name, this.getInOut());
        jsonObj.put(HInOutDao.Properties.Latitude.name, this.getLatitude());
        jsonObj.put(HInOutDao.Properties.Longtitude.name, this.getLongtitude());
        jsonObj.put(HInOutDao.Properties.Identification.name, this.getIdentification());
        jsonObj.put(HInOutDao.Properties.LogDate.name, this.getLogDate().getTime());
        jsonObj.put(HInOutDao.Properties.Type.name, this.getType());
        // A missing timestamp becomes an empty string rather than being dropped, so these two keys
        // are always present; a set date gives its millisecond value, for example 1000 for a date
        // one second after the epoch.
        jsonObj.put(HInOutDao.Properties.UpdatedAt.name, this.getUpdatedAt() != null ? this.getUpdatedAt().getTime() : "");
        jsonObj.put(HInOutDao.Properties.CreatedAt.name, this.getCreatedAt() != null ? this.getCreatedAt().getTime() : "");
        // The local id and SID go out under separate keys, so the receiver gets both identifiers.
        jsonObj.put("AID", this.getId());
        jsonObj.put(HInOutDao.Properties.SID.name, this.getSID());
        return jsonObj;
    }

    @Override
    public void setJSON(JSONObject jsonObj, Context context) throws JSONException, GarmetixException {
        // Optional keys are copied only when present and non-null. An absent key leaves the
        // current value; it does not clear it.
        if (!jsonObj.isNull(HInOutDao.Properties.LogDate.name)) {
            Date logDate = new Date();
            logDate.setTime(jsonObj.getLong(HInOutDao.Properties.LogDate.name));
            this.setLogDate(logDate);
        }
        if (!jsonObj.isNull(HInOutDao.Properties.InOut.name)) {
            this.setInOut(jsonObj.getBoolean(HInOutDao.Properties.InOut.name));
        }
        if (!jsonObj.isNull(HInOutDao.Properties.Type.name)) {
            this.setType(jsonObj.getInt(HInOutDao.Properties.Type.name));
        }
        if (!jsonObj.isNull(HInOutDao.Properties.Identification.name)) {
            this.setIdentification(jsonObj.getString(HInOutDao.Properties.Identification.name));
        }
        if (!jsonObj.isNull(HInOutDao.Properties.Latitude.name)) {
            this.setLatitude(jsonObj.getString(HInOutDao.Properties.Latitude.name));
        }
        if (!jsonObj.isNull(HInOutDao.Properties.Longtitude.name)) {
            this.setLongtitude(jsonObj.getString(HInOutDao.Properties.Longtitude.name));
        }
        // The JSON id key is stored as SID, not as the local id.
        if (!jsonObj.isNull(HInOutDao.Properties.Id.name)) {
            this.setSID(jsonObj.getLong(HInOutDao.Properties.Id.name));
        }
        // Unlike the keys above, both timestamps are required. They are read with key names from
        // HMissionDao.Properties, and a missing or null key makes getLong throw JSONException.
        Date createdAt = new Date();
        createdAt.setTime(jsonObj.getLong(HMissionDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(jsonObj.getLong(HMissionDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean isInit) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getHInOutDao(), isInit);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getHInOutDao());
    }

    @Override
    public boolean isValid(Context context) {
        return getValid();
    }

    /**
     * A record is sendable exactly when isValid returns true, so a record with valid false is not
     * sent.
     */
    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    /**
     * Full removal here is the same as remove.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        Date now = new Date();
        // Null comes back only when both coordinates are null. With latitude "1.0" and longitude
        // null, for example, the insert is still built.
        if (this.getLatitude() == null && this.getLongtitude() == null) {
            return null;
        }
        // _id is left out so SQLite assigns it. Placeholders 1 to 10 follow this column list in
        // order.
        String sql = "INSERT INTO " + getTableName() + " ("
                + HInOutDao.Properties.Identification.columnName + ", "
                + HInOutDao.Properties.InOut.columnName + ", "
                + HInOutDao.Properties.Latitude.columnName + ", "
                + HInOutDao.Properties.Longtitude.columnName + ", "
                + HInOutDao.Properties.LogDate.columnName + ", "
                + HInOutDao.Properties.Type.columnName + ", "
                + HInOutDao.Properties.Valid.columnName + ", "
                + HInOutDao.Properties.SID.columnName + ", "
                + HInOutDao.Properties.CreatedAt.columnName + ", "
                + HInOutDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?,?,?,?,?,?);";

        DataBaseManager db = DataBaseManager.instance(context);
        SQLiteStatement statement = db.getWritableDatabase().compileStatement(sql);

        bindString(statement, 1, this.getIdentification());
        bindBoolean(statement, 2, this.getInOut());
        bindString(statement, 3, this.getLatitude());
        bindString(statement, 4, this.getLongtitude());
        bindLong(statement, 5, this.getLogDate().getTime());
        bindLong(statement, 6, this.getType().longValue());
        // VALID is written as true, whatever the entity's valid field holds.
        bindBoolean(statement, 7, true);
        bindLong(statement, 8, this.getSID());
        // Both timestamps take the same now value; the entity's createdAt and updatedAt are not
        // used.
        bindLong(statement, 9, now.getTime());
        bindLong(statement, 10, now.getTime());

        // Returned compiled and bound but not executed; the caller runs it.
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        // Unlike the insert, there is no coordinate check, so an update is built even when both
        // coordinates are null. If no row has the bound SID, executing it changes nothing.
        String sql = "UPDATE " + getTableName() + " SET "
                + HInOutDao.Properties.Identification.columnName + " = ?, "
                + HInOutDao.Properties.InOut.columnName + " = ?, "
                + HInOutDao.Properties.Latitude.columnName + " = ?, "
                + HInOutDao.Properties.Longtitude.columnName + " = ?, "
                + HInOutDao.Properties.LogDate.columnName + " = ?, "
                + HInOutDao.Properties.Type.columnName + " = ?, "
                + HInOutDao.Properties.Valid.columnName + " = ?, "
                + HInOutDao.Properties.SID.columnName + " = ?, "
                + HInOutDao.Properties.CreatedAt.columnName + " = COALESCE(" + HInOutDao.Properties.CreatedAt.columnName + ", ?), "
                + HInOutDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + HInOutDao.Properties.SID.columnName + " = ? ;";

        DataBaseManager db = DataBaseManager.instance(context);
        SQLiteStatement statement = db.getWritableDatabase().compileStatement(sql);

        bindString(statement, 1, this.getIdentification());
        bindBoolean(statement, 2, this.getInOut());
        bindString(statement, 3, this.getLatitude());
        bindString(statement, 4, this.getLongtitude());
        bindLong(statement, 5, this.getLogDate().getTime());
        bindLong(statement, 6, this.getType().longValue());
        // As with insert, the row is marked valid and UPDATED_AT is set to now. The stored
        // CREATED_AT is kept and only filled with now when it is empty.
        bindBoolean(statement, 7, true);
        bindLong(statement, 8, this.getSID());
        // Placeholder 9 is the COALESCE fallback for CREATED_AT; placeholder 10 sets UPDATED_AT.
        bindLong(statement, 9, now.getTime());
        bindLong(statement, 10, now.getTime());
        // Placeholder 11 is the WHERE value and equals the SID set at placeholder 8, so this
        // statement never changes a row's SID.
        bindLong(statement, 11, this.getSID());

        return statement;
    }

    /**
     * HIN_OUT records are not counted as base data.
     */
    @Override
    public boolean isBaseData() {
        return false;
    }
}
