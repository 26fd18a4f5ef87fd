/*
 * Holds a region row with a name and three code fields, and fits it into the GarmetixEntity
 * persistence contract. setJSON fills it from a JSON object and marks it valid. getInsertStatement
 * and getUpdateStatement then build raw statements on the REGION table for the caller to run, and
 * the update matches rows by SID. save and remove pass the app-wide region DAO to the inherited
 * helpers, and column names come from RegionDao.Properties.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Region extends GarmetixEntity {

    public Region() {

    }

    public Region(Long id) {
        this.id = id;
    }

    /**
     * Stores every argument as given; nothing is defaulted.
     */
    public Region(String name, String regionCode, String countryCode, String code, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.regionCode = regionCode;
        this.countryCode = countryCode;
        this.code = code;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public Long getSID() {
        return this.SID;
    }

    @Override
    public void setSID(Long SID) {
        this.SID = SID;
    }

    /**
     * code is separate from regionCode and countryCode, and each of the three is written to its
     * own column.
     */
    private String code;

    private String name;
    private String regionCode;
    private String countryCode;
    /**
     * Local row key; the update in this class matches on SID instead.
     */
    private Long id;
    private Boolean valid;
    private Long SID;

    private Date createdAt;
    private Date updatedAt;


    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String regionCode) {
        this.countryCode = regionCode;
    }

    @Override
    public JSONObject getJSON(Context cxt) throws JSONException {
        return null;
    }

    @Override
    public void setJSON(JSONObject jsonEntry, Context cxt) throws JSONException, GarmetixException {
        // The SID key wins. Only when it is absent or JSON null is the Id property's key used, so
        // an object carrying just that key still gets its value as SID. With neither key, SID is
        // unchanged.
        if (!jsonEntry.isNull(RegionDao.Properties.SID.name)) {
            setSID(jsonEntry.getLong(RegionDao.Properties.SID.name));
        } else if (!jsonEntry.isNull(RegionDao.Properties.Id.name)) {
            setSID(jsonEntry.getLong(RegionDao.Properties.Id.name));
        }
        // Text fields are copied only when present and not JSON null, so missing keys keep the
        // current values.
        if (!jsonEntry.isNull(RegionDao.Properties.Name.name)) {
            setName(jsonEntry.getString(RegionDao.Properties.Name.name));
        }
        if (!jsonEntry.isNull(RegionDao.Properties.RegionCode.name)) {
            setRegionCode(jsonEntry.getString(RegionDao.Properties.RegionCode.name));
        }
        if (!jsonEntry.isNull(RegionDao.Properties.CountryCode.name)) {
            setCountryCode(jsonEntry.getString(RegionDao.Properties.CountryCode.name));
        }
        if (!jsonEntry.isNull(RegionDao.Properties.Code.name)) {
            setCode(jsonEntry.getString(RegionDao.Properties.Code.name));
        }
        // Every region read from JSON is marked valid, whatever the payload says.
        setValid(true);
        // Both timestamps are required and taken as epoch milliseconds. A missing key throws
        // JSONException after the earlier fields are already set, leaving the entity partly
        // filled.
        Date date = new Date();
        date.setTime(jsonEntry.getLong(RegionDao.Properties.CreatedAt.name));
        setCreatedAt(date);

        // A new Date keeps the two timestamps as independent objects.
        date = new Date();
        date.setTime(jsonEntry.getLong(RegionDao.Properties.UpdatedAt.name));
        setUpdatedAt(date);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void save(Context cxt, boolean base) throws GarmetixException {
        // Fetches the region DAO from the application-wide session on every call.
        _save(cxt, Garmetix.getDaoSession().getRegionDao(), base);
    }

    @Override
    public String getTableName() {
        return "REGION";
    }

    @Override
    public void remove(Context cxt) throws GarmetixException {
        _remove(cxt, Garmetix.getDaoSession().getRegionDao());
    }

    @Override
    public boolean isValid(Context cxt) {
        return getValid();
    }

    @Override
    public boolean isSendable(Context cxt) {
        return isValid(cxt);
    }

    @Override
    public void removeCompletely(Context cxt) throws GarmetixException {
        // Delegates to remove with no extra cleanup.
        this.remove(cxt);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context cxt) throws Exception {
        // Eight columns follow the bind indexes 1 to 8 below, and the id column is omitted; the
        // list, the placeholders and the binds must change together.
        String sql = "INSERT INTO " + getTableName() + " ("
                + RegionDao.Properties.Name.columnName + ", "
                + RegionDao.Properties.RegionCode.columnName + ", "
                + RegionDao.Properties.CountryCode.columnName + ", "
                + RegionDao.Properties.Code.columnName + ", "
                + RegionDao.Properties.Valid.columnName + ", "
                + RegionDao.Properties.SID.columnName + ", "
                + RegionDao.Properties.CreatedAt.columnName + ", "
                + RegionDao.Properties.UpdatedAt.columnName
                + ") VALUES (?,?,?,?,?,?,?,?);";
        SQLiteStatement statement = DataBaseManager.instance(cxt).getWritableDatabase().compileStatement(sql);
        bindString(statement, 1, getName());
        bindString(statement, 2, getRegionCode());
        bindString(statement, 3, getCountryCode());
        bindString(statement, 4, getCode());
        // VALID is written as true here, whatever the field holds.
        bindBoolean(statement, 5, true);
        bindLong(statement, 6, getSID());
        bindDate(statement, 7, getCreatedAt());
        bindDate(statement, 8, getUpdatedAt());
        return statement;
    }

    /**
     * Rows are matched by SID, so a region with a null SID updates nothing useful. createdAt keeps
     * its stored value unless the entity carries one; updatedAt is set to the current time.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context cxt) {
        // Taken once, so UPDATED_AT records when the statement was built, not when it runs.
        Date now = new Date();

        // COALESCE puts the bound value first, the reverse of Reason's update, so a supplied
        // createdAt overwrites the stored one.
        String sql = "UPDATE " + getTableName() + " SET "
                + RegionDao.Properties.Name.columnName + " = ?, "
                + RegionDao.Properties.RegionCode.columnName + " = ?, "
                + RegionDao.Properties.CountryCode.columnName + " = ?, "
                + RegionDao.Properties.Code.columnName + " = ?, "
                + RegionDao.Properties.Valid.columnName + " = ?, "
                + RegionDao.Properties.CreatedAt.columnName + " = COALESCE(?, " + RegionDao.Properties.CreatedAt.columnName + "), "
                + RegionDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + RegionDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(cxt).getWritableDatabase().compileStatement(sql);
        // Name and regionCode are bound directly, with an explicit bindNull when absent, because
        // SQLiteStatement.bindString rejects null.
        if (getName() != null) {
            statement.bindString(1, getName());
        } else {
            statement.bindNull(1);
        }
        if (getRegionCode() != null) {
            statement.bindString(2, getRegionCode());
        } else {
            statement.bindNull(2);
        }
        bindString(statement, 3, getCountryCode());
        bindString(statement, 4, getCode());
        // As in the insert, VALID is set to true.
        bindBoolean(statement, 5, true);

        bindDate(statement, 6, getCreatedAt());
        bindDate(statement, 7, now);
        // The SID fills the WHERE placeholder and so picks the row that changes.
        bindLong(statement, 8, getSID());
        return statement;
    }

}
