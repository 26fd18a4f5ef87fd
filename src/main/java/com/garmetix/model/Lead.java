/*
 * Holds one lead row and converts it two ways: to and from the JSON exchanged with the server, and
 * into raw SQLite insert and update statements. The row carries the name parts, the phones, and
 * the local ids of the lead's address, contact and customer. getJSON replaces each of those local
 * ids with the SID of the row it points to. setJSON does the reverse by looking up the local row
 * whose SID matches the JSON value, which only works once those ADDRESS, CONTACT and CUSTOMER rows
 * are stored. The server key is kept in SID, apart from the local id, and the update statement
 * finds its row by SID. delete, refresh and update need __setDaoSession to have been called first,
 * which LeadDao.attachEntity does.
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
 * A sales lead made from a new contact or customer (table "LEAD"): the name, phones and the
 * address of the person, with the contact and customer it came from.
 */
public class Lead extends GarmetixEntity {

    private String name;
    private String firstName;
    private String lastName;
    private String mobile;
    private String phoneNumber;
    /**
     * Local "_id" of the Address row, not its server SID; getJSON and setJSON convert between the
     * two, and the same holds for contact_id and customer_id.
     */
    private Long lead_address_id;
    private Long contact_id;
    private Long customer_id;
    /**
     * Local primary key, null until the row has been inserted; getJSON sends it under "AID".
     */
    private Long id;
    private Boolean valid;
    /**
     * Server key of the row. The update statement matches on it, and the LEAD table keeps it
     * UNIQUE.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LeadDao myDao;

    public Lead() {
    }

    public Lead(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the column order of LeadDao, which LeadDao.readEntity relies on when it
     * calls this constructor.
     */
    public Lead(String name, String firstName, String lastName, String mobile, String phoneNumber, Long lead_address_id, Long contact_id, Long customer_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobile = mobile;
        this.phoneNumber = phoneNumber;
        this.lead_address_id = lead_address_id;
        this.contact_id = contact_id;
        this.customer_id = customer_id;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Long getLead_address_id() {
        return lead_address_id;
    }

    public void setLead_address_id(Long lead_address_id) {
        this.lead_address_id = lead_address_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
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

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // The property names are used as the JSON keys, so renaming a property in LeadDao changes
        // the JSON. Android's JSONObject.put drops the key when the value is null, so unset text
        // fields are left out of the object.
        json.put(LeadDao.Properties.Name.name, getName());
        json.put(LeadDao.Properties.FirstName.name, getFirstName());
        json.put(LeadDao.Properties.LastName.name, getLastName());
        json.put(LeadDao.Properties.Mobile.name, getMobile());
        json.put(LeadDao.Properties.PhoneNumber.name, getPhoneNumber());
        // Each relation is sent as the related row's SID: the local id is loaded through that
        // row's DAO. An empty string is sent when the id is null, the row is missing, or the row
        // has no SID yet.
        Address addressRow = getLead_address_id() != null ? Garmetix.getDaoSession().getAddressDao().load(getLead_address_id()) : null;
        json.put(LeadDao.Properties.Lead_address_id.name, addressRow != null && addressRow.getSID() != null ? addressRow.getSID() : "");
        Contact contactRow = getContact_id() != null ? Garmetix.getDaoSession().getContactDao().load(getContact_id()) : null;
        json.put(LeadDao.Properties.Contact_id.name, contactRow != null && contactRow.getSID() != null ? contactRow.getSID() : "");
        Customer customerRow = getCustomer_id() != null ? Garmetix.getDaoSession().getCustomerDao().load(getCustomer_id()) : null;
        json.put(LeadDao.Properties.Customer_id.name, customerRow != null && customerRow.getSID() != null ? customerRow.getSID() : "");
        // Dates go out as milliseconds since the epoch, or as an empty string when unset.
        json.put(LeadDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime() : "");
        json.put(LeadDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime() : "");
        // The local id goes out as "AID" and the server key as "SID"; a null in either leaves that
        // key out.
        json.put("AID", getId());
        json.put("SID", getSID());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // A field is copied only when its key is present with a non-null value, so fields missing
        // from the JSON keep their current values in this object.
        if (!json.isNull(LeadDao.Properties.Name.name))
            setName(json.getString(LeadDao.Properties.Name.name));
        if (!json.isNull(LeadDao.Properties.FirstName.name))
            setFirstName(json.getString(LeadDao.Properties.FirstName.name));
        if (!json.isNull(LeadDao.Properties.LastName.name))
            setLastName(json.getString(LeadDao.Properties.LastName.name));
        if (!json.isNull(LeadDao.Properties.Mobile.name))
            setMobile(json.getString(LeadDao.Properties.Mobile.name));
        if (!json.isNull(LeadDao.Properties.PhoneNumber.name))
            setPhoneNumber(json.getString(LeadDao.Properties.PhoneNumber.name));
        // The JSON carries the address's server SID, which is turned back into the local id of the
        // first stored Address with that SID. When no such Address is stored yet, lead_address_id
        // is left unchanged; contact and customer below follow the same rule.
        if (!json.isNull(LeadDao.Properties.Lead_address_id.name)) {
            List<Address> addressRows = Garmetix.getDaoSession().getAddressDao().queryBuilder()
                    .where(AddressDao.Properties.SID.eq(json.optLong(LeadDao.Properties.Lead_address_id.name, 0))).list();
            if (!addressRows.isEmpty())
                setLead_address_id(addressRows.get(0).getId());
        }
        if (!json.isNull(LeadDao.Properties.Contact_id.name)) {
            List<Contact> contactRows = Garmetix.getDaoSession().getContactDao().queryBuilder()
                    .where(ContactDao.Properties.SID.eq(json.optLong(LeadDao.Properties.Contact_id.name, 0))).list();
            if (!contactRows.isEmpty())
                setContact_id(contactRows.get(0).getId());
        }
        if (!json.isNull(LeadDao.Properties.Customer_id.name)) {
            List<Customer> customerRows = Garmetix.getDaoSession().getCustomerDao().queryBuilder()
                    .where(CustomerDao.Properties.SID.eq(json.optLong(LeadDao.Properties.Customer_id.name, 0))).list();
            if (!customerRows.isEmpty())
                setCustomer_id(customerRows.get(0).getId());
        }
        // The server sends its own key as "id"; it is kept as this row's SID.
        if (!json.isNull(LeadDao.Properties.Id.name))
            setSID(json.getLong(LeadDao.Properties.Id.name));
        else if (!json.isNull(LeadDao.Properties.SID.name))
            setSID(json.getLong(LeadDao.Properties.SID.name));
        // Both dates go through readDate, so the server may send either seconds or milliseconds.
        if (!json.isNull(LeadDao.Properties.CreatedAt.name))
            setCreatedAt(readDate(json, LeadDao.Properties.CreatedAt.name));
        if (!json.isNull(LeadDao.Properties.UpdatedAt.name))
            setUpdatedAt(readDate(json, LeadDao.Properties.UpdatedAt.name));
        // Every object read from JSON is marked valid, which makes it pass isValid and isSendable.
        setValid(true);
    }

    /** Reads a server time given in seconds (10 digits) or in milliseconds. */
    private static Date readDate(JSONObject json, String key) throws JSONException {
        // The number of decimal digits in the absolute value picks the unit. 1500000000 has 10
        // digits and becomes 1500000000000 milliseconds, while 1500000000000 has 13 digits and is
        // used as it is. getLong throws JSONException when the value is not a number.
        long time = json.getLong(key);
        return new Date(String.valueOf(Math.abs(time)).length() == 10 ? time * 1000 : time);
    }

    @Override
    public String getTableName() {
        // Matches LeadDao.TABLENAME and is the table named in both SQL statements below.
        return "LEAD";
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // save and remove both pass the session's LeadDao to the inherited helpers.
        _save(context, Garmetix.getDaoSession().getLeadDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getLeadDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // For a lead this does exactly what remove does.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid, so only an explicit true passes.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // A lead is sendable exactly when it is valid; there is no other condition.
        return isValid(context);
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public String[] getPrerequisites() {
        // Tables whose rows this lead refers to, in the form of their SIDs in the JSON; setJSON
        // can only resolve those references when the rows are already stored.
        return new String[]{"ADDRESS", "CONTACT", "CUSTOMER"};
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out of the column list so that SQLite assigns the local key. The twelve
        // placeholders follow the column order written here, and the binds below use positions 1
        // to 12 in the same order.
        String sql = "INSERT INTO " + getTableName() + " (" +
                LeadDao.Properties.Name.columnName + ", " +
                LeadDao.Properties.FirstName.columnName + ", " +
                LeadDao.Properties.LastName.columnName + ", " +
                LeadDao.Properties.Mobile.columnName + ", " +
                LeadDao.Properties.PhoneNumber.columnName + ", " +
                LeadDao.Properties.Lead_address_id.columnName + ", " +
                LeadDao.Properties.Contact_id.columnName + ", " +
                LeadDao.Properties.Customer_id.columnName + ", " +
                LeadDao.Properties.Valid.columnName + ", " +
                LeadDao.Properties.SID.columnName + ", " +
                LeadDao.Properties.CreatedAt.columnName + ", " +
                LeadDao.Properties.UpdatedAt.columnName + ") VALUES (" +
                "?,?,?,?,?,?,?,?,?,?,?,?);";
        // The statement is compiled on the writable database and returned without being run, so
        // the caller executes it.
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        // One timestamp is taken so that a missing createdAt and a missing updatedAt get the same
        // value. CREATED_AT is NOT NULL, so it is never bound as null here.
        Date now = new Date();
        bindString(statement, 1, getName());
        bindString(statement, 2, getFirstName());
        bindString(statement, 3, getLastName());
        bindString(statement, 4, getMobile());
        bindString(statement, 5, getPhoneNumber());
        bindLong(statement, 6, getLead_address_id());
        bindLong(statement, 7, getContact_id());
        bindLong(statement, 8, getCustomer_id());
        bindBoolean(statement, 9, getValid());
        bindLong(statement, 10, getSID());
        bindDate(statement, 11, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 12, getUpdatedAt() != null ? getUpdatedAt() : now);
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Every column except _id and SID is overwritten, and the row is chosen by its server key
        // rather than by the local id.
        String sql = "UPDATE " + getTableName() + " SET " +
                LeadDao.Properties.Name.columnName + " = ?, " +
                LeadDao.Properties.FirstName.columnName + " = ?, " +
                LeadDao.Properties.LastName.columnName + " = ?, " +
                LeadDao.Properties.Mobile.columnName + " = ?, " +
                LeadDao.Properties.PhoneNumber.columnName + " = ?, " +
                LeadDao.Properties.Lead_address_id.columnName + " = ?, " +
                LeadDao.Properties.Contact_id.columnName + " = ?, " +
                LeadDao.Properties.Customer_id.columnName + " = ?, " +
                LeadDao.Properties.Valid.columnName + " = ?, " +
                LeadDao.Properties.CreatedAt.columnName + " = ?, " +
                LeadDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                LeadDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        Date now = new Date();
        bindString(statement, 1, getName());
        bindString(statement, 2, getFirstName());
        bindString(statement, 3, getLastName());
        bindString(statement, 4, getMobile());
        bindString(statement, 5, getPhoneNumber());
        bindLong(statement, 6, getLead_address_id());
        bindLong(statement, 7, getContact_id());
        bindLong(statement, 8, getCustomer_id());
        bindBoolean(statement, 9, getValid());
        // A missing date is replaced by the current time, so an update can write a new createdAt
        // when this object has none.
        bindDate(statement, 10, getCreatedAt() != null ? getCreatedAt() : now);
        bindDate(statement, 11, getUpdatedAt() != null ? getUpdatedAt() : now);
        // SID is bound last because its placeholder is the one in the WHERE clause, after the
        // eleven SET values.
        bindLong(statement, 12, getSID());
        return statement;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so this throws for a Lead made with new that
        // has never been inserted or loaded through a session's LeadDao.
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
        // Reloads every field from the stored row with the same local id; it has the same
        // attachment rule as delete.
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
        // Writes all fields to the row with this local id through greenDAO, not through
        // getUpdateStatement, which matches rows by SID.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session detaches the entity, after which delete, refresh and update
        // throw.
        myDao = daoSession != null ? daoSession.getLeadDao() : null;
    }
}
