/*
 * Holds one DEVICE_INFO row describing a device, its operating system and the app build, plus the
 * bookkeeping fields id, valid, SID, createdAt and updatedAt that GarmetixEntity works through.
 * getJSON turns the row into a JSON object keyed by the property names declared in
 * DeviceInfoDao.Properties, so those names and this serializer must stay in step. Persistence goes
 * through the DeviceInfoDao taken from Garmetix.getDaoSession(): save hands it to the inherited
 * _save, and remove deletes through it directly. The isValid, isSendable and isDetail checks
 * return true unconditionally.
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
 * Entity mapped to table "DEVICE_INFO".
 */
public class DeviceInfo extends GarmetixEntity {
    private String device_id;
    private String os_device_id;
    private String os_type;
    private String os_version;
    private String device_brand;
    private String device_model;
    private String app_version;
    /**
     * Stored as epoch milliseconds in the LAST_UPDATED column and optional; getJSON omits its key
     * while it is null.
     */
    private Date last_updated;
    /**
     * Local row key (_id column); null until the first insert, when
     * DeviceInfoDao.updateKeyAfterInsert writes the generated row id here.
     */
    private Long id;
    private Boolean valid;
    /**
     * Stored in a UNIQUE column, so two saved rows cannot share the same non-null value.
     */
    private Long SID;
    /**
     * Backs the NOT NULL CREATED_AT column; getJSON and DeviceInfoDao.bindValues both read it
     * without a null check, so it has to be set before either runs.
     */
    private Date createdAt;
    private Date updatedAt;
    public DeviceInfo() {
    }

    /**
     * Parameter order follows the column ordinals 0 to 12 in DeviceInfoDao.Properties, which is
     * how DeviceInfoDao.readEntity builds an instance straight from a cursor row.
     */
    public DeviceInfo(String device_id, String os_device_id, String os_type, String os_version, String device_brand, String device_model, String app_version, Date last_updated, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.device_id = device_id;
        this.os_device_id = os_device_id;
        this.os_type = os_type;
        this.os_version = os_version;
        this.device_brand = device_brand;
        this.device_model = device_model;
        this.app_version = app_version;
        this.last_updated = last_updated;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOs_device_id() {
        return os_device_id;
    }

    public void setOs_device_id(String os_device_id) {
        this.os_device_id = os_device_id;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public Date getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(Date last_updated) {
        this.last_updated = last_updated;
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
        return "DEVICE_INFO";
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public JSONObject getJSON(Context _context) throws JSONException {
        JSONObject j = new JSONObject();
        j.put(DeviceInfoDao.Properties.Device_brand.name, getDevice_brand());
        j.put(DeviceInfoDao.Properties.Device_model.name, getDevice_model());
        j.put(DeviceInfoDao.Properties.Device_id.name, getDevice_id());
        j.put(DeviceInfoDao.Properties.App_version.name, getApp_version());
        if (getLast_updated() != null)
            j.put(DeviceInfoDao.Properties.Last_updated.name, getLast_updated().getTime());
        j.put(DeviceInfoDao.Properties.Os_device_id.name, getOs_device_id());
        j.put(DeviceInfoDao.Properties.Os_type.name, getOs_type());
        j.put(DeviceInfoDao.Properties.Os_version.name, getOs_version());
        j.put(DeviceInfoDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        // updatedAt's column allows null, so like last_updated the key is left out when unset.
        if (getUpdatedAt() != null)
            j.put(DeviceInfoDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        j.put("AID", getId());
        return j;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {

    }

    @Override
    public void save(Context context, boolean temp) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        DeviceInfoDao dao = daoSession.getDeviceInfoDao();
        // _save, inherited from GarmetixEntity, receives the DAO and the temp flag; this entity
        // supplies only which DAO to use.
        _save(context, dao, temp);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        DaoSession daoSession = Garmetix.getDaoSession();
        DeviceInfoDao dao = daoSession.getDeviceInfoDao();
        // Deletes by primary key through greenDAO directly instead of the inherited _remove, so
        // the entity needs a non-null id; greenDAO rejects an entity without a key.
        dao.delete(this);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isSendable(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        return null;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }
}
