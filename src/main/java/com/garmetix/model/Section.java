/*
 * Holds one section row and converts it between three forms: greenDAO columns via SectionDao, the
 * server's JSON, and hand-built SQLite insert and update statements. getJSON sends the center as
 * the center's server SID and the local id as AID. setJSON turns an incoming center SID back into
 * a local center id and stores the server's "id" as SID. The contacts and phones lists load on
 * first access through the DaoSession given to __setDaoSession, so they, like delete, refresh and
 * update, need an attached entity. Inserts leave _id to the database, and updates find the row by
 * SID rather than by local id.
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
 * A section (ward) of a center (table "SECTION"), with its phones and the contacts that work
 * in it. centerId is the local id of the center; the server gets the center's SID.
 */
public class Section extends GarmetixEntity {

    private String name;
    private String code;
    private String sectionType;
    private Long capacity;
    private Long monthlyTurnOver;
    private String description;
    /**
     * Local id of the center row, not the center's server SID. getJSON and setJSON translate
     * between the two.
     */
    private Long centerId;
    /**
     * Local primary key, stored in the _id column and assigned by the database on insert.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side key. It is UNIQUE in the table and is the row selector in getUpdateStatement.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SectionDao myDao;

    /**
     * Both lists stay null until their getter loads them, and return to null after the matching
     * reset call.
     */
    private List<Contact> sectionContacts;
    private List<SectionPhone> phones;

    public Section() {
    }

    public Section(Long id) {
        this.id = id;
    }

    public Section(String name, String code, String sectionType, Long capacity, Long monthlyTurnOver, String description, Long centerId, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
        this.code = code;
        this.sectionType = sectionType;
        this.capacity = capacity;
        this.monthlyTurnOver = monthlyTurnOver;
        this.description = description;
        this.centerId = centerId;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public Long getCapacity() {
        return capacity;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }

    public Long getMonthlyTurnOver() {
        return monthlyTurnOver;
    }

    public void setMonthlyTurnOver(Long monthlyTurnOver) {
        this.monthlyTurnOver = monthlyTurnOver;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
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
     * The contacts linked to this section through SECTION_TO_CONTACT, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted, make changes to the target entity.
     */
    public List<Contact> getSectionContacts() {
        // Checked without the lock first, so once the list is cached later calls skip locking.
        if (sectionContacts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, both query but only the first
            // result is kept, and every caller then gets the same list.
            List<Contact> sectionContactsNew = daoSession.getContactDao()._querySection_SectionContacts(id);
            synchronized (this) {
                if (sectionContacts == null) {
                    sectionContacts = sectionContactsNew;
                }
            }
        }
        return sectionContacts;
    }

    /**
     * The next getSectionContacts call queries the database again and sees rows changed since the
     * first load.
     */
    public synchronized void resetSectionContacts() {
        sectionContacts = null;
    }

    /**
     * The phones of this section, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted, make changes to the target entity.
     */
    public List<SectionPhone> getPhones() {
        if (phones == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Uses this section's local id, matching the CENTER_ID-style foreign key pattern of
            // the phone rows.
            List<SectionPhone> phonesNew = daoSession.getSectionPhoneDao()._querySection_Phones(id);
            synchronized (this) {
                if (phones == null) {
                    phones = phonesNew;
                }
            }
        }
        return phones;
    }

    public synchronized void resetPhones() {
        phones = null;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // With Android's org.json, put with a null value removes the key instead of storing null.
        // So the text fields, Capacity, MonthlyTurnOver, AID and SID are left out of the JSON when
        // they are null.
        JSONObject json = new JSONObject();
        json.put(SectionDao.Properties.Name.name, getName());
        json.put(SectionDao.Properties.Code.name, getCode());
        json.put(SectionDao.Properties.SectionType.name, getSectionType());
        json.put(SectionDao.Properties.Capacity.name, getCapacity());
        json.put(SectionDao.Properties.MonthlyTurnOver.name, getMonthlyTurnOver());
        json.put(SectionDao.Properties.Description.name, getDescription());
        // Looks the center up through Garmetix.getDaoSession() rather than this entity's own
        // session, so getJSON works on a detached entity too.
        Center centerRow = getCenterId() != null ? Garmetix.getDaoSession().getCenterDao().load(getCenterId()) : null;
        // The server expects the center's SID. If there is no center id, no such center row, or
        // the center has no SID yet, an empty string is sent instead.
        json.put(SectionDao.Properties.CenterId.name, centerRow != null && centerRow.getSID() != null ? centerRow.getSID() : "");
        // Dates go out as milliseconds since the epoch, or as an empty string when unset.
        json.put(SectionDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(SectionDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // isNull is true both for a missing key and for JSON null. Fields the JSON leaves out keep
        // their current values, so a partial object only overwrites what it carries.
        if (!json.isNull(SectionDao.Properties.Name.name))
            setName(json.getString(SectionDao.Properties.Name.name));
        if (!json.isNull(SectionDao.Properties.Code.name))
            setCode(json.getString(SectionDao.Properties.Code.name));
        if (!json.isNull(SectionDao.Properties.SectionType.name))
            setSectionType(json.getString(SectionDao.Properties.SectionType.name));
        if (!json.isNull(SectionDao.Properties.Capacity.name))
            setCapacity(json.getLong(SectionDao.Properties.Capacity.name));
        if (!json.isNull(SectionDao.Properties.MonthlyTurnOver.name))
            setMonthlyTurnOver(json.getLong(SectionDao.Properties.MonthlyTurnOver.name));
        if (!json.isNull(SectionDao.Properties.Description.name))
            setDescription(json.getString(SectionDao.Properties.Description.name));
        if (!json.isNull(SectionDao.Properties.CenterId.name)) {
            // The JSON's CenterId is the center's SID, so the center is looked up by SID. optLong
            // falls back to 0 when the value is not a number.
            List<Center> centerRows = Garmetix.getDaoSession().getCenterDao().queryBuilder()
                    .where(CenterDao.Properties.SID.eq(json.optLong(SectionDao.Properties.CenterId.name, 0))).list();
            // The first match supplies the local center id. If no center has that SID, centerId is
            // left unchanged.
            if (!centerRows.isEmpty())
                setCenterId(centerRows.get(0).getId());
        }
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(SectionDao.Properties.Id.name))
            setSID(json.getLong(SectionDao.Properties.Id.name));
        else if (!json.isNull(SectionDao.Properties.SID.name))
            setSID(json.getLong(SectionDao.Properties.SID.name));
        // readDate accepts the server time in either seconds or milliseconds.
        if (!json.isNull(SectionDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, SectionDao.Properties.CreatedAt.name));
        if (!json.isNull(SectionDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, SectionDao.Properties.UpdatedAt.name));
        // Every section taken from JSON is marked valid, whatever the JSON says.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        long time = json.getLong(key);
        // Only the digit count is checked. For example, 1500000000 has 10 digits and becomes
        // 1500000000000 ms, while 1500000000000 has 13 digits and is used as is. Math.abs makes a
        // negative 10-digit value count as seconds too.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "SECTION";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getSectionDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSectionDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Identical to remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid flag counts as not valid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Only valid sections are sendable.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public String[] getPrerequisites() {
        // CENTER is listed because the center SID lookup in setJSON can only resolve against
        // center rows that already exist locally.
        return new String[]{"CENTER"};
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out of the column list so the database assigns it. The 11 placeholders
        // follow the column order exactly and must match the bind indexes below.
        String sql = "INSERT INTO " + getTableName() + " (" +
                SectionDao.Properties.Name.columnName + ", " +
                SectionDao.Properties.Code.columnName + ", " +
                SectionDao.Properties.SectionType.columnName + ", " +
                SectionDao.Properties.Capacity.columnName + ", " +
                SectionDao.Properties.MonthlyTurnOver.columnName + ", " +
                SectionDao.Properties.Description.columnName + ", " +
                SectionDao.Properties.CenterId.columnName + ", " +
                SectionDao.Properties.Valid.columnName + ", " +
                SectionDao.Properties.SID.columnName + ", " +
                SectionDao.Properties.CreatedAt.columnName + ", " +
                SectionDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?,?,?);";
        // Compiled on the writable database from DataBaseManager, separately from the greenDAO
        // session, and returned unexecuted.
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One timestamp is shared, so when both dates are missing, createdAt and updatedAt get the
        // same value. This also keeps the NOT NULL CREATED_AT column filled.
        Date now = new Date();
        bindString(statement, 1, getName());
        bindString(statement, 2, getCode());
        bindString(statement, 3, getSectionType());
        bindLong(statement, 4, getCapacity());
        bindLong(statement, 5, getMonthlyTurnOver());
        bindString(statement, 6, getDescription());
        bindLong(statement, 7, getCenterId());
        bindBoolean(statement, 8, getValid());
        bindLong(statement, 9, getSID());
        bindDate(statement, 10, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 11, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, not _id. The SID column itself is not in the SET list, so an
        // update never changes it.
        String sql = "UPDATE " + getTableName() + " SET " +
                SectionDao.Properties.Name.columnName + " = ?, " +
                SectionDao.Properties.Code.columnName + " = ?, " +
                SectionDao.Properties.SectionType.columnName + " = ?, " +
                SectionDao.Properties.Capacity.columnName + " = ?, " +
                SectionDao.Properties.MonthlyTurnOver.columnName + " = ?, " +
                SectionDao.Properties.Description.columnName + " = ?, " +
                SectionDao.Properties.CenterId.columnName + " = ?, " +
                SectionDao.Properties.Valid.columnName + " = ?, " +
                SectionDao.Properties.CreatedAt.columnName + " = ?, " +
                SectionDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                SectionDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getName());
        bindString(statement, 2, getCode());
        bindString(statement, 3, getSectionType());
        bindLong(statement, 4, getCapacity());
        bindLong(statement, 5, getMonthlyTurnOver());
        bindString(statement, 6, getDescription());
        bindLong(statement, 7, getCenterId());
        bindBoolean(statement, 8, getValid());
        // A missing createdAt or updatedAt is filled with the current time, as in the insert
        // statement.
        bindDate(statement, 9, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 10, getUpdatedAt() != null ? getUpdatedAt() : now);
        // SID binds last because parameter 11 is the WHERE placeholder.
        bindLong(statement, 11, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set by __setDaoSession. An entity built with new and never loaded or
        // attached through its DAO throws here.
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
        // SectionDao.attachEntity calls this with its session. A null session clears myDao as
        // well, which detaches the entity for the relation getters and for delete, refresh and
        // update.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSectionDao() : null;
    }
}
