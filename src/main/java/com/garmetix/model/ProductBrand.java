/*
 * Holds a product brand record, made of a name and a colour code, and moves it between JSON, raw
 * SQLite statements and greenDAO. In JSON the id field carries the SID and "AID" carries the local
 * id. The insert and update statements are compiled against DataBaseManager's writable database
 * and stamped with the current time. The lazy to-many getters load specs, contact RFMs and
 * customer RFMs by this brand's local id once a DaoSession is attached. Each list stays cached
 * until its reset method sets it back to null.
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

public class ProductBrand extends GarmetixEntity {

    private Long id;
    private String name;
    private String colorCode;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductBrandDao myDao;

    /**
     * Cached relation lists. Null means not loaded; the matching reset method sets them back to
     * null.
     */
    private List<ProductSpec> ProductSpecs;
    private List<ContactRFM> ContactRFMs;
    private List<CustomerRFM> CustomerRFMs;

    public ProductBrand() {
    }

    public ProductBrand(Long id) {
        this.id = id;
    }

    /**
     * The argument order differs from the field order: id is the third argument.
     */
    public ProductBrand(String name, String colorCode, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
        this.colorCode = colorCode;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProductSpec> getProductSpecs() {
        // Queries the specs linked to this brand's local id. The check inside the lock keeps
        // whichever list was stored first if two threads load at the same time.
        if (ProductSpecs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            List<ProductSpec> ProductSpecsNew = targetDao._queryProductBrand_ProductSpecs(id);
            synchronized (this) {
                if(ProductSpecs == null) {
                    ProductSpecs = ProductSpecsNew;
                }
            }
        }
        return ProductSpecs;
    }

    public synchronized void resetProductSpecs() {
        ProductSpecs = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContactRFM> getContactRFMs() {
        // Same lazy, double-checked loading as getProductSpecs, for contact RFM rows.
        if (ContactRFMs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactRFMDao targetDao = daoSession.getContactRFMDao();
            List<ContactRFM> ContactRFMsNew = targetDao._queryProductBrand_ContactRFMs(id);
            synchronized (this) {
                if(ContactRFMs == null) {
                    ContactRFMs = ContactRFMsNew;
                }
            }
        }
        return ContactRFMs;
    }

    public synchronized void resetContactRFMs() {
        ContactRFMs = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CustomerRFM> getCustomerRFMs() {
        // Same lazy, double-checked loading as getProductSpecs, for customer RFM rows.
        if (CustomerRFMs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerRFMDao targetDao = daoSession.getCustomerRFMDao();
            List<CustomerRFM> CustomerRFMsNew = targetDao._queryProductBrand_CustomerRFMs(id);
            synchronized (this) {
                if(CustomerRFMs == null) {
                    CustomerRFMs = CustomerRFMsNew;
                }
            }
        }
        return CustomerRFMs;
    }

    public synchronized void resetCustomerRFMs() {
        CustomerRFMs = null;
    }

    @Override
    public String getTableName() {
        return "PRODUCT_BRAND";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        // org.json removes a key when put is given null, so a null colour code or name simply
        // leaves that key out.
        json.put(ProductBrandDao.Properties.ColorCode.name, getColorCode())
                .put(ProductBrandDao.Properties.Name.name, getName())
                .put(ProductBrandDao.Properties.Id.name, getSID())
                .put("AID", getId());
        return json;
    }

    @Override
    public void setJSON(JSONObject data, Context context) throws JSONException, GarmetixException {
        // All three fields are required; getString and getLong throw JSONException when a key is
        // missing. Timestamps and valid are not read, so they keep their current values.
        setColorCode(data.getString(ProductBrandDao.Properties.ColorCode.name));
        setName(data.getString(ProductBrandDao.Properties.Name.name));
        setSID(data.getLong(ProductBrandDao.Properties.Id.name));
    }

    @Override
    public void save(Context context, boolean isLastRecord) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getProductBrandDao(), isLastRecord);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getProductBrandDao());
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isValid(Context context) {
        // Only an explicit TRUE counts. A null or FALSE valid makes the brand invalid, and
        // therefore not sendable.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        // Five columns and five placeholders; valid is not written. The timestamps are stored as
        // epoch-millisecond longs.
        String sql = "INSERT INTO " + getTableName() + " (" +
                ProductBrandDao.Properties.Name.columnName + ", " +
                ProductBrandDao.Properties.ColorCode.columnName + ", " +
                ProductBrandDao.Properties.SID.columnName + ", " +
                ProductBrandDao.Properties.CreatedAt.columnName + ", " +
                ProductBrandDao.Properties.UpdatedAt.columnName +
                ") VALUES (?,?,?,?,?);";

        SQLiteDatabase sQLiteDatabase = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = sQLiteDatabase.compileStatement(sql);
        // Android's bindString throws on null, and getSID is unboxed for bindLong. Name, colour
        // code and SID must therefore all be set before calling.
        statement.bindString(1, getName());
        statement.bindString(2, getColorCode());
        statement.bindLong(3, getSID());
        Date currentTime = new Date();
        bindLong(statement, 4, currentTime.getTime());
        bindLong(statement, 5, currentTime.getTime());
        return statement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // The update sets the updated time to the current time; the created time takes it only
        // when it is empty.
        Date currentTime = new Date();
        // The row is chosen by SID, bound last at index 5, not by local id.
        String sql = "UPDATE " + getTableName() + " SET " +
                ProductBrandDao.Properties.Name.columnName + "= ? , " +
                ProductBrandDao.Properties.ColorCode.columnName + " = ? , " +
                ProductBrandDao.Properties.CreatedAt.columnName + "= COALESCE(" + ProductBrandDao.Properties.CreatedAt.columnName + ", ?) , " +
                ProductBrandDao.Properties.UpdatedAt.columnName + "= ? " +
                " WHERE " + TaskDao.Properties.SID.columnName + " = ? ;";

        SQLiteDatabase sQLiteDatabase = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = sQLiteDatabase.compileStatement(sql);

        // Bind indexes follow the SET list. Example: at time 5000 with a stored created value of
        // 1000, created stays 1000 and updated becomes 5000.
        statement.bindString(1, getName());
        statement.bindString(2, getColorCode());
        bindLong(statement, 3, currentTime.getTime());
        bindLong(statement, 4, currentTime.getTime());
        statement.bindLong(5, getSID());

        return statement;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached DAO from __setDaoSession; otherwise it throws DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, after which the relation getters and delete, refresh
        // and update throw.
        myDao = daoSession != null ? daoSession.getProductBrandDao() : null;
    }

    @Override
    public String toString(){
        // Returns the brand name, which can be null.
        return name;
    }

}
