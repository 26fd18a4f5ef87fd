/*
 * Holds one city of the server's base data and moves it between JSON, the entity object and the
 * CITY table. setJSON fills the fields from a server object, keeping the server's "id" as SID and
 * marking the city valid. getJSON sends the local id as AID next to SID. Rows are written either
 * through the CityDao session methods or through hand-built SQL: inserts leave _id to
 * AUTOINCREMENT, and updates find the row by SID. A static helper looks up a city's region by name
 * and falls back to the name itself.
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
 * A city of the server's base data (table "CITY"): its name, the region (province) it lies
 * in and a point on the map.
 */
public class City extends GarmetixEntity {

    private String name;
    private String region;
    /**
     * Coordinates are kept as strings and passed unchanged to JSON and to SQL.
     */
    private String lat;
    private String lng;
    /**
     * id is the local autoincrement key. SID holds the server's key and is what getUpdateStatement
     * matches on.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CityDao myDao;

    public City() {
    }

    public City(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that CityDao.readEntity reads.
     */
    public City(String name, String region, String lat, String lng, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
        this.region = region;
        this.lat = lat;
        this.lng = lng;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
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
     * The region stored for the city with this name. A city that is not stored, or has no region,
     * gives the name itself, so the address still gets a region.
     */
    public static String getRegion(String cityName) {
        // A null name returns null without querying the database.
        if (cityName == null)
            return null;
        // The name must match exactly. If several rows share it, only the first row returned is
        // used.
        List<City> cities = Garmetix.getDaoSession().getCityDao().queryBuilder()
                .where(CityDao.Properties.Name.eq(cityName)).list();
        if (!cities.isEmpty() && cities.get(0).getRegion() != null && !cities.get(0).getRegion().isEmpty())
            return cities.get(0).getRegion();
        // For example, when no row is named X, or its region is null or empty, the result is X
        // itself.
        return cityName;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CityDao.Properties.Name.name, getName());
        json.put(CityDao.Properties.Region.name, getRegion());
        json.put(CityDao.Properties.Lat.name, getLat());
        json.put(CityDao.Properties.Lng.name, getLng());
        // A missing date is sent as an empty string instead of a millisecond number, so readers
        // must accept either type.
        json.put(CityDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(CityDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // The local id goes out as AID and the server key as SID. setJSON reads "id" back into SID
        // and never into the local id.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // org.json's isNull is true both for a missing key and for JSON null, so any absent field
        // leaves the current value unchanged.
        if (!json.isNull(CityDao.Properties.Name.name))
            setName(json.getString(CityDao.Properties.Name.name));
        if (!json.isNull(CityDao.Properties.Region.name))
            setRegion(json.getString(CityDao.Properties.Region.name));
        if (!json.isNull(CityDao.Properties.Lat.name))
            setLat(json.getString(CityDao.Properties.Lat.name));
        if (!json.isNull(CityDao.Properties.Lng.name))
            setLng(json.getString(CityDao.Properties.Lng.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(CityDao.Properties.Id.name))
            setSID(json.getLong(CityDao.Properties.Id.name));
        else if (!json.isNull(CityDao.Properties.SID.name))
            setSID(json.getLong(CityDao.Properties.SID.name));
        // Dates go through readDate, which accepts either seconds or milliseconds.
        if (!json.isNull(CityDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, CityDao.Properties.CreatedAt.name));
        if (!json.isNull(CityDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, CityDao.Properties.UpdatedAt.name));
        // Every city read from JSON is marked valid, whatever the payload holds.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // getLong throws JSONException when the value cannot be read as a number.
        long time = json.getLong(key);
        // Counts the digits of the absolute value. 1500000000 has ten digits and becomes
        // 1500000000000 ms; 1500000000000 has thirteen and is kept as it is; any length other than
        // ten is taken as milliseconds.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "CITY";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCityDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCityDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Complete removal goes through the same path as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as not valid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is left out, so SQLite's AUTOINCREMENT assigns the local key. The eight
        // placeholders follow the eight listed columns in order.
        String sql = "INSERT INTO " + getTableName() + " (" +
                CityDao.Properties.Name.columnName + ", " +
                CityDao.Properties.Region.columnName + ", " +
                CityDao.Properties.Lat.columnName + ", " +
                CityDao.Properties.Lng.columnName + ", " +
                CityDao.Properties.Valid.columnName + ", " +
                CityDao.Properties.SID.columnName + ", " +
                CityDao.Properties.CreatedAt.columnName + ", " +
                CityDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?);";
        // The statement is compiled on the writable database and returned without being executed;
        // the caller must run it.
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One timestamp serves both dates, so a city with neither date gets equal createdAt and
        // updatedAt. Filling createdAt also meets the NOT NULL rule on CREATED_AT.
        Date now = new Date();
        bindString(statement, 1, getName());
        bindString(statement, 2, getRegion());
        bindString(statement, 3, getLat());
        bindString(statement, 4, getLng());
        bindBoolean(statement, 5, getValid());
        bindLong(statement, 6, getSID());
        bindDate(statement, 7, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 8, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Finds the row by SID, not by local id. SID is left out of the SET list, so it never
        // changes here.
        String sql = "UPDATE " + getTableName() + " SET " +
                CityDao.Properties.Name.columnName + " = ?, " +
                CityDao.Properties.Region.columnName + " = ?, " +
                CityDao.Properties.Lat.columnName + " = ?, " +
                CityDao.Properties.Lng.columnName + " = ?, " +
                CityDao.Properties.Valid.columnName + " = ?, " +
                CityDao.Properties.CreatedAt.columnName + " = ?, " +
                CityDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                CityDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getName());
        bindString(statement, 2, getRegion());
        bindString(statement, 3, getLat());
        bindString(statement, 4, getLng());
        bindBoolean(statement, 5, getValid());
        bindDate(statement, 6, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 7, getUpdatedAt() != null ? getUpdatedAt() : now);
        // Parameter 8 is the WHERE value. The binds must follow the order of the placeholders in
        // the SQL above.
        bindLong(statement, 8, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        myDao = daoSession != null ? daoSession.getCityDao() : null;
    }
}
