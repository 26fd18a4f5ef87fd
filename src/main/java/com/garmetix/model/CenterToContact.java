/*
 * Holds one link between a Center and a Contact and moves it between server JSON, greenDAO and raw
 * SQLite statements. setJSON maps the server ids of the center, the contact and the link itself
 * onto local ids and the SID. getJSON maps the local ids back to the center's and contact's server
 * ids. getCenter, getContact, delete, refresh and update depend on the session that
 * CenterToContactDao.attachEntity sets through __setDaoSession, and they throw DaoException on a
 * detached instance. The JSON and SQL methods use the global Garmetix session or DataBaseManager
 * instead, so they also work on detached instances.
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
 * Links a contact to a center (table "CENTER_TO_CONTACT"). A link the server knows is not
 * deleted but flagged is_deleted and sent again.
 */
public class CenterToContact extends GarmetixEntity {

    /**
     * Local _id of the Center, not its server id.
     */
    private Long center_id;
    private Long contact_id;
    /**
     * Soft-delete flag; getJSON leaves it out when it is null.
     */
    private Boolean is_deleted;
    private Long id;
    /**
     * setJSON always sets this to true; isValid counts null as false.
     */
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CenterToContactDao myDao;

    /**
     * Cached Center for the key in center__resolvedKey; getCenter reloads it when center_id no
     * longer equals that key.
     */
    private Center center;
    /**
     * Key the cached center was loaded for; transient, so Java serialization skips it.
     */
    private transient Long center__resolvedKey;
    private Contact contact;
    private transient Long contact__resolvedKey;

    public CenterToContact() {
    }

    public CenterToContact(Long id) {
        this.id = id;
    }

    public CenterToContact(Long center_id, Long contact_id, Boolean is_deleted, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.center_id = center_id;
        this.contact_id = contact_id;
        this.is_deleted = is_deleted;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCenter_id() {
        return center_id;
    }

    public void setCenter_id(Long center_id) {
        this.center_id = center_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    public Boolean getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Boolean is_deleted) {
        this.is_deleted = is_deleted;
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

    /** The center, resolved on first access and again whenever center_id changes. */
    public Center getCenter() {
        // The key is read once, so the lookup and the cached key use the same value even if
        // center_id changes meanwhile.
        Long __key = this.center_id;
        // Reloads when nothing is cached or when center_id has changed; with a null center_id the
        // cached key also stays null, so every call queries again.
        if (center__resolvedKey == null || !center__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Center centerNew = daoSession.getCenterDao().load(__key);
            // The load runs outside the lock, and only the two fields are written under it, so
            // they are always updated as a matching pair.
            synchronized (this) {
                center = centerNew;
                center__resolvedKey = __key;
            }
        }
        return center;
    }

    public void setCenter(Center center) {
        synchronized (this) {
            this.center = center;
            // A Center that has no local id yet sets center_id to null.
            center_id = center == null ? null : center.getId();
            center__resolvedKey = center_id;
        }
    }

    /** The contact, resolved on first access and again whenever contact_id changes. */
    public Contact getContact() {
        // Same lazy scheme as getCenter, keyed by contact_id.
        Long __key = this.contact_id;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Contact contactNew = daoSession.getContactDao().load(__key);
            synchronized (this) {
                contact = contactNew;
                contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // Loads the Center by its local id to send its server id; a missing Center, or one without
        // an SID, sends the empty string.
        Center centerRow = getCenter_id() != null ? Garmetix.getDaoSession().getCenterDao().load(getCenter_id()) : null;
        json.put(CenterToContactDao.Properties.Center_id.name, centerRow != null && centerRow.getSID() != null ? centerRow.getSID() : "");
        Contact contactRow = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()) : null;
        json.put(CenterToContactDao.Properties.Contact_id.name, contactRow != null && contactRow.getSID() != null ? contactRow.getSID() : "");
        // org.json removes a key that is put with null, so a null is_deleted is left out of the
        // output.
        json.put(CenterToContactDao.Properties.Is_deleted.name, getIs_deleted());
        // Timestamps are sent as epoch milliseconds, or as the empty string when unset.
        json.put(CenterToContactDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(CenterToContactDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Server ids are mapped to local ids by an SID lookup; a value that optLong can't read as
        // a number is looked up as 0, and with no match the field keeps its old value.
        if (!json.isNull(CenterToContactDao.Properties.Center_id.name)) {
            List<Center> centerRows = Garmetix.getDaoSession().getCenterDao().queryBuilder()
                    .where(CenterDao.Properties.SID.eq(json.optLong(CenterToContactDao.Properties.Center_id.name, 0))).list();
            // If several Centers share the SID, the first in the list is used.
            if (!centerRows.isEmpty())
                setCenter_id(centerRows.get(0).getId());
        }
        if (!json.isNull(CenterToContactDao.Properties.Contact_id.name)) {
            List<Contact> contactRows = Garmetix.getDaoSession().getContactDao().queryBuilder()
                    .where(ContactDao.Properties.SID.eq(json.optLong(CenterToContactDao.Properties.Contact_id.name, 0))).list();
            if (!contactRows.isEmpty())
                setContact_id(contactRows.get(0).getId());
        }
        // Keys missing from the JSON leave their fields unchanged instead of resetting them; valid
        // is the one field that is always set.
        if (!json.isNull(CenterToContactDao.Properties.Is_deleted.name))
            setIs_deleted(json.getBoolean(CenterToContactDao.Properties.Is_deleted.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(CenterToContactDao.Properties.Id.name))
            setSID(json.getLong(CenterToContactDao.Properties.Id.name));
        else if (!json.isNull(CenterToContactDao.Properties.SID.name))
            setSID(json.getLong(CenterToContactDao.Properties.SID.name));
        // Dates go through readDate, which accepts either seconds or milliseconds.
        if (!json.isNull(CenterToContactDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, CenterToContactDao.Properties.CreatedAt.name));
        if (!json.isNull(CenterToContactDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, CenterToContactDao.Properties.UpdatedAt.name));
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // getLong throws JSONException if the key is missing or can't be read as a number.
        long time = json.getLong(key);
        // Counts the digits of the absolute value: 1500000000 has 10 digits and becomes
        // 1500000000000 ms, while a 13-digit value, or any value whose length isn't 10, is used as
        // milliseconds unchanged.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "CENTER_TO_CONTACT";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCenterToContactDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCenterToContactDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // There is no separate hard delete; this does the same as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public String[] getPrerequisites() {
        // Names the two tables that setJSON resolves against; until their rows hold the matching
        // SIDs, center_id and contact_id can't be set.
        return new String[]{"CENTER", "CONTACT"};
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Seven columns and seven placeholders; _id is left out so that SQLite assigns it, and the
        // bind positions below follow this column order.
        String sql = "INSERT INTO " + getTableName() + " (" +
                CenterToContactDao.Properties.Center_id.columnName + ", " +
                CenterToContactDao.Properties.Contact_id.columnName + ", " +
                CenterToContactDao.Properties.Is_deleted.columnName + ", " +
                CenterToContactDao.Properties.Valid.columnName + ", " +
                CenterToContactDao.Properties.SID.columnName + ", " +
                CenterToContactDao.Properties.CreatedAt.columnName + ", " +
                CenterToContactDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One time value serves both timestamps, so a new row with neither set gets equal created
        // and updated times.
        Date now = new Date();
        bindLong(statement, 1, getCenter_id());
        bindLong(statement, 2, getContact_id());
        bindBoolean(statement, 3, getIs_deleted());
        // Valid is written from the entity's own flag here, not forced to true.
        bindBoolean(statement, 4, getValid());
        bindLong(statement, 5, getSID());
        bindDate(statement, 6, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 7, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matches the row by SID and rewrites every other column except _id; CREATED_AT is
        // included, so an unset createdAt is replaced with the current time.
        String sql = "UPDATE " + getTableName() + " SET " +
                CenterToContactDao.Properties.Center_id.columnName + " = ?, " +
                CenterToContactDao.Properties.Contact_id.columnName + " = ?, " +
                CenterToContactDao.Properties.Is_deleted.columnName + " = ?, " +
                CenterToContactDao.Properties.Valid.columnName + " = ?, " +
                CenterToContactDao.Properties.CreatedAt.columnName + " = ?, " +
                CenterToContactDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                CenterToContactDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindLong(statement, 1, getCenter_id());
        bindLong(statement, 2, getContact_id());
        bindBoolean(statement, 3, getIs_deleted());
        bindBoolean(statement, 4, getValid());
        bindDate(statement, 5, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 6, getUpdatedAt() != null ? getUpdatedAt() : now);
        // SID binds to position 7, the WHERE placeholder, after the six SET values.
        bindLong(statement, 7, getSID());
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
        // CenterToContactDao.attachEntity calls this; a null session also clears myDao, so delete,
        // refresh and update throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCenterToContactDao() : null;
    }
}
