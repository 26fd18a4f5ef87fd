/*
 * Holds one purchase record of an account with its recency, frequency and monetary figures, and
 * maps it between server JSON, hand-built SQLite statements and greenDAO. setJSON fills the fields
 * from a server object, turning account, product spec and brand server ids into local ids through
 * DataBaseManager lookups, and marks the record valid. getInsertStatement and getUpdateStatement
 * then bind those fields in one fixed column order, the update matching rows by SID. getJSON
 * returns null and isSendable returns false, so the class produces no outgoing data. The account,
 * productSpec and brand getters load related entities lazily through the session given to
 * __setDaoSession.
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
 * One purchase line of an account for the RFM (recency, frequency, monetary) figures (table
 * "ACCOUNT_RFM"); base data received from the server and summed up on the account and customer
 * profiles.
 */
public class AccountRFM extends GarmetixEntity {

    /**
     * Local id of the related Account, which getAccount loads; setJSON fills it from the account's
     * server id.
     */
    private Long account_id;
    private String accountName;
    private Date lastPurchased;
    private Double lastPurchaseAmount;
    private Long purchaseFrequency;
    private Double totalPurchase;
    private String productSpecName;
    /**
     * Local id of the ProductSpec, read by getProductSpec.
     */
    private Long product_spec_id;
    /**
     * Server ids of customer, contact, order item and order, kept as received and not linked to
     * any local entity in this class.
     */
    private Long customer_sid;
    private Long contact_sid;
    private Long order_item_sid;
    private Long order_sid;
    private String customerName;
    /**
     * Local id of the ProductBrand, read by getBrand.
     */
    private Long brand_id;
    private String brandName;
    private Long qty;
    private Double price;
    private Double total;
    private Date date;
    private String campaignName;
    private String channelName;
    /**
     * Local row key; getInsertStatement leaves it to SQLite and setJSON never sets it.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server id; getUpdateStatement uses it to find the row to change.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AccountRFMDao myDao;

    /**
     * Cached related entity and the account_id it was loaded for; getAccount reloads whenever the
     * two no longer match.
     */
    private Account account;
    private transient Long account__resolvedKey;

    /**
     * Cache and resolved key for the product spec, used the same way by getProductSpec.
     */
    private ProductSpec productSpec;
    private transient Long productSpec__resolvedKey;

    /**
     * Cache and resolved key for the brand, used the same way by getBrand.
     */
    private ProductBrand brand;
    private transient Long brand__resolvedKey;

    /**
     * Leaves every field null.
     */
    public AccountRFM() {
    }

    /**
     * Sets only the local key; all other fields stay null.
     */
    public AccountRFM(Long id) {
        this.id = id;
    }

    /**
     * Sets all 26 stored fields directly without resolving any relation, so the relation caches
     * stay empty until the first getter call.
     */
    public AccountRFM(Long account_id, String accountName, Date lastPurchased, Double lastPurchaseAmount, Long purchaseFrequency, Double totalPurchase, String productSpecName, Long product_spec_id, Long customer_sid, Long contact_sid, Long order_item_sid, Long order_sid, String customerName, Long brand_id, String brandName, Long qty, Double price, Double total, Date date, String campaignName, String channelName, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.account_id = account_id;
        this.accountName = accountName;
        this.lastPurchased = lastPurchased;
        this.lastPurchaseAmount = lastPurchaseAmount;
        this.purchaseFrequency = purchaseFrequency;
        this.totalPurchase = totalPurchase;
        this.productSpecName = productSpecName;
        this.product_spec_id = product_spec_id;
        this.customer_sid = customer_sid;
        this.contact_sid = contact_sid;
        this.order_item_sid = order_item_sid;
        this.order_sid = order_sid;
        this.customerName = customerName;
        this.brand_id = brand_id;
        this.brandName = brandName;
        this.qty = qty;
        this.price = price;
        this.total = total;
        this.date = date;
        this.campaignName = campaignName;
        this.channelName = channelName;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Date getLastPurchased() {
        return lastPurchased;
    }

    public void setLastPurchased(Date lastPurchased) {
        this.lastPurchased = lastPurchased;
    }

    public Double getLastPurchaseAmount() {
        return lastPurchaseAmount;
    }

    public void setLastPurchaseAmount(Double lastPurchaseAmount) {
        this.lastPurchaseAmount = lastPurchaseAmount;
    }

    public Long getPurchaseFrequency() {
        return purchaseFrequency;
    }

    public void setPurchaseFrequency(Long purchaseFrequency) {
        this.purchaseFrequency = purchaseFrequency;
    }

    public Double getTotalPurchase() {
        return totalPurchase;
    }

    public void setTotalPurchase(Double totalPurchase) {
        this.totalPurchase = totalPurchase;
    }

    public String getProductSpecName() {
        return productSpecName;
    }

    public void setProductSpecName(String productSpecName) {
        this.productSpecName = productSpecName;
    }

    public Long getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    /**
     * Table name used to build both SQL statements; it must match the table that holds this
     * entity's rows.
     */
    @Override
    public String getTableName() {
        return "ACCOUNT_RFM";
    }

    /**
     * Returns null for every record; no JSON is produced for this entity, in line with isSendable
     * returning false.
     */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    /**
     * Each key is read only when present and not JSON null, so absent keys keep the field's
     * current value; a value that cannot be read as a number makes getLong or getDouble throw
     * JSONException. SID comes from the id key, else from the SID key, with no has check because
     * isNull is also true for a missing key; when both are missing or null, SID stays unchanged.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Account, product spec and brand come as server ids and are kept as local ids; an
        // unknown server id leaves the local id unset.
        if (json.has(AccountRFMDao.Properties.Account_id.name) && !json.isNull(AccountRFMDao.Properties.Account_id.name)) {
            // The lookup maps the server id to a local Account; when none is found, the field
            // keeps whatever it held before, which is null on a fresh entity.
            Account account = DataBaseManager.instance(context).loadAccountBySID(json.getLong(AccountRFMDao.Properties.Account_id.name));
            if (account != null)
                setAccount_id(account.getId());
        }
        if (json.has(AccountRFMDao.Properties.Product_spec_id.name) && !json.isNull(AccountRFMDao.Properties.Product_spec_id.name)) {
            // Same server-to-local mapping for the product spec.
            ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(json.getLong(AccountRFMDao.Properties.Product_spec_id.name));
            if (productSpec != null)
                setProduct_spec_id(productSpec.getId());
        }
        if (json.has(AccountRFMDao.Properties.Brand_id.name) && !json.isNull(AccountRFMDao.Properties.Brand_id.name)) {
            // Same server-to-local mapping for the brand.
            ProductBrand brand = DataBaseManager.instance(context).loadProductBrandBySID(json.getLong(AccountRFMDao.Properties.Brand_id.name));
            if (brand != null)
                setBrand_id(brand.getId());
        }
        // Customer, contact, order and order item stay server ids.
        if (json.has(AccountRFMDao.Properties.Customer_sid.name) && !json.isNull(AccountRFMDao.Properties.Customer_sid.name))
            setCustomer_sid(json.getLong(AccountRFMDao.Properties.Customer_sid.name));
        if (json.has(AccountRFMDao.Properties.Contact_sid.name) && !json.isNull(AccountRFMDao.Properties.Contact_sid.name))
            setContact_sid(json.getLong(AccountRFMDao.Properties.Contact_sid.name));
        if (json.has(AccountRFMDao.Properties.Order_item_sid.name) && !json.isNull(AccountRFMDao.Properties.Order_item_sid.name))
            setOrder_item_sid(json.getLong(AccountRFMDao.Properties.Order_item_sid.name));
        if (json.has(AccountRFMDao.Properties.Order_sid.name) && !json.isNull(AccountRFMDao.Properties.Order_sid.name))
            setOrder_sid(json.getLong(AccountRFMDao.Properties.Order_sid.name));
        if (json.has(AccountRFMDao.Properties.AccountName.name) && !json.isNull(AccountRFMDao.Properties.AccountName.name))
            setAccountName(json.getString(AccountRFMDao.Properties.AccountName.name));
        if (json.has(AccountRFMDao.Properties.ProductSpecName.name) && !json.isNull(AccountRFMDao.Properties.ProductSpecName.name))
            setProductSpecName(json.getString(AccountRFMDao.Properties.ProductSpecName.name));
        if (json.has(AccountRFMDao.Properties.CustomerName.name) && !json.isNull(AccountRFMDao.Properties.CustomerName.name))
            setCustomerName(json.getString(AccountRFMDao.Properties.CustomerName.name));
        if (json.has(AccountRFMDao.Properties.BrandName.name) && !json.isNull(AccountRFMDao.Properties.BrandName.name))
            setBrandName(json.getString(AccountRFMDao.Properties.BrandName.name));
        if (json.has(AccountRFMDao.Properties.CampaignName.name) && !json.isNull(AccountRFMDao.Properties.CampaignName.name))
            setCampaignName(json.getString(AccountRFMDao.Properties.CampaignName.name));
        if (json.has(AccountRFMDao.Properties.ChannelName.name) && !json.isNull(AccountRFMDao.Properties.ChannelName.name))
            setChannelName(json.getString(AccountRFMDao.Properties.ChannelName.name));
        // Dates are epoch milliseconds.
        if (json.has(AccountRFMDao.Properties.LastPurchased.name) && !json.isNull(AccountRFMDao.Properties.LastPurchased.name))
            setLastPurchased(new Date(json.getLong(AccountRFMDao.Properties.LastPurchased.name)));
        if (json.has(AccountRFMDao.Properties.Date.name) && !json.isNull(AccountRFMDao.Properties.Date.name))
            setDate(new Date(json.getLong(AccountRFMDao.Properties.Date.name)));
        // Amounts and prices are read as doubles.
        if (json.has(AccountRFMDao.Properties.LastPurchaseAmount.name) && !json.isNull(AccountRFMDao.Properties.LastPurchaseAmount.name))
            setLastPurchaseAmount(json.getDouble(AccountRFMDao.Properties.LastPurchaseAmount.name));
        if (json.has(AccountRFMDao.Properties.TotalPurchase.name) && !json.isNull(AccountRFMDao.Properties.TotalPurchase.name))
            setTotalPurchase(json.getDouble(AccountRFMDao.Properties.TotalPurchase.name));
        if (json.has(AccountRFMDao.Properties.Price.name) && !json.isNull(AccountRFMDao.Properties.Price.name))
            setPrice(json.getDouble(AccountRFMDao.Properties.Price.name));
        if (json.has(AccountRFMDao.Properties.Total.name) && !json.isNull(AccountRFMDao.Properties.Total.name))
            setTotal(json.getDouble(AccountRFMDao.Properties.Total.name));
        // purchaseFrequency and qty are read with getLong, so a fractional number in the JSON is
        // cut to its whole part.
        if (json.has(AccountRFMDao.Properties.PurchaseFrequency.name) && !json.isNull(AccountRFMDao.Properties.PurchaseFrequency.name))
            setPurchaseFrequency(json.getLong(AccountRFMDao.Properties.PurchaseFrequency.name));
        if (json.has(AccountRFMDao.Properties.Qty.name) && !json.isNull(AccountRFMDao.Properties.Qty.name))
            setQty(json.getLong(AccountRFMDao.Properties.Qty.name));

        // The server's "id" is the SID here; the local _id is never taken from JSON.
        if (!json.isNull(AccountRFMDao.Properties.Id.name))
            setSID(json.getLong(AccountRFMDao.Properties.Id.name));
        else if (!json.isNull(AccountRFMDao.Properties.SID.name))
            setSID(json.getLong(AccountRFMDao.Properties.SID.name));

        // valid is not read from the JSON; every record set through this method becomes valid.
        setValid(true);

        // A missing, null or zero createdAt becomes the current time; for example 0 is replaced by
        // now, while any other number is used as epoch milliseconds.
        Date newDate = new Date();
        if (json.has(AccountRFMDao.Properties.CreatedAt.name) && !json.isNull(AccountRFMDao.Properties.CreatedAt.name) && json.getLong(AccountRFMDao.Properties.CreatedAt.name) != 0)
            newDate.setTime(json.getLong(AccountRFMDao.Properties.CreatedAt.name));
        setCreatedAt(newDate);

        // A fresh Date is needed here; reusing the object just passed to setCreatedAt would make
        // changing updatedAt change createdAt too. updatedAt follows the same missing, null or
        // zero rule as createdAt.
        newDate = new Date();
        if (json.has(AccountRFMDao.Properties.UpdatedAt.name) && !json.isNull(AccountRFMDao.Properties.UpdatedAt.name) && json.getLong(AccountRFMDao.Properties.UpdatedAt.name) != 0)
            newDate.setTime(json.getLong(AccountRFMDao.Properties.UpdatedAt.name));
        setUpdatedAt(newDate);
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Uses the DAO from the application-wide session returned by Garmetix.getDaoSession, not
        // this entity's daoSession field, which may be null; updateOutbox is passed on to _save
        // unchanged.
        _save(context, Garmetix.getDaoSession().getAccountRFMDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Removes the record through the same application-wide DAO as save.
        _remove(context, Garmetix.getDaoSession().getAccountRFMDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // removeCompletely does no more than remove for this entity.
        remove(context);
    }

    /**
     * Reads only the valid field; the context is not used.
     */
    @Override
    public boolean isValid(Context context) {
        // A null valid counts as invalid.
        return getValid() != null && getValid();
    }

    /**
     * Returns false for every record, whatever its state.
     */
    @Override
    public boolean isSendable(Context context) {
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    /**
     * Builds an INSERT naming 25 columns, every one but _id, and binds them in that same order at
     * indexes 1 to 25; adding a column means adding its name, a placeholder and a bind at the
     * matching index.
     */
    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // _id is left to SQLite; rows from the server are always stored as valid.
        String sql = "INSERT INTO " + getTableName() + " ("
                + AccountRFMDao.Properties.Account_id.columnName + ", "
                + AccountRFMDao.Properties.AccountName.columnName + ", "
                + AccountRFMDao.Properties.LastPurchased.columnName + ", "
                + AccountRFMDao.Properties.LastPurchaseAmount.columnName + ", "
                + AccountRFMDao.Properties.PurchaseFrequency.columnName + ", "
                + AccountRFMDao.Properties.TotalPurchase.columnName + ", "
                + AccountRFMDao.Properties.ProductSpecName.columnName + ", "
                + AccountRFMDao.Properties.Product_spec_id.columnName + ", "
                + AccountRFMDao.Properties.Customer_sid.columnName + ", "
                + AccountRFMDao.Properties.Contact_sid.columnName + ", "
                + AccountRFMDao.Properties.Order_item_sid.columnName + ", "
                + AccountRFMDao.Properties.Order_sid.columnName + ", "
                + AccountRFMDao.Properties.CustomerName.columnName + ", "
                + AccountRFMDao.Properties.Brand_id.columnName + ", "
                + AccountRFMDao.Properties.BrandName.columnName + ", "
                + AccountRFMDao.Properties.Qty.columnName + ", "
                + AccountRFMDao.Properties.Price.columnName + ", "
                + AccountRFMDao.Properties.Total.columnName + ", "
                + AccountRFMDao.Properties.Date.columnName + ", "
                + AccountRFMDao.Properties.CampaignName.columnName + ", "
                + AccountRFMDao.Properties.ChannelName.columnName + ", "
                + AccountRFMDao.Properties.Valid.columnName + ", "
                + AccountRFMDao.Properties.SID.columnName + ", "
                + AccountRFMDao.Properties.CreatedAt.columnName + ", "
                + AccountRFMDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // A new statement is compiled on the writable database on every call and returned bound
        // but not executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindString(stmt, 2, getAccountName());
        bindDate(stmt, 3, getLastPurchased());
        bindDouble(stmt, 4, getLastPurchaseAmount());
        bindLong(stmt, 5, getPurchaseFrequency());
        bindDouble(stmt, 6, getTotalPurchase());
        bindString(stmt, 7, getProductSpecName());
        bindLong(stmt, 8, getProduct_spec_id());
        bindLong(stmt, 9, getCustomer_sid());
        bindLong(stmt, 10, getContact_sid());
        bindLong(stmt, 11, getOrder_item_sid());
        bindLong(stmt, 12, getOrder_sid());
        bindString(stmt, 13, getCustomerName());
        bindLong(stmt, 14, getBrand_id());
        bindString(stmt, 15, getBrandName());
        bindLong(stmt, 16, getQty());
        bindDouble(stmt, 17, getPrice());
        bindDouble(stmt, 18, getTotal());
        bindDate(stmt, 19, getDate());
        bindString(stmt, 20, getCampaignName());
        bindString(stmt, 21, getChannelName());
        bindBoolean(stmt, 22, true);
        bindLong(stmt, 23, getSID());
        // A null createdAt falls back to the time of this call, while updatedAt on the next line
        // is bound as it is, null included.
        bindDate(stmt, 24, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 25, getUpdatedAt());
        return stmt;
    }

    /**
     * Sets 23 columns at indexes 1 to 23 and binds SID at 24 for the WHERE clause; CreatedAt and
     * SID are not in the SET list, so an update keeps the row's creation time and server id.
     */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The row is matched by SID, so only rows that came from the server are updated.
        String sql = "UPDATE " + getTableName() + " SET "
                + AccountRFMDao.Properties.Account_id.columnName + " = ?, "
                + AccountRFMDao.Properties.AccountName.columnName + " = ?, "
                + AccountRFMDao.Properties.LastPurchased.columnName + " = ?, "
                + AccountRFMDao.Properties.LastPurchaseAmount.columnName + " = ?, "
                + AccountRFMDao.Properties.PurchaseFrequency.columnName + " = ?, "
                + AccountRFMDao.Properties.TotalPurchase.columnName + " = ?, "
                + AccountRFMDao.Properties.ProductSpecName.columnName + " = ?, "
                + AccountRFMDao.Properties.Product_spec_id.columnName + " = ?, "
                + AccountRFMDao.Properties.Customer_sid.columnName + " = ?, "
                + AccountRFMDao.Properties.Contact_sid.columnName + " = ?, "
                + AccountRFMDao.Properties.Order_item_sid.columnName + " = ?, "
                + AccountRFMDao.Properties.Order_sid.columnName + " = ?, "
                + AccountRFMDao.Properties.CustomerName.columnName + " = ?, "
                + AccountRFMDao.Properties.Brand_id.columnName + " = ?, "
                + AccountRFMDao.Properties.BrandName.columnName + " = ?, "
                + AccountRFMDao.Properties.Qty.columnName + " = ?, "
                + AccountRFMDao.Properties.Price.columnName + " = ?, "
                + AccountRFMDao.Properties.Total.columnName + " = ?, "
                + AccountRFMDao.Properties.Date.columnName + " = ?, "
                + AccountRFMDao.Properties.CampaignName.columnName + " = ?, "
                + AccountRFMDao.Properties.ChannelName.columnName + " = ?, "
                + AccountRFMDao.Properties.Valid.columnName + " = ?, "
                + AccountRFMDao.Properties.UpdatedAt.columnName + " = ? "
                + "WHERE " + AccountRFMDao.Properties.SID.columnName + " = ? ;";
        // Compiled the same way as the insert, and likewise returned bound but not executed.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindLong(stmt, 1, getAccount_id());
        bindString(stmt, 2, getAccountName());
        bindDate(stmt, 3, getLastPurchased());
        bindDouble(stmt, 4, getLastPurchaseAmount());
        bindLong(stmt, 5, getPurchaseFrequency());
        bindDouble(stmt, 6, getTotalPurchase());
        bindString(stmt, 7, getProductSpecName());
        bindLong(stmt, 8, getProduct_spec_id());
        bindLong(stmt, 9, getCustomer_sid());
        bindLong(stmt, 10, getContact_sid());
        bindLong(stmt, 11, getOrder_item_sid());
        bindLong(stmt, 12, getOrder_sid());
        bindString(stmt, 13, getCustomerName());
        bindLong(stmt, 14, getBrand_id());
        bindString(stmt, 15, getBrandName());
        bindLong(stmt, 16, getQty());
        bindDouble(stmt, 17, getPrice());
        bindDouble(stmt, 18, getTotal());
        bindDate(stmt, 19, getDate());
        bindString(stmt, 20, getCampaignName());
        bindString(stmt, 21, getChannelName());
        bindBoolean(stmt, 22, true);
        // A null updatedAt is replaced by the time of this call.
        bindDate(stmt, 23, getUpdatedAt() != null ? getUpdatedAt() : new Date());
        // SID is bound last because its placeholder sits in the WHERE clause, after all the SET
        // placeholders.
        bindLong(stmt, 24, getSID());
        return stmt;
    }

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        // Loads the account when nothing has been resolved yet or account_id has changed since the
        // last load; for example, after resolving for id 5 and then calling setAccount_id(7), the
        // next call loads id 7. A null account_id leaves the resolved key null, so each call goes
        // back to the DAO.
        Long __key = this.account_id;
        if (account__resolvedKey == null || !account__resolvedKey.equals(__key)) {
            // Loading needs a session, so a detached entity throws here, but it still returns a
            // cached account whose key matches.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            Account accountNew = targetDao.load(__key);
            // The load itself runs outside the lock; only the paired update of cached entity and
            // key is synchronized, so it cannot interleave with setAccount's own paired update.
            synchronized (this) {
                account = accountNew;
                account__resolvedKey = __key;
            }
        }
        // Returns the cached account, which is null when no row was found for the key.
        return account;
    }

    /**
     * Sets the cached entity, account_id and the resolved key together; when the account has an
     * id, getAccount then returns this object without a load, while a null account, or one without
     * an id, leaves the key null so the next getAccount goes to the DAO again.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            account_id = account == null ? null : account.getId();
            account__resolvedKey = account_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductSpec getProductSpec() {
        // Same lazy loading as getAccount, keyed by product_spec_id.
        Long __key = this.product_spec_id;
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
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

    /**
     * Same paired update as setAccount, for the product spec.
     */
    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            product_spec_id = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = product_spec_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ProductBrand getBrand() {
        // Same lazy loading as getAccount, keyed by brand_id through the ProductBrand DAO.
        Long __key = this.brand_id;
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

    /**
     * Same paired update as setAccount, for the brand.
     */
    public void setBrand(ProductBrand brand) {
        synchronized (this) {
            this.brand = brand;
            brand_id = brand == null ? null : brand.getId();
            brand__resolvedKey = brand_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao comes only from __setDaoSession; until that has run with a non-null session,
        // delete, refresh and update throw DaoException.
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
        // Sets the session and its DAO together; a null session clears both, detaching the entity
        // for the relation getters and the active calls.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountRFMDao() : null;
    }
}
