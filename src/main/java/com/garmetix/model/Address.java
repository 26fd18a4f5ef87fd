/*
 * Holds one postal address row and converts it three ways: to and from the server's JSON, into
 * hand-built SQLite insert and update statements, and through greenDAO by way of AddressDao. On
 * the way out, getJSON swaps the local area and address tag ids for those rows' server SIDs. On
 * the way in, setJSON looks each SID up again and stores the matching local id, and it keeps the
 * server's own "id" as this row's SID. The hand-built statements find rows by SID. The greenDAO
 * calls delete, refresh and update find rows by the local id, and they work only after
 * __setDaoSession has attached the entity. Saving and removal are passed to the GarmetixEntity
 * helpers together with the AddressDao.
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
 * Postal address of a customer, center or lead (table "ADDRESS"). Area and address tag are
 * kept as local ids and travel to and from the server as their SIDs.
 */
public class Address extends GarmetixEntity {

    private String label;
    private String street;
    private String street2;
    private String city;
    private String postalCode;
    private String country;
    private String region;
    private String regionText;
    private String district;
    /**
     * Coordinates are kept as text, both here and in the LAT and LNG columns, so no numeric
     * parsing or rounding takes place anywhere in this class.
     */
    private String lat;
    private String lng;
    private String namePrefix;
    private String firstName;
    private String lastName;
    private String nameSuffix;
    private String organization;
    /**
     * Local "_id" of a GarmetixArea row, not the server's key; getJSON and setJSON translate it to
     * and from that row's SID.
     */
    private Long area_id;
    /**
     * Local "_id" of an AddressTag row, translated to and from its SID in the same way as area_id.
     */
    private Long address_tag_id;
    /**
     * Local primary key ("_id"), assigned by SQLite on insert; greenDAO loads, refreshes, updates
     * and deletes by this value.
     */
    private Long id;
    /**
     * Null counts as not valid in isValid; setJSON always sets it to true.
     */
    private Boolean valid;
    /**
     * Key the server uses for this address; it is unique in the table and is the match key of
     * getUpdateStatement.
     */
    private Long SID;
    /**
     * Must be non-null whenever greenDAO binds this entity, because AddressDao binds it without a
     * null check into a NOT NULL column.
     */
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AddressDao myDao;

    public Address() {
    }

    /**
     * Creates an entity that carries only its local key; all other fields stay null.
     */
    public Address(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order 0 to 22 of AddressDao.Properties, which is the order
     * AddressDao.readEntity passes cursor values in.
     */
    public Address(String label, String street, String street2, String city, String postalCode, String country, String region, String regionText, String district, String lat, String lng, String namePrefix, String firstName, String lastName, String nameSuffix, String organization, Long area_id, Long address_tag_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.label = label;
        this.street = street;
        this.street2 = street2;
        this.city = city;
        this.postalCode = postalCode;
        this.country = country;
        this.region = region;
        this.regionText = regionText;
        this.district = district;
        this.lat = lat;
        this.lng = lng;
        this.namePrefix = namePrefix;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nameSuffix = nameSuffix;
        this.organization = organization;
        this.area_id = area_id;
        this.address_tag_id = address_tag_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionText() {
        return regionText;
    }

    public void setRegionText(String regionText) {
        this.regionText = regionText;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Long getAddress_tag_id() {
        return address_tag_id;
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
     * Builds the outgoing JSON under the property names, not the column names. Nulls go to
     * JSONObject.put as they are, and with the org.json API a null value removes the key rather
     * than storing it. Related rows are sent by their server SID.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(AddressDao.Properties.Label.name, getLabel());
        json.put(AddressDao.Properties.Street.name, getStreet());
        json.put(AddressDao.Properties.Street2.name, getStreet2());
        json.put(AddressDao.Properties.City.name, getCity());
        json.put(AddressDao.Properties.PostalCode.name, getPostalCode());
        json.put(AddressDao.Properties.Country.name, getCountry());
        json.put(AddressDao.Properties.Region.name, getRegion());
        json.put(AddressDao.Properties.RegionText.name, getRegionText());
        json.put(AddressDao.Properties.District.name, getDistrict());
        json.put(AddressDao.Properties.Lat.name, getLat());
        json.put(AddressDao.Properties.Lng.name, getLng());
        json.put(AddressDao.Properties.NamePrefix.name, getNamePrefix());
        json.put(AddressDao.Properties.FirstName.name, getFirstName());
        json.put(AddressDao.Properties.LastName.name, getLastName());
        json.put(AddressDao.Properties.NameSuffix.name, getNameSuffix());
        json.put(AddressDao.Properties.Organization.name, getOrganization());
        // Loads the referenced area by its local id and sends that row's SID. An empty string is
        // sent when area_id is null, the row no longer exists, or the row has no SID yet.
        GarmetixArea garmetixAreaRow = getArea_id() != null ? Garmetix.getDaoSession().getGarmetixAreaDao().load(getArea_id()) : null;
        json.put(AddressDao.Properties.Area_id.name, garmetixAreaRow != null && garmetixAreaRow.getSID() != null ? garmetixAreaRow.getSID() : "");
        AddressTag addressTagRow = getAddress_tag_id() != null ? Garmetix.getDaoSession().getAddressTagDao().load(getAddress_tag_id()) : null;
        json.put(AddressDao.Properties.Address_tag_id.name, addressTagRow != null && addressTagRow.getSID() != null ? addressTagRow.getSID() : "");
        // Dates go out as epoch milliseconds; readDate accepts both that form and seconds on the
        // way back in.
        json.put(AddressDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(AddressDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // Both keys are sent: the local id under "AID" and the server key under "SID". Either one
        // may be null.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    /**
     * Overwrites only the fields whose keys are present and non-null in the JSON, so a partial
     * object leaves the other fields as they were. Ids of related rows are resolved through the
     * local tables, so the area and tag rows must already be stored for the link to be set.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        if (!json.isNull(AddressDao.Properties.Label.name))
            setLabel(json.getString(AddressDao.Properties.Label.name));
        if (!json.isNull(AddressDao.Properties.Street.name))
            setStreet(json.getString(AddressDao.Properties.Street.name));
        if (!json.isNull(AddressDao.Properties.Street2.name))
            setStreet2(json.getString(AddressDao.Properties.Street2.name));
        if (!json.isNull(AddressDao.Properties.City.name))
            setCity(json.getString(AddressDao.Properties.City.name));
        if (!json.isNull(AddressDao.Properties.PostalCode.name))
            setPostalCode(json.getString(AddressDao.Properties.PostalCode.name));
        if (!json.isNull(AddressDao.Properties.Country.name))
            setCountry(json.getString(AddressDao.Properties.Country.name));
        if (!json.isNull(AddressDao.Properties.Region.name))
            setRegion(json.getString(AddressDao.Properties.Region.name));
        if (!json.isNull(AddressDao.Properties.RegionText.name))
            setRegionText(json.getString(AddressDao.Properties.RegionText.name));
        if (!json.isNull(AddressDao.Properties.District.name))
            setDistrict(json.getString(AddressDao.Properties.District.name));
        if (!json.isNull(AddressDao.Properties.Lat.name))
            setLat(json.getString(AddressDao.Properties.Lat.name));
        if (!json.isNull(AddressDao.Properties.Lng.name))
            setLng(json.getString(AddressDao.Properties.Lng.name));
        if (!json.isNull(AddressDao.Properties.NamePrefix.name))
            setNamePrefix(json.getString(AddressDao.Properties.NamePrefix.name));
        if (!json.isNull(AddressDao.Properties.FirstName.name))
            setFirstName(json.getString(AddressDao.Properties.FirstName.name));
        if (!json.isNull(AddressDao.Properties.LastName.name))
            setLastName(json.getString(AddressDao.Properties.LastName.name));
        if (!json.isNull(AddressDao.Properties.NameSuffix.name))
            setNameSuffix(json.getString(AddressDao.Properties.NameSuffix.name));
        if (!json.isNull(AddressDao.Properties.Organization.name))
            setOrganization(json.getString(AddressDao.Properties.Organization.name));
        // Finds the local area whose SID equals the sent value and stores that row's local id. If
        // nothing matches, area_id keeps its old value. optLong falls back to 0 when the value
        // cannot be read as a long.
        if (!json.isNull(AddressDao.Properties.Area_id.name)) {
            List<GarmetixArea> garmetixAreaRows = Garmetix.getDaoSession().getGarmetixAreaDao().queryBuilder()
                    .where(GarmetixAreaDao.Properties.SID.eq(json.optLong(AddressDao.Properties.Area_id.name, 0))).list();
            // With more than one match, the first row returned wins. Nothing orders the query, so
            // which row that is depends on the database.
            if (!garmetixAreaRows.isEmpty())
                setArea_id(garmetixAreaRows.get(0).getId());
        }
        // Same SID-to-local-id lookup as for the area. If no tag matches, address_tag_id is left
        // unchanged.
        if (!json.isNull(AddressDao.Properties.Address_tag_id.name)) {
            List<AddressTag> addressTagRows = Garmetix.getDaoSession().getAddressTagDao().queryBuilder()
                    .where(AddressTagDao.Properties.SID.eq(json.optLong(AddressDao.Properties.Address_tag_id.name, 0))).list();
            if (!addressTagRows.isEmpty())
                setAddress_tag_id(addressTagRows.get(0).getId());
        }
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(AddressDao.Properties.Id.name))
            setSID(json.getLong(AddressDao.Properties.Id.name));
        else if (!json.isNull(AddressDao.Properties.SID.name))
            setSID(json.getLong(AddressDao.Properties.SID.name));
        // Dates pass through readDate, so a seconds value is scaled to milliseconds before it is
        // stored.
        if (!json.isNull(AddressDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, AddressDao.Properties.CreatedAt.name));
        if (!json.isNull(AddressDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, AddressDao.Properties.UpdatedAt.name));
        // Any successfully parsed JSON marks the row valid, which makes isValid and isSendable
        // return true.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // A non-numeric value makes getLong throw JSONException. That exception propagates out of
        // setJSON.
        long time = json.getLong(key);
        // Counts the digits of the absolute value. For 1700000000 that is 10 digits, so the value
        // is read as seconds and becomes 1700000000000 ms. A 13-digit value such as 1700000000000
        // is used as milliseconds as it stands. Taking the absolute value first keeps a minus sign
        // from being counted as a digit.
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        return "ADDRESS";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // The base class performs the save with the DAO it is given, and updateOutbox is passed
        // through unchanged.
        _save(context, Garmetix.getDaoSession().getAddressDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getAddressDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Does exactly what remove does; no extra cleanup is done for this type.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes safely: a null valid yields false instead of a NullPointerException.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // Sending is allowed exactly when the row is valid; no further condition applies.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Builds a compiled INSERT for every column except "_id", so SQLite assigns the local key. The
     * statement is returned unexecuted, and the caller runs and closes it. Placeholder indexes 1
     * to 22 must follow the column list order, so a column added to one must be added to the other
     * at the same position.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        String sql = "INSERT INTO " + getTableName() + " (" +
                AddressDao.Properties.Label.columnName + ", " +
                AddressDao.Properties.Street.columnName + ", " +
                AddressDao.Properties.Street2.columnName + ", " +
                AddressDao.Properties.City.columnName + ", " +
                AddressDao.Properties.PostalCode.columnName + ", " +
                AddressDao.Properties.Country.columnName + ", " +
                AddressDao.Properties.Region.columnName + ", " +
                AddressDao.Properties.RegionText.columnName + ", " +
                AddressDao.Properties.District.columnName + ", " +
                AddressDao.Properties.Lat.columnName + ", " +
                AddressDao.Properties.Lng.columnName + ", " +
                AddressDao.Properties.NamePrefix.columnName + ", " +
                AddressDao.Properties.FirstName.columnName + ", " +
                AddressDao.Properties.LastName.columnName + ", " +
                AddressDao.Properties.NameSuffix.columnName + ", " +
                AddressDao.Properties.Organization.columnName + ", " +
                AddressDao.Properties.Area_id.columnName + ", " +
                AddressDao.Properties.Address_tag_id.columnName + ", " +
                AddressDao.Properties.Valid.columnName + ", " +
                AddressDao.Properties.SID.columnName + ", " +
                AddressDao.Properties.CreatedAt.columnName + ", " +
                AddressDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        // A new statement is compiled on each call, and nothing here caches it.
        SQLiteStatement statement = database.compileStatement(sql);
        // One timestamp serves both dates, so a new row without dates gets the same created and
        // updated time. It also fills the NOT NULL CREATED_AT column.
        Date now = new Date();
        bindString(statement, 1, getLabel());
        bindString(statement, 2, getStreet());
        bindString(statement, 3, getStreet2());
        bindString(statement, 4, getCity());
        bindString(statement, 5, getPostalCode());
        bindString(statement, 6, getCountry());
        bindString(statement, 7, getRegion());
        bindString(statement, 8, getRegionText());
        bindString(statement, 9, getDistrict());
        bindString(statement, 10, getLat());
        bindString(statement, 11, getLng());
        bindString(statement, 12, getNamePrefix());
        bindString(statement, 13, getFirstName());
        bindString(statement, 14, getLastName());
        bindString(statement, 15, getNameSuffix());
        bindString(statement, 16, getOrganization());
        bindLong(statement, 17, getArea_id());
        bindLong(statement, 18, getAddress_tag_id());
        bindBoolean(statement, 19, getValid());
        // Inserting an SID that another row already holds breaks the column's UNIQUE constraint,
        // and the insert fails when executed.
        bindLong(statement, 20, getSID());
        bindDate(statement, 21, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 22, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    /**
     * Builds an UPDATE that finds the row by server SID, not by local id. The SID itself is not
     * among the updated columns, so it cannot be changed this way. If no row has this SID,
     * executing the statement changes nothing.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        String sql = "UPDATE " + getTableName() + " SET " +
                AddressDao.Properties.Label.columnName + " = ?, " +
                AddressDao.Properties.Street.columnName + " = ?, " +
                AddressDao.Properties.Street2.columnName + " = ?, " +
                AddressDao.Properties.City.columnName + " = ?, " +
                AddressDao.Properties.PostalCode.columnName + " = ?, " +
                AddressDao.Properties.Country.columnName + " = ?, " +
                AddressDao.Properties.Region.columnName + " = ?, " +
                AddressDao.Properties.RegionText.columnName + " = ?, " +
                AddressDao.Properties.District.columnName + " = ?, " +
                AddressDao.Properties.Lat.columnName + " = ?, " +
                AddressDao.Properties.Lng.columnName + " = ?, " +
                AddressDao.Properties.NamePrefix.columnName + " = ?, " +
                AddressDao.Properties.FirstName.columnName + " = ?, " +
                AddressDao.Properties.LastName.columnName + " = ?, " +
                AddressDao.Properties.NameSuffix.columnName + " = ?, " +
                AddressDao.Properties.Organization.columnName + " = ?, " +
                AddressDao.Properties.Area_id.columnName + " = ?, " +
                AddressDao.Properties.Address_tag_id.columnName + " = ?, " +
                AddressDao.Properties.Valid.columnName + " = ?, " +
                AddressDao.Properties.CreatedAt.columnName + " = ?, " +
                AddressDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                AddressDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // Null dates are replaced by the current time, so executing this statement also fills in
        // any missing created or updated time.
        Date now = new Date();
        bindString(statement, 1, getLabel());
        bindString(statement, 2, getStreet());
        bindString(statement, 3, getStreet2());
        bindString(statement, 4, getCity());
        bindString(statement, 5, getPostalCode());
        bindString(statement, 6, getCountry());
        bindString(statement, 7, getRegion());
        bindString(statement, 8, getRegionText());
        bindString(statement, 9, getDistrict());
        bindString(statement, 10, getLat());
        bindString(statement, 11, getLng());
        bindString(statement, 12, getNamePrefix());
        bindString(statement, 13, getFirstName());
        bindString(statement, 14, getLastName());
        bindString(statement, 15, getNameSuffix());
        bindString(statement, 16, getOrganization());
        bindLong(statement, 17, getArea_id());
        bindLong(statement, 18, getAddress_tag_id());
        bindBoolean(statement, 19, getValid());
        bindDate(statement, 20, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 21, getUpdatedAt() != null ? getUpdatedAt() : now);
        // The SID is bound last because its placeholder sits in the WHERE clause, after the 21 SET
        // placeholders.
        bindLong(statement, 22, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, which AddressDao.attachEntity calls. A new
        // Address that has not gone through the DAO fails here.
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
        // Reloads every field from the row with this entity's local id, discarding any unsaved
        // changes.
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
        // Writes through greenDAO by local "_id", unlike getUpdateStatement, which finds the row
        // by SID.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAddressDao() : null;
    }
}
