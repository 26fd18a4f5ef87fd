/*
 * Holds one average value, stored as text, for a customer, product spec and campaign, and moves it
 * between three forms: JSON data, rows written through hand-built SQLite insert and update
 * statements, and greenDAO entities read and written by SalesAvgProductDao. setJSON turns the ids
 * in incoming JSON into local row ids by looking up each related record by its SID. getJSON sends
 * back only the two timestamps and both ids. The related Customer, ProductSpec and Campaign
 * objects are loaded lazily through the DaoSession that the DAO injects with __setDaoSession, so
 * the relation getters and delete, refresh and update work only after the entity has been
 * attached.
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

public class SalesAvgProduct extends GarmetixEntity {

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Cached related Customer; customer__resolvedKey is the customer_id it was loaded for, so
     * getCustomer reloads only when customer_id has changed since then, and transient keeps both
     * out of Java serialization.
     */
    private Customer customer;
    private transient Long customer__resolvedKey;

    private ProductSpec productSpec;
    private transient Long productSpec__resolvedKey;

    private Campaign campaign;
    private transient Long campaign__resolvedKey;
    /**
     * Local primary key stored in the _id column and set from the insert row id; SID separately
     * holds the id that JSON data uses for this record.
     */
    private Long id;
    private Long SID;

    private Date createdAt;
    private Date updatedAt;

    // region Properties

    private Boolean valid;
    
    /**
     * Local _id of the related Customer, not its SID; setJSON converts the JSON value to this
     * local id before storing it.
     */
    private Long customer_id;
    
    /**
     * Local _id of the related ProductSpec, converted from the JSON SID the same way as
     * customer_id.
     */
    private Long product_id;
    
    /**
     * Kept as a string both in JSON and in the AVG_VALUE TEXT column, so no numeric parsing
     * happens in this class.
     */
    private String avg_value;
    
    /**
     * Local _id of the related Campaign, converted from the JSON SID the same way as customer_id.
     */
    private Long campaign_id;

    // endregion

    public SalesAvgProduct(Long customer_id, Long product_id, String avg_value,
            Long campaign_id, Long id, Boolean valid, Long SID, Date createdAt,
            Date updatedAt) {
        this.customer_id = customer_id;
        this.product_id = product_id;
        this.avg_value = avg_value;
        this.campaign_id = campaign_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Leaves every field null; createdAt and updatedAt must be set before getJSON or either
     * statement builder is called, or getTime() throws NullPointerException.
     */
    public SalesAvgProduct() {
    }

    @Override
    public String getTableName() {
        return "SALES_AVG_PRODUCT";
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    /**
     * Writes createdAt and updatedAt as epoch milliseconds, the SID under the key named by
     * Properties.Id ("id") and the local row id under "AID"; the relation ids and avg_value are
     * not sent.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(SalesAvgProductDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        data.put(SalesAvgProductDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        data.put(SalesAvgProductDao.Properties.Id.name, getSID());
        data.put("AID", getId());

        return data;
    }

    @Override
    public void setJSON(JSONObject data, Context context) throws JSONException, GarmetixException {

        // A relation id is set only when the JSON value is present, not null and not 0, and a
        // local record with that SID exists; otherwise the current local id stays unchanged.
        // Example: customer_id 42 in JSON becomes the _id of the Customer whose SID is 42.
        if (!data.isNull(SalesAvgProductDao.Properties.Customer_id.name) && data.getLong(SalesAvgProductDao.Properties.Customer_id.name) != 0) {
            Customer obj = DataBaseManager.instance(context).loadCustomerBySID(data.getLong(SalesAvgProductDao.Properties.Customer_id.name));
            if (obj != null) {
                setCustomer_id(obj.getId());
            }
        }
        if (!data.isNull(SalesAvgProductDao.Properties.Product_id.name) && data.getLong(SalesAvgProductDao.Properties.Product_id.name) != 0) {
            ProductSpec obj = DataBaseManager.instance(context).loadProductSpecBySID(data.getLong(SalesAvgProductDao.Properties.Product_id.name));
            if (obj != null) {
                setProduct_id(obj.getId());
            }
        }
        if (!data.isNull(SalesAvgProductDao.Properties.Campaign_id.name) && data.getLong(SalesAvgProductDao.Properties.Campaign_id.name) != 0) {
            Campaign obj = DataBaseManager.instance(context).loadCampignBySID(data.getLong(SalesAvgProductDao.Properties.Campaign_id.name));
            if (obj != null) {
                setCampaign_id(obj.getId());
            }
        }
        // A null or missing avg_value in JSON leaves the current value untouched.
        if (!data.isNull(SalesAvgProductDao.Properties.Avg_value.name)) {
            setAvg_value(data.getString(SalesAvgProductDao.Properties.Avg_value.name));
        }
        
        // Both timestamps are required: getLong throws JSONException when the key is missing or
        // not numeric, and the value is read as epoch milliseconds.
        Date createdAt = new Date();
        createdAt.setTime(data.getLong(SalesAvgProductDao.Properties.CreatedAt.name));
        setCreatedAt(createdAt);

        Date updatedAt = new Date();
        updatedAt.setTime(data.getLong(SalesAvgProductDao.Properties.UpdatedAt.name));
        setUpdatedAt(updatedAt);

        // The SID comes from the "id" key first and from "SID" only when "id" is null or absent;
        // with neither key, SID keeps its previous value.
        if (!data.isNull(SalesAvgProductDao.Properties.Id.name)) {
            setSID(data.getLong(SalesAvgProductDao.Properties.Id.name));
        } else if (!data.isNull(SalesAvgProductDao.Properties.SID.name)) {
            setSID(data.getLong(SalesAvgProductDao.Properties.SID.name));
        }
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public void save(Context context, boolean setAutoIncrementableID) throws GarmetixException {
        // Passes this entity's DAO and setAutoIncrementableID unchanged to the inherited _save.
        this._save(context, Garmetix.getDaoSession().getSalesAvgProductDao(), setAutoIncrementableID);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        this._remove(context, Garmetix.getDaoSession().getSalesAvgProductDao());
    }
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // Inserts seven columns, leaving _id to the table's AUTOINCREMENT and VALID as NULL;
        // placeholder order must match this column list: 1 customer, 2 product, 3 campaign, 4
        // avg_value, 5 SID, 6 createdAt, 7 updatedAt. The statement is returned compiled but not
        // executed.
        String insertStatement = "INSERT INTO " + this.getTableName() +
                " (" +
                SalesAvgProductDao.Properties.Customer_id.columnName + ", " +
                SalesAvgProductDao.Properties.Product_id.columnName + ", " +
                SalesAvgProductDao.Properties.Campaign_id.columnName + ", " +
                SalesAvgProductDao.Properties.Avg_value.columnName + ", " +
                SalesAvgProductDao.Properties.SID.columnName + ", " +
                SalesAvgProductDao.Properties.CreatedAt.columnName + ", " +
                SalesAvgProductDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?,?,?);";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(insertStatement);
        // Nullable relation ids and avg_value get an explicit bindNull so the column is written as
        // NULL.
        if (this.getCustomer_id() != null) {
            this.bindLong(statement, 1, this.getCustomer_id());
        } else {
            statement.bindNull(1);
        }
        if (this.getProduct_id() != null) {
            this.bindLong(statement, 2, this.getProduct_id());
        } else {
            statement.bindNull(2);
        }
        if (this.getCampaign_id() != null) {
            this.bindLong(statement, 3, this.getCampaign_id());
        } else {
            statement.bindNull(3);
        }
        if (this.getAvg_value() != null) {
            this.bindString(statement, 4, this.getAvg_value());
        } else {
            statement.bindNull(4);
        }
        // SID and both dates are bound without a null check; a null createdAt or updatedAt throws
        // NullPointerException at getTime(), and CREATED_AT is NOT NULL in the table.
        this.bindLong(statement, 5, this.getSID());
        this.bindLong(statement, 6, this.getCreatedAt().getTime());
        this.bindLong(statement, 7, this.getUpdatedAt().getTime());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rewrites the relation ids, avg_value and UPDATED_AT of an existing row chosen by the SID
        // bound to the last placeholder; CREATED_AT, SID and VALID keep their stored values.
        String updateStatement =
                "UPDATE " + this.getTableName() + " SET " +
                        SalesAvgProductDao.Properties.Customer_id.columnName + " = ?, " +
                        SalesAvgProductDao.Properties.Product_id.columnName + " = ?, " +
                        SalesAvgProductDao.Properties.Campaign_id.columnName + " = ?, " +
                        SalesAvgProductDao.Properties.Avg_value.columnName + " = ?, " +
                        SalesAvgProductDao.Properties.UpdatedAt.columnName + " = ? WHERE " +
                        TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(updateStatement);
        if (this.getCustomer_id() != null) {
            this.bindLong(statement, 1, this.getCustomer_id());
        } else {
            statement.bindNull(1);
        }
        if (this.getProduct_id() != null) {
            this.bindLong(statement, 2, this.getProduct_id());
        } else {
            statement.bindNull(2);
        }
        if (this.getCampaign_id() != null) {
            this.bindLong(statement, 3, this.getCampaign_id());
        } else {
            statement.bindNull(3);
        }
        if (this.getAvg_value() != null) {
            this.bindString(statement, 4, this.getAvg_value());
        } else {
            statement.bindNull(4);
        }
        // Position 5 follows the SET list and position 6 is the WHERE value, so swapping them
        // would write the SID into UPDATED_AT.
        this.bindLong(statement, 5, this.getUpdatedAt().getTime());
        this.bindLong(statement, 6, this.getSID());
        return statement;
    }
    // region Getters and Setters

    @Override
    public Long getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    public Long getProduct_id() {
        return this.product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public String getAvg_value() {
        return this.avg_value;
    }

    public void setAvg_value(String avg_value) {
        this.avg_value = avg_value;
    }

    public Long getCampaign_id() {
        return this.campaign_id;
    }

    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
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

    // endregion
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SalesAvgProductDao myDao;

    /**
     * Lazily loads the Customer whose _id is customer_id and caches it together with the key it
     * was loaded for. It reloads when nothing is resolved yet or customer_id has changed, e.g.
     * after setCustomer_id(7) replaces 5. It throws DaoException if no DaoSession is attached.
     * Only the final assignment is synchronized, so two threads may both load and the later result
     * is kept.
     */
    public Customer getCustomer() {
        Long __key = this.customer_id;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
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

    /** called by internal mechanisms, do not call yourself. */
    public void setCustomer(Customer customer) {
        // Copies the given object's _id into customer_id (null when customer is null) and marks
        // that id as resolved, so the next getCustomer returns this object without a query.
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /**
     * Same lazy load and cache scheme as getCustomer, keyed by product_id and loaded through
     * ProductSpecDao.
     */
    public ProductSpec getProductSpec() {
        Long __key = this.product_id;
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            ProductSpec productSpecNew = targetDao.load(__key);
            synchronized (this) {
                productSpec = productSpecNew;
                productSpec__resolvedKey = __key;
            }
        }
        return productSpec;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setProductSpec(ProductSpec productSpec) {
        // Keeps product_id and the resolved key in step with the given object, as setCustomer
        // does.
        synchronized (this) {
            this.productSpec = productSpec;
            product_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_id;
        }
    }

    /**
     * Same lazy load and cache scheme as getCustomer, keyed by campaign_id and loaded through
     * CampaignDao.
     */
    public Campaign getCampaign() {
        Long __key = this.campaign_id;
        if (campaign__resolvedKey == null || !campaign__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignDao targetDao = daoSession.getCampaignDao();
            Campaign campaignNew = targetDao.load(__key);
            synchronized (this) {
                campaign = campaignNew;
                campaign__resolvedKey = __key;
            }
        }
        return campaign;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCampaign(Campaign campaign) {
        // Keeps campaign_id and the resolved key in step with the given object, as setCustomer
        // does.
        synchronized (this) {
            this.campaign = campaign;
            campaign_id = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaign_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until __setDaoSession receives a session, so an entity only built by a
        // constructor cannot use delete, refresh or update.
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
        // Stores the session for relation lookups and takes myDao from it; passing null detaches
        // the entity, after which delete, refresh, update and any relation getter that needs a
        // load throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSalesAvgProductDao() : null;
    }

}
