/*
 * Records one tracked position and moves it between the local LOCATION_LOG table and the server.
 * getJSON sends a point, and setJSON reads one back, turning time values given in seconds into
 * milliseconds. save and remove hand the work to the base class with the session's LocationLogDao,
 * and the hand-written insert and update statements use the DAO's column names, with updates
 * matched on SID. Once LocationLogDao.attachEntity has handed an instance its session, delete,
 * refresh and update work through that DAO directly.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One position of the user's track (table "LOCATION_LOG"), sent to the server through the
 * outbox. A row with time 0 and gpsStatus "EXIT" marks that tracking was switched off.
 */
public class LocationLog extends GarmetixEntity {

    private java.util.Date time;
    /**
     * Coordinates are kept as text: bound as TEXT and sent to the server unchanged.
     */
    private String latitude;
    private String longtitude;
    private String loctype;
    private String gpsStatus;
    /**
     * Local row id, sent to the server under "AID".
     */
    private Long id;
    private Boolean valid;
    /**
     * Server key. getUpdateStatement matches rows on it, and the table makes it UNIQUE.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LocationLogDao myDao;

    public LocationLog() {
    }

    public LocationLog(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the DAO's column order; LocationLogDao.readEntity builds
     * instances through this constructor.
     */
    public LocationLog(java.util.Date time, String latitude, String longtitude, String loctype, String gpsStatus, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.time = time;
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.loctype = loctype;
        this.gpsStatus = gpsStatus;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public java.util.Date getTime() {
        return time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getLoctype() {
        return loctype;
    }

    public void setLoctype(String loctype) {
        this.loctype = loctype;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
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

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // A time is sent as milliseconds, and a missing time is sent as an empty string instead of
        // a number.
        json.put(LocationLogDao.Properties.Time.name, getTime() != null ? getTime().getTime() : "");
        json.put(LocationLogDao.Properties.Latitude.name, getLatitude());
        json.put(LocationLogDao.Properties.Longtitude.name, getLongtitude());
        json.put(LocationLogDao.Properties.Loctype.name, getLoctype());
        json.put(LocationLogDao.Properties.GpsStatus.name, getGpsStatus());
        json.put(LocationLogDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(LocationLogDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // Both keys are sent, the local id as "AID" and the server key as "SID", so an answer can
        // be tied back to this row.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each field is overwritten only when its key is present and not null, so a partial server
        // object leaves the other fields as they were.
        if (!json.isNull(LocationLogDao.Properties.Time.name))
            setTime(readDate(json, LocationLogDao.Properties.Time.name));
        if (!json.isNull(LocationLogDao.Properties.Latitude.name))
            setLatitude(json.getString(LocationLogDao.Properties.Latitude.name));
        if (!json.isNull(LocationLogDao.Properties.Longtitude.name))
            setLongtitude(json.getString(LocationLogDao.Properties.Longtitude.name));
        if (!json.isNull(LocationLogDao.Properties.Loctype.name))
            setLoctype(json.getString(LocationLogDao.Properties.Loctype.name));
        if (!json.isNull(LocationLogDao.Properties.GpsStatus.name))
            setGpsStatus(json.getString(LocationLogDao.Properties.GpsStatus.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(LocationLogDao.Properties.Id.name))
            setSID(json.getLong(LocationLogDao.Properties.Id.name));
        else if (!json.isNull(LocationLogDao.Properties.SID.name))
            setSID(json.getLong(LocationLogDao.Properties.SID.name));
        if (!json.isNull(LocationLogDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, LocationLogDao.Properties.CreatedAt.name));
        if (!json.isNull(LocationLogDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, LocationLogDao.Properties.UpdatedAt.name));
        // Always set after reading server data, which also makes the point sendable through
        // isSendable.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // For example, 1500000000 has 10 digits and becomes 1500000000000 ms, while a 13-digit
        // value is used unchanged. Math.abs lets a negative 10-digit value be scaled too. A value
        // with any other number of digits is taken as milliseconds.
        long time = json.getLong(key);
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        // Same string as LocationLogDao.TABLENAME.
        return "LOCATION_LOG";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Passes the session's LocationLogDao so the base class's _save works on this table;
        // updateOutbox is handed on unchanged.
        _save(context, Garmetix.getDaoSession().getLocationLogDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getLocationLogDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Only the row itself is removed, so this matches remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sendable exactly when valid, so an invalid point is not offered for sending.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Nine columns, with _id left out so SQLite assigns it. The order here fixes bind indexes
        // 1 to 9.
        String sql = "INSERT INTO " + getTableName() + " (" +
                LocationLogDao.Properties.Time.columnName + ", " +
                LocationLogDao.Properties.Latitude.columnName + ", " +
                LocationLogDao.Properties.Longtitude.columnName + ", " +
                LocationLogDao.Properties.Loctype.columnName + ", " +
                LocationLogDao.Properties.GpsStatus.columnName + ", " +
                LocationLogDao.Properties.Valid.columnName + ", " +
                LocationLogDao.Properties.SID.columnName + ", " +
                LocationLogDao.Properties.CreatedAt.columnName + ", " +
                LocationLogDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One now serves both time fallbacks, so a point with neither time gets equal creation and
        // update times. The creation time needs a value because CREATED_AT is NOT NULL.
        Date now = new Date();
        bindDate(statement, 1, getTime());
        bindString(statement, 2, getLatitude());
        bindString(statement, 3, getLongtitude());
        bindString(statement, 4, getLoctype());
        bindString(statement, 5, getGpsStatus());
        bindBoolean(statement, 6, getValid());
        bindLong(statement, 7, getSID());
        bindDate(statement, 8, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 9, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Unlike the insert, this rewrites CREATED_AT as well, using the same now fallback, and it
        // changes only the row whose SID matches.
        String sql = "UPDATE " + getTableName() + " SET " +
                LocationLogDao.Properties.Time.columnName + " = ?, " +
                LocationLogDao.Properties.Latitude.columnName + " = ?, " +
                LocationLogDao.Properties.Longtitude.columnName + " = ?, " +
                LocationLogDao.Properties.Loctype.columnName + " = ?, " +
                LocationLogDao.Properties.GpsStatus.columnName + " = ?, " +
                LocationLogDao.Properties.Valid.columnName + " = ?, " +
                LocationLogDao.Properties.CreatedAt.columnName + " = ?, " +
                LocationLogDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                LocationLogDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindDate(statement, 1, getTime());
        bindString(statement, 2, getLatitude());
        bindString(statement, 3, getLongtitude());
        bindString(statement, 4, getLoctype());
        bindString(statement, 5, getGpsStatus());
        bindBoolean(statement, 6, getValid());
        bindDate(statement, 7, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 8, getUpdatedAt() != null ? getUpdatedAt() : now);
        // SID goes last because it fills the WHERE placeholder, the ninth "?".
        bindLong(statement, 9, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, which LocationLogDao.attachEntity calls. An
        // instance the DAO has not attached reaches this check and throws.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, refresh and update throw afterwards.
        myDao = daoSession != null ? daoSession.getLocationLogDao() : null;
    }
}
