/*
 * Stores one section–chairman link with local foreign keys to a Section and a Contact. It converts
 * the link to and from the server's JSON form, where both references are server keys (SID).
 * getJSON turns the local section_id and contact_id into those rows' SIDs. setJSON looks the SIDs
 * up in the SECTION and CONTACT tables to recover local ids, which is why those tables are listed
 * as prerequisites. getSection and getContact cache each loaded row together with the key it was
 * loaded for and reload when the key changes. Writes use hand-built INSERT and UPDATE statements,
 * the UPDATE matched by SID, as well as greenDAO's attached-entity calls.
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
 * Links a contact to a section as its chairman (table "SECTION_CHAIRMEN"). A link the server knows is
 * not deleted but flagged is_deleted and sent again.
 */
public class SectionToChairman extends GarmetixEntity {

    /**
     * Holds the local _id of the linked Section, not its server key.
     */
    private Long section_id;
    /**
     * Holds the local _id of the linked Contact, not its server key.
     */
    private Long contact_id;
    /**
     * Stored as 1 or 0 and sent as stored by getJSON.
     */
    private Boolean is_deleted;
    private Long id;
    private Boolean valid;
    /**
     * Server key: setJSON takes it from the server's "id", and getUpdateStatement uses it to match
     * the row.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SectionToChairmanDao myDao;

    /**
     * Cached Section; it is current only while section__resolvedKey equals section_id.
     */
    private Section section;
    /**
     * Key the cached section was loaded for; null means nothing is cached, which forces a load on
     * the next getSection.
     */
    private transient Long section__resolvedKey;
    /**
     * Cached Contact; it is current only while contact__resolvedKey equals contact_id.
     */
    private Contact contact;
    private transient Long contact__resolvedKey;

    public SectionToChairman() {
    }

    public SectionToChairman(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order read by SectionToChairmanDao.readEntity.
     */
    public SectionToChairman(Long section_id, Long contact_id, Boolean is_deleted, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.section_id = section_id;
        this.contact_id = contact_id;
        this.is_deleted = is_deleted;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getSection_id() {
        return section_id;
    }

    public void setSection_id(Long section_id) {
        this.section_id = section_id;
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

    /** The section, resolved on first access and again whenever section_id changes. */
    public Section getSection() {
        Long __key = this.section_id;
        // A null resolved key always triggers a load, so a link with no section_id queries again
        // on every call.
        if (section__resolvedKey == null || !section__resolvedKey.equals(__key)) {
            // Loading needs the session set by __setDaoSession; a detached entity throws here
            // unless a value is already cached for the current key.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the pair of cached fields is updated
            // together under it, so synchronized readers see a matching section and key.
            Section sectionNew = daoSession.getSectionDao().load(__key);
            synchronized (this) {
                section = sectionNew;
                section__resolvedKey = __key;
            }
        }
        return section;
    }

    public void setSection(Section section) {
        synchronized (this) {
            this.section = section;
            // Setting a section also sets section_id from the section's local id and marks the
            // cache as current, so getSection returns it without a load. A null section clears
            // both values.
            section_id = section == null ? null : section.getId();
            section__resolvedKey = section_id;
        }
    }

    /** The contact, resolved on first access and again whenever contact_id changes. */
    public Contact getContact() {
        Long __key = this.contact_id;
        // Uses the same caching rule as getSection: reload whenever contact_id differs from the
        // key of the cached contact.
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
            // As in setSection, the key and the cache are updated together; a contact without a
            // local id leaves contact_id null.
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // The referenced rows are loaded through the global session rather than the entity's own,
        // so this also works on a detached entity. A missing row, or one without a SID, is sent as
        // an empty string.
        Section sectionRow = getSection_id() != null ? Garmetix.getDaoSession().getSectionDao().load(getSection_id()) : null;
        json.put(SectionToChairmanDao.Properties.Section_id.name, sectionRow != null && sectionRow.getSID() != null ? sectionRow.getSID() : "");
        Contact contactRow = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()) : null;
        json.put(SectionToChairmanDao.Properties.Contact_id.name, contactRow != null && contactRow.getSID() != null ? contactRow.getSID() : "");
        json.put(SectionToChairmanDao.Properties.Is_deleted.name, getIs_deleted());
        // Missing timestamps become empty strings; present ones are sent as milliseconds since the
        // epoch.
        json.put(SectionToChairmanDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(SectionToChairmanDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // AID is the local id, and SID is the server key.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // The incoming section_id is a server key: the SECTION table is searched by SID, and the
        // first match's local id is kept. Example: {"section_id": 42} with a local Section of SID
        // 42 and _id 7 sets section_id to 7.
        if (!json.isNull(SectionToChairmanDao.Properties.Section_id.name)) {
            List<Section> sectionRows = Garmetix.getDaoSession().getSectionDao().queryBuilder()
                    .where(SectionDao.Properties.SID.eq(json.optLong(SectionToChairmanDao.Properties.Section_id.name, 0))).list();
            // When no row matches, section_id keeps its previous value, so the section must
            // already be stored locally. A value that is not a number is searched as SID 0.
            if (!sectionRows.isEmpty())
                setSection_id(sectionRows.get(0).getId());
        }
        // The contact is resolved the same way, through the CONTACT table's SID.
        if (!json.isNull(SectionToChairmanDao.Properties.Contact_id.name)) {
            List<Contact> contactRows = Garmetix.getDaoSession().getContactDao().queryBuilder()
                    .where(ContactDao.Properties.SID.eq(json.optLong(SectionToChairmanDao.Properties.Contact_id.name, 0))).list();
            if (!contactRows.isEmpty())
                setContact_id(contactRows.get(0).getId());
        }
        // Here and below, absent or null keys leave the current value unchanged.
        if (!json.isNull(SectionToChairmanDao.Properties.Is_deleted.name))
            setIs_deleted(json.getBoolean(SectionToChairmanDao.Properties.Is_deleted.name));
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(SectionToChairmanDao.Properties.Id.name))
            setSID(json.getLong(SectionToChairmanDao.Properties.Id.name));
        else if (!json.isNull(SectionToChairmanDao.Properties.SID.name))
            setSID(json.getLong(SectionToChairmanDao.Properties.SID.name));
        if (!json.isNull(SectionToChairmanDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, SectionToChairmanDao.Properties.CreatedAt.name));
        if (!json.isNull(SectionToChairmanDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, SectionToChairmanDao.Properties.UpdatedAt.name));
        // The link is marked valid after any parse, which also makes it sendable.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        long time = json.getLong(key);
        // Seconds are detected by a 10-digit absolute value: 1234567890 becomes 1234567890000 ms,
        // while 1234567890123 (13 digits) is kept. Any other length is read as milliseconds.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "SECTION_CHAIRMEN";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Saving passes updateOutbox to the shared _save together with this table's DAO.
        _save(context, Garmetix.getDaoSession().getSectionToChairmanDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSectionToChairmanDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Full removal does the same as remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // A link is sent only when it is valid; a false or null valid keeps it local.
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
        // These tables are named because setJSON resolves section_id and contact_id through their
        // SIDs.
        return new String[]{"SECTION", "CONTACT"};
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The _id column is omitted so that SQLite assigns the local key; the foreign keys written
        // are local ids.
        String sql = "INSERT INTO " + getTableName() + " (" +
                SectionToChairmanDao.Properties.Section_id.columnName + ", " +
                SectionToChairmanDao.Properties.Contact_id.columnName + ", " +
                SectionToChairmanDao.Properties.Is_deleted.columnName + ", " +
                SectionToChairmanDao.Properties.Valid.columnName + ", " +
                SectionToChairmanDao.Properties.SID.columnName + ", " +
                SectionToChairmanDao.Properties.CreatedAt.columnName + ", " +
                SectionToChairmanDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One current time fills both missing dates.
        Date now = new Date();
        bindLong(statement, 1, getSection_id());
        bindLong(statement, 2, getContact_id());
        bindBoolean(statement, 3, getIs_deleted());
        bindBoolean(statement, 4, getValid());
        bindLong(statement, 5, getSID());
        bindDate(statement, 6, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 7, getUpdatedAt() != null ? getUpdatedAt() : now);
        // The statement is compiled and bound but not executed; the caller runs it.
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so its foreign keys, flags and dates are replaced while its
        // _id stays the same.
        String sql = "UPDATE " + getTableName() + " SET " +
                SectionToChairmanDao.Properties.Section_id.columnName + " = ?, " +
                SectionToChairmanDao.Properties.Contact_id.columnName + " = ?, " +
                SectionToChairmanDao.Properties.Is_deleted.columnName + " = ?, " +
                SectionToChairmanDao.Properties.Valid.columnName + " = ?, " +
                SectionToChairmanDao.Properties.CreatedAt.columnName + " = ?, " +
                SectionToChairmanDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                SectionToChairmanDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindLong(statement, 1, getSection_id());
        bindLong(statement, 2, getContact_id());
        bindBoolean(statement, 3, getIs_deleted());
        bindBoolean(statement, 4, getValid());
        bindDate(statement, 5, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 6, getUpdatedAt() != null ? getUpdatedAt() : now);
        // SID comes last because it fills the WHERE placeholder after the six SET values.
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
        this.daoSession = daoSession;
        // A null session clears myDao, after which delete, refresh and update throw DaoException;
        // getSection and getContact also need this session to load.
        myDao = daoSession != null ? daoSession.getSectionToChairmanDao() : null;
    }
}
