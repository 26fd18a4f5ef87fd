/*
 * Holds one SALES_AVG_GROUP row: links to a customer, product group and campaign by local id, an
 * average value kept as text, a local id, an SID and timestamps. SalesAvgGroupDao fills it from
 * cursors and hands it the DaoSession, so the to-one getters can load and cache related rows and
 * delete, refresh and update can reach the DAO. setJSON turns the SIDs a JSON object carries into
 * local ids; getJSON writes back only timestamps and identity. The statement builders give raw SQL
 * to insert a row or update the row with the same SID.
 */
package com.garmetix.model;

import android.content.Context;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "SALES_AVG_GROUP".
 */
public class SalesAvgGroup extends GarmetixEntity {

    /**
     * customer_id, group_id and campaign_id hold the local _id of the related row, not its SID;
     * setJSON translates incoming SIDs before storing them here.
     */
    private Long customer_id;
    private Long group_id;
    /**
     * Kept as text and stored in a TEXT column, so no numeric form is imposed on it.
     */
    private String avg_value;
    private Long campaign_id;
    /**
     * Local primary key, filled from SQLite's AUTOINCREMENT after insert and used by the greenDAO
     * operations; the raw statements below match rows by SID instead.
     */
    private Long id;
    private Boolean valid;
    /**
     * Written from the JSON "id" key by setJSON and sent back under "id" by getJSON; the column is
     * UNIQUE.
     */
    private Long SID;
    /**
     * createdAt must be non-null before any write or serialization, because the DAO bind, getJSON
     * and both statement builders call getTime on it; updatedAt may be NULL in the table, but
     * getJSON and both statement builders also call getTime on it.
     */
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SalesAvgGroupDao myDao;

    private Customer customer;
    /**
     * The customer_id value the cached customer was loaded for; when it no longer equals
     * customer_id, getCustomer loads again.
     */
    private transient Long customer__resolvedKey;

    private ProductGroup productGroup;
    /**
     * Same caching scheme as customer, compared against group_id.
     */
    private transient Long productGroup__resolvedKey;

    private Campaign campaign;
    /**
     * Same caching scheme as customer, compared against campaign_id.
     */
    private transient Long campaign__resolvedKey;


    /**
     * Fields stay null until setters, setJSON or the DAO's readEntity fill them.
     */
    public SalesAvgGroup() {
    }

    /**
     * Argument order follows the table's column order, which SalesAvgGroupDao.readEntity relies on
     * when it passes cursor values positionally.
     */
    public SalesAvgGroup(Long customer_id, Long group_id, String avg_value, Long campaign_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.customer_id = customer_id;
        this.group_id = group_id;
        this.avg_value = avg_value;
        this.campaign_id = campaign_id;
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

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public String getAvg_value() {
        return avg_value;
    }

    public void setAvg_value(String avg_value) {
        this.avg_value = avg_value;
    }

    public Long getCampaign_id() {
        return campaign_id;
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

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        // Loads only when the cached key differs from customer_id; a null key never counts as
        // cached, so with customer_id null every call goes back to the session. Without a session
        // it throws DaoException. The load runs outside the lock and only the paired write of
        // object and key is synchronized, so racing callers may both load but never leave the pair
        // half-updated.
        Long __key = this.customer_id;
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
        // Object, foreign key and resolved key are set together, so the next getCustomer returns
        // this object without a load; passing null also clears customer_id.
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductGroup getProductGroup() {
        // Same lazy load as getCustomer, keyed by group_id and served by the product group DAO.
        Long __key = this.group_id;
        if (productGroup__resolvedKey == null || !productGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductGroupDao targetDao = daoSession.getProductGroupDao();
            ProductGroup productGroupNew = targetDao.load(__key);
            synchronized (this) {
                productGroup = productGroupNew;
            	productGroup__resolvedKey = __key;
            }
        }
        return productGroup;
    }

    public void setProductGroup(ProductGroup productGroup) {
        // Keeps object, group_id and resolved key in step; null clears group_id too.
        synchronized (this) {
            this.productGroup = productGroup;
            group_id = productGroup == null ? null : productGroup.getId();
            productGroup__resolvedKey = group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Campaign getCampaign() {
        // Same lazy load as getCustomer, keyed by campaign_id and served by the campaign DAO.
        Long __key = this.campaign_id;
        if (campaign__resolvedKey == null || !campaign__resolvedKey.equals(__key)) {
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

    public void setCampaign(Campaign campaign) {
        // Keeps object, campaign_id and resolved key in step; null clears campaign_id too.
        synchronized (this) {
            this.campaign = campaign;
            campaign_id = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaign_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession, so an entity built by hand and never given a
        // session throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same detached check as delete; greenDAO then reloads this object's fields from its row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detached check as delete; greenDAO then writes all columns back to the row with
        // this id.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newSession) {
        // Passing null detaches: session and myDao both become null, so the relation getters and
        // delete, refresh and update throw DaoException afterwards.
        this.daoSession = newSession;
        myDao = newSession != null ? newSession.getSalesAvgGroupDao() : null;
    }


    @Override
    public boolean isBaseData() {
        // Fixed answers for the GarmetixEntity hooks: not base data, valid for any context, never
        // sendable, and removeCompletely does nothing.
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public String getTableName() {
        return "SALES_AVG_GROUP";
    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {

        // Foreign keys arrive as SIDs and are stored as local ids; for example a customer_id of 42
        // stores the _id of the local customer whose SID is 42. A null or zero value, or an SID
        // with no local match, leaves customer_id as it was.
        if (!jsonObject.isNull(SalesAvgGroupDao.Properties.Customer_id.name)) {
            if (jsonObject.getLong(SalesAvgGroupDao.Properties.Customer_id.name) != 0) {

                Customer customer = DataBaseManager.instance(context).loadCustomerBySID(jsonObject.getLong(SalesAvgGroupDao.Properties.Customer_id.name));

                if (customer != null) {
                    setCustomer_id(customer.getId());
                }
            }
        }

        // Same SID-to-local-id rule for the product group.
        if (!jsonObject.isNull(SalesAvgGroupDao.Properties.Group_id.name)) {
            if (jsonObject.getLong(SalesAvgGroupDao.Properties.Group_id.name) != 0) {

                ProductGroup productGroup = DataBaseManager.instance(context).loadProductGroupBySID(jsonObject.getLong(SalesAvgGroupDao.Properties.Group_id.name));

                if (productGroup != null) {
                    setGroup_id(productGroup.getId());
                }
            }
        }

        // Same SID-to-local-id rule for the campaign, looked up through loadCampignBySID.
        if (!jsonObject.isNull(SalesAvgGroupDao.Properties.Campaign_id.name)) {
            if (jsonObject.getLong(SalesAvgGroupDao.Properties.Campaign_id.name) != 0) {

                Campaign campaign = DataBaseManager.instance(context).loadCampignBySID(jsonObject.getLong(SalesAvgGroupDao.Properties.Campaign_id.name));

                if (campaign != null) {
                    setCampaign_id(campaign.getId());
                }
            }
        }

        // getString also accepts a numeric JSON value and stores its text form.
        if (!jsonObject.isNull(SalesAvgGroupDao.Properties.Avg_value.name)) {
            setAvg_value(jsonObject.getString(SalesAvgGroupDao.Properties.Avg_value.name));
        }

        // Both timestamps are required epoch milliseconds: getLong throws JSONException if either
        // key is missing or null.
        Date dateCreateAt = new Date();
        dateCreateAt.setTime(jsonObject.getLong(SalesAvgGroupDao.Properties.CreatedAt.name));
        setCreatedAt(dateCreateAt);

        Date dateUpdateAt = new Date();
        dateUpdateAt.setTime(jsonObject.getLong(SalesAvgGroupDao.Properties.UpdatedAt.name));
        setUpdatedAt(dateUpdateAt);

        // The JSON "id" becomes SID, never the local primary key; "SID" is the fallback key, and
        // with neither present SID keeps its value.
        if (!jsonObject.isNull(SalesAvgGroupDao.Properties.Id.name)) {
            setSID(jsonObject.getLong(SalesAvgGroupDao.Properties.Id.name));
        }
        else if (!jsonObject.isNull(SalesAvgGroupDao.Properties.SID.name)) {
            setSID(jsonObject.getLong(SalesAvgGroupDao.Properties.SID.name));
        }
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {

        // Only timestamps and identity go out: SID under "id" and the local primary key under
        // "AID"; foreign keys and avg_value are not written.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(SalesAvgGroupDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObject.put(SalesAvgGroupDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        jsonObject.put(SalesAvgGroupDao.Properties.Id.name, getSID());
        jsonObject.put("AID", getId());

        return jsonObject;
    }

    @Override
    public void save(Context context, boolean checkExistence) throws GarmetixException {
        // Uses the application-wide session from Garmetix, not the one this entity may be attached
        // to, and leaves the work to the inherited _save with checkExistence passed through.
        _save(context, Garmetix.getDaoSession().getSalesAvgGroupDao(), checkExistence);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Same application-wide DAO as save, handed to the inherited _remove.
        _remove(context, Garmetix.getDaoSession().getSalesAvgGroupDao());
    }

    @Override
    public android.database.sqlite.SQLiteStatement getInsertStatement(Context context) throws Exception {

        // Seven placeholders in the listed column order: the three foreign keys and avg_value may
        // be bound as NULL, while SID and both timestamps are bound unconditionally and so must be
        // set. VALID is not written, and _id is left to AUTOINCREMENT.
        String sql = "INSERT INTO " + getTableName() + " (" + SalesAvgGroupDao.Properties.Customer_id.columnName + ", " + SalesAvgGroupDao.Properties.Group_id.columnName + ", " + SalesAvgGroupDao.Properties.Campaign_id.columnName + ", " + SalesAvgGroupDao.Properties.Avg_value.columnName + ", " + SalesAvgGroupDao.Properties.SID.columnName + ", " + SalesAvgGroupDao.Properties.CreatedAt.columnName + ", " + SalesAvgGroupDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";
        // Compiled anew on every call against DataBaseManager's writable database and returned
        // already bound; executing and closing it is up to the caller.
        android.database.sqlite.SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        if (getCustomer_id() != null) { bindLong(statement, 1, getCustomer_id()); } else { statement.bindNull(1); }
        if (getGroup_id() != null) { bindLong(statement, 2, getGroup_id()); } else { statement.bindNull(2); }
        if (getCampaign_id() != null) { bindLong(statement, 3, getCampaign_id()); } else { statement.bindNull(3); }
        if (getAvg_value() != null) { bindString(statement, 4, getAvg_value()); } else { statement.bindNull(4); }
        bindLong(statement, 5, getSID());
        bindLong(statement, 6, getCreatedAt().getTime());
        bindLong(statement, 7, getUpdatedAt().getTime());

        return statement;
    }

    @Override
    public android.database.sqlite.SQLiteStatement getUpdateStatement(Context context) {

        // Matches the row by SID rather than local id and rewrites the foreign keys, avg_value and
        // UPDATED_AT; CREATED_AT and VALID stay as stored, and placeholder 6 is the WHERE value.
        String sql = "UPDATE " + getTableName() + " SET " + SalesAvgGroupDao.Properties.Customer_id.columnName + " = ?, " + SalesAvgGroupDao.Properties.Group_id.columnName + " = ?, " + SalesAvgGroupDao.Properties.Campaign_id.columnName + " = ?, " + SalesAvgGroupDao.Properties.Avg_value.columnName + " = ?, " + SalesAvgGroupDao.Properties.UpdatedAt.columnName + " = ? WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";
        android.database.sqlite.SQLiteStatement statement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);

        if (getCustomer_id() != null) { bindLong(statement, 1, getCustomer_id()); } else { statement.bindNull(1); }
        if (getGroup_id() != null) { bindLong(statement, 2, getGroup_id()); } else { statement.bindNull(2); }
        if (getCampaign_id() != null) { bindLong(statement, 3, getCampaign_id()); } else { statement.bindNull(3); }
        if (getAvg_value() != null) { bindString(statement, 4, getAvg_value()); } else { statement.bindNull(4); }
        bindLong(statement, 5, getUpdatedAt().getTime());
        bindLong(statement, 6, getSID());

        return statement;
    }

}
