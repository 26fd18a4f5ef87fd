/*
 * Holds one sold order line for a customer's RFM figures and moves it between server JSON, raw
 * SQLite statements and greenDAO relations. setJSON fills the fields from a server object. It
 * looks up product spec and brand by server id and stores their local ids. It stamps the creation
 * and update times and marks the row valid. getInsertStatement and getUpdateStatement then bind
 * those fields, in column order, into statements for the caller to run. getProductSpec and
 * getBrand lazily load related rows and cache them next to the key they were loaded for. They,
 * delete, refresh and update all need __setDaoSession to have been called with a session first.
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
 * One sold order line of a customer for the RFM (recency, frequency, monetary) figures (table
 * "CUSTOMER_RFM"); base data received from the server and summed up by brand and date on the
 * customer and contact profiles.
 */
public class CustomerRFM extends GarmetixEntity {

    private Long customer_sid;
    private Long contact_sid;
    private Long order_item_sid;
    private Long order_sid;
    private String customerName;
    /**
     * Local id of a ProductSpec row, not the server's id: setJSON converts it, and getProductSpec
     * loads by it.
     */
    private Long product_spec_id;
    private String productSpecName;
    /**
     * Local id of a ProductBrand row, converted by setJSON and used as the key by getBrand.
     */
    private Long brand_id;
    private String brandName;
    private Long qty;
    private Double price;
    private Double total;
    private Date date;
    private String campaignName;
    /**
     * Local primary key, filled by SQLite on insert and never written by the statements built
     * here; SID is the column getUpdateStatement matches on.
     */
    private Long id;
    /**
     * Three-valued: null and false both make isValid return false.
     */
    private Boolean valid;
    private Long SID;
    /**
     * After setJSON these are never null: a missing, null or zero timestamp becomes the time of
     * parsing.
     */
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomerRFMDao myDao;

    /**
     * Cached result of getProductSpec, reused only while productSpec__resolvedKey equals
     * product_spec_id.
     */
    private ProductSpec productSpec;
    /**
     * Null until the first load or setProductSpec call; a null here makes every getProductSpec
     * call go to the DAO again.
     */
    private transient Long productSpec__resolvedKey;

    private ProductBrand brand;
    private transient Long brand__resolvedKey;

    public CustomerRFM() {
    }

    public CustomerRFM(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field as passed, with no checks and no derived values; relations stay
     * unresolved until first accessed.
     */
    public CustomerRFM(Long customer_sid, Long contact_sid, Long order_item_sid, Long order_sid, String customerName, Long product_spec_id, String productSpecName, Long brand_id, String brandName, Long qty, Double price, Double total, Date date, String campaignName, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.customer_sid = customer_sid;
        this.contact_sid = contact_sid;
        this.order_item_sid = order_item_sid;
        this.order_sid = order_sid;
        this.customerName = customerName;
        this.product_spec_id = product_spec_id;
        this.productSpecName = productSpecName;
        this.brand_id = brand_id;
        this.brandName = brandName;
        this.qty = qty;
        this.price = price;
        this.total = total;
        this.date = date;
        this.campaignName = campaignName;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getCustomer_sid() {
        return customer_sid;
    }

    public void setCustomer_sid(Long customer_sid) {
        this.customer_sid = customer_sid;
    }

    public Long getContact_sid() {
        return contact_sid;
    }

    public void setContact_sid(Long contact_sid) {
        this.contact_sid = contact_sid;
    }

    public Long getOrder_item_sid() {
        return order_item_sid;
    }

    public void setOrder_item_sid(Long order_item_sid) {
        this.order_item_sid = order_item_sid;
    }

    public Long getOrder_sid() {
        return order_sid;
    }

    public void setOrder_sid(Long order_sid) {
        this.order_sid = order_sid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Long getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    public String getProductSpecName() {
        return productSpecName;
    }

    public void setProductSpecName(String productSpecName) {
        this.productSpecName = productSpecName;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Long getQty() {
        return qty;
    }

    public void setQty(Long qty) {
        this.qty = qty;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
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

    @Override
    public String getTableName() {
        // Also used as the table name in the raw INSERT and UPDATE text below.
        return "CUSTOMER_RFM";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Produces no JSON for this entity; isSendable below also returns false.
        return null;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Product spec and brand come as server ids and are kept as local ids; an unknown server
        // id leaves the local id unset.
        if (json.has(CustomerRFMDao.Properties.Product_spec_id.name) && !json.isNull(CustomerRFMDao.Properties.Product_spec_id.name)) {
            // The lookup takes the server id; the entity receives the local row id. For example,
            // server spec 42 stored locally as row 7 gives product_spec_id 7. If no row matches,
            // the field keeps whatever value it already had.
            ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(json.getLong(CustomerRFMDao.Properties.Product_spec_id.name));
            if (productSpec != null)
                setProduct_spec_id(productSpec.getId());
        }
        if (json.has(CustomerRFMDao.Properties.Brand_id.name) && !json.isNull(CustomerRFMDao.Properties.Brand_id.name)) {
            ProductBrand brand = DataBaseManager.instance(context).loadProductBrandBySID(json.getLong(CustomerRFMDao.Properties.Brand_id.name));
            if (brand != null)
                setBrand_id(brand.getId());
        }
        // Customer, contact, order and order item stay server ids.
        if (json.has(CustomerRFMDao.Properties.Customer_sid.name) && !json.isNull(CustomerRFMDao.Properties.Customer_sid.name))
            setCustomer_sid(json.getLong(CustomerRFMDao.Properties.Customer_sid.name));
        // Each optional field is only overwritten when its key is present and not null, so an
        // absent key keeps the previous value if one entity is reused across several JSON objects.
        if (json.has(CustomerRFMDao.Properties.Contact_sid.name) && !json.isNull(CustomerRFMDao.Properties.Contact_sid.name))
            setContact_sid(json.getLong(CustomerRFMDao.Properties.Contact_sid.name));
        if (json.has(CustomerRFMDao.Properties.Order_item_sid.name) && !json.isNull(CustomerRFMDao.Properties.Order_item_sid.name))
            setOrder_item_sid(json.getLong(CustomerRFMDao.Properties.Order_item_sid.name));
        if (json.has(CustomerRFMDao.Properties.Order_sid.name) && !json.isNull(CustomerRFMDao.Properties.Order_sid.name))
            setOrder_sid(json.getLong(CustomerRFMDao.Properties.Order_sid.name));
        if (json.has(CustomerRFMDao.Properties.CustomerName.name) && !json.isNull(CustomerRFMDao.Properties.CustomerName.name))
            setCustomerName(json.getString(CustomerRFMDao.Properties.CustomerName.name));
        if (json.has(CustomerRFMDao.Properties.ProductSpecName.name) && !json.isNull(CustomerRFMDao.Properties.ProductSpecName.name))
            setProductSpecName(json.getString(CustomerRFMDao.Properties.ProductSpecName.name));
        if (json.has(CustomerRFMDao.Properties.BrandName.name) && !json.isNull(CustomerRFMDao.Properties.BrandName.name))
            setBrandName(json.getString(CustomerRFMDao.Properties.BrandName.name));
        if (json.has(CustomerRFMDao.Properties.CampaignName.name) && !json.isNull(CustomerRFMDao.Properties.CampaignName.name))
            setCampaignName(json.getString(CustomerRFMDao.Properties.CampaignName.name));
        // The date is epoch milliseconds.
        if (json.has(CustomerRFMDao.Properties.Date.name) && !json.isNull(CustomerRFMDao.Properties.Date.name))
            setDate(new Date(json.getLong(CustomerRFMDao.Properties.Date.name)));
        // org.json's getLong also accepts a number sent with a fraction and drops the fraction, so
        // 2.9 becomes 2.
        if (json.has(CustomerRFMDao.Properties.Qty.name) && !json.isNull(CustomerRFMDao.Properties.Qty.name))
            setQty(json.getLong(CustomerRFMDao.Properties.Qty.name));
        if (json.has(CustomerRFMDao.Properties.Price.name) && !json.isNull(CustomerRFMDao.Properties.Price.name))
            setPrice(json.getDouble(CustomerRFMDao.Properties.Price.name));
        // The total is stored as sent; it is not recomputed from qty and price.
        if (json.has(CustomerRFMDao.Properties.Total.name) && !json.isNull(CustomerRFMDao.Properties.Total.name))
            setTotal(json.getDouble(CustomerRFMDao.Properties.Total.name));

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(CustomerRFMDao.Properties.Id.name))
            setSID(json.getLong(CustomerRFMDao.Properties.Id.name));
        else if (!json.isNull(CustomerRFMDao.Properties.SID.name))
            setSID(json.getLong(CustomerRFMDao.Properties.SID.name));

        // Every parsed row is valid. Before this, a missing or null "id" falls back to the SID
        // key, and if both are absent the SID stays unchanged, since isNull is true for a missing
        // key.
        setValid(true);

        // The check for zero means a sent 0 is treated like a missing value: createdAt becomes now
        // instead of the 1970 epoch.
        Date newDate = new Date();
        if (json.has(CustomerRFMDao.Properties.CreatedAt.name) && !json.isNull(CustomerRFMDao.Properties.CreatedAt.name) && json.getLong(CustomerRFMDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(CustomerRFMDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A new Date is required here because setTime on the old object would also change
        // createdAt, which holds that same instance.
        newDate = new Date();
        if (json.has(CustomerRFMDao.Properties.UpdatedAt.name) && !json.isNull(CustomerRFMDao.Properties.UpdatedAt.name) && json.getLong(CustomerRFMDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(CustomerRFMDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Uses the DAO from the global session, not the transient myDao, so it works for entities
        // never attached to a session.
        _save(context, Garmetix.getDaoSession().getCustomerRFMDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getCustomerRFMDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Removing completely is the same as remove for this entity.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
        return getValid() != null && getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + CustomerRFMDao.Properties.Customer_sid.columnName + ", "
                + CustomerRFMDao.Properties.Contact_sid.columnName + ", "
                + CustomerRFMDao.Properties.Order_item_sid.columnName + ", "
                + CustomerRFMDao.Properties.Order_sid.columnName + ", "
                + CustomerRFMDao.Properties.CustomerName.columnName + ", "
                + CustomerRFMDao.Properties.Product_spec_id.columnName + ", "
                + CustomerRFMDao.Properties.ProductSpecName.columnName + ", "
                + CustomerRFMDao.Properties.Brand_id.columnName + ", "
                + CustomerRFMDao.Properties.BrandName.columnName + ", "
                + CustomerRFMDao.Properties.Qty.columnName + ", "
                + CustomerRFMDao.Properties.Price.columnName + ", "
                + CustomerRFMDao.Properties.Total.columnName + ", "
                + CustomerRFMDao.Properties.Date.columnName + ", "
                + CustomerRFMDao.Properties.CampaignName.columnName + ", "
                + CustomerRFMDao.Properties.Valid.columnName + ", "
                + CustomerRFMDao.Properties.SID.columnName + ", "
                + CustomerRFMDao.Properties.CreatedAt.columnName + ", "
                + CustomerRFMDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // The 18 placeholders are bound in the same order as the column list above; adding a
        // column means adding both a name and a "?" and shifting later indexes.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getCustomer_sid());
        bindLong(stmt, 2, getContact_sid());
        bindLong(stmt, 3, getOrder_item_sid());
        bindLong(stmt, 4, getOrder_sid());
        bindString(stmt, 5, getCustomerName());
        bindLong(stmt, 6, getProduct_spec_id());
        bindString(stmt, 7, getProductSpecName());
        bindLong(stmt, 8, getBrand_id());
        bindString(stmt, 9, getBrandName());
        bindLong(stmt, 10, getQty());
        bindDouble(stmt, 11, getPrice());
        bindDouble(stmt, 12, getTotal());
        bindDate(stmt, 13, getDate());
        bindString(stmt, 14, getCampaignName());
        // The valid column is always written as true, whatever the valid field holds.
        bindBoolean(stmt, 15, true);
        bindLong(stmt, 16, getSID());
        // A null createdAt is replaced with the current time at binding; the field itself is not
        // changed.
        bindDate(stmt, 17, getCreatedAt() != null ? getCreatedAt() : new Date());
        // updatedAt is bound as it stands and may be null.
        bindDate(stmt, 18, getUpdatedAt());
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + CustomerRFMDao.Properties.Customer_sid.columnName + " = ?, "
                + CustomerRFMDao.Properties.Contact_sid.columnName + " = ?, "
                + CustomerRFMDao.Properties.Order_item_sid.columnName + " = ?, "
                + CustomerRFMDao.Properties.Order_sid.columnName + " = ?, "
                + CustomerRFMDao.Properties.CustomerName.columnName + " = ?, "
                + CustomerRFMDao.Properties.Product_spec_id.columnName + " = ?, "
                + CustomerRFMDao.Properties.ProductSpecName.columnName + " = ?, "
                + CustomerRFMDao.Properties.Brand_id.columnName + " = ?, "
                + CustomerRFMDao.Properties.BrandName.columnName + " = ?, "
                + CustomerRFMDao.Properties.Qty.columnName + " = ?, "
                + CustomerRFMDao.Properties.Price.columnName + " = ?, "
                + CustomerRFMDao.Properties.Total.columnName + " = ?, "
                + CustomerRFMDao.Properties.Date.columnName + " = ?, "
                + CustomerRFMDao.Properties.CampaignName.columnName + " = ?, "
                + CustomerRFMDao.Properties.Valid.columnName + " = ?, "
                + CustomerRFMDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + CustomerRFMDao.Properties.SID.columnName + " = ? ;";
        // Bind indexes follow the SET list, with SID last at 17 for the WHERE clause. createdAt is
        // not in the SET list, so the stored creation time is kept. The statement is returned
        // without being executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getCustomer_sid());
        bindLong(stmt, 2, getContact_sid());
        bindLong(stmt, 3, getOrder_item_sid());
        bindLong(stmt, 4, getOrder_sid());
        bindString(stmt, 5, getCustomerName());
        bindLong(stmt, 6, getProduct_spec_id());
        bindString(stmt, 7, getProductSpecName());
        bindLong(stmt, 8, getBrand_id());
        bindString(stmt, 9, getBrandName());
        bindLong(stmt, 10, getQty());
        bindDouble(stmt, 11, getPrice());
        bindDouble(stmt, 12, getTotal());
        bindDate(stmt, 13, getDate());
        bindString(stmt, 14, getCampaignName());
        bindBoolean(stmt, 15, true);
        // A null updatedAt becomes the time the statement is built.
        bindDate(stmt, 16, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        bindLong(stmt, 17, getSID());
        return stmt;
    }

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        Long __key = this.product_spec_id;
        // Reloads when nothing has been resolved yet or when product_spec_id has changed since the
        // last load. For example, after setProduct_spec_id(9) on an entity resolved for key 7, the
        // next call loads row 9.
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            // The load runs outside the lock; only the assignment of the object and its key is
            // synchronized, so the pair is replaced together.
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
            // Takes the foreign key from the object and marks it resolved, so the next
            // getProductSpec returns this object without a query; null clears both the relation
            // and product_spec_id.
            product_spec_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_spec_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductBrand getBrand() {
        Long __key = this.brand_id;
        // Same caching rule as getProductSpec, keyed by brand_id.
        if (brand__resolvedKey == null || !brand__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductBrandDao targetDao = daoSession.getProductBrandDao();
            ProductBrand brandNew = targetDao.load(__key);
            synchronized (this) {
                brand = brandNew;
                brand__resolvedKey = __key;
            }
        }
        return brand;
    }

    public void setBrand(ProductBrand brand) {
        synchronized (this) {
            this.brand = brand;
            // A brand with id 3 sets brand_id and brand__resolvedKey to 3; null clears the foreign
            // key.
            brand_id = brand == null ? null : brand.getId();
            brand__resolvedKey = brand_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set through __setDaoSession, so a fresh or detached instance throws here.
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
        // A null session detaches the entity: myDao becomes null too, so relation getters, delete,
        // refresh and update throw DaoException afterwards.
        myDao = daoSession != null ? daoSession.getCustomerRFMDao() : null;
    }
}
