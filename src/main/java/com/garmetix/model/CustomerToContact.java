/*
 * Links one customer to one contact as a greenDAO entity row. It also converts that link between
 * the local database and JSON that names both ends by server SID. getJSON maps the local customer
 * and contact ids to the SIDs of those rows, and setJSON maps incoming SIDs back to local ids
 * through DataBaseManager. getInsertStatement and getUpdateStatement build raw SQLite statements
 * for the same table and stamp the current time. The lazy to-one getters and the delete, refresh
 * and update helpers need a DaoSession set by __setDaoSession first. setSIDDelete packs the local
 * id and customer id into the SID with encode, and getJSON unpacks the customer id with decode.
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
 * Entity mapped to table "CUSTOMER_TO_CONTACT".
 */
public class CustomerToContact extends GarmetixEntity{

    /**
     * Local row id of the linked customer; getCustomer loads by it, and setCustomer keeps it in
     * step with the cached object.
     */
    private Long customer_id;
    private Long contact_id;
    private Long id;
    private Boolean valid;
    /**
     * Server-side id; setSID fills it from the local id only while it is null or 0, and
     * setSIDDelete overwrites it with a pairing code.
     */
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /**
     * Set together with daoSession by __setDaoSession; while it is null, delete, refresh and
     * update throw DaoException.
     */
    private transient CustomerToContactDao myDao;


    private transient DaoSession daoSession;

    private Customer customer;
    /**
     * Key that the cached customer was loaded for; getCustomer reloads whenever it differs from
     * customer_id.
     */
    private transient Long customer__resolvedKey;
    private Contact contact;
    /**
     * Plays the same role as customer__resolvedKey, for contact and contact_id.
     */
    private transient Long contact__resolvedKey;


    public CustomerToContact() {
    }

    public CustomerToContact(Long id) {
        this.id = id;
    }

    public CustomerToContact(Long customer_id, Long contact_id, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.customer_id = customer_id;
        this.contact_id = contact_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public Long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    @Override
    public Long getContact_id() {
        return contact_id;
    }

    public void setContact_id(Long contact_id) {
        this.contact_id = contact_id;
    }

    /**
     * @return auto generate AID
     */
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

    /**
     * The argument is ignored: SID only takes the local id, and only while it is still null or 0,
     * so a SID already set is kept.
     */
    @Override
    public void setSID(Long SID) {
        if(this.SID == null || this.SID == 0) {
            this.SID = this.id;
        }
    }

    /**
     * Packs id and customer_id with encode, so id 3 and customer_id 5 give 41, and decode(41)[1]
     * gives back 5 in getJSON. Both must be non-null, since encode takes primitives and unboxing a
     * null throws.
     */
    public void setSIDDelete() {
        this.SID = encode(this.id,this.customer_id);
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
     * To-one relationship, resolved on first access.
     */
    public Customer getCustomer() {
        Long __key = this.customer_id;
        // Loads only when nothing is cached yet or customer_id changed since the last load; the
        // load runs outside the lock, and only the two field writes are synchronized.
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer customerNew = targetDao.load(__key);
            synchronized (this) {
                customer = customerNew;
            	customer__resolvedKey = __key;
            }
        }
        return customer;
    }

    public void setCustomer(Customer customer) {
        synchronized (this) {
            this.customer = customer;
            // Writing the id and the resolved key together means a following getCustomer returns
            // this object without a database load.
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Contact getContact() {
        Long __key = this.contact_id;
        // Uses the same caching scheme as getCustomer, keyed on contact_id and loaded through
        // ContactDao.
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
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
    public String getTableName() {
        return "CUSTOMER_TO_CONTACT";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject result = new JSONObject();
        Long sid = null;
        Long cid = null;
        // The contact is sent by its SID, not its local id; a null contact_id sends an empty
        // string under the contact key.
        if(getContact_id() != null) {
            Contact c = Garmetix.getDaoSession().getContactDao().load(this.getContact_id());
            sid = c.getSID();
        }
        result.put(CustomerToContactDao.Properties.Contact_id.name, sid == null ? "" : sid);

        // Uses customer_id when it is set and non-zero. A customer_id of 0 is what a delete
        // leaves, and then the customer id is taken from the SID written by setSIDDelete. A null
        // customer_id has a plain SID, so no customer is sent.
        if(getCustomer_id() != null && getCustomer_id() != 0) {
            Customer c = Garmetix.getDaoSession().getCustomerDao().load(this.getCustomer_id());
            cid = c.getSID();
        } else if(getCustomer_id() != null && getSID() != null && getSID() != 0) {
            // Index 1 is the second argument of encode, which setSIDDelete fills with customer_id;
            // SID 41 decodes to {3, 5}, so customer 5 is loaded, and a missing customer leaves cid
            // null.
            long id = CustomerToContact.decode(getSID())[1];
            Customer c = Garmetix.getDaoSession().getCustomerDao().load(id);
            if(c != null) {
                cid = c.getSID();
            }
        }
        result.put(CustomerToContactDao.Properties.Customer_id.name, cid == null ? "" : cid);

        // Dates go out as Unix seconds because getTime() is in milliseconds, so 1,500,000 ms
        // becomes 1500; a null date is sent as an empty string.
        result.put(CustomerToContactDao.Properties.CreatedAt.name, getCreatedAt() != null ? getCreatedAt().getTime()/1000 : "");
        result.put(CustomerToContactDao.Properties.UpdatedAt.name, getUpdatedAt() != null ? getUpdatedAt().getTime()/1000 : "");
        // The local row id goes out under AID, next to the SID-based link fields.
        result.put("AID", this.getId());
        return result;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // getLong throws JSONException when the key is missing or not a number; a SID with no
        // matching contact leaves contact_id unchanged, and the customer lookup below behaves the
        // same way.
        Contact c = DataBaseManager.instance(context).loadContactBySID(json.getLong(CustomerToContactDao.Properties.Contact_id.name));
        if(c != null) {
            this.setContact_id(c.getId());
        }
        Customer customer = DataBaseManager.instance(context).loadCustomerBySID(json.getLong(CustomerToContactDao.Properties.Customer_id.name));
        if(customer != null) {
            this.setCustomer_id(customer.getId());
        }
    }

    @Override
    public void save(Context context, boolean runInSeparatedDB) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getCustomerToContactDao(), runInSeparatedDB);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCustomerToContactDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isSendable(Context context) {
        // isValid always returns true here, so every link counts as sendable.
        return isValid(context);
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        SQLiteStatement statement = null;
        // Without both link ids no statement is built, and callers receive null.
        if(getCustomer_id() == null || getContact_id() == null) {
            return statement;
        }
        String insertSQL = "INSERT INTO " + getTableName() +
                " (" +
                CustomerToContactDao.Properties.Customer_id.columnName + ", " +
                CustomerToContactDao.Properties.Contact_id.columnName + ", " +
                CustomerToContactDao.Properties.SID.columnName + ", " +
                CustomerToContactDao.Properties.CreatedAt.columnName + ", " +
                CustomerToContactDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?);";
        statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertSQL);
        bindLong(statement, 1, getCustomer_id());
        bindLong(statement, 2, getContact_id());
        bindLong(statement, 3, getSID());
        // One millisecond timestamp fills both createdAt and updatedAt, so a new row starts with
        // equal dates.
        Date localDate = new java.util.Date();
        bindLong(statement, 4, localDate.getTime());
        bindLong(statement, 5, localDate.getTime());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date localDate = new java.util.Date();
        // COALESCE keeps a stored createdAt and only writes the new time when the column is NULL;
        // the row is matched on SID, through the SID column name taken from TaskDao.
        String updateSQL = "UPDATE " + getTableName() + " SET " +
                CustomerToContactDao.Properties.Customer_id.columnName + "= ? , " +
                CustomerToContactDao.Properties.Contact_id.columnName + " = ? , " +
                CustomerToContactDao.Properties.CreatedAt.columnName + "= COALESCE(" + CustomerToContactDao.Properties.CreatedAt.columnName + ", ?) , " +
                CustomerToContactDao.Properties.UpdatedAt.columnName + "= ?  WHERE " +
                TaskDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateSQL);
        // These two calls unbox customer_id and contact_id directly, so both must be non-null; the
        // other positions go through the bindLong helper.
        statement.bindLong(1, getCustomer_id());
        statement.bindLong(2, getContact_id());
        bindLong(statement, 3, localDate.getTime());
        bindLong(statement, 4, localDate.getTime());
        bindLong(statement, 5, getSID());
        return statement;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }
    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        // Passing null detaches the entity, and the lazy getters and the DAO helpers then throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCustomerToContactDao() : null;
    }

    /**
     * Cantor pairing of two non-negative numbers: encode(3, 5) has sum 8 and triangle number 8*9/2
     * = 36, so the result is 36 + 5 = 41. Large inputs overflow long without any error.
     */
    public static long encode(long c1, long c2) {
        long sum = c1 + c2;
        return (sum * (sum+1))/2 + c2;
    }
    
    public static long[] decode(long n) {
        // n = (x1+x2) * (x1+x2+1) / 2 + x2
        // todo replace instant math to get more percission
        long x1 = (long)Math.floor((Math.sqrt(8 * n + 1) - 1) / 2);
        // x2 is what is left above the triangle number of that sum: 41 - 36 = 5, so the result is
        // {8 - 5, 5} = {3, 5}.
        long x2 = n - (x1 * (x1 + 1)/2);
        //reverse order in case same as encode
        return new long[]{x1-x2, x2};
    }
}
