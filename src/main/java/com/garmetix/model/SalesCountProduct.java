/*
 * Holds one row of SALES_COUNT_PRODUCT, a text value linked to a customer, a product spec and a
 * campaign, and moves it between JSON, hand-built SQLite statements and greenDAO's session-managed
 * form. setJSON turns server ids found in incoming JSON into local row ids by lookup.
 * getInsertStatement and getUpdateStatement turn the fields back into compiled statements, with
 * the update matched on SID. The three relation getters lazily load the linked objects through the
 * DaoSession given by __setDaoSession and cache each one against the foreign key it was loaded
 * for. delete, refresh, update and the relation getters all throw until that session has been set,
 * which the DAO does when it attaches the entity.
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
 * Entity mapped to table "SALES_COUNT_PRODUCT".
 */
public class SalesCountProduct  extends GarmetixEntity {

    /**
     * Holds the local _id of the linked Customer row, not the server id; setJSON does the
     * conversion by lookup. product_id and campaign_id below follow the same rule.
     */
    private Long customer_id;
    private Long product_id;
    private String count_value;
    private Long campaign_id;
    /**
     * Local autoincrement primary key assigned by SQLite. SID below is the server-side id,
     * declared UNIQUE in the table and used as the match key by getUpdateStatement.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    /**
     * Must be non-null before getJSON, getInsertStatement or the DAO's bindValues run, since each
     * of them calls getTime on it without a check.
     */
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SalesCountProductDao myDao;

    /**
     * Cached related object; customer__resolvedKey records the customer_id it was loaded for, and
     * null there means it has not been resolved yet.
     */
    private Customer customer;
    private transient Long customer__resolvedKey;

    private ProductSpec productSpec;

    private transient Long productSpec__resolvedKey;

    private Campaign campaign;

    private transient Long campaign__resolvedKey;

    public SalesCountProduct() {
    }

    public SalesCountProduct(Long customer_id, Long product_id, String count_value, Long campaign_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.customer_id = customer_id;
        this.product_id = product_id;
        this.count_value = count_value;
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

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public Long getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(Long campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getCount_value() {
        return count_value;
    }

    public void setCount_value(String count_value) {
        this.count_value = count_value;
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw DaoException.
        myDao = daoSession != null ? daoSession.getSalesCountProductDao() : null;
    }

    @Override
    public String getTableName() {
        return "SALES_COUNT_PRODUCT";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Only the timestamps and ids are sent: the server id goes under the "id" key and the
        // local id under "AID". Both dates must be non-null.
        JSONObject json = new JSONObject();

        json.put(SalesCountProductDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        json.put(SalesCountProductDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        json.put(SalesCountProductDao.Properties.Id.name, this.getSID());
        json.put("AID", this.getId());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {

        // Each link in the JSON holds a server id. A null or 0 value means no link. Otherwise the
        // local row is looked up by SID and its local id is stored. If no local row is found, the
        // current field is left unchanged. Example: customer_id 42 in the JSON, local Customer
        // with SID 42 has _id 7, so customer_id becomes 7.
        if (!json.isNull(SalesCountProductDao.Properties.Customer_id.name)) {
            if (json.getLong(SalesCountProductDao.Properties.Customer_id.name) != 0) {
                Customer entity = DataBaseManager.instance(context).loadCustomerBySID(json.getLong(SalesCountProductDao.Properties.Customer_id.name));
                if (entity != null)
                    this.setCustomer_id(entity.getId());
            }
        }
        if (!json.isNull(SalesCountProductDao.Properties.Product_id.name)) {
            if (json.getLong(SalesCountProductDao.Properties.Product_id.name) != 0) {
                ProductSpec entity = DataBaseManager.instance(context).loadProductSpecBySID(json.getLong(SalesCountProductDao.Properties.Product_id.name));
                if (entity != null)
                    this.setProduct_id(entity.getId());
            }
        }
        if (!json.isNull(SalesCountProductDao.Properties.Campaign_id.name)) {
            if (json.getLong(SalesCountProductDao.Properties.Campaign_id.name) != 0) {
                Campaign entity = DataBaseManager.instance(context).loadCampignBySID(json.getLong(SalesCountProductDao.Properties.Campaign_id.name));
                if (entity != null)
                    this.setCampaign_id(entity.getId());
            }
        }
        // A missing count_value keeps whatever value the entity already had.
        if (!json.isNull(SalesCountProductDao.Properties.Count_value.name)) {
            this.setCount_value(json.getString(SalesCountProductDao.Properties.Count_value.name));
        }

        // A missing timestamp defaults to the time of parsing, so both dates are always set on
        // return.
        Date d  = new Date();
        if (!json.isNull(SalesCountProductDao.Properties.CreatedAt.name)) {
            d.setTime(json.getLong(SalesCountProductDao.Properties.CreatedAt.name));
        }
        this.setCreatedAt(d);

        Date updated = new Date();
        if (!json.isNull(SalesCountProductDao.Properties.UpdatedAt.name)) {
            updated.setTime(json.getLong(SalesCountProductDao.Properties.UpdatedAt.name));
        }
        this.setUpdatedAt(updated);

        //sync specific
        if (!json.isNull(SalesCountProductDao.Properties.Id.name)) {
            // Prefers the "id" key, which is where getJSON writes the SID, and falls back to
            // "SID". If both are null, SID is left unchanged.
            this.setSID(json.getLong(SalesCountProductDao.Properties.Id.name));
        } else if (!json.isNull(SalesCountProductDao.Properties.SID.name)) {
            this.setSID(json.getLong(SalesCountProductDao.Properties.SID.name));
        }
    }

    @Override
    public void save(Context context, boolean update) throws GarmetixException {
        // The DAO comes from the global session rather than myDao, so saving works on an entity
        // that was never attached.
        _save(context, Garmetix.getDaoSession().getSalesCountProductDao(), update);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getSalesCountProductDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left out so SQLite assigns it, and valid is not written. The seven placeholders
        // follow the column order listed here.
        String insert = "INSERT INTO " + this.getTableName() + " ("
                + SalesCountProductDao.Properties.Customer_id.columnName + ", "
                + SalesCountProductDao.Properties.Product_id.columnName + ", "
                + SalesCountProductDao.Properties.Campaign_id.columnName + ", "
                + SalesCountProductDao.Properties.Count_value.columnName + ", "
                + SalesCountProductDao.Properties.SID.columnName + ", "
                + SalesCountProductDao.Properties.CreatedAt.columnName + ", "
                + SalesCountProductDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";

        DataBaseManager manger = DataBaseManager.instance(context);
        SQLiteDatabase db = manger.getWritableDatabase();
        // Only compiled, not executed; the caller runs the statement and must close it.
        SQLiteStatement stmt = db.compileStatement(insert);
        if (this.getCustomer_id() != null) {
            bindLong(stmt, 1, this.getCustomer_id());
        } else
            stmt.bindNull(1);
        if (this.getProduct_id() != null) {
            bindLong(stmt, 2, this.getProduct_id());
        } else
            stmt.bindNull(2);
        if (this.getCampaign_id() != null) {
            bindLong(stmt, 3, this.getCampaign_id());
        } else
            stmt.bindNull(3);
        // An empty count_value is stored as NULL, the same as a missing one.
        if (this.getCount_value() != null && !this.getCount_value().isEmpty()) {
            bindString(stmt, 4, this.getCount_value());
        } else
            stmt.bindNull(4);
        // SID, createdAt and updatedAt are bound without null checks, unlike the three link
        // columns above.
        bindLong(stmt, 5, this.getSID());
        bindLong(stmt, 6, this.getCreatedAt().getTime());
        bindLong(stmt, 7, this.getUpdatedAt().getTime());

        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rewrites the links, count_value and updatedAt on the row whose SID matches. createdAt,
        // valid and the local id are left as they are.
        String update = "UPDATE " + this.getTableName() + " SET "
                + SalesCountProductDao.Properties.Customer_id.columnName + " = ?, "
                + SalesCountProductDao.Properties.Product_id.columnName + " = ?, "
                + SalesCountProductDao.Properties.Campaign_id.columnName + " = ?, "
                + SalesCountProductDao.Properties.Count_value.columnName + " = ?, "
                + SalesCountProductDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(update);

        if (this.getCustomer_id() != null) {
            bindLong(stmt, 1, this.getCustomer_id());
        } else
            stmt.bindNull(1);
        if (this.getProduct_id() != null) {
            bindLong(stmt, 2, this.getProduct_id());
        } else
            stmt.bindNull(2);
        if (this.getCampaign_id() != null) {
            bindLong(stmt, 3, this.getCampaign_id());
        } else
            stmt.bindNull(3);
        if (this.getCount_value() != null && !this.getCount_value().isEmpty()) {
            bindString(stmt, 4, this.getCount_value());
        } else
            stmt.bindNull(4);
        // Placeholder 5 is the new updatedAt and placeholder 6 the SID for the WHERE clause. The
        // bind order must follow the SQL text above.
        bindLong(stmt, 5, this.getUpdatedAt().getTime());
        bindLong(stmt, 6, this.getSID());
        return stmt;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Attached means __setDaoSession received a non-null session, which normally happens when
        // the DAO loads or inserts the entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

/** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        Long __key = this.customer_id;
        // Reloads when nothing is resolved yet or when customer_id has changed since the last
        // load. Example: loaded for 7, then setCustomer_id(9), so the next call loads row 9. The
        // query runs outside the lock, and only the paired assignment is synchronized so the
        // object and its key stay consistent.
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

    public void setCustomer(Customer customer) {
        // Keeps the foreign key, the cached object and the resolved key in step, so the next
        // getCustomer returns this object without a query. Passing null clears customer_id.
        synchronized (this) {
            this.customer = customer;
            customer_id = customer == null ? null : customer.getId();
            customer__resolvedKey = customer_id;
        }
    }

/** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        Long __key = this.product_id;
        // Same lazy rule as getCustomer, keyed on product_id.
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

    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            product_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_id;
        }
    }

/** To-one relationship, resolved on first access. */
    public Campaign getCampaign() {
        Long __key = this.campaign_id;
        // Same lazy rule as getCustomer, keyed on campaign_id.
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

    public void setCampaign(Campaign campaign) {
        synchronized (this) {
            this.campaign = campaign;
            campaign_id = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaign_id;
        }
    }

}
