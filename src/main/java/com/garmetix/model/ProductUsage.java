/*
 * Represents a product usage, with name, label and description, stored in PRODUCT_USAGE. It is
 * used in two ways. greenDAO's active-entity calls (delete, update, refresh and the lazy list of
 * ProductToProductUsage links) need a DaoSession attached through __setDaoSession first. The
 * application's own route uses setJSON to fill the entity from server JSON, delegates save and
 * remove to inherited helpers, and returns compiled insert and update statements keyed by SID. The
 * link list is queried by this entity's local id and cached until resetProductUsages_products
 * clears it.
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

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "PRODUCT_USAGE".
 */
public class ProductUsage extends GarmetixEntity {

    private String name;
    private String label;
    private String description;
    /**
     * id is the local key. setJSON never sets it and writes only SID.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductUsageDao myDao;

    /**
     * This is the cache of link rows, where null means not loaded yet.
     */
    private List<ProductToProductUsage> productUsages_products;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public ProductUsage() {
    }

    public ProductUsage(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the constructor call greenDAO's readEntity is expected to make:
     * column order with id fourth.
     */
    public ProductUsage(String name, String label, String description, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.label = label;
        this.description = description;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    // KEEP CONSTRUCTORS - put your constructors here
    // KEEP CONSTRUCTORS END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching the session also resolves myDao. Passing null detaches both, after which
        // delete, update, refresh and an unloaded link list throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductUsageDao() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }    @Override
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
    }   @Override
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProductToProductUsage> getProductUsages_products() {

        // The query runs outside the lock, and the second null check keeps only the first result.
        // If two threads race, both query, but one list ends up cached and returned to later
        // callers.
        if (productUsages_products == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A detached entity cannot resolve the relation.
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductToProductUsageDao targetDao = daoSession.getProductToProductUsageDao();
            // The lookup uses the local id, not SID. This matches the product_usage_id values that
            // ProductToProductUsage.setJSON stores after translating SIDs.
            List<ProductToProductUsage> productUsages_productsNew = targetDao._queryProductUsage_ProductUsages_products(id);
            synchronized (this) {
                if(productUsages_products == null) {
                    productUsages_products = productUsages_productsNew;
                }
            }
        }
        return productUsages_products;
    }

    public synchronized void resetProductUsages_products() {
        // Clearing the cache makes the next getProductUsages_products call query again.
        productUsages_products = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The field is copied to a local, so the null check and the call use the same reference
        // even if __setDaoSession runs in between.
        final ProductUsageDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        final ProductUsageDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        final ProductUsageDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public String getTableName() {
        return "PRODUCT_USAGE";
    }

    @Override
    public void setJSON(JSONObject object, Context context) throws JSONException, GarmetixException {

        // Here the "SID" key wins over "id", which is the reverse of the order in
        // ProductToProductUsage.setJSON. If both are null, SID stays unchanged.
        if (!object.isNull(ProductUsageDao.Properties.SID.name))
            setSID(object.getLong(ProductUsageDao.Properties.SID.name));
        else if (!object.isNull(ProductUsageDao.Properties.Id.name))
            setSID(object.getLong(ProductUsageDao.Properties.Id.name));

        // These text fields are optional. A null or absent key leaves the current value.
        if (!object.isNull(ProductUsageDao.Properties.Name.name))
            setName(object.getString(ProductUsageDao.Properties.Name.name));
        if (!object.isNull(ProductUsageDao.Properties.Label.name))
            setLabel(object.getString(ProductUsageDao.Properties.Label.name));
        if (!object.isNull(ProductUsageDao.Properties.Description.name))
            setDescription(object.getString(ProductUsageDao.Properties.Description.name));

        // Every usage loaded from JSON is marked valid.
        setValid(true);
        Date date = new Date();
        // The createdAt and updatedAt keys are required epoch milliseconds. A missing or null key
        // makes getLong throw JSONException after the earlier fields are already set. A value of
        // 1500, for example, becomes Date(1500).
        date.setTime(object.getLong(ProductUsageDao.Properties.CreatedAt.name));
        setCreatedAt(date);
        // A fresh Date is created so that createdAt and updatedAt do not share one mutable object.
        date = new Date();
        date.setTime(object.getLong(ProductUsageDao.Properties.UpdatedAt.name));
        setUpdatedAt(date);
    }


    @Override
    public void save(Context context, boolean serilize)
            throws GarmetixException {
        // The serilize flag is passed through unchanged to the inherited _save.
        _save(context,
                Garmetix.getDaoSession().getProductUsageDao(),
                serilize);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getProductUsageDao());
    }
    // KEEP METHODS - put your custom methods here

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public boolean isValid(Context context) {
        // valid is unboxed here, so it must be non-null. setJSON sets it to true.
        return getValid();
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        Date now = new Date();
        // All seven non-key columns are written in placeholder order 1 to 7, and _id is left to
        // the database.
        String sqlInsertString = "INSERT INTO " + getTableName() + " ("
                + ProductUsageDao.Properties.Name.columnName + ", "
                + ProductUsageDao.Properties.Label.columnName + ", "
                + ProductUsageDao.Properties.Description.columnName + ", "
                + ProductUsageDao.Properties.Valid.columnName + ", "
                + ProductUsageDao.Properties.SID.columnName + ", "
                + ProductUsageDao.Properties.CreatedAt.columnName + ", "
                + ProductUsageDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?,?);";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement sqLiteStatement = database.compileStatement(sqlInsertString);
        bindString(sqLiteStatement, 1, getName());
        bindString(sqLiteStatement, 2, getLabel());
        bindString(sqLiteStatement, 3, getDescription());
        // VALID is stored as true whatever the entity's valid field holds.
        bindBoolean(sqLiteStatement, 4, true);
        bindLong(sqLiteStatement, 5, getSID());
        // Both timestamps come from the entity, normally from setJSON, rather than from the
        // current time.
        bindDate(sqLiteStatement, 6, getCreatedAt());
        bindDate(sqLiteStatement, 7, getUpdatedAt());
        return sqLiteStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        Date now = new Date();
        // The placeholders run in this order: name, label, description, valid, createdAt,
        // updatedAt, and SID in the WHERE clause.
        String sqlUpdateString = "UPDATE " + getTableName() + " SET " +
                ProductUsageDao.Properties.Name.columnName + " = ?, " +
                ProductUsageDao.Properties.Label.columnName + " = ?, " +
                ProductUsageDao.Properties.Description.columnName + " = ?, " +
                ProductUsageDao.Properties.Valid.columnName + " = ?, " +
                ProductUsageDao.Properties.CreatedAt.columnName + " = ?, " +
                ProductUsageDao.Properties.UpdatedAt.columnName + " = ? WHERE " + ProductUsageDao.Properties.SID.columnName + " = ? ;";
        SQLiteDatabase database = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement updateStatement = database.compileStatement(sqlUpdateString);
        // Name is null-checked before binding. Label uses the bindString helper, like Description.
        if (getName() != null)
            updateStatement.bindString(1, getName());
        else
            updateStatement.bindNull(1);
        bindString(updateStatement, 2, getLabel());
        bindString(updateStatement, 3, getDescription());
        // As with the insert, VALID is forced to true.
        bindBoolean(updateStatement, 4, true);
        // The update keeps the entity's createdAt and stamps updatedAt with the current time.
        bindDate(updateStatement, 5, getCreatedAt());
        bindDate(updateStatement, 6, now);
        // SID selects the row. If it matches no row, nothing changes.
        bindLong(updateStatement, 7, getSID());
        return updateStatement;
    }
    // KEEP METHODS END

}
