/*
 * Holds one nearby Wi-Fi scan reading (SSID, BSSID, capabilities, signal values, frequency) tied
 * to a local visit row, and maps it to the NEARBY_WIFI table. getJSON exports a reading, turning
 * the local visit key into that visit's SID. getInsertStatement and getUpdateStatement compile raw
 * SQLite statements whose placeholders are bound in a fixed column order. Active greenDAO calls
 * (delete, refresh, update, getVisit) only work after __setDaoSession has attached a session; save
 * and remove use the global session from Garmetix instead.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table NEARBY_WIFI.
 */
public class NearbyWifiSnapshot extends GarmetixEntity {

    private Long id;
    private String ssid;
    private String bssid;
    private String capabilities;
    private Long signalStrength;
    private Long signalLevel;
    private Long frequency;
    /**
     * Local key of the Visit row, looked up through VisitDao.load; getJSON sends that visit's SID
     * rather than this value.
     */
    private Long visit_id;
    /**
     * Exported in JSON as "in" for true and "out" for false, and bound as a boolean column in SQL.
     */
    private Boolean inOut;
    /**
     * isValid unboxes this value, so it must be set before isValid or isSendable is called.
     */
    private Boolean valid;
    /**
     * Used as the row key in the WHERE clause of getUpdateStatement, and exported in JSON only
     * when set.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient NearbyWifiSnapshotDao myDao;

    /**
     * Cached result of getVisit; it stays in use only while visit__resolvedKey equals visit_id.
     */
    private Visit visit;
    private transient Long visit__resolvedKey;


    public NearbyWifiSnapshot() {
    }

    public NearbyWifiSnapshot(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the field order: id comes ninth, after inOut, so positional
     * callers must follow this order.
     */
    public NearbyWifiSnapshot(String ssid, String bssid, String capabilities, Long signalStrength, Long signalLevel, Long frequency, Long visit_id, Boolean inOut, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.capabilities = capabilities;
        this.signalStrength = signalStrength;
        this.signalLevel = signalLevel;
        this.frequency = frequency;
        this.visit_id = visit_id;
        this.inOut = inOut;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public Long getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(Long signalStrength) {
        this.signalStrength = signalStrength;
    }

    public Long getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(Long signalLevel) {
        this.signalLevel = signalLevel;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    public Long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(Long visit_id) {
        this.visit_id = visit_id;
    }

    public Boolean getInOut() {
        return inOut;
    }

    public void setInOut(Boolean inOut) {
        this.inOut = inOut;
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
    public boolean isBaseData() {
        return true;
    }

    @Override
    public String getTableName() {
        return "NEARBY_WIFI";
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    /**
     * Keys are the DAO property names; valid and updatedAt are not exported, and the local id goes
     * out under "AID".
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(NearbyWifiSnapshotDao.Properties.Ssid.name, getSsid());
        json.put(NearbyWifiSnapshotDao.Properties.Bssid.name, getBssid());
        json.put(NearbyWifiSnapshotDao.Properties.Capabilities.name, getCapabilities());
        json.put(NearbyWifiSnapshotDao.Properties.SignalStrength.name, getSignalStrength());
        json.put(NearbyWifiSnapshotDao.Properties.SignalLevel.name, getSignalLevel());
        json.put(NearbyWifiSnapshotDao.Properties.Frequency.name, getFrequency());
        if (getVisit_id() != null) {
            // Uses the global session rather than the attached daoSession, so a detached entity
            // can still be exported. If the visit row is missing, the Visit_id key is left out.
            Visit visit = Garmetix.getDaoSession().getVisitDao().load(getVisit_id());
            if (visit != null) {
                json.put(NearbyWifiSnapshotDao.Properties.Visit_id.name, visit.getSID());
            }
        }
        if (getInOut() != null) {
            json.put(NearbyWifiSnapshotDao.Properties.InOut.name, getInOut() ? "in" : "out");
        }
        // getTime is called without a null check, so createdAt must be set before export.
        json.put(NearbyWifiSnapshotDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        if (getSID() != null) {
            json.put(NearbyWifiSnapshotDao.Properties.SID.name, getSID());
        }
        json.put("AID", getId());

        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {

    }

    @Override
    public void save(Context context, boolean initial) throws GarmetixException {
        // Saving and removing go through the shared GarmetixEntity helpers, using the session-wide
        // DAO from Garmetix, not the attached myDao.
        this._save(context, Garmetix.getDaoSession().getNearbyWifiSnapshotDao(), initial);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getNearbyWifiSnapshotDao());
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid throws NullPointerException when it is unboxed here.
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // A reading is sendable exactly when it is valid.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        Date NOW = new Date();

        // Twelve placeholders follow the column list order below; the bind steps must use the same
        // order.
        String sql = "INSERT INTO " + getTableName() + " (" +

                NearbyWifiSnapshotDao.Properties.Ssid.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.Bssid.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.Capabilities.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.InOut.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.SignalStrength.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.SignalLevel.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.Frequency.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.Visit_id.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.Valid.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.SID.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.CreatedAt.columnName + ", " +
                NearbyWifiSnapshotDao.Properties.UpdatedAt.columnName + ") " +

                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";

        DataBaseManager databaseManager = DataBaseManager.instance(context);
        SQLiteDatabase database = databaseManager.getWritableDatabase();
        SQLiteStatement vis_statement = database.compileStatement(sql);

        // col moves forward after every column, even when its value is null and nothing is bound.
        // This keeps each later value at its own placeholder. For example, with a null SSID,
        // position 1 stays unbound (NULL in SQLite) and BSSID still goes to position 2.
        int col = 1;

        if (getSsid() != null) {
            bindString(vis_statement, col, getSsid());
        }
        col++;

        if (getBssid() != null) {
            bindString(vis_statement, col, getBssid());
        }
        col++;

        if (getCapabilities() != null) {
            bindString(vis_statement, col, getCapabilities());
        }
        col++;

        if (getInOut() != null) {
            bindBoolean(vis_statement, col, getInOut());
        }
        col++;

        if (getSignalStrength() != null) {
            bindLong(vis_statement, col, getSignalStrength());
        }
        col++;

        if (getSignalLevel() != null) {
            bindLong(vis_statement, col, getSignalLevel());
        }
        col++;

        if (getFrequency() != null) {
            bindLong(vis_statement, col, getFrequency());
        }
        col++;

        if (getVisit_id() != null) {
            bindLong(vis_statement, col, getVisit_id());
        }
        col++;

        // The valid column is always written as true, whatever the valid field holds.
        bindBoolean(vis_statement, col, true);
        col++;

        if (getSID() != null) {
            bindLong(vis_statement, col, getSID());
        }
        col++;

        // createdAt and updatedAt are bound with no null check; what happens on null depends on
        // bindDate.
        bindDate(vis_statement, col, getCreatedAt());
        col++;

        bindDate(vis_statement, col, getUpdatedAt());

        return vis_statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {

        Date NOW = new Date();

        // Eleven SET placeholders come first, then the SID as the twelfth in the WHERE clause.
        // Rows are matched by SID, not by the local id.
        String sql = "UPDATE " + getTableName() + " SET " +

                NearbyWifiSnapshotDao.Properties.Ssid.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.Bssid.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.Capabilities.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.InOut.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.SignalStrength.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.SignalLevel.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.Frequency.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.Visit_id.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.Valid.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.CreatedAt.columnName + " = ?, " +
                NearbyWifiSnapshotDao.Properties.UpdatedAt.columnName + " = ? " +
                "WHERE " + NearbyWifiSnapshotDao.Properties.SID.columnName + " = ? ;";


        DataBaseManager databaseManager = DataBaseManager.instance(context);
        SQLiteDatabase database = databaseManager.getWritableDatabase();
        SQLiteStatement vis_statement = database.compileStatement(sql);

        // col walks positions 1 to 9 for the columns before Valid, skipping nulls in the same way
        // as the insert.
        int col = 1;

        if (getSsid() != null) {
            bindString(vis_statement, col, getSsid());
        }
        col++;

        if (getBssid() != null) {
            bindString(vis_statement, col, getBssid());
        }
        col++;

        if (getCapabilities() != null) {
            bindString(vis_statement, col, getCapabilities());
        }
        col++;

        if (getInOut() != null) {
            bindBoolean(vis_statement, col, getInOut());
        }
        col++;

        if (getSignalStrength() != null) {
            bindLong(vis_statement, col, getSignalStrength());
        }
        col++;

        if (getSignalLevel() != null) {
            bindLong(vis_statement, col, getSignalLevel());
        }
        col++;

        if (getFrequency() != null) {
            bindLong(vis_statement, col, getFrequency());
        }
        col++;

        if (getVisit_id() != null) {
            bindLong(vis_statement, col, getVisit_id());
        }
        col++;

        // col is 9 here, the Valid placeholder, and again true is always written.
        bindBoolean(vis_statement, col, true);

        // From here the positions are fixed numbers, not col, so adding a SET column before these
        // means changing 10, 11 and 12 by hand.
        bindDate(vis_statement, 10, getCreatedAt());

        bindDate(vis_statement, 11, getUpdatedAt());

        // SID is the WHERE parameter
        if (getSID() != null) {
            // When SID is null, placeholder 12 stays NULL and "SID = NULL" matches no row in SQL,
            // so the update changes nothing.
            bindLong(vis_statement, 12, getSID());
        }

        return vis_statement;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with a constructor throws here
        // until it is attached. The same check guards refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Visit getVisit() {
        // The cached visit is reused only while its resolved key equals the current visit_id.
        // Changing visit_id with setVisit_id forces a reload on the next call. When visit_id is
        // null, the resolved key is also null, so every call goes to load again.
        Long __key = this.visit_id;
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired writes of visit and its key are
            // synchronized, so readers never see one without the other.
            Visit visitNew = daoSession.getVisitDao().load(__key);
            synchronized (this) {
                visit = visitNew;
                visit__resolvedKey = __key;
            }
        }
        return visit;
    }

    public void setVisit(Visit visit) {
        synchronized (this) {
            this.visit = visit;
            // Takes the visit's local id, not its SID, and marks it as resolved, so getVisit
            // returns this object with no query until visit_id changes.
            visit_id = visit == null ? null : visit.getId();
            visit__resolvedKey = visit_id;
        }
    }

    /**
     * Passing null detaches the entity by clearing both the session and myDao.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNearbyWifiSnapshotDao() : null;
    }

}
