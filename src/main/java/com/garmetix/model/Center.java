/*
 * Represents one center record as a persisted greenDAO-style entity, and moves it between the
 * local SQLite database and a JSON form that uses server ids. Scalar columns sit in plain fields.
 * Contact and address are to-one relations, and sections, phones, events, contacts, chairmen,
 * customers and center-to-contact links are to-many relations; each is loaded lazily through a
 * DaoSession and then cached. __setDaoSession must attach the session before any relation getter
 * or delete/refresh/update is called, or those methods throw DaoException. getJSON and setJSON
 * convert local foreign keys to server SIDs and back. getInsertStatement and getUpdateStatement
 * build raw SQL statements keyed by SID, and save/remove hand the work to the base class.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.view.Garmetix;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two ids are kept apart: id is the local row key, used by every relation query and stored in the
 * foreign-key fields, while SID is the server key, used in JSON and in the UPDATE WHERE clause.
 */
public class Center extends GarmetixEntity
{

    /**
     * Local primary key; each to-many getter passes it to its query to find rows that point back
     * at this center.
     */
    private Long            id;
    /**
     * Server-side id; getUpdateStatement matches rows by this value.
     */
    private Long            SID;
    /**
     * Read directly by isValid, which isSendable also uses.
     */
    private Boolean valid;
    private String          name;
    private String          description;
    private String code;
    /**
     * Local Contact id behind getContact; setContact overwrites it so the object and key stay in
     * step.
     */
    private Long            contact_id;
    /**
     * Cached Contact, valid only while contact__resolvedKey equals contact_id.
     */
    private Contact contact;
    /**
     * Local Address id (not an SID); getCenterAddr loads and caches it in centerAddr.
     */
    private Long            centerAddress;
    private Address centerAddr;
    private Long            centerTypeId;
    private String          website;
    private String          speciality;
    private Boolean academic;
    /**
     * Candidate keys for the ownership field; nothing in this class checks ownership against them.
     */
    public final static String ownGovernment    = "websys.items.customer.ownership.goverment";
    public final static String ownNonGovernment = "websys.items.customer.ownership.non.goverment";
    public final static String ownHalfGovernment= "websys.items.customer.ownership.half.goverment";
    public final static String ownPrivate       = "websys.items.customer.ownership.private";
    private           String            ownership;
    private           Long            sectionCount;
    /**
     * Candidate values for the military field; setMilitary and setJSON store any string without
     * comparing it to these.
     */
    public final static String milArmy = "Army";
    public final static String milDepartment = "Department of Defence";
    public final static String milGuard = "Islamic Revolutionary Guard";
    public final static String milPolice = "Police";
    private String          military;
    private String          socialMedia;
    private Date                createdAt;
    private Date                updatedAt;
    /**
     * Each to-many list stays null until its getter first runs, and a reset method sets it back to
     * null so the next getter queries again.
     */
    private List<CenterToContact> centerToContact;
    private List<CalenderEvent> events;
    private List<CenterPhone> phones;

    private List<Section> sections;
    private List<Contact> centerChairman;
    private List<Contact> centerContacts;

    private List<Customer> centerCustomers;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CenterDao myDao;

    /**
     * Records which foreign key the cached to-one object was loaded for; getContact and
     * getCenterAddr reload when the current key differs.
     */
    private transient Long contact__resolvedKey;
    private transient Long centerAddr__resolvedKey;

    public Center() {
    }

    public Center(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order (id comes 14th, after socialMedia), so callers must
     * match it by position. No DaoSession is attached here, so relation getters throw until
     * __setDaoSession runs.
     */
    public Center(String name, String description, String code, Long contact_id,
            Long centerAddress, Long centerTypeId, String website, String speciality,
            Boolean academic, String ownership, Long sectionCount, String military,
            String socialMedia, Long id, Boolean valid, Long SID, Date createdAt,
            Date updatedAt) {
        this.name = name;
        this.description = description;
        this.code = code;
        this.contact_id = contact_id;
        this.centerAddress = centerAddress;
        this.centerTypeId = centerTypeId;
        this.website = website;
        this.speciality = speciality;
        this.academic = academic;
        this.ownership = ownership;
        this.sectionCount = sectionCount;
        this.military = military;
        this.socialMedia = socialMedia;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCode()
    {
        return this.code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    @Override
    public Long getContact_id()
    {
        return this.contact_id;
    }

    public void setContact_id(Long contact_id)
    {
        this.contact_id = contact_id;
    }

    public Long getCenterAddress()
    {
        return this.centerAddress;
    }

    public void setCenterAddress(Long centerAddress)
    {
        this.centerAddress = centerAddress;
    }

    public Long getCenterTypeId()
    {
        return this.centerTypeId;
    }

    public void setCenterTypeId(Long centerTypeId)
    {
        this.centerTypeId = centerTypeId;
    }

    public String getWebsite()
    {
        return this.website;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public String getSpeciality()
    {
        return this.speciality;
    }

    public void setSpeciality(String speciality)
    {
        this.speciality = speciality;
    }

    public Boolean getAcademic()
    {
        return this.academic;
    }

    public void setAcademic(Boolean academic)
    {
        this.academic = academic;
    }

    public String getOwnership()
    {
        return this.ownership;
    }

    public void setOwnership(String ownership)
    {
        this.ownership = ownership;
    }

    public Long getSectionCount()
    {
        return this.sectionCount;
    }

    public void setSectionCount(Long sectionCount)
    {
        this.sectionCount = sectionCount;
    }

    public String getMilitary()
    {
        return this.military;
    }

    public void setMilitary(String military)
    {
        this.military = military;
    }

    public String getSocialMedia()
    {
        return this.socialMedia;
    }

    public void setSocialMedia(String socialMedia)
    {
        this.socialMedia = socialMedia;
    }

    @Override
    public Long getId()
    {
        return this.id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Boolean getValid()
    {
        return this.valid;
    }

    public void setValid(Boolean valid)
    {
        this.valid = valid;
    }

    @Override
    public Date getCreatedAt()
    {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt)
    {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt()
    {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getSID()
    {
        return this.SID;
    }

    @Override
    public void setSID(Long SID)
    {
        this.SID = SID;
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Reloads only when the key has changed. Example: after contact_id 5 has been resolved,
        // setContact_id(7) makes the next call load Contact 7. A null key leaves
        // contact__resolvedKey null, so every call with a null key goes back to the DAO.
        Long __key = this.contact_id;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
            // The DAO load runs outside the lock; only the paired write of object and key is
            // locked, so another thread never sees a Contact next to the wrong key.
            synchronized (this) {
                contact = contactNew;
                contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            // The key comes from the Contact's own id, so passing an unsaved Contact with a null
            // id clears contact_id.
            contact_id = contact == null ? null : contact.getId();
            contact__resolvedKey = contact_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Address getCenterAddr() {
        // Same key-change check as getContact, applied to centerAddress and the Address table.
        Long __key = this.centerAddress;
        if (centerAddr__resolvedKey == null || !centerAddr__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressDao targetDao = daoSession.getAddressDao();
            Address centerAddrNew = targetDao.load(__key);
            synchronized (this) {
                centerAddr = centerAddrNew;
                centerAddr__resolvedKey = __key;
            }
        }
        return centerAddr;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCenterAddr(Address centerAddr) {
        synchronized (this) {
            this.centerAddr = centerAddr;
            // Keeps centerAddress, centerAddr and the resolved key consistent; null clears all
            // three.
            centerAddress = centerAddr == null ? null : centerAddr.getId();
            centerAddr__resolvedKey = centerAddress;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CenterToContact> getCenterToContact() {
        // Double-checked load: the query runs unlocked, and the result is stored only if no other
        // thread filled the list first; otherwise this thread's result is dropped.
        if (centerToContact == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CenterToContactDao targetDao = daoSession.getCenterToContactDao();
            List<CenterToContact> centerToContactNew = targetDao
                    ._queryCenter_CenterToContact(id);
            synchronized (this) {
                if (centerToContact == null) {
                    centerToContact = centerToContactNew;
                }
            }
        }
        return centerToContact;
    }

    /**
     * Replaces the cached list only in memory; nothing is written, and later getter calls return
     * this list until resetCenterToContact runs.
     */
    public void setCenterToContact(List<CenterToContact> centerToContact) {
        this.centerToContact = centerToContact;
    }

    /**
     * Clears the cache so the next getCenterToContact queries the database again.
     */
    public synchronized void resetCenterToContact() {
        centerToContact = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CalenderEvent> getEvents() {
        if (events == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalenderEventDao targetDao = daoSession.getCalenderEventDao();
            // Same lazy, double-checked pattern as getCenterToContact, querying calendar events by
            // local id.
            List<CalenderEvent> eventsNew = targetDao._queryCenter_Events(id);
            synchronized (this) {
                if (events == null) {
                    events = eventsNew;
                }
            }
        }
        return events;
    }

    public void setEvents(List<CalenderEvent> events) {
        this.events = events;
    }

    /**
     * Forces getEvents to query again on its next call.
     */
    public synchronized void resetEvents() {
        events = null;
    }

    @Override
    public String toString()
    {
        // Never returns null; a missing name yields an empty string.
        if (name != null)
            return name;
        else
            return "";
    }

    @Override
    public String getTableName()
    {
        // Also concatenated into the INSERT and UPDATE SQL below.
        return "CENTER";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException
    {
        // Uses the global session from Garmetix rather than this.daoSession, so it also works on a
        // detached entity. Local foreign keys are turned into server SIDs by loading the
        // referenced rows.
        JSONObject ret = new JSONObject();
        ret.put(CenterDao.Properties.Name.name, (Center.this.getName() != null ? Center.this.getName() : ""));
        // Example: centerAddress 12 loads Address row 12; if that row's SID is 3400, the JSON
        // carries 3400. A null centerAddress writes "" instead.
        Long addressSID = (Center.this.getCenterAddress() != null ? Garmetix.getDaoSession().getAddressDao().load(Center.this.getCenterAddress()).getSID() : null);
        ret.put(CenterDao.Properties.CenterAddress.name, (addressSID != null ? addressSID : ""));
        if (this.getDescription() != null)
            ret.put(CenterDao.Properties.Description.name, this.getDescription());
        if (this.getCode() != null)
            ret.put(CenterDao.Properties.Code.name, this.getCode());
        // The center type is sent under the literal key center_type_id as the CenterType's SID; if
        // the local row is missing, the key is left out.
        if (this.getCenterTypeId() != null) {
            CenterType ct = Garmetix.getDaoSession().getCenterTypeDao().load(this.getCenterTypeId());
            if (ct != null)
                ret.put("center_type_id", ct.getSID());
        }
        if (this.getWebsite() != null)
            ret.put(CenterDao.Properties.Website.name, this.getWebsite());
        if (this.getSpeciality() != null)
            ret.put(CenterDao.Properties.Speciality.name, this.getSpeciality());
        if (this.getAcademic() != null)
            ret.put(CenterDao.Properties.Academic.name, this.getAcademic());
        if (this.getOwnership() != null)
            ret.put(CenterDao.Properties.Ownership.name, this.getOwnership());
        if (this.getSectionCount() != null)
            ret.put(CenterDao.Properties.SectionCount.name, this.getSectionCount());
        if (this.getMilitary() != null)
            ret.put(CenterDao.Properties.Military.name, this.getMilitary());
        if (this.getSocialMedia() != null)
            ret.put(CenterDao.Properties.SocialMedia.name, this.getSocialMedia());
        // Dates go out as epoch milliseconds. A null createdAt becomes "", and a null updatedAt
        // falls back to DateTimeUtil.getCurrentDate().
        ret.put(CenterDao.Properties.CreatedAt.name, (this.getCreatedAt() != null ? this.getCreatedAt().getTime() : ""));
        ret.put(CenterDao.Properties.UpdatedAt.name, (this.getUpdatedAt() != null ? this.getUpdatedAt().getTime() : DateTimeUtil.getCurrentDate()));
        // AID carries the local id and SID the server id, so the receiver gets both.
        ret.put("AID",this.getId());
        ret.put("SID",this.getSID());
        return ret;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException
    {
        // Server SIDs are mapped back to local ids. getLong throws JSONException when the key is
        // absent or not numeric, so the contact and address SIDs are required. If no local row has
        // the SID, the existing local key is kept.
        Contact c = DataBaseManager.instance(context).loadContactBySID(json.getLong(CenterDao.Properties.Contact_id.name));
        if (c != null)
        {
            this.setContact_id(c.getId());
        }
        Address a = DataBaseManager.instance(context).loadAddressBySID(json.getLong(CenterDao.Properties.CenterAddress.name));
        if (a != null)
        {
            this.setCenterAddress(a.getId());
        }
        // Looks up the CenterType by SID with a query and takes the first match; when there is no
        // match, the current centerTypeId stays.
        if (json.has("center_type_id") && !json.isNull("center_type_id"))
        {
            List<CenterType> ctList = Garmetix.getDaoSession().getCenterTypeDao().queryBuilder().where(CenterTypeDao.Properties.SID.eq(json.getLong("center_type_id"))).list();
            if (ctList != null && !ctList.isEmpty())
            {
                this.setCenterTypeId(ctList.get(0).getId());
            }
        }
        // Each optional field is set only when its key is present; an absent key leaves the
        // current value in place.
        if (json.has(CenterDao.Properties.Website.name))
        {
            this.setWebsite(json.getString(CenterDao.Properties.Website.name));
        }
        if (json.has(CenterDao.Properties.Speciality.name))
        {
            this.setSpeciality(json.getString(CenterDao.Properties.Speciality.name));
        }
        if (json.has(CenterDao.Properties.Academic.name))
        {
            this.setAcademic(json.getBoolean(CenterDao.Properties.Academic.name));
        }
        if (json.has(CenterDao.Properties.Ownership.name))
        {
            this.setOwnership(json.getString(CenterDao.Properties.Ownership.name));
        }
        if (json.has(CenterDao.Properties.SectionCount.name))
        {
            this.setSectionCount(json.getLong(CenterDao.Properties.SectionCount.name));
        }
        if (json.has(CenterDao.Properties.Military.name))
        {
            this.setMilitary(json.getString(CenterDao.Properties.Military.name));
        }
        if (json.has(CenterDao.Properties.SocialMedia.name))
        {
            this.setSocialMedia(json.getString(CenterDao.Properties.SocialMedia.name));
        }
        // Name, description, code, SID and both dates are required. A missing one throws after the
        // setters above have already run, leaving the entity partly updated.
        this.setName(json.getString(CenterDao.Properties.Name.name));
        this.setDescription(json.getString(CenterDao.Properties.Description.name));
        this.setCode(json.getString(CenterDao.Properties.Code.name));
        this.setSID(json.getLong(CenterDao.Properties.SID.name));
        // Both timestamps are rebuilt from epoch milliseconds, the same form getJSON writes.
        Date createdAt = new Date();
        createdAt.setTime(json.getLong(CenterDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(json.getLong(CenterDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);
    }

    @Override
    public void save(Context context, boolean forced) throws GarmetixException
    {
        // Passes the global session's CenterDao and the forced flag to the base class, which does
        // the save.
        this._save(context,Garmetix.getDaoSession().getCenterDao(),forced);
    }

    @Override
    public void remove(Context context) throws GarmetixException
    {
        // Removal is also done by the base class, through the same CenterDao.
        this._remove(context,Garmetix.getDaoSession().getCenterDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        //TODO : implementation is required
    }

    @Override
    public boolean isValid(Context context)
    {
        // Returns the stored valid flag unboxed.
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context)
    {
        // Sending is allowed exactly when isValid is true; there is no separate check.
        return this.isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception
    {
        // Builds a compiled INSERT with 16 placeholders whose order must match bind indexes 1 to
        // 16. Adding a column means changing the column list, the number of ? marks and the
        // indexes together. The local id is not in the column list, and the statement is returned
        // without being run.
        SQLiteStatement ret = null;
        String sql = "INSERT INTO " + this.getTableName() + " ("
                + CenterDao.Properties.Name.columnName + ", " + CenterDao.Properties.Contact_id.columnName + ", "
                + CenterDao.Properties.Description.columnName + ", " + CenterDao.Properties.Code.columnName + ", "
                + CenterDao.Properties.CenterAddress.columnName + ", " + CenterDao.Properties.CenterTypeId.columnName + ", "
                + CenterDao.Properties.Website.columnName + ", " + CenterDao.Properties.Speciality.columnName + ", "
                + CenterDao.Properties.Academic.columnName + ", " + CenterDao.Properties.Ownership.columnName + ", "
                + CenterDao.Properties.SectionCount.columnName + ", " + CenterDao.Properties.Military.columnName + ", "
                + CenterDao.Properties.SocialMedia.columnName + ", " + CenterDao.Properties.SID.columnName + ", "
                + CenterDao.Properties.CreatedAt.columnName + ", " + CenterDao.Properties.UpdatedAt.columnName + ") "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        ret = DataBaseManager.instance(context).getWritableDatabase()
                .compileStatement(sql);
        // The name is trimmed before storage, and a null name is stored as an empty string.
        if (this.getName() != null)
            this.bindString(ret, 1, this.getName().trim());
        else
            this.bindString(ret, 1, "");
        this.bindLong(ret, 2, this.getContact_id());
        this.bindString(ret, 3, this.getDescription());
        this.bindString(ret, 4, this.getCode());
        this.bindLong(ret, 5, this.getCenterAddress());
        // Optional columns 6 to 13 are left unbound when null; SQLite treats an unbound parameter
        // as NULL.
        if (this.getCenterTypeId() != null)
            this.bindLong(ret, 6, this.getCenterTypeId());
        if (this.getWebsite() != null)
            this.bindString(ret, 7, this.getWebsite());
        if (this.getSpeciality() != null)
            this.bindString(ret, 8, this.getSpeciality());
        if (this.getAcademic() != null)
            this.bindBoolean(ret, 9, this.getAcademic());
        if (this.getOwnership() != null)
            this.bindString(ret, 10, this.getOwnership());
        if (this.getSectionCount() != null)
            this.bindLong(ret, 11, this.getSectionCount());
        if (this.getMilitary() != null)
            this.bindString(ret, 12, this.getMilitary());
        if (this.getSocialMedia() != null)
            this.bindString(ret, 13, this.getSocialMedia());
        // createdAt and updatedAt must be set before this call, because getTime() is called on
        // both without a null check.
        this.bindLong(ret, 14, this.getSID());
        this.bindLong(ret, 15, this.getCreatedAt().getTime());
        this.bindLong(ret, 16, this.getUpdatedAt().getTime());
        return ret;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context)
    {
        // Sets the same columns as the INSERT except SID, which moves to the WHERE clause. So
        // placeholders 14 and 15 are the dates and 16 is the SID that picks the row, e.g. SID 88
        // updates only the row whose SID is 88.
        String sql = "UPDATE "+this.getTableName()+
                " SET "+CenterDao.Properties.Name.columnName+" = ?, "
                + CenterDao.Properties.Contact_id.columnName + " = ?, "
                + CenterDao.Properties.Description.columnName + " = ?, "
                + CenterDao.Properties.Code.columnName + " = ?, "
                + CenterDao.Properties.CenterAddress.columnName + " = ?, "
                + CenterDao.Properties.CenterTypeId.columnName + " = ?, "
                + CenterDao.Properties.Website.columnName + " = ?, "
                + CenterDao.Properties.Speciality.columnName + " = ?, "
                + CenterDao.Properties.Academic.columnName + " = ?, "
                + CenterDao.Properties.Ownership.columnName + " = ?, "
                + CenterDao.Properties.SectionCount.columnName + " = ?, "
                + CenterDao.Properties.Military.columnName + " = ?, "
                + CenterDao.Properties.SocialMedia.columnName + " = ?, "
                + CenterDao.Properties.CreatedAt.columnName + " = ?, "
                + CenterDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + CenterDao.Properties.SID.columnName + " = ? ;";
        // The statement is compiled against the writable database and returned unexecuted; the
        // caller runs it.
        SQLiteStatement ret = DataBaseManager.instance(context).getWritableDatabase().
                compileStatement(sql);
        if (this.getName() != null)
            this.bindString(ret, 1, this.getName().trim());
        else
            this.bindString(ret, 1, "");
        this.bindLong(ret, 2, this.getContact_id());
        this.bindString(ret, 3, this.getDescription());
        this.bindString(ret, 4, this.getCode());
        this.bindLong(ret, 5, this.getCenterAddress());
        // As in the INSERT, null optional values leave their placeholder unbound, so those columns
        // become NULL rather than keeping their old values.
        if (this.getCenterTypeId() != null)
            this.bindLong(ret, 6, this.getCenterTypeId());
        if (this.getWebsite() != null)
            this.bindString(ret, 7, this.getWebsite());
        if (this.getSpeciality() != null)
            this.bindString(ret, 8, this.getSpeciality());
        if (this.getAcademic() != null)
            this.bindBoolean(ret, 9, this.getAcademic());
        if (this.getOwnership() != null)
            this.bindString(ret, 10, this.getOwnership());
        if (this.getSectionCount() != null)
            this.bindLong(ret, 11, this.getSectionCount());
        if (this.getMilitary() != null)
            this.bindString(ret, 12, this.getMilitary());
        if (this.getSocialMedia() != null)
            this.bindString(ret, 13, this.getSocialMedia());
        // Both dates are dereferenced unconditionally, so they must be non-null here as well.
        this.bindLong(ret, 14, this.getCreatedAt().getTime());
        this.bindLong(ret, 15, this.getUpdatedAt().getTime());
        this.bindLong(ret, 16, this.getSID());
        return ret;
    }

    @Override
    public boolean isBaseData() {
        // Always false for this entity.
        return false;
    }

    @Override
    public String[] getPrerequisites() {
        // Lists ADDRESS as the single dependency table; getJSON and setJSON both resolve the
        // address through Address rows.
        String ret [] = {"ADDRESS"};
        return ret;
    }

    /**
     * Delete this object from the database
     */
    public void delete() {
        // delete, refresh and update use myDao, which only __setDaoSession sets; a detached entity
        // throws DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Refresh this object with the most recent data from the database
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Save any changes to this object into the database
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CenterPhone> getPhones() {
        // Loads phones by local id with the same double-checked caching as the other to-many
        // getters.
        if (phones == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CenterPhoneDao targetDao = daoSession.getCenterPhoneDao();
            List<CenterPhone> phonesNew = targetDao._queryCenter_Phones(id);
            synchronized (this) {
                if (phones == null) {
                    phones = phonesNew;
                }
            }
        }
        return phones;
    }


    /**
     * Clears the cached phones so the next getPhones queries again.
     */
    public synchronized void resetPhones() {
        phones = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Section> getSections() {
        if (sections == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SectionDao targetDao = daoSession.getSectionDao();
            // Loads this center's sections by local id; resetSections forces a reload.
            List<Section> sectionsNew = targetDao._queryCenter_Sections(id);
            synchronized (this) {
                if (sections == null) {
                    sections = sectionsNew;
                }
            }
        }
        return sections;
    }

    public synchronized void resetSections() {
        sections = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Contact> getCenterChairman() {
        if (centerChairman == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            // Chairmen come from the Contact table through their own generated query, separate
            // from getCenterContacts.
            List<Contact> centerChairmanNew = targetDao._queryCenter_CenterChairman(id);
            synchronized (this) {
                if (centerChairman == null) {
                    centerChairman = centerChairmanNew;
                }
            }
        }
        return centerChairman;
    }

    public synchronized void resetCenterChairman() {
        centerChairman = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Contact> getCenterContacts() {
        if (centerContacts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            // Center contacts are also Contact rows, loaded by local id and cached until
            // resetCenterContacts.
            List<Contact> centerContactsNew = targetDao
                    ._queryCenter_CenterContacts(id);
            synchronized (this) {
                if (centerContacts == null) {
                    centerContacts = centerContactsNew;
                }
            }
        }
        return centerContacts;
    }

    /**
     * Builds the text appended to ContactDao's raw query, where T is the contact table alias
     * greenDAO uses in queryRaw. It returns contacts linked to this center in CENTER_TO_CONTACT
     * that are not linked, through an active SECTION_TO_CONTACT row, to any section of this
     * center. Example: center 4 links contacts 10 and 11, and section 20 of center 4 links contact
     * 10 with is_deleted 0, so only 11 is returned; with is_deleted 1, both come back.
     */
    public List<Contact> getCenterContactsNoSection() {
        StringBuilder sb = new StringBuilder();
        sb.append(" LEFT JOIN ").append("CENTER_TO_CONTACT").append(" ctc ");
        sb.append(" ON (T.").append(ContactDao.Properties.Id.columnName).append(" = ")
          .append("ctc.").append(CenterToContactDao.Properties.Contact_id.columnName).append(") ");
        // Because the WHERE clause filters on ctc, only contacts with a matching CENTER_TO_CONTACT
        // row are kept, even though the join is written as LEFT JOIN.
        sb.append("WHERE ");
        sb.append(" ctc.").append(CenterToContactDao.Properties.Center_id.columnName);
        // The local id is concatenated as text; a null id produces "= null", which matches
        // nothing, so the result is empty.
        sb.append(" = ").append(this.id);
        sb.append(" AND ");
        sb.append("T.").append(ContactDao.Properties.Id.columnName);
        sb.append(" NOT IN (");
            sb.append("SELECT ");
            sb.append(SectionToContactDao.Properties.Contact_id.columnName);
            sb.append(" FROM ").append("SECTION_TO_CONTACT stc ");
            sb.append("WHERE ");
            sb.append("stc.").append(SectionToContactDao.Properties.Section_id.columnName);
            sb.append(" IN ( ");
                sb.append("SELECT ");
                sb.append(SectionDao.Properties.Id.columnName);
                sb.append(" FROM ").append("SECTION s ");
                sb.append("WHERE ");
                sb.append("s.").append(SectionDao.Properties.CenterId.columnName);
                sb.append(" = ").append(this.id);
            sb.append(")");
            sb.append(" AND ");
            sb.append("(");
                // A link row counts as active when is_deleted is 0 or NULL; only those rows
                // exclude a contact.
                sb.append("stc.").append(SectionToContactDao.Properties.Is_deleted.columnName);
                sb.append(" = 0 ");
                sb.append("OR ");
                sb.append(SectionToContactDao.Properties.Is_deleted.columnName);
                sb.append(" IS NULL ");
            sb.append(" ))");
        List<Contact> centerContactsNotInSection = Garmetix.getDaoSession().getContactDao().queryRaw(sb.toString());
        // An empty result is returned as the shared immutable Collections.EMPTY_LIST, so callers
        // must not add to it.
        return (centerContactsNotInSection != null && !centerContactsNotInSection.isEmpty()
                ? centerContactsNotInSection : Collections.EMPTY_LIST);
    }

    /**
     * Only clears the getCenterContacts cache; getCenterContactsNoSection has no cache and queries
     * every time.
     */
    public synchronized void resetCenterContacts() {
        centerContacts = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Customer> getCenterCustomers() {
        if (centerCustomers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            // Loads customers by local id, cached until resetCenterCustomers.
            List<Customer> centerCustomersNew = targetDao._queryCenter_CenterCustomers(id);
            synchronized (this) {
                if (centerCustomers == null) {
                    centerCustomers = centerCustomersNew;
                }
            }
        }
        return centerCustomers;
    }

    public synchronized void resetCenterCustomers() {
        centerCustomers = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching sets both the session for relations and myDao for delete/refresh/update;
        // passing null detaches both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCenterDao() : null;
    }
}
