/*
 * Holds one campaign and moves it between server JSON, the greenDAO session and hand-built SQLite
 * statements. Server data comes in through setJSON, which fills the name and period, copies the
 * server key into SID, marks the object valid and always gives it both timestamps. From there,
 * save and remove go through the superclass with the CampaignDao of the app-wide session, while
 * getInsertStatement and getUpdateStatement bind the same fields into statements whose rows are
 * matched by SID. The active methods delete, refresh and update work only after __setDaoSession
 * has attached a DAO, and the object never produces JSON of its own.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sales campaign with its period (table "CAMPAIGN"); base data received from the server, used by
 * task lists, sales figures and product planning.
 */
public class Campaign extends GarmetixEntity {

    private String name;
    private Date endDate;
    private Date startDate;
    /**
     * Local row key; setJSON never writes it, so it stays apart from the server key held in SID.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server key; the insert stores it and the update uses it as the only match, so objects
     * sharing a SID write to the same row.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CampaignDao myDao;

    public Campaign() {
    }

    public Campaign(Long id) {
        this.id = id;
    }

    /**
     * Loads every column as given, nulls included, whereas setJSON forces valid to true and never
     * leaves a timestamp null.
     */
    public Campaign(String name, Date endDate, Date startDate, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.endDate = endDate;
        this.startDate = startDate;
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

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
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
        return "CAMPAIGN";
    }

    /**
     * No payload is built for campaigns; callers get null, in line with isSendable returning
     * false.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    /**
     * Fills this object from one server record. For the key, the Id property's value wins over the
     * SID property's: Id 42 with SID 7 gives SID 42, and with neither present SID keeps its old
     * value.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Each value is read only when present and non-null, since isNull is also true for an
        // absent key, so fields the record omits keep their current values.
        if (!json.isNull(CampaignDao.Properties.Name.name))
            setName(json.getString(CampaignDao.Properties.Name.name));
        // Period bounds are epoch milliseconds; a missing bound stays null.
        if (json.has(CampaignDao.Properties.StartDate.name) && !json.isNull(CampaignDao.Properties.StartDate.name))
            setStartDate(new Date(json.getLong(CampaignDao.Properties.StartDate.name)));
        // Start and end are handled separately, so a record carrying only one bound changes only
        // that one; getLong throws JSONException if a bound cannot be read as a number.
        if (json.has(CampaignDao.Properties.EndDate.name) && !json.isNull(CampaignDao.Properties.EndDate.name))
            setEndDate(new Date(json.getLong(CampaignDao.Properties.EndDate.name)));

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(CampaignDao.Properties.Id.name))
            setSID(json.getLong(CampaignDao.Properties.Id.name));
        else if (!json.isNull(CampaignDao.Properties.SID.name))
            setSID(json.getLong(CampaignDao.Properties.SID.name));

        // Every record parsed from JSON is flagged valid.
        setValid(true);

        // A missing, null or 0 value falls back to now, since CREATED_AT cannot be NULL.
        Date newDate = new Date();
        // Example: a value of 0 keeps the fresh Date from the line above, while 1000 moves it to
        // 1000 ms after the epoch.
        if (json.has(CampaignDao.Properties.CreatedAt.name) && !json.isNull(CampaignDao.Properties.CreatedAt.name) && json.getLong(CampaignDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(CampaignDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A second Date object is made so createdAt and updatedAt never share one mutable
        // instance.
        newDate = new Date();
        if (json.has(CampaignDao.Properties.UpdatedAt.name) && !json.isNull(CampaignDao.Properties.UpdatedAt.name) && json.getLong(CampaignDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(CampaignDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    /**
     * Uses the app-wide session's DAO rather than myDao, so it works on an object never attached
     * by __setDaoSession; updateOutbox is passed on unchanged.
     */
    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCampaignDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCampaignDao());
    }

    /**
     * Full removal is the same as remove for this entity.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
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

    /**
     * Builds but does not run the insert; the caller executes the returned statement. Bind indices
     * follow the column list, where end date comes before start date, so adding or moving a column
     * means renumbering every later bind.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + CampaignDao.Properties.Name.columnName + ", "
                + CampaignDao.Properties.EndDate.columnName + ", "
                + CampaignDao.Properties.StartDate.columnName + ", "
                + CampaignDao.Properties.Valid.columnName + ", "
                + CampaignDao.Properties.SID.columnName + ", "
                + CampaignDao.Properties.CreatedAt.columnName + ", "
                + CampaignDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindDate(stmt, 2, getEndDate());
        bindDate(stmt, 3, getStartDate());
        bindBoolean(stmt, 4, true);
        bindLong(stmt, 5, getSID());
        // createdAt falls back to now here too, for objects not filled by setJSON; updatedAt gets
        // no fallback and is bound as it is.
        bindDate(stmt, 6, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 7, getUpdatedAt());
        return stmt;
    }

    /**
     * CREATED_AT and SID are left out of SET, so an update keeps the stored creation time and key.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + CampaignDao.Properties.Name.columnName + " = ?, "
                + CampaignDao.Properties.EndDate.columnName + " = ?, "
                + CampaignDao.Properties.StartDate.columnName + " = ?, "
                + CampaignDao.Properties.Valid.columnName + " = ?, "
                + CampaignDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + CampaignDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindDate(stmt, 2, getEndDate());
        bindDate(stmt, 3, getStartDate());
        bindBoolean(stmt, 4, true);
        // A null updatedAt is replaced with now, so every update stamps a change time.
        bindDate(stmt, 5, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        // SID takes index 6 because its placeholder is the WHERE value after the five SET values.
        bindLong(stmt, 6, getSID());
        return stmt;
    }

    @Override
    public String toString() {
        // A campaign without a name shows as an empty string rather than the text null.
        return name == null ? "" : name;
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
        // Passing null clears myDao, after which delete, refresh and update throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCampaignDao() : null;
    }
}
