/*
 * Represents one address of a contact as a greenDAO entity, holding the address text fields, a
 * local row id, a server SID, the owning contact's local id, area and tag ids, a validity flag and
 * two timestamps. Three to-many relations are loaded lazily through the DaoSession that
 * __setDaoSession injects, and they stay cached until the matching reset method clears them.
 * getJSON and setJSON convert between this local form and the server form, turning local ids for
 * owner, area and tag into SIDs and back through database lookups. getInsertStatement and
 * getUpdateStatement compile raw SQL against the CONTACT_ADDRESS table from the same fields, and
 * save and remove pass this entity's DAO to the inherited helpers.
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

public class ContactAddress extends GarmetixEntity {

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactAddressDao myDao;

    /**
     * Local row id, used as the foreign key by the three relation queries and sent as "AID" by
     * getJSON; it is separate from the server-side SID.
     */
    private Long id;

    /**
     * Local id of the owning Contact; getJSON sends that contact's SID instead, and setJSON maps
     * an incoming SID back to a local id.
     */
    private Long owner_id;

    private String label;

    private String street;

    /**
     * Nullable Boolean; the insert statement stores it as 1 or 0.
     */
    private Boolean primary;

    private String city;

    private String postalCode;

    private String regionText;
    /**
     * Optional in setJSON, where a JSON null leaves the current value untouched, whereas
     * regionText must be present.
     */
    private String region;

    /**
     * Coordinates are kept as strings and bound as text, never parsed as numbers here.
     */
    private String lat;

    private String lng;

    private String district;

    /**
     * Local id of a GarmetixArea; the JSON form carries that area's SID under the key named by
     * AddressDao's Area_id property.
     */
    private Long area_id;

    /**
     * Local id of an AddressTag, converted to and from the tag's SID in the same way as area_id.
     */
    private Long address_tag_id;

    /**
     * Sole source of isValid and therefore of isSendable.
     */
    private Boolean valid;

    /**
     * Server id; setJSON fills it from the key named by the Id property, and the update statement
     * finds its row by this value.
     */
    private Long SID;

    /**
     * getJSON and both SQL builders call getTime on this and updatedAt directly, so both must be
     * set before those methods run.
     */
    private Date createdAt;

    private Date updatedAt;

    /**
     * Cached relation lists where null means not yet loaded; the reset methods put them back to
     * null so the next getter queries again.
     */
    private List<Task> tasks;
    private List<ContactRelatedB2B> ContactRelatedB2B;
    private List<ContactWorkingSchedule> ContactWorkingSchedule;

    public ContactAddress() {
    }

    public ContactAddress(Long id) {
        this.id = id;
    }

    /**
     * Argument order differs from the field order: id comes after address_tag_id, and owner_id is
     * last, so callers must match this signature and not the field list.
     */
    public ContactAddress(String label, String street, Boolean primary, String city,
            String postalCode, String regionText, String region, String lat, String lng,
            String district, Long area_id, Long address_tag_id, Long id, Boolean valid, Long SID, Date createdAt,
            Date updatedAt, Long owner_id) {
        this.label = label;
        this.street = street;
        this.primary = primary;
        this.city = city;
        this.postalCode = postalCode;
        this.regionText = regionText;
        this.region = region;
        this.lat = lat;
        this.lng = lng;
        this.district = district;
        this.area_id = area_id;
        this.address_tag_id = address_tag_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.owner_id = owner_id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getRegionText() {
        return this.regionText;
    }

    public void setRegionText(String regionText) {
        this.regionText = regionText;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Long getAddress_tag_id() {
        return this.address_tag_id;
    }

    public void setAddress_tag_id(Long address_tag_id) {
        this.address_tag_id = address_tag_id;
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
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getOwner_id() {
        return this.owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Task> getTasks() {
        // The query runs outside the lock, and the assignment is then re-checked inside it, so if
        // two threads load at once the first list stored wins and the other result is dropped.
        if (tasks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A session exists only after __setDaoSession has been called with a non-null
                // value, for example when the entity was loaded or inserted through a DAO.
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            // Rows are matched on this address's local id, so an entity that has not been saved
            // yet, with a null id, has no rows to match.
            List<Task> tasksNew = targetDao._queryContactAddress_Tasks(id);
            synchronized (this) {
                if(tasks == null) {
                    tasks = tasksNew;
                }
            }
        }
        return tasks;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContactRelatedB2B> getContactRelatedB2B() {
        // Same lazy, double-checked load as getTasks, here for the related B2B rows.
        if (ContactRelatedB2B == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactRelatedB2BDao targetDao = daoSession.getContactRelatedB2BDao();
            List<ContactRelatedB2B> ContactRelatedB2BNew = targetDao._queryContactAddress_ContactRelatedB2B(id);
            synchronized (this) {
                if(ContactRelatedB2B == null) {
                    ContactRelatedB2B = ContactRelatedB2BNew;
                }
            }
        }
        return ContactRelatedB2B;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContactWorkingSchedule> getContactWorkingSchedule() {
        // Same lazy, double-checked load as getTasks, here for the working schedules.
        if (ContactWorkingSchedule == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactWorkingScheduleDao targetDao = daoSession.getContactWorkingScheduleDao();
            List<ContactWorkingSchedule> ContactWorkingScheduleNew = targetDao._queryContactAddress_ContactWorkingSchedule(id);
            synchronized (this) {
                if(ContactWorkingSchedule == null) {
                    ContactWorkingSchedule = ContactWorkingScheduleNew;
                }
            }
        }
        return ContactWorkingSchedule;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, and the same rule holds for refresh and update.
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, which clears both references so later relation getters
        // and active operations throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactAddressDao() : null;
    }

    @Override
    public boolean isBaseData() {
        // Marks addresses as non-base data for the base class.
        return false;
    }

    @Override
    public JSONObject getJSON( Context context) throws JSONException {
        // Builds the upload form: plain fields are copied, dates become epoch milliseconds, and
        // owner, area and tag are resolved from local ids to server SIDs through the global
        // DaoSession.
        JSONObject result = new JSONObject();
        // These defaults of 0 are sent when an area or tag id is set but its row no longer loads.
        long area_sid = 0;
        long address_tag_sid = 0;



        result.put(ContactAddressDao.Properties.Label.name, getLabel());
        result.put(ContactAddressDao.Properties.Street.name, getStreet());
        result.put(ContactAddressDao.Properties.Primary.name, getPrimary());
        result.put(ContactAddressDao.Properties.City.name, getCity());
        result.put(ContactAddressDao.Properties.PostalCode.name, getPostalCode());

        result.put(ContactAddressDao.Properties.RegionText.name, getRegionText());
        result.put(ContactAddressDao.Properties.Region.name, getRegion());


        result.put(ContactAddressDao.Properties.Lat.name, getLat());
        result.put(ContactAddressDao.Properties.Lng.name, getLng());
        result.put(ContactAddressDao.Properties.District.name, getDistrict());
        // The SID is written under the literal key "SID" here and again under the SID property's
        // name further down; if both names are the same, the later put replaces the value with the
        // same value.
        result.put("SID", getSID());
        result.put(ContactAddressDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        result.put(ContactAddressDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());



        // Owner is looked up by local id and its SID taken; it stays null when there is no owner,
        // and is then sent as an empty string.
        Long SID_contact = null;
        if (getOwner_id() != null) {
            SID_contact = Garmetix.getDaoSession().getContactDao().load(getOwner_id()).getSID();
        }

        if (getArea_id() != null) {
            // Area and tag keys are written only when the local id is set; the key names come from
            // AddressDao's properties, not ContactAddressDao's.
            GarmetixArea SID_area = Garmetix.getDaoSession().getGarmetixAreaDao().load(getArea_id());
            area_sid = (SID_area != null) ? SID_area.getSID() : 0;
            result.put(AddressDao.Properties.Area_id.name, area_sid);
        }

        if (getAddress_tag_id() != null) {
            AddressTag SID_tag = Garmetix.getDaoSession().getAddressTagDao().load(getAddress_tag_id());
            address_tag_sid = (SID_tag != null) ? SID_tag.getSID() : 0;
            result.put(AddressDao.Properties.Address_tag_id.name, address_tag_sid);
        }


        result.put(ContactAddressDao.Properties.SID.name, getSID());
        // An empty string, not JSON null, stands for "no owner" in the output.
        result.put(ContactAddressDao.Properties.Owner_id.name, (SID_contact == null ) ? "" : SID_contact);
        // The local row id goes out as "AID" alongside the server SID.
        result.put("AID", getId());

        return result;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // These six keys are read with getString and getBoolean, which throw JSONException when a
        // key is absent, so the server payload must always carry them.
        setLabel(json.getString(ContactAddressDao.Properties.Label.name));
        setStreet(json.getString(ContactAddressDao.Properties.Street.name));
        setPrimary(json.getBoolean(ContactAddressDao.Properties.Primary.name));
        setCity(json.getString(ContactAddressDao.Properties.City.name));
        setPostalCode(json.getString(ContactAddressDao.Properties.PostalCode.name));

        setRegionText(json.getString(ContactAddressDao.Properties.RegionText.name));

        // For region, lat and lng a null or missing value keeps whatever the entity already held,
        // rather than clearing it.
        if(!json.isNull(ContactAddressDao.Properties.Region.name))
                setRegion(json.getString(ContactAddressDao.Properties.Region.name));

        if(!json.isNull(ContactAddressDao.Properties.Lat.name))
            setLat(json.getString(ContactAddressDao.Properties.Lat.name));

        if(!json.isNull(ContactAddressDao.Properties.Lng.name))
            setLng(json.getString(ContactAddressDao.Properties.Lng.name));

        // District is trimmed when present and set to the empty string when null, unlike the
        // fields above.
        if(!json.isNull(ContactAddressDao.Properties.District.name))
            setDistrict(json.getString(ContactAddressDao.Properties.District.name).trim());
        else
            setDistrict( "");

        // The area SID is mapped to a local id through DataBaseManager; if no local area has that
        // SID, area_id keeps its previous value.
        if(!json.isNull(AddressDao.Properties.Area_id.name)){
            Long area_sid = json.getLong(AddressDao.Properties.Area_id.name);
            GarmetixArea area = DataBaseManager.instance(context).loadGarmetixAreaBySID(area_sid);
            if(area != null)
                setArea_id(area.getId());
        }

        if(!json.isNull(AddressDao.Properties.Address_tag_id.name)){
            Long address_tag_sid = null;
            // A tag value that getLong cannot read is silently ignored, and zero or negative SIDs
            // are skipped by the check below, so area_tag_id then keeps its previous value.
            try {
                address_tag_sid = json.getLong(AddressDao.Properties.Address_tag_id.name);
            }
            catch (Exception e){

            }
            if(address_tag_sid != null && address_tag_sid >0){
                AddressTag tag = DataBaseManager.instance(context).loadaddress_tagBySID(address_tag_sid);
                if(tag != null)
                    setAddress_tag_id(tag.getId());
            }
        }



        // The server's own id arrives under the Id property's key and becomes this entity's SID;
        // the local id is not touched.
        setSID(json.getLong(ContactAddressDao.Properties.Id.name));


        // 10-digit timestamps are in seconds, convert them to milliseconds
        Date dat1 = new Date();
        long mydate = json.getLong(ContactAddressDao.Properties.CreatedAt.name);
        // Digit count is floor(log10(n)) + 1. For 1500000000, log10 is about 9.18, giving 10
        // digits, so it is multiplied by 1000. For 1500000000000 the count is 13, so it is kept as
        // it is. For 0, log10 is negative infinity, the int cast is not 10, and 0 is kept.
        double log = Math.log10(mydate) + 1;
        dat1.setTime((int)log == 10 ? mydate*1000 : mydate );
        setCreatedAt(dat1);

        dat1 = new Date();
        // The same seconds-or-milliseconds rule is applied to updatedAt.
        mydate = json.getLong(ContactAddressDao.Properties.UpdatedAt.name);
        log = Math.log10(mydate) + 1;
        dat1.setTime((int)log == 10 ? mydate*1000 : mydate );
        setUpdatedAt(dat1);

        // The owner SID must be present, since getLong throws otherwise; if no local contact has
        // that SID, owner_id keeps its previous value.
        Contact cont = DataBaseManager.instance(context).loadContactBySID(json.getLong(ContactAddressDao.Properties.Owner_id.name));
        if(cont != null)
            setOwner_id(cont.getId());



    }

    @Override
    public void save(Context context, boolean startUpload) throws GarmetixException {
        // Writes through this entity's DAO via the inherited _save, passing on the flag that says
        // whether an upload should start.
        _save(context, Garmetix.getDaoSession().getContactAddressDao(), startUpload );
    }

    @Override
    public String getTableName() {
        // Both raw SQL builders use this name, so it must match the table the ContactAddressDao
        // maps to.
        return "CONTACT_ADDRESS";
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getContactAddressDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }



    @Override
    public boolean isValid(Context context) {
        // Unboxes the valid flag, so the result is only as current as the last set or load of that
        // field.
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);

    }

    @Override
    public boolean isDetail(Context context) {
        // Addresses are never treated as detail records by the base class.
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // SQLite has no boolean type, so primary is stored as 1 or 0.
        long isEskalas = getPrimary()? 1L: 0;

        // The 16 columns are listed in the same order as bind indexes 1 to 16 below. The primary
        // column is backquoted because PRIMARY is an SQL keyword, and the local id column is not
        // listed.
        String sql = "INSERT INTO " + getTableName() + " (" +
                ContactAddressDao.Properties.Label.columnName + ", " +
                ContactAddressDao.Properties.Street.columnName + ", " +
                "`" + ContactAddressDao.Properties.Primary.columnName + "`, " +
                ContactAddressDao.Properties.City.columnName + ", " +
                ContactAddressDao.Properties.PostalCode.columnName + ", " +
                ContactAddressDao.Properties.RegionText.columnName + ", " +
                ContactAddressDao.Properties.Lat.columnName + ", " +
                ContactAddressDao.Properties.Lng.columnName + ", " +
                ContactAddressDao.Properties.District.columnName + ", " +
                ContactAddressDao.Properties.SID.columnName + ", " +
                ContactAddressDao.Properties.Owner_id.columnName + ", " +
                ContactAddressDao.Properties.CreatedAt.columnName + ", " +
                ContactAddressDao.Properties.UpdatedAt.columnName + ", " +
                ContactAddressDao.Properties.Area_id.columnName + ", " +
                ContactAddressDao.Properties.Address_tag_id.columnName + ", " +
                ContactAddressDao.Properties.Region.columnName + ") " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // The statement is compiled on the writable database and returned without being executed.
        SQLiteDatabase dat = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stm = dat.compileStatement(sql);

        stm.bindString(1,getLabel());
        stm.bindString(2,getStreet());
        stm.bindLong(3,  isEskalas);
        if( getCity() != null)  stm.bindString(4,getCity().trim()); else stm.bindNull(4);
        stm.bindString(5,getPostalCode());
        stm.bindString(6,getRegionText());
        // When lat or lng is null the parameter is left unbound, which SQLite treats as NULL.
        if(getLat() != null)
            stm.bindString(7,getLat());
        if(getLng() != null)
            stm.bindString(8,getLng());
        stm.bindString(9, getDistrict());
        bindLong(stm, 10, getSID());
        bindLong(stm, 11, getOwner_id());
        // Timestamps are stored as epoch milliseconds, the same unit getJSON sends.
        bindLong(stm, 12, getCreatedAt().getTime());
        bindLong(stm, 13, getUpdatedAt().getTime());
        // Area, tag and region are bound to NULL explicitly when absent.
        if(getArea_id() != null)
            stm.bindLong(14, getArea_id());
        else
            stm.bindNull(14);
        if(getAddress_tag_id() != null)
            stm.bindLong(15, getAddress_tag_id());
        else
            stm.bindNull(15);
        if(getRegion() != null)
            bindString(stm, 16, getRegion());
        else
            stm.bindNull(16);

        return stm;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        long isEskalas = (getPrimary() == null) ? 0 :(getPrimary() == true)? 1L: 0L;

        // Fifteen columns are set in parameters 1 to 15, and the SID in the WHERE clause is
        // parameter 16, so the row is found by server SID and the SID itself is never changed.
        String sql = "UPDATE " + getTableName() + " SET " +
                "" + ContactAddressDao.Properties.Label.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Street.columnName + " = ? , " +
                "`" + ContactAddressDao.Properties.Primary.columnName + "` = ? , " +
                "" + ContactAddressDao.Properties.City.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.PostalCode.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.RegionText.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Lat.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Lng.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.District.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Owner_id.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.CreatedAt.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.UpdatedAt.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Area_id.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Address_tag_id.columnName + " = ? , " +
                "" + ContactAddressDao.Properties.Region.columnName + " = ? " +
                "WHERE " + ContactAddressDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase dat = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stm = dat.compileStatement(sql);
        stm.bindString(1,getLabel());
        stm.bindString(2,getStreet());
        // The primary flag is bound here through the inherited bindBoolean helper, not through the
        // 1 or 0 value computed above.
        bindBoolean(stm, 3,  getPrimary() );
        if( getCity() != null)
            stm.bindString(4,getCity().trim());
        else
            stm.bindNull(4);
        stm.bindString(5,getPostalCode());
        stm.bindString(6,getRegionText());
        // Unlike the insert, absent coordinates are bound to NULL explicitly, so an update
        // overwrites stored coordinates with NULL.
        if(getLat() != null)
            stm.bindString(7,getLat());
        else
            stm.bindNull(7);

        if(getLng() != null)
            stm.bindString(8,getLng());
        else
            stm.bindNull(8);

        stm.bindString(9,getDistrict());
        // The WHERE parameter is bound out of sequence, which works because binding is by index,
        // not by call order.
        bindLong(stm, 16, getSID());
        bindLong(stm, 10, getOwner_id());
        bindLong(stm, 11, getCreatedAt().getTime());
        bindLong(stm, 12, getUpdatedAt().getTime());
        if(getArea_id() != null)
            bindLong(stm, 13, getArea_id());
        else
            stm.bindNull(13);
        if(getAddress_tag_id() != null)
            stm.bindLong(14, getAddress_tag_id());
        else
            stm.bindNull(14);

        if(getRegion() != null)
            bindString(stm, 15, getRegion());
        else
            stm.bindNull(15);

        return stm;
    }

    @Override
    public String toString() {

        // Joins city, label and street with "- " after each present part. For example city "A",
        // label "Home" and a null street give "A- " then "A- Home- ", keeping the trailing
        // separator.
        String text = (this.city == null) ? "" : this.city + "- ";
        text += (label == null) ? ""  : label + "- ";
        text += (street == null) ? "" : street;

        return text ;
    }

    /**
     * This synchronizes on the same monitor the getter uses when it stores a list, so a reset and
     * a concurrent load cannot interleave their writes.
     */
    public synchronized void resetTasks() {
        tasks = null;
    }

    public synchronized void resetContactRelatedB2B() {
        ContactRelatedB2B = null;
    }

    public synchronized void resetContactWorkingSchedule() {
        ContactWorkingSchedule = null;
    }

}
