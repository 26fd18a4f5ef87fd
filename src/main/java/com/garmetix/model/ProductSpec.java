/*
 * Holds one product specification row: its name, code, price and flags, the local ids of its
 * group, brand and two category rows, a server-side SID and timestamps. Related rows load lazily
 * through the attached DaoSession, and each getter throws DaoException when no session is
 * attached. setJSON and getJSON convert the record to and from JSON; there the group, brand and
 * category references arrive as server SIDs and are turned into local ids. getInsertStatement and
 * getUpdateStatement build raw SQLite statements for the PRODUCT_SPEC table, matching rows by SID.
 * save and remove go through the global session from Garmetix rather than the attached one.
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

public class ProductSpec extends GarmetixEntity {

    /**
     * Not-null value.
     */
    private String name;
    private String code;
    /**
     * Boxed and nullable; the insert and update statements store NULL for it unless it is strictly
     * positive.
     */
    private Double price;

    /**
     * Local primary key of the ProductGroup row, not its server SID; setJSON converts the incoming
     * SID to this value.
     */
    private Long group_id;

    /**
     * Cached target of group_id, valid only while Group__resolvedKey equals group_id.
     */
    private ProductGroup Group;
    /**
     * Key that Group was loaded for; getGroup compares it with group_id to decide whether the
     * cache is stale.
     */
    private transient Long Group__resolvedKey;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ProductSpecDao myDao;

    /**
     * Local id of the ProductBrand row, resolved from a server SID in setJSON like group_id.
     */
    private Long brand_id;

    private ProductBrand Brand;
    private transient Long Brand__resolvedKey;

    /**
     * Local id of the ProductCat1 row; cached in Cat1 under Cat1__resolvedKey.
     */
    private Long cat1_id;

    private ProductCat1 Cat1;
    private transient Long Cat1__resolvedKey;

    /**
     * Local id of the ProductCat2 row; cached in Cat2 under Cat2__resolvedKey.
     */
    private Long cat2_id;

    private ProductCat2 Cat2;
    private transient Long Cat2__resolvedKey;

    /**
     * Lazily loaded to-many lists; null means not loaded yet (or reset), and each getter queries
     * once and then keeps the list.
     */
    private List<Product> Specifications;
    private List<TaskProductSpecItem> taskProductSpecItemList;
    private List<WebsysOrderItem> OrderItems;
    private List<InvoiceItem> InvoiceItems;
    private List<AccountRFM> AccountRFMs;
    private List<ContactRFM> ContactRFMs;
    private List<CustomerRFM> CustomerRFMs;
    /**
     * lines and mInOutLines both hold MInOutLine rows but are filled by different DAO queries and
     * cached separately.
     */
    private List<MInOutLine> lines;
    private List<MInOutLine> mInOutLines;

    /**
     * Boxed flags; the SQL builders and isValid unbox them, so they must be non-null before those
     * methods run.
     */
    private Boolean enabled;
    private Boolean promotional;
    private Boolean is_marketing_msg;
    private Boolean is_marketing_msg_ph;
    private Boolean salable;
    /**
     * Local primary key; every to-many query below filters on this value, not on SID.
     */
    private Long id;

    private Boolean valid;

    /**
     * Server-side identifier; setJSON reads it from the JSON Id key and the update statement
     * matches rows on it.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;


    /**
     * Creates an empty instance; fields stay null until set, by setJSON or by the setters.
     */
    public ProductSpec() {
    }

    /**
     * Sets only the local key; every other field, and the session, stays null.
     */
    public ProductSpec(Long id) {
        this.id = id;
    }

    /**
     * Assigns every persisted column; the relation caches and DAO session stay null until
     * __setDaoSession is called.
     */
    public ProductSpec(String name, String code, Double price, Long group_id, Long brand_id,
                      Long cat1_id, Long cat2_id, Boolean enabled, Boolean promotional,Boolean is_marketing_msg, Boolean is_marketing_msg_ph, Boolean salable, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.code = code;
        this.price = price;
        this.group_id = group_id;
        this.brand_id = brand_id;
        this.cat1_id = cat1_id;
        this.cat2_id = cat2_id;
        this.enabled = enabled;
        this.promotional = promotional;
        this.is_marketing_msg = is_marketing_msg;
        this.is_marketing_msg_ph = is_marketing_msg_ph;
        this.salable = salable;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    /**
     * Not-null value.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the
     * database.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getPrice() {
        return this.price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }


    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public Long getBrand_id() {
        return this.brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public Long getCat1_id() {
        return this.cat1_id;
    }

    public void setCat1_id(Long cat1_id) {
        this.cat1_id = cat1_id;
    }

    public Long getCat2_id() {
        return this.cat2_id;
    }

    public void setCat2_id(Long cat2_id) {
        this.cat2_id = cat2_id;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getPromotional() {
        return this.promotional;
    }

    public void setPromotional(Boolean promotional) {
        this.promotional = promotional;
    }

    public Boolean getSalable() {
        return this.salable;
    }

    public void setSalable(Boolean salable) {
        this.salable = salable;
    }

    public Boolean getIs_marketing_msg() {
        return this.is_marketing_msg;
    }

    public void setIs_marketing_msg(Boolean is_marketing_msg) {
        this.is_marketing_msg = is_marketing_msg;
    }

    public Boolean getIs_marketing_msg_ph() {
        return this.is_marketing_msg_ph;
    }

    public void setIs_marketing_msg_ph(Boolean is_marketing_msg_ph) {
        this.is_marketing_msg_ph = is_marketing_msg_ph;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Long getSID() {
        return this.SID;
    }

    public void setSID(Long SID) {
        this.SID = SID;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductGroup getGroup() {
        // Reads the current foreign key once so the check and the load below use the same value.
        Long __key = this.group_id;
        // Reloads when nothing was resolved yet or group_id changed since: with group_id 7 and
        // resolved key 7 the cached Group is returned; after setGroup_id(9) the next call loads
        // row 9. A null group_id always leaves the resolved key null, so every call goes to the
        // DAO again.
        if (Group__resolvedKey == null || !Group__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown for instances not attached through __setDaoSession, such as ones built
                // with new or filled by setJSON.
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductGroupDao targetDao = daoSession.getProductGroupDao();
            // The load runs outside the lock; only the assignment of object and key together is
            // synchronized.
            ProductGroup GroupNew = targetDao.load(__key);
            synchronized (this) {
                Group = GroupNew;
                Group__resolvedKey = __key;
            }
        }
        return Group;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setGroup(ProductGroup Group) {
        // Sets the object, its id and the resolved key together, so the next getGroup returns this
        // object without querying; null clears all three.
        synchronized (this) {
            this.Group = Group;
            group_id = Group == null ? null : Group.getId();
            Group__resolvedKey = group_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductBrand getBrand() {
        // Same lazy pattern as getGroup: brand_id is compared with Brand__resolvedKey and the row
        // is reloaded only when they differ or none was resolved.
        Long __key = this.brand_id;
        if (Brand__resolvedKey == null || !Brand__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductBrandDao targetDao = daoSession.getProductBrandDao();
            ProductBrand BrandNew = targetDao.load(__key);
            synchronized (this) {
                Brand = BrandNew;
                Brand__resolvedKey = __key;
            }
        }
        return Brand;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setBrand(ProductBrand Brand) {
        // Keeps Brand, brand_id and Brand__resolvedKey consistent so getBrand does not reload.
        synchronized (this) {
            this.Brand = Brand;
            brand_id = Brand == null ? null : Brand.getId();
            Brand__resolvedKey = brand_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProductCat1 getCat1() {
        // Same lazy pattern as getGroup, keyed by cat1_id.
        Long __key = this.cat1_id;
        if (Cat1__resolvedKey == null || !Cat1__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductCat1Dao targetDao = daoSession.getProductCat1Dao();
            ProductCat1 Cat1New = targetDao.load(__key);
            synchronized (this) {
                Cat1 = Cat1New;
                Cat1__resolvedKey = __key;
            }
        }
        return Cat1;
    }

    /**
    * called by internal mechanisms, do not call yourself.
    */
    public void setCat1(ProductCat1 Cat1) {
        // Keeps Cat1, cat1_id and Cat1__resolvedKey consistent so getCat1 does not reload.
        synchronized (this) {
            this.Cat1 = Cat1;
            cat1_id = Cat1 == null ? null : Cat1.getId();
            Cat1__resolvedKey = cat1_id;
        }
    }


    /**
     * To-one relationship, resolved on first access.
     */
    public ProductCat2 getCat2() {
        // Same lazy pattern as getGroup, keyed by cat2_id.
        Long __key = this.cat2_id;
        if (Cat2__resolvedKey == null || !Cat2__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductCat2Dao targetDao = daoSession.getProductCat2Dao();
            ProductCat2 Cat2New = targetDao.load(__key);
            synchronized (this) {
                Cat2 = Cat2New;
                Cat2__resolvedKey = __key;
            }
        }
        return Cat2;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCat2(ProductCat2 Cat2) {
        // Keeps Cat2, cat2_id and Cat2__resolvedKey consistent so getCat2 does not reload.
        synchronized (this) {
            this.Cat2 = Cat2;
            cat2_id = Cat2 == null ? null : Cat2.getId();
            Cat2__resolvedKey = cat2_id;
        }
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<Product> getSpecifications() {
        // Loads once, then returns the same list until resetSpecifications clears it.
        if (Specifications == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            // Query runs outside the lock, filtered on the local id.
            List<Product> SpecificationsNew = targetDao
                    ._queryProductSpec_Specifications(this.id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once the first
                // stored list is kept and every caller sees one instance.
                if (Specifications == null) {
                    Specifications = SpecificationsNew;
                }
            }
        }
        return Specifications;
    }

    /**
     * Drops the cached list; the next getSpecifications queries the database again.
     */
    public synchronized void resetSpecifications() {
        Specifications = null;
    }



    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<TaskProductSpecItem> getTaskProductSpecItemList() {
        // Same load-once pattern as getSpecifications, with the TaskProductSpecItem query.
        if (taskProductSpecItemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskProductSpecItemDao targetDao = daoSession.getTaskProductSpecItemDao();
            List<TaskProductSpecItem> taskProductSpecItemListNew = targetDao
                    ._queryProductSpec_TaskProductSpecItemList(this.id);
            synchronized (this) {
                if (taskProductSpecItemList == null) {
                    taskProductSpecItemList = taskProductSpecItemListNew;
                }
            }
        }
        return taskProductSpecItemList;
    }

    /**
     * Forces the next getTaskProductSpecItemList to query again.
     */
    public synchronized void resetTaskProductSpecItemList() {
        taskProductSpecItemList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<WebsysOrderItem> getOrderItems() {
        // Same load-once pattern, with the WebsysOrderItem query keyed by id.
        if (OrderItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WebsysOrderItemDao targetDao = daoSession.getWebsysOrderItemDao();
            List<WebsysOrderItem> OrderItemsNew = targetDao
                    ._queryProductSpec_OrderItems(this.id);
            synchronized (this) {
                if (OrderItems == null) {
                    OrderItems = OrderItemsNew;
                }
            }
        }
        return OrderItems;
    }

    /**
     * Forces the next getOrderItems to query again.
     */
    public synchronized void resetOrderItems() {
        OrderItems = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<InvoiceItem> getInvoiceItems() {
        // Same load-once pattern, with the InvoiceItem query keyed by id.
        if (InvoiceItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InvoiceItemDao targetDao = daoSession.getInvoiceItemDao();
            List<InvoiceItem> InvoiceItemsNew = targetDao
                    ._queryProductSpec_InvoiceItems(this.id);
            synchronized (this) {
                if (InvoiceItems == null) {
                    InvoiceItems = InvoiceItemsNew;
                }
            }
        }
        return InvoiceItems;
    }

    /**
     * Forces the next getInvoiceItems to query again.
     */
    public synchronized void resetInvoiceItems() {
        InvoiceItems = null;
    }



    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<AccountRFM> getAccountRFMs() {
        // Same load-once pattern, with the AccountRFM query keyed by id.
        if (AccountRFMs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountRFMDao targetDao = daoSession.getAccountRFMDao();
            List<AccountRFM> AccountRFMsNew = targetDao
                    ._queryProductSpec_AccountRFMs(this.id);
            synchronized (this) {
                if (AccountRFMs == null) {
                    AccountRFMs = AccountRFMsNew;
                }
            }
        }
        return AccountRFMs;
    }

    /**
     * Forces the next getAccountRFMs to query again.
     */
    public synchronized void resetAccountRFMs() {
        AccountRFMs = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<ContactRFM> getContactRFMs() {
        // Same load-once pattern, with the ContactRFM query keyed by id.
        if (ContactRFMs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactRFMDao targetDao = daoSession.getContactRFMDao();
            List<ContactRFM> ContactRFMsNew = targetDao
                    ._queryProductSpec_ContactRFMs(this.id);
            synchronized (this) {
                if (ContactRFMs == null) {
                    ContactRFMs = ContactRFMsNew;
                }
            }
        }
        return ContactRFMs;
    }

    /**
     * Forces the next getContactRFMs to query again.
     */
    public synchronized void resetContactRFMs() {
        ContactRFMs = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<CustomerRFM> getCustomerRFMs() {
        // Same load-once pattern, with the CustomerRFM query keyed by id.
        if (CustomerRFMs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerRFMDao targetDao = daoSession.getCustomerRFMDao();
            List<CustomerRFM> CustomerRFMsNew = targetDao
                    ._queryProductSpec_CustomerRFMs(this.id);
            synchronized (this) {
                if (CustomerRFMs == null) {
                    CustomerRFMs = CustomerRFMsNew;
                }
            }
        }
        return CustomerRFMs;
    }

    /**
     * Forces the next getCustomerRFMs to query again.
     */
    public synchronized void resetCustomerRFMs() {
        CustomerRFMs = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<MInOutLine> getLines() {
        // Loads MInOutLine rows through _queryProductSpec_Lines; this cache is independent of
        // getMInOutLines.
        if (lines == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutLineDao targetDao = daoSession.getMInOutLineDao();
            List<MInOutLine> linesNew = targetDao._queryProductSpec_Lines(this.id);
            synchronized (this) {
                if (lines == null) {
                    lines = linesNew;
                }
            }
        }
        return lines;
    }

    /**
     * Forces the next getLines to query again.
     */
    public synchronized void resetLines() {
        lines = null;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        // Writes name, code, enabled, SID, timestamps and the local id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ProductSpecDao.Properties.Name.name, this.getName());
        jsonObject.put(ProductSpecDao.Properties.Code.name, this.getCode());

        jsonObject.put(ProductSpecDao.Properties.Enabled.name, this.getEnabled());
        // The SID goes under the Id key, matching setJSON, which reads SID from the same key.
        jsonObject.put(ProductSpecDao.Properties.Id.name, this.getSID());
        // Timestamps are written as epoch milliseconds; createdAt and updatedAt must be non-null
        // or getTime throws.
        jsonObject.put(ProductSpecDao.Properties.CreatedAt.name, this.getCreatedAt().getTime());
        jsonObject.put(ProductSpecDao.Properties.UpdatedAt.name, this.getUpdatedAt().getTime());
        // Local primary key, sent separately under AID so the receiver sees both identifiers.
        jsonObject.put("AID", this.getId());

        return jsonObject;
    }

    @Override
    public void save(Context context, boolean update) throws GarmetixException {
        // Takes the DAO from the global session in Garmetix, so this works even when the instance
        // has no attached session.
        ProductSpecDao myDao = Garmetix.getDaoSession().getProductSpecDao();
        this._save(context, myDao, update);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Like save, uses the global session's DAO instead of myDao.
        ProductSpecDao dao = Garmetix.getDaoSession().getProductSpecDao();
        this._remove(context, dao);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public void setJSON(JSONObject jsonObject, Context context) throws JSONException, GarmetixException {
        // getString, getBoolean and getLong throw JSONException when a key is absent, so name,
        // code, promotional, Id, enabled, createdAt and updatedAt are required; the other keys are
        // optional.
        this.setName(jsonObject.getString(ProductSpecDao.Properties.Name.name));
        this.setCode(jsonObject.getString(ProductSpecDao.Properties.Code.name));

        // isNull is true both for a missing key and for JSON null, so price keeps its previous
        // value in either case.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Price.name))
            this.setPrice(jsonObject.getDouble(ProductSpecDao.Properties.Price.name));
        if (!jsonObject.isNull(ProductSpecDao.Properties.Group_id.name)) {
            // The JSON carries the group's server SID; it is looked up locally and the local id is
            // stored, e.g. SID 120 found as local row 4 sets group_id to 4.
            Long invGroupSID = jsonObject.getLong(ProductSpecDao.Properties.Group_id.name);
            ProductGroup invGroup = DataBaseManager.instance(context).loadProductGroupBySID(invGroupSID);
            // When no local group has that SID, group_id keeps its previous value (null for a new
            // instance) instead of being cleared.
            if (invGroup != null)
                this.setGroup_id(invGroup.getId());


        }
        // Same SID-to-local-id conversion as the group, for the brand.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Brand_id.name)) {
            Long invBrandSID = jsonObject.getLong(ProductSpecDao.Properties.Brand_id.name);
            ProductBrand invBrand = DataBaseManager.instance(context).loadProductBrandBySID(invBrandSID);
            if (invBrand != null)
                this.setBrand_id(invBrand.getId());

        }
        // Same SID-to-local-id conversion, for the first category.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Cat1_id.name)) {
            Long invCat1SID = jsonObject.getLong(ProductSpecDao.Properties.Cat1_id.name);
            ProductCat1 invCat1 = DataBaseManager.instance(context).loadProductCat1BySID(invCat1SID);
            if (invCat1 != null)
                this.setCat1_id(invCat1.getId());

        }
        // Same SID-to-local-id conversion, for the second category.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Cat2_id.name)) {
            Long invCat2SID = jsonObject.getLong(ProductSpecDao.Properties.Cat2_id.name);
            ProductCat2 invCat2 = DataBaseManager.instance(context).loadProductCat2BySID(invCat2SID);
            if (invCat2 != null)
                this.setCat2_id(invCat2.getId());

        }
        // Optional and without a default, so salable stays as it was when absent; it must be set
        // before the SQL builders unbox it.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Salable.name))
            this.setSalable(jsonObject.getBoolean(ProductSpecDao.Properties.Salable.name));
        // Missing or null marketing flags become false, so later unboxing in the SQL builders
        // cannot hit null.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Is_marketing_msg.name))
            this.setIs_marketing_msg(jsonObject.getBoolean(ProductSpecDao.Properties.Is_marketing_msg.name));
        else
            this.setIs_marketing_msg(false);
        // Same default to false for the second marketing flag.
        if (!jsonObject.isNull(ProductSpecDao.Properties.Is_marketing_msg_ph.name))
            this.setIs_marketing_msg_ph(jsonObject.getBoolean(ProductSpecDao.Properties.Is_marketing_msg_ph.name));
        else
            this.setIs_marketing_msg_ph(false);
        // Required key; getBoolean throws JSONException when it is absent.
        this.setPromotional(jsonObject.getBoolean(ProductSpecDao.Properties.Promotional.name));
        // The JSON Id is the server identifier, stored as SID; the local id is left untouched.
        this.setSID(jsonObject.getLong(ProductSpecDao.Properties.Id.name));

        this.setEnabled(jsonObject.getBoolean(ProductSpecDao.Properties.Enabled.name));
        Date createdAt = new Date();
        // Timestamps arrive as epoch milliseconds and are wrapped in new Date objects.
        createdAt.setTime(jsonObject.getLong(ProductSpecDao.Properties.CreatedAt.name));
        this.setCreatedAt(createdAt);
        Date updatedAt = new Date();
        updatedAt.setTime(jsonObject.getLong(ProductSpecDao.Properties.UpdatedAt.name));
        this.setUpdatedAt(updatedAt);


    }


    @Override
    public boolean isBaseData() {
        // Always false for this entity.
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        // Unboxes valid, so a null valid throws NullPointerException instead of returning false.
        return this.getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        // An instance is sendable exactly when isValid returns true.
        return this.isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // Unboxing: a null enabled throws NullPointerException here before any SQL is built.
        int enabledVal = this.getEnabled() ? 1 : 0;
        // Fifteen columns and fifteen placeholders; the bind indices below follow this column
        // order, so a new column must be added to both lists at the same position.
        String sql = "INSERT INTO " + this.getTableName() + " (" + ProductSpecDao.Properties.Name.columnName + ", " + ProductSpecDao.Properties.Code.columnName + ", " +
                ProductSpecDao.Properties.Enabled.columnName + ", " + ProductSpecDao.Properties.SID.columnName + ", " + ProductSpecDao.Properties.Group_id.columnName + ", " +
                ProductSpecDao.Properties.Brand_id.columnName + ", " + ProductSpecDao.Properties.Cat1_id.columnName + ", " + ProductSpecDao.Properties.Cat2_id.columnName + ", " +
                ProductSpecDao.Properties.Price.columnName + ", " + ProductSpecDao.Properties.Promotional.columnName + ", " + ProductSpecDao.Properties.Salable.columnName + ", " +
                ProductSpecDao.Properties.Is_marketing_msg.columnName + ", " + ProductSpecDao.Properties.Is_marketing_msg_ph.columnName + ", " +
                ProductSpecDao.Properties.CreatedAt.columnName + ", " + ProductSpecDao.Properties.UpdatedAt.columnName + ") VALUES " +
                "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        // Compiles against the writable database from DataBaseManager; the statement is returned
        // unexecuted, so the caller runs and closes it.
        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement insertStmt = db.compileStatement(sql);
        insertStmt.bindString(1, this.getName());
        insertStmt.bindString(2, this.getCode());
        insertStmt.bindLong(3, enabledVal);
        // SID is bound with bindLong on an unboxed value, so it must be non-null here, unlike the
        // foreign keys below.
        insertStmt.bindLong(4, this.getSID());
        // Foreign keys that are null, zero or negative are stored as NULL via setLongValue.
        setLongValue(insertStmt, 5, this.getGroup_id());
        setLongValue(insertStmt, 6, this.getBrand_id());
        setLongValue(insertStmt, 7, this.getCat1_id());
        setLongValue(insertStmt, 8, this.getCat2_id());
        // Price 12.5 is bound as 12.5, while 0, a negative value or null becomes NULL.
        if (this.getPrice() != null && this.getPrice() > 0)
            insertStmt.bindDouble(9, this.getPrice());
        else
            insertStmt.bindNull(9);
        // Flags are stored as 1 or 0; each must be non-null.
        insertStmt.bindLong(10, this.getPromotional() ? 1 : 0);
        insertStmt.bindLong(11, this.getSalable() ? 1 : 0);
        insertStmt.bindLong(12, this.getIs_marketing_msg() ? 1 : 0);
        insertStmt.bindLong(13, this.getIs_marketing_msg_ph() ? 1 : 0);
        new Date();
        // Timestamps are bound as epoch milliseconds; both dates must be non-null.
        bindLong(insertStmt, 14, this.getCreatedAt().getTime());
        bindLong(insertStmt, 15, this.getUpdatedAt().getTime());

        // Returned unexecuted; the caller decides when to run it.
        return insertStmt;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Same unboxing rule as the insert: enabled must be non-null.
        int enabledVal = this.getEnabled() ? 1 : 0;
        new Date();
        // Column order differs from the insert: timestamps come before the two marketing flags
        // here, and SID is bound last for the WHERE clause, so indices 11 to 15 do not match the
        // insert's.
        String sql = "UPDATE " + this.getTableName() + " SET " + ProductSpecDao.Properties.Name.columnName + " = ?, " +
                ProductSpecDao.Properties.Code.columnName + " = ?, " + ProductSpecDao.Properties.Enabled.columnName + " = ?, " +
                ProductSpecDao.Properties.Group_id.columnName + " = ?, " + ProductSpecDao.Properties.Brand_id.columnName + " = ?, " +
                ProductSpecDao.Properties.Cat1_id.columnName + " = ?, " + ProductSpecDao.Properties.Cat2_id.columnName + " = ?, " +
                ProductSpecDao.Properties.Price.columnName + " = ?, " + ProductSpecDao.Properties.Promotional.columnName + " = ?, " + ProductSpecDao.Properties.Salable.columnName + " = ?, " +
                ProductSpecDao.Properties.CreatedAt.columnName + " = ? , " + ProductSpecDao.Properties.UpdatedAt.columnName + " = ? , " +
                ProductSpecDao.Properties.Is_marketing_msg.columnName + " = ? , " + ProductSpecDao.Properties.Is_marketing_msg_ph.columnName + " = ? " +
                "WHERE " + ProductSpecDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase db = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement insertStmt = db.compileStatement(sql);
        insertStmt.bindString(1, this.getName());
        insertStmt.bindString(2, this.getCode());

        insertStmt.bindLong(3, enabledVal);

        // Same NULL rule for ids of zero or less as in the insert.
        setLongValue(insertStmt, 4, this.getGroup_id());
        setLongValue(insertStmt, 5, this.getBrand_id());
        setLongValue(insertStmt, 6, this.getCat1_id());
        setLongValue(insertStmt, 7, this.getCat2_id());
        // Same price rule as the insert: only positive prices are stored.
        if (this.getPrice() != null && this.getPrice() > 0)
            insertStmt.bindDouble(8, this.getPrice());
        else
            insertStmt.bindNull(8);
        insertStmt.bindLong(9, this.getPromotional() ? 1 : 0);
        insertStmt.bindLong(10, this.getSalable() ? 1 : 0);
        // Index 11 is createdAt and 12 updatedAt, matching this statement's SET order rather than
        // the insert's.
        bindLong(insertStmt, 11, this.getCreatedAt().getTime());
        bindLong(insertStmt, 12, this.getUpdatedAt().getTime());
        insertStmt.bindLong(13, this.getIs_marketing_msg() ? 1 : 0);
        insertStmt.bindLong(14, this.getIs_marketing_msg_ph() ? 1 : 0);
        // Rows are matched on SID, so an instance whose SID is not yet in the table updates
        // nothing.
        insertStmt.bindLong(15, this.getSID());

        return insertStmt;
    }

    @Override
    public String getTableName() {
        // Used by both SQL builders to name the target table.
        return "PRODUCT_SPEC";
    }

    /**
     * Treats zero and negatives like null: value 5 binds 5, while 0, -1 or null bind NULL.
     */
    public void setLongValue(SQLiteStatement stmt, int index, Long value) {
        if (value != null && value > 0)
            stmt.bindLong(index, value);
        else
            stmt.bindNull(index);
    }

    /**
     * Returns the name, so an instance not yet filled prints as null.
     */
    public String toString() {
        return this.name;
    }


    /**
     * Separate cache from getLines, filled by the MInOutLines query on the same local id.
     */
    public List<MInOutLine> getMInOutLines() {
        if (mInOutLines == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutLineDao targetDao = daoSession
                    .getMInOutLineDao();
            List<MInOutLine> mInOutLinesNew = targetDao
                    ._queryProductSpec_MInOutLines(this.id);
            synchronized (this) {
                if (mInOutLines == null) {
                    mInOutLines = mInOutLinesNew;
                }
            }
        }
        return mInOutLines;
    }

    /**
     * Forces the next getMInOutLines to query again.
     */
    public synchronized void resetMInOutLines() {
        mInOutLines = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        // Unlike remove, this uses the attached myDao, so it needs __setDaoSession to have run
        // with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        // Reloads this instance's fields from the database through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must
     * attached to an entity context.
     */
    public void update() {
        // Writes through the attached DAO, separate from the raw statement built by
        // getUpdateStatement.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets the session used by the lazy relation getters; passing null also clears myDao,
        // detaching the instance so delete, refresh and update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductSpecDao() : null;
    }
}
