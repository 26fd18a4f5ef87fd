/*
 * Holds one contact activity record with product spec, brand and customer references, and moves it
 * between server JSON, greenDAO and raw SQL. setJSON fills fields from a JSON object, turning the
 * spec and brand server ids into local row ids by lookup through DataBaseManager.
 * getInsertStatement and getUpdateStatement compile statements on the writable database with the
 * current time as timestamps, while save and remove pass the ContactRFMDao to base-class helpers.
 * The spec and brand getters load lazily through the DaoSession and cache by key, so
 * __setDaoSession must run before they need to load and before delete, refresh or update, which
 * otherwise throw DaoException.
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
 * Entity mapped to table "CONTACT_RFM".
 */
public class ContactRFM extends GarmetixEntity  {

    /**
     * Server id of the contact, stored exactly as it arrives in the JSON without a local lookup.
     */
    private Long contact_sid;
    private String contactName;
    private java.util.Date activityDate;
    /**
     * Local row id of the ProductSpec, not its server id; setJSON converts the JSON value before
     * storing it.
     */
    private Long product_spec_id;
    private Long product_brand_id;
    private Long customer_sid;
    private String brandName;
    private String username;
    private String visitorName;
    private Double rank;
    /**
     * Local primary key, while SID holds the server-side identifier.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactRFMDao myDao;

    private ProductSpec ProductSpec;
    /**
     * Key the cached ProductSpec was loaded for; the getter reloads whenever it differs from
     * product_spec_id.
     */
    private transient Long ProductSpec__resolvedKey;

    private ProductBrand ProductBrand;
    private transient Long ProductBrand__resolvedKey;


    public ContactRFM() {
    }

    public ContactRFM(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted field; the session, DAO and cached relations stay unset until the
     * entity is attached and read.
     */
    public ContactRFM(Long contact_sid, String contactName, java.util.Date activityDate, Long product_spec_id, Long product_brand_id, Long customer_sid, String brandName, String username, String visitorName, Double rank, Long id, Boolean valid, Long SID, java.util.Date createdAt, java.util.Date updatedAt) {
        this.contact_sid = contact_sid;
        this.contactName = contactName;
        this.activityDate = activityDate;
        this.product_spec_id = product_spec_id;
        this.product_brand_id = product_brand_id;
        this.customer_sid = customer_sid;
        this.brandName = brandName;
        this.username = username;
        this.visitorName = visitorName;
        this.rank = rank;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getContact_sid() {
        return contact_sid;
    }

    public void setContact_sid(Long contact_sid) {
        this.contact_sid = contact_sid;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public java.util.Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(java.util.Date activityDate) {
        this.activityDate = activityDate;
    }

    public Long getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    public Long getProduct_brand_id() {
        return product_brand_id;
    }

    public void setProduct_brand_id(Long product_brand_id) {
        this.product_brand_id = product_brand_id;
    }

    public Long getCustomer_sid() {
        return customer_sid;
    }

    public void setCustomer_sid(Long customer_sid) {
        this.customer_sid = customer_sid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public Double getRank() {
        return rank;
    }

    public void setRank(Double rank) {
        this.rank = rank;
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

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        // Reads the current foreign key, say 7; if the cache was filled for 5, the keys differ and
        // the spec is loaded again.
        Long __key = this.product_spec_id;
        // A null resolved key always counts as stale, so while product_spec_id is null every call
        // goes back to the DAO.
        if (ProductSpec__resolvedKey == null || !ProductSpec__resolvedKey.equals(__key)) {
            // Only a load needs the session: a detached entity with a still-matching cache returns
            // it, but one that must load throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            // The load runs outside the lock; only the two assignments are synchronized so the
            // object and its key change together for other threads.
            ProductSpec ProductSpecNew = targetDao.load(__key);
            synchronized (this) {
                ProductSpec = ProductSpecNew;
            	ProductSpec__resolvedKey = __key;
            }
        }
        return ProductSpec;
    }

    public void setProductSpec(ProductSpec ProductSpec) {
        synchronized (this) {
            this.ProductSpec = ProductSpec;
            // The key is taken from the given object, so setting the relation also rewrites
            // product_spec_id; passing null clears both.
            product_spec_id = ProductSpec == null ? null : ProductSpec.getId();
            // Marking this key as resolved lets the next getProductSpec return this object without
            // a query.
            ProductSpec__resolvedKey = product_spec_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductBrand getProductBrand() {
        Long __key = this.product_brand_id;
        // Same staleness rule as getProductSpec, keyed on product_brand_id.
        if (ProductBrand__resolvedKey == null || !ProductBrand__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductBrandDao targetDao = daoSession.getProductBrandDao();
            ProductBrand ProductBrandNew = targetDao.load(__key);
            synchronized (this) {
                ProductBrand = ProductBrandNew;
            	ProductBrand__resolvedKey = __key;
            }
        }
        return ProductBrand;
    }

    /**
     * Like setProductSpec, replaces the cached brand, product_brand_id and resolved key together
     * under the lock.
     */
    public void setProductBrand(ProductBrand ProductBrand) {
        synchronized (this) {
            this.ProductBrand = ProductBrand;
            product_brand_id = ProductBrand == null ? null : ProductBrand.getId();
            ProductBrand__resolvedKey = product_brand_id;
        }
    }

    @Override
    public String getTableName() {
        return "CONTACT_RFM";
    }

    /**
     * Every call throws UnsupportedOperationException; this entity does not answer this part of
     * the base contract.
     */
    @Override
    protected Long getContact_id() {
        throw new UnsupportedOperationException();
    }

    /**
     * Every call throws UnsupportedOperationException, as for getContact_id.
     */
    @Override
    public Long getCustomer_id() {
        throw new UnsupportedOperationException();
    }

    /**
     * Property names serve as JSON keys. Optional keys are checked with isNull, but the four names
     * and activityDate are read unconditionally, so a missing one throws JSONException and leaves
     * the entity partly filled.
     */
    @Override
    public void setJSON(JSONObject json, Context c) throws JSONException, GarmetixException {

        // isNull is true both for an absent key and an explicit JSON null, and either leaves
        // contact_sid unchanged.
        if(!json.isNull(ContactRFMDao.Properties.Contact_sid.name))
            setContact_sid(json.getLong(ContactRFMDao.Properties.Contact_sid.name));

        // The JSON carries the spec's server id; loadProductSpecBySID turns it into a local row,
        // and an unknown SID leaves product_spec_id as it was.
        if(!json.isNull(ContactRFMDao.Properties.Product_spec_id.name)) {
            ProductSpec ps = DataBaseManager.instance(c).loadProductSpecBySID(json.getLong(ContactRFMDao.Properties.Product_spec_id.name));
            // Only the id is set, so the cached ProductSpec becomes stale and the next
            // getProductSpec loads it again.
            if(ps!=null)
                setProduct_spec_id(ps.getId());
        }

        // For the brand the resolved object goes through setProductBrand, which updates the id and
        // the cache at once.
        if(!json.isNull(ContactRFMDao.Properties.Product_brand_id.name)) {
            ProductBrand pb = DataBaseManager.instance(c).loadProductBrandBySID(json.getLong(ContactRFMDao.Properties.Product_brand_id.name));
            if(pb!=null)
                setProductBrand(pb);
        }

        if(!json.isNull(ContactRFMDao.Properties.Customer_sid.name))
            setCustomer_sid(json.getLong(ContactRFMDao.Properties.Customer_sid.name));

        setContactName(json.getString(ContactRFMDao.Properties.ContactName.name));
        setBrandName(json.getString(ContactRFMDao.Properties.BrandName.name));
        setUsername(json.getString(ContactRFMDao.Properties.Username.name));
        setVisitorName(json.getString(ContactRFMDao.Properties.VisitorName.name));
        // The activity date arrives as epoch milliseconds.
        setActivityDate(new Date(json.getLong(ContactRFMDao.Properties.ActivityDate.name)));

        // The JSON's own id is the server id, so it goes into SID rather than the local id; the
        // SID key is consulted only when id is null or absent, and with neither SID keeps its
        // previous value.
        if(!json.isNull(ContactRFMDao.Properties.Id.name))
            setSID(json.getLong(ContactRFMDao.Properties.Id.name));
        else if(!json.isNull(ContactRFMDao.Properties.SID.name))
            setSID(json.getLong(ContactRFMDao.Properties.SID.name));

    }

    @Override
    public JSONObject getJSON(Context c) throws JSONException {
        return null;
    }

    /**
     * Persists through the base-class helper using the session's ContactRFMDao, passing log
     * through unchanged.
     */
    @Override
    public void save(Context c, boolean log) throws GarmetixException {
        _save(c, Garmetix.getDaoSession().getContactRFMDao(),log);
    }

    /**
     * Removal likewise goes through the base-class helper with this entity's DAO.
     */
    @Override
    public void remove(Context c) throws GarmetixException {
        _remove(c, Garmetix.getDaoSession().getContactRFMDao());
    }

    @Override
    public void removeCompletely(Context c) throws GarmetixException {

    }

    /**
     * Returns false, so these records are not treated as base data.
     */
    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isValid(Context c) {
        // A valid flag that was never set counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    /**
     * Sending is allowed for exactly the records that isValid accepts.
     */
    @Override
    public boolean isSendable(Context c) {
        return isValid(c);
    }

    /**
     * Builds an insert without running it: twelve columns match twelve placeholders and i advances
     * once per bind, so the binds below must follow the column list. The local id is left out so
     * SQLite assigns it, and valid and rank are not written by this statement.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context c) throws Exception {
        String sql = "INSERT INTO " + getTableName() +
                " (" +
                ContactRFMDao.Properties.Contact_sid.columnName +", "+
                ContactRFMDao.Properties.ContactName.columnName +", "+
                ContactRFMDao.Properties.ActivityDate.columnName +", "+
                ContactRFMDao.Properties.VisitorName.columnName +", "+
                ContactRFMDao.Properties.Product_spec_id.columnName +", "+
                ContactRFMDao.Properties.Username.columnName +", "+
                ContactRFMDao.Properties.Product_brand_id.name +", "+
                ContactRFMDao.Properties.BrandName.columnName +", "+
                ContactRFMDao.Properties.Customer_sid.columnName +", "+
                ContactRFMDao.Properties.SID.columnName +", "+
                ContactRFMDao.Properties.CreatedAt.columnName +", "+
                ContactRFMDao.Properties.UpdatedAt.columnName +") "+
                "VALUES "+
                "(?,?,?,?,?,?,?,?,?,?,?,?);";

        // Compiles against the writable database from DataBaseManager; the caller still has to
        // execute the returned statement.
        SQLiteDatabase db=DataBaseManager.instance(c).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(sql);

        // A single timestamp is taken so CREATED_AT and UPDATED_AT receive the same value.
        Date now = new Date();
        int i=1;

        bindLong(stmt, i++, getContact_sid());
        // Android's bindString rejects null with IllegalArgumentException, so contactName,
        // visitorName, username and brandName must be set first; activityDate is dereferenced as
        // well.
        stmt.bindString(i++, getContactName());
        bindLong(stmt, i++, getActivityDate().getTime());
        stmt.bindString(i++, getVisitorName());
        bindLong(stmt, i++, getProduct_spec_id());
        stmt.bindString(i++, getUsername());
        bindLong(stmt, i++, getProduct_brand_id());
        stmt.bindString(i++, getBrandName());
        bindLong(stmt, i++, getCustomer_sid());
        bindLong(stmt, i++, getSID());
        bindLong(stmt, i++, now.getTime());
        bindLong(stmt, i++, now.getTime());


        return stmt;
    }

    /**
     * Updates the row whose SID matches this entity's, binding the same first nine fields in the
     * same order as the insert.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context c) {
        // The SET list has eleven placeholders plus one in WHERE; through COALESCE the CREATED_AT
        // placeholder only fills a NULL stored value.
        String sql = "UPDATE " + getTableName() +
                " SET "+
                ContactRFMDao.Properties.Contact_sid.columnName +" = ?, "+
                ContactRFMDao.Properties.ContactName.columnName +" = ?, "+
                ContactRFMDao.Properties.ActivityDate.columnName +" = ?, "+
                ContactRFMDao.Properties.VisitorName.columnName +" = ?, "+
                ContactRFMDao.Properties.Product_spec_id.columnName +" = ?, "+
                ContactRFMDao.Properties.Username.columnName +" = ?, "+
                ContactRFMDao.Properties.Product_brand_id.name +" = ?, "+
                ContactRFMDao.Properties.BrandName.columnName +" = ?, "+
                ContactRFMDao.Properties.Customer_sid.columnName +" = ?, "+
                ContactRFMDao.Properties.CreatedAt.columnName +" = COALESCE(" + ContactRFMDao.Properties.CreatedAt.columnName + ", ?), "+
                ContactRFMDao.Properties.UpdatedAt.columnName +" = ? "+
                "WHERE "+ ContactRFMDao.Properties.SID.columnName + " = ?"+" ; " ;


        SQLiteDatabase db=DataBaseManager.instance(c).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(sql);

        Date now = new Date();
        int i=1;

        bindLong(stmt, i++, getContact_sid());
        stmt.bindString(i++, getContactName());
        bindLong(stmt, i++, getActivityDate().getTime());
        stmt.bindString(i++, getVisitorName());
        bindLong(stmt, i++, getProduct_spec_id());
        stmt.bindString(i++, getUsername());
        bindLong(stmt, i++, getProduct_brand_id());
        stmt.bindString(i++, getBrandName());
        bindLong(stmt, i++, getCustomer_sid());
        // UPDATED_AT gets the current time; CREATED_AT keeps its stored value unless empty.
        bindLong(stmt, i++, now.getTime());
        bindLong(stmt, i++, now.getTime());
        // The last placeholder belongs to the WHERE clause, so rows are matched by server SID; if
        // no row has that SID the update changes nothing.
        bindLong(stmt, i++, getSID());


        return stmt;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs the DAO set by __setDaoSession; a detached entity throws instead of deleting.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Refreshing reloads this instance's fields through the attached DAO, so it too needs a
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Updating writes through the attached DAO, so it too needs a session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching a session also selects its ContactRFMDao for delete, refresh and update;
        // passing null detaches both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactRFMDao() : null;
    }

}
