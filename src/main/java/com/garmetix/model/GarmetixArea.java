/*
 * Holds one area row of the city base data and converts it between server JSON, greenDAO entity
 * state and raw SQLite statements. setJSON fills the fields from a server object, turning the
 * server's own key into SID and the city reference from a City SID into a local City id; getJSON
 * does the reverse. getInsertStatement and getUpdateStatement build SQL by hand, and the update
 * picks its row by SID. delete, refresh and update go through the DAO that
 * GarmetixAreaDao.attachEntity hands over via __setDaoSession. The type reports itself as base
 * data and isSendable always returns false.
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
 * An area of a city from the server's base data (table "GARMETIX_AREA"); addresses point to it
 * by area_id. district and regionText place it inside the city (for example a Tehran district).
 */
public class GarmetixArea extends GarmetixEntity {

    private String area;
    /**
     * Local _id of a City row, not the server's key; getJSON and setJSON translate it to and from
     * that City's SID.
     */
    private Long city_id;
    private String district;
    private String regionText;
    /**
     * Local primary key (_id), assigned by SQLite on insert and distinct from SID.
     */
    private Long id;
    /**
     * Nullable; isValid treats null like false, and setJSON always sets it to true.
     */
    private Boolean valid;
    /**
     * Server key; the SID column is UNIQUE, and the raw update statement finds its row by it.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GarmetixAreaDao myDao;

    public GarmetixArea() {
    }

    public GarmetixArea(Long id) {
        this.id = id;
    }

    public GarmetixArea(String area, Long city_id, String district, String regionText, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.area = area;
        this.city_id = city_id;
        this.district = district;
        this.regionText = regionText;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Long getCity_id() {
        return city_id;
    }

    public void setCity_id(Long city_id) {
        this.city_id = city_id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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
        json.put(GarmetixAreaDao.Properties.Area.name, getArea());
        // Loads the referenced City so that its SID, not the local id, is sent; a null city_id
        // skips the lookup.
        City cityRow = getCity_id() != null ? Garmetix.getDaoSession().getCityDao().load(getCity_id()) : null;
        // Sends an empty string instead of null when the city row is missing or has no SID, so the
        // key is always present.
        json.put(GarmetixAreaDao.Properties.City_id.name, cityRow != null && cityRow.getSID() != null ? cityRow.getSID() : "");
        json.put(GarmetixAreaDao.Properties.District.name, getDistrict());
        json.put(GarmetixAreaDao.Properties.RegionText.name, getRegionText());
        // Dates go out as epoch milliseconds, or as an empty string when unset.
        json.put(GarmetixAreaDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(GarmetixAreaDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // The local id is sent under "AID", separate from the server key under "SID".
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each field is overwritten only when its key is present and not JSON null, so absent keys
        // keep the current value and the call merges into existing state.
        if (!json.isNull(GarmetixAreaDao.Properties.Area.name))
            setArea(json.getString(GarmetixAreaDao.Properties.Area.name));
        if (!json.isNull(GarmetixAreaDao.Properties.City_id.name)) {
            // The incoming city value is a City SID; optLong yields 0 when the value can't be read
            // as a number, and the query then looks for a City whose SID is 0.
            List<City> cityRows = Garmetix.getDaoSession().getCityDao().queryBuilder()
                    .where(CityDao.Properties.SID.eq(json.optLong(GarmetixAreaDao.Properties.City_id.name, 0))).list();
            // With no matching City, city_id keeps its old value; with several matches, the first
            // one returned is used.
            if (!cityRows.isEmpty())
                setCity_id(cityRows.get(0).getId());
        }
        if (!json.isNull(GarmetixAreaDao.Properties.District.name))
            setDistrict(json.getString(GarmetixAreaDao.Properties.District.name));
        if (!json.isNull(GarmetixAreaDao.Properties.RegionText.name))
            setRegionText(json.getString(GarmetixAreaDao.Properties.RegionText.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(GarmetixAreaDao.Properties.Id.name))
            setSID(json.getLong(GarmetixAreaDao.Properties.Id.name));
        else if (!json.isNull(GarmetixAreaDao.Properties.SID.name))
            setSID(json.getLong(GarmetixAreaDao.Properties.SID.name));
        // Dates pass through readDate, which accepts either seconds or milliseconds.
        if (!json.isNull(GarmetixAreaDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, GarmetixAreaDao.Properties.CreatedAt.name));
        if (!json.isNull(GarmetixAreaDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, GarmetixAreaDao.Properties.UpdatedAt.name));
        // Every object read from the server marks the row valid, whatever the JSON holds.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // getLong throws JSONException when the value can't be read as a long.
        long time = json.getLong(key);
        // Example: 1234567890 has 10 digits, so it is taken as seconds and becomes 1234567890000
        // ms; 1234567890000 has 13 digits and is used unchanged. Math.abs makes the digit count
        // ignore a minus sign.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "GARMETIX_AREA";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Persistence goes through GarmetixEntity._save with this type's DAO; updateOutbox is
        // passed on unchanged.
        _save(context, Garmetix.getDaoSession().getGarmetixAreaDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getGarmetixAreaDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // For this type a complete removal does the same as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Null-safe unboxing: a null valid counts as not valid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Always false, so areas are never offered for sending.
        return false;
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out so SQLite assigns the local key; the eight placeholders
        // follow the column list in order.
        String sql = "INSERT INTO " + getTableName() + " (" +
                GarmetixAreaDao.Properties.Area.columnName + ", " +
                GarmetixAreaDao.Properties.City_id.columnName + ", " +
                GarmetixAreaDao.Properties.District.columnName + ", " +
                GarmetixAreaDao.Properties.RegionText.columnName + ", " +
                GarmetixAreaDao.Properties.Valid.columnName + ", " +
                GarmetixAreaDao.Properties.SID.columnName + ", " +
                GarmetixAreaDao.Properties.CreatedAt.columnName + ", " +
                GarmetixAreaDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?);";
        // The statement is compiled against the writable database and returned without being
        // executed.
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getArea());
        bindLong(statement, 2, getCity_id());
        bindString(statement, 3, getDistrict());
        bindString(statement, 4, getRegionText());
        bindBoolean(statement, 5, getValid());
        bindLong(statement, 6, getSID());
        // Missing dates fall back to the current time, because CREATED_AT is NOT NULL in the
        // table.
        bindDate(statement, 7, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 8, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matches the row by SID rather than _id, so it works when the local id is unknown; with
        // SID UNIQUE at most one row changes, and none when no row has this SID.
        String sql = "UPDATE " + getTableName() + " SET " +
                GarmetixAreaDao.Properties.Area.columnName + " = ?, " +
                GarmetixAreaDao.Properties.City_id.columnName + " = ?, " +
                GarmetixAreaDao.Properties.District.columnName + " = ?, " +
                GarmetixAreaDao.Properties.RegionText.columnName + " = ?, " +
                GarmetixAreaDao.Properties.Valid.columnName + " = ?, " +
                GarmetixAreaDao.Properties.CreatedAt.columnName + " = ?, " +
                GarmetixAreaDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                GarmetixAreaDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getArea());
        bindLong(statement, 2, getCity_id());
        bindString(statement, 3, getDistrict());
        bindString(statement, 4, getRegionText());
        bindBoolean(statement, 5, getValid());
        bindDate(statement, 6, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 7, getUpdatedAt() != null ? getUpdatedAt() : now);
        // The SID is bound last because its placeholder belongs to the WHERE clause, after the
        // seven SET values.
        bindLong(statement, 8, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            // myDao is set only once the DAO attaches this entity; one built by a constructor or
            // setJSON throws here until it is loaded or inserted through the DAO.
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
        // A null session detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getGarmetixAreaDao() : null;
    }
}
