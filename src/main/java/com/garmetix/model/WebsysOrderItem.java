/*
 * Represents one line of an order, persisted through greenDAO's WebsysOrderItemDao and also
 * through hand-built INSERT and UPDATE SQL, and converted to and from JSON. The order and the
 * product spec are held as local row ids plus lazily loaded objects; each getter reloads through
 * the attached DaoSession whenever the id differs from the key the cached object was loaded for.
 * save recomputes the valid flag from the order id before handing off to _save in GarmetixEntity.
 * getJSON sends the parents' SIDs instead of their local ids, and setJSON maps incoming SIDs back
 * to local ids through DataBaseManager lookups.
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

public class WebsysOrderItem extends GarmetixEntity {

    /**
     * Used for active entity operations.
     */
    transient private DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    transient private WebsysOrderItemDao myDao;

    /**
     * Cached order object; valid only while Order__resolvedKey equals order_id.
     */
    private WebsysOrder Order;
    /**
     * The order_id value the cached Order was loaded or set for; null means nothing is cached yet.
     */
    private transient Long Order__resolvedKey;

    private ProductSpec ProductSpec;
    private transient Long ProductSpec__resolvedKey;

    private Double price;
    private Double rowTotal;
    private Double qty;
    private Boolean sent;
    private Boolean promotional;
    private String description;
    /**
     * Local row id of the order, not its SID; setJSON stores order.getId() here.
     */
    private Long order_id;
    private Long product_spec_id;
    private Long id;
    private Boolean valid;
    /**
     * Holds the id received under the Id property in setJSON, and is the key the UPDATE statement
     * matches rows on.
     */
    private Long SID;
    private Date createdAt;
    private java.util.Date updatedAt;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getRowTotal() {
        return rowTotal;
    }

    public void setRowTotal(Double rowTotal) {
        this.rowTotal = rowTotal;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Boolean getSent() {
        return sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

    public Boolean getPromotional() {
        return promotional;
    }

    public void setPromotional(Boolean promotional) {
        this.promotional = promotional;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public Long getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(Long product_spec_id) {
        this.product_spec_id = product_spec_id;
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
    public WebsysOrder getOrder() {
        // Example: with order_id 5 and no cached key, the order with id 5 is loaded and key 5 is
        // stored; a second call returns the cache; after setOrder_id(7) the next call loads again.
        Long __key = this.order_id;
        if (Order__resolvedKey == null || !Order__resolvedKey.equals(__key)) {
            // The session is needed only when a reload is due, so a cached order can still be
            // returned from a detached entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WebsysOrderDao targetDao = daoSession.getWebsysOrderDao();
            WebsysOrder OrderNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are assigned together,
            // so a reader never pairs one order with another's key.
            synchronized (this) {
                Order = OrderNew;
                Order__resolvedKey = __key;
            }
        }
        return Order;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires __setDaoSession to have been called with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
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
     * To-one relationship, resolved on first access.
     */
    public ProductSpec getProductSpec() {
        Long __key = this.product_spec_id;
        if (ProductSpec__resolvedKey == null || !ProductSpec__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            ProductSpec ProductSpecNew = targetDao.load(__key);
            synchronized (this) {
                ProductSpec = ProductSpecNew;
                ProductSpec__resolvedKey = __key;
            }
        }
        return ProductSpec;
    }

    /**
     * Setting the object, the id and the resolved key together means the next getProductSpec
     * returns this object without a database load; passing null clears product_spec_id.
     */
    public void setProductSpec(ProductSpec ProductSpec) {
        synchronized (this) {
            this.ProductSpec = ProductSpec;
            product_spec_id = ProductSpec == null ? null : ProductSpec.getId();
            ProductSpec__resolvedKey = product_spec_id;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity by clearing both daoSession and myDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWebsysOrderItemDao() : null;
    }

    /**
     * Same as setProductSpec: the object, order_id and resolved key are updated as one, and null
     * clears the id.
     */
    public void setOrder(WebsysOrder Order) {
        synchronized (this) {
            this.Order = Order;
            order_id = Order == null ? null : Order.getId();
            Order__resolvedKey = order_id;
        }
    }

    public WebsysOrderItem(Double price, Double rowTotal, Double qty, Boolean sent, Boolean promotional, String description, Long order_id, Long product_spec_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.price = price;
        this.rowTotal = rowTotal;
        this.qty = qty;
        this.sent = sent;
        this.promotional = promotional;
        this.description = description;
        this.order_id = order_id;
        this.product_spec_id = product_spec_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public WebsysOrderItem() {
    }

    public WebsysOrderItem(Long id) {
        this.id = id;
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes the stored flag, so valid must be set, for example by save, before this is
        // called; a null valid throws NullPointerException.
        return getValid();
    }

    public boolean _isValid(Context context) {
        // Loads the parent order and refreshes that loaded object's own valid flag via its
        // _isValid, without saving it here.
        WebsysOrder order = Garmetix.getDaoSession().getWebsysOrderDao().load(getOrder_id());
        if (order != null) {
            order.setValid(order._isValid(context));
        }
        // The result depends only on the id being positive, not on whether the order exists; e.g.
        // order_id 12 gives true even with no such order, while null or 0 gives false.
        return getOrder_id() != null && getOrder_id() > 0;
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public void save(Context context, boolean onLine) throws GarmetixException {
        // valid is computed before _save so that the stored row carries the current value.
        setValid(_isValid(context));
        _save(context, Garmetix.getDaoSession().getWebsysOrderItemDao(), onLine);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getWebsysOrderItemDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isBaseData() {
        return true;
    }

    @Override
    public String getTableName() {
        // Used as the table name in the hand-built SQL below, so it must match the table the DAO
        // maps.
        return "WEBSYS_ORDER_ITEM";
    }

    @Override
    public boolean isSendable(Context context) {
        // Same rule as isValid, so valid must be set before this is called too.
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The column list fixes the placeholder indexes: 1 order_id, 2 product_spec_id, 3 SID, 4
        // price, 5 qty, 6 rowTotal, 7 promotional, 8 createdAt, 9 updatedAt, 10 valid; description
        // and sent are not written.
        String insertStatement = "INSERT INTO " + getTableName() + " (" +
                WebsysOrderItemDao.Properties.Order_id.columnName + ", " +
                WebsysOrderItemDao.Properties.Product_spec_id.columnName + ", " +
                WebsysOrderItemDao.Properties.SID.columnName + ", " +
                WebsysOrderItemDao.Properties.Price.columnName + ", " + WebsysOrderItemDao.Properties.Qty.columnName + ", " +
                WebsysOrderItemDao.Properties.RowTotal.columnName + ", " +
                WebsysOrderItemDao.Properties.Promotional.columnName + ", " +
                WebsysOrderItemDao.Properties.CreatedAt.columnName + ", " +
                WebsysOrderItemDao.Properties.UpdatedAt.columnName + ", " +
                WebsysOrderItemDao.Properties.Valid.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?);";
        // The statement is only compiled and bound here; the caller executes it.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(insertStatement);
        bindLong(stmt, 1, getOrder_id());
        bindLong(stmt, 2, getProduct_spec_id());
        bindLong(stmt, 3, getSID());
        // Null numbers are bound as SQL NULL explicitly instead of being left unbound.
        if (getPrice() != null) {
            stmt.bindDouble(4, getPrice());
        } else
            stmt.bindNull(4);
        if (getQty() != null) {
            stmt.bindDouble(5, getQty());
        } else
            stmt.bindNull(5);
        if (getRowTotal() != null) {
            stmt.bindDouble(6, getRowTotal());
        } else
            stmt.bindNull(6);
        bindBoolean(stmt, 7, getPromotional());
        // One Date serves both timestamps, so a freshly inserted row has equal created and updated
        // times.
        Date d = new Date();
        bindDate(stmt, 8, d);
        bindDate(stmt, 9, d);
        // The row is written as valid regardless of the entity's own valid field.
        bindBoolean(stmt, 10, true);
        return stmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Rows are matched by SID, not by local id, so an entity with no stored SID match updates
        // nothing; placeholders are 1 order_id, 2 product_spec_id, 3 price, 4 qty, 5 rowTotal, 6
        // promotional, 7 createdAt fallback, 8 updatedAt, 9 valid, 10 SID.
        String updateStatement = "UPDATE " + getTableName() + " SET " +
                WebsysOrderItemDao.Properties.Order_id.columnName + " = ?, " +
                WebsysOrderItemDao.Properties.Product_spec_id.columnName + " = ?, " +
                WebsysOrderItemDao.Properties.Price.columnName + " = ?, " + WebsysOrderItemDao.Properties.Qty.columnName + " = ?, " +
                WebsysOrderItemDao.Properties.RowTotal.columnName + " = ?, " +
                WebsysOrderItemDao.Properties.Promotional.columnName + " = ?, " +
                WebsysOrderItemDao.Properties.CreatedAt.columnName + " = COALESCE(" + WebsysOrderItemDao.Properties.CreatedAt.columnName + ", ?), " +
                WebsysOrderItemDao.Properties.UpdatedAt.columnName + " = ?, " +
                WebsysOrderItemDao.Properties.Valid.columnName + " = ?" +
                " WHERE " + WebsysOrderItemDao.Properties.SID.columnName + " = ? ;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(updateStatement);
        bindLong(stmt, 1, getOrder_id());
        bindLong(stmt, 2, getProduct_spec_id());
        // Index 10 is the WHERE placeholder; binding it before indexes 3 to 9 is fine because
        // bindings are by index, not by order.
        bindLong(stmt, 10, getSID());
        if (getPrice() != null) {
            stmt.bindDouble(3, getPrice());
        } else
            stmt.bindNull(3);
        if (getQty() != null) {
            stmt.bindDouble(4, getQty());
        } else
            stmt.bindNull(4);
        if (getRowTotal() != null) {
            stmt.bindDouble(5, getRowTotal());
        } else
            stmt.bindNull(5);
        bindBoolean(stmt, 6, getPromotional());
        // As in the insert, the same current time feeds createdAt (used only if it was NULL) and
        // updatedAt, and valid is forced to true.
        Date d = new Date();
        bindDate(stmt, 7, d);
        bindDate(stmt, 8, d);
        bindBoolean(stmt, 9, true);
        return stmt;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // The order is reloaded from its local id to send its SID; if no order exists for
        // order_id, the chained getSID call fails with a NullPointerException.
        json.put(WebsysOrderItemDao.Properties.Order_id.name, ((GarmetixEntity) Garmetix.getDaoSession().getWebsysOrderDao().load(getOrder_id())).getSID());
        json.put(WebsysOrderItemDao.Properties.Price.name, getPrice());
        // Goes through the lazy getter, so the entity must be attached to a session and the
        // product spec must exist.
        json.put(WebsysOrderItemDao.Properties.Product_spec_id.name, getProductSpec().getSID());
        json.put(WebsysOrderItemDao.Properties.Qty.name, getQty());
        json.put(WebsysOrderItemDao.Properties.RowTotal.name, getRowTotal());
        // createdAt is sent as epoch milliseconds and must be non-null here.
        json.put(WebsysOrderItemDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(WebsysOrderItemDao.Properties.Promotional.name, getPromotional());
        json.put(WebsysOrderItemDao.Properties.Description.name, getDescription());

        // The local id travels under the separate "AID" key, while order and product spec travel
        // as SIDs.
        json.put("AID", getId());
        return json;
    }

    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        DataBaseManager manager = DataBaseManager.instance(context);
        // Each field is set only when its key is present and non-null, so missing keys leave
        // current values unchanged.
        if (!json.isNull(WebsysOrderItemDao.Properties.Order_id.name)) {
            // The incoming value is the order's SID; when no local order has it, order_id keeps
            // its previous value.
            WebsysOrder order = manager.loadOrderBySID(json.getLong(WebsysOrderItemDao.Properties.Order_id.name));
            if (order != null) {
                setOrder_id(order.getId());
            }
        }
        if (!json.isNull(WebsysOrderItemDao.Properties.Price.name)) {
            setPrice(json.getDouble(WebsysOrderItemDao.Properties.Price.name));
        }

        if (!json.isNull(WebsysOrderItemDao.Properties.Product_spec_id.name)) {
            // Same SID-to-local-id mapping as the order; an unknown spec SID leaves
            // product_spec_id unchanged.
            ProductSpec productSpec = manager.loadProductSpecBySID(json.getLong(WebsysOrderItemDao.Properties.Product_spec_id.name));
            if (productSpec != null) {
                setProduct_spec_id(productSpec.getId());
            }
        }
        if (!json.isNull(WebsysOrderItemDao.Properties.Qty.name)) {
            setQty(json.getDouble(WebsysOrderItemDao.Properties.Qty.name));
        }

        if (!json.isNull(WebsysOrderItemDao.Properties.RowTotal.name)) {
            setRowTotal(json.getDouble(WebsysOrderItemDao.Properties.RowTotal.name));
        }
        if (!json.isNull(WebsysOrderItemDao.Properties.Promotional.name)) {
            setPromotional(json.getBoolean(WebsysOrderItemDao.Properties.Promotional.name));
        }

        // The value under the Id property's name is stored as SID, leaving the local id untouched;
        // description and sent are never read from the JSON.
        if (!json.isNull(WebsysOrderItemDao.Properties.Id.name)) {
            setSID(json.getLong(WebsysOrderItemDao.Properties.Id.name));
        }
    }
}
