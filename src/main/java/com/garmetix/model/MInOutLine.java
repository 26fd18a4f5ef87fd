/*
 * Represents one line of an MInOut record: a quantity and an amount for a product spec, plus the
 * SID, valid flag and timestamps that travel in JSON. It moves data between JSON, where linked
 * records are named by their SIDs, and local rows, where they are named by local ids, using
 * DataBaseManager to translate between the two. It also builds raw SQLite insert and update
 * statements. It loads its ProductSpec, parent MInOut and Products lazily through the DaoSession
 * set by __setDaoSession. Saving re-checks the parent, and removing deletes the linked products
 * before the line itself.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MInOutLine extends GarmetixEntity {
    /**
     * Cached parent; getMInOut trusts it only while mInOut__resolvedKey equals mInOutID.
     */
    private MInOut mInOut;

    private Float quantity;
    private Float amount;
    private Long productSpecID;

    /**
     * Cached spec; getProductSpec trusts it only while productSpec__resolvedKey equals
     * productSpecID.
     */
    private ProductSpec productSpec;
    /**
     * Loaded once by getProducts and kept until resetProducts sets it back to null, so rows added
     * later are not seen until then.
     */
    private List<Product> products;

    /**
     * Local row id of the parent MInOut; setJSON turns the incoming SID into this id.
     */
    private  Long mInOutID;
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Transient, so it is left out of Java serialization; the lazy getters throw DaoException
     * while it is null.
     */
    private transient DaoSession daoSession;

    private transient MInOutLineDao myDao;

    /**
     * Key the cached productSpec was loaded for; when it differs from productSpecID the next
     * getProductSpec reloads.
     */
    private transient Long productSpec__resolvedKey;
    private transient Long mInOut__resolvedKey;

    public MInOutLine() {
    }

    public MInOutLine(Long id) {
        this.id = id;
    }

    /**
     * Sets every stored column; the ProductSpec, MInOut and Products relations stay unloaded until
     * their getters run.
     */
    public MInOutLine(Float quantity, Float amount, Long productSpecID, Long mInOutID, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.quantity = quantity;
        this.amount = amount;
        this.productSpecID = productSpecID;
        this.mInOutID = mInOutID;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Long getProductSpecID() {
        return productSpecID;
    }

    public void setProductSpecID(Long productSpecID) {
        this.productSpecID = productSpecID;
    }

    public Long getMInOutID() {
        return mInOutID;
    }

    public void setMInOutID(Long mInOutID) {
        this.mInOutID = mInOutID;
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
    public boolean isBaseData() {
        return false;
    }


    /**
     * Reloads when nothing is cached or the key moved. For example, after setProductSpecID(7) with
     * a spec cached for key 5, 5 does not equal 7, so the spec for key 7 is loaded and cached.
     */
    public ProductSpec getProductSpec() {
        Long __key = this.productSpecID;
        if (productSpec__resolvedKey == null || !productSpec__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductSpecDao targetDao = daoSession.getProductSpecDao();
            ProductSpec productSpecNew = targetDao.load(__key);
            // The load runs outside the lock; only the cache and its key are set together, so the
            // two always change as a pair.
            synchronized (this) {
                productSpec = productSpecNew;
                productSpec__resolvedKey = __key;
            }
        }
        return productSpec;
    }

    /**
     * Keeps the object, its id and the resolved key in step, so the next getProductSpec needs no
     * load; null clears all three.
     */
    public void setProductSpec(ProductSpec productSpec) {
        synchronized (this) {
            this.productSpec = productSpec;
            productSpecID = productSpec == null ? null : productSpec.getId();
            productSpec__resolvedKey = productSpecID;
        }
    }

    @Override
    public String getTableName() {
        return "MIN_OUT_LINE";
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MInOutLineDao.Properties.ProductSpecID.name, getProductSpec().getSID());
        List<Product> products = getProducts();
        if (products != null && !products.isEmpty()) {
            // Any error while listing product SIDs is swallowed, so the line is still sent, only
            // without "product_ids".
            try {
                JSONArray prodsLst = new JSONArray();
                for (int i = 0; i < products.size(); i++) {
                    prodsLst.put(products.get(i).getSID());
                }
                jsonObject.put("product_ids", prodsLst);
            } catch (Exception ignored) {
            }
        }
        jsonObject.put(MInOutLineDao.Properties.Quantity.name, getQuantity());

        // Timestamps are sent as epoch milliseconds.
        jsonObject.put(MInOutLineDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        jsonObject.put(MInOutLineDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        jsonObject.put(MInOutLineDao.Properties.SID.name, getSID());
        jsonObject.put("AID", getId());
        return jsonObject;
    }

    @Override
    public void setJSON(JSONObject object, Context context)
            throws JSONException, GarmetixException {

        DataBaseManager dataBaseManager = DataBaseManager.instance(context);

        if (!object.isNull(MInOutLineDao.Properties.MInOutID.name)) {
            MInOut mInOut =
                    dataBaseManager
                            .loadMinOutBySID(object.getLong(MInOutLineDao.Properties.MInOutID.name));
            if (mInOut != null)
                setMInOutID(mInOut.getId());
        }
        if (!object.isNull(MInOutLineDao.Properties.Amount.name))
            setAmount((float) object.getDouble(MInOutLineDao.Properties.Amount.name));
        if (!object.isNull(MInOutLineDao.Properties.ProductSpecID.name)) {
            ProductSpec productSpec =
                    dataBaseManager.loadProductSpecBySID(object
                            .getLong(MInOutLineDao.Properties.ProductSpecID.name));
            if (productSpec != null)
                setProductSpecID(productSpec.getId());
        }
        if (!object.isNull(MInOutLineDao.Properties.Quantity.name))
            setQuantity((float) object.getDouble(MInOutLineDao.Properties.Quantity.name));
        // The Id value is stored as this line's SID; the SID key is read only when Id is null or
        // absent.
        if (!object.isNull(MInOutLineDao.Properties.Id.name))
            setSID(object.getLong(MInOutLineDao.Properties.Id.name));
        else if (!object.isNull(MInOutLineDao.Properties.SID.name))
            setSID(object.getLong(MInOutLineDao.Properties.SID.name));
        // Every line read from JSON is marked valid.
        setValid(true);
        // The two timestamps must be present: getLong throws JSONException when a key is missing.
        Date date = new Date();
        date.setTime(object.getLong(MInOutDao.Properties.CreatedAt.name));
        setCreatedAt(date);
        // A second Date is made so createdAt and updatedAt do not share one mutable object.
        date = new Date();
        date.setTime(object.getLong(MInOutDao.Properties.UpdatedAt.name));
        setUpdatedAt(date);
    }

    @Override
    public void save(Context context, boolean isSyncable) throws GarmetixException {
        _save(context, Garmetix.getDaoSession().getMInOutLineDao(), isSyncable);

        if (getMInOut() != null)
            getMInOut()._isValid(context);
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        List<Product> list = Garmetix.getDaoSession().getProductDao().queryBuilder().
                where(ProductDao.Properties.Min_out_line_id.eq(getId())).list();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++)
                list.get(i).remove(context);
        }

        _remove(context, Garmetix.getDaoSession().getMInOutLineDao());
    }

    @Override
    public boolean isSendable(Context context) {
        return isValid(context);
    }

    @Override
    public boolean isDetail(Context context) {
        return true;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        if (getProductSpecID() == null || getMInOutID() == null)
            return null;

        final String INSERT_QUERY = "INSERT INTO " + getTableName() + " ("
                + MInOutLineDao.Properties.MInOutID.columnName + ", "
                + MInOutLineDao.Properties.ProductSpecID.columnName + ", "
                + MInOutLineDao.Properties.SID.columnName + ", "
                + MInOutLineDao.Properties.Quantity.columnName + ", "
                + MInOutLineDao.Properties.Amount.columnName+ ", "
                + MInOutLineDao.Properties.CreatedAt.columnName + ", "
                + MInOutLineDao.Properties.UpdatedAt.columnName + ", "
                + MInOutLineDao.Properties.Valid.columnName + ") VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement sQLiteStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(INSERT_QUERY);
        // The bind indexes follow the column order of INSERT_QUERY: parent, spec, SID, quantity,
        // amount, created, updated, valid.
        bindLong(sQLiteStatement, 1, getMInOutID());
        bindLong(sQLiteStatement, 2, getProductSpecID());
        bindLong(sQLiteStatement, 3, getSID());
        if(getQuantity() != null)
            sQLiteStatement.bindDouble(4, getQuantity());
        else
            sQLiteStatement.bindNull(4);
        if(getAmount() != null)
            sQLiteStatement.bindDouble(5, getAmount());
        else
            sQLiteStatement.bindNull(5);
        // One Date is bound to both columns, so a new row gets equal creation and update times.
        Date date = new Date();
        bindDate(sQLiteStatement, 6, date);
        bindDate(sQLiteStatement, 7, date);
        // Inserted rows are always stored as valid, whatever the valid field holds.
        bindBoolean(sQLiteStatement, 8, true);

        return sQLiteStatement;
    }

    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        final String UPDATE_QUERY = "UPDATE " + getTableName()
                + " SET " + MInOutLineDao.Properties.MInOutID.columnName + " = ?, "
                + MInOutLineDao.Properties.ProductSpecID.columnName + " = ?, "
                + MInOutLineDao.Properties.Quantity.columnName + " = ?, "
                + MInOutLineDao.Properties.Amount.columnName+ " = ?, "
                + MInOutLineDao.Properties.CreatedAt.columnName + " = COALESCE("
                + MInOutLineDao.Properties.CreatedAt.columnName + ", ?), "
                + MInOutLineDao.Properties.UpdatedAt.columnName + " = ?, "
                + MInOutLineDao.Properties.Valid.columnName + " = ? WHERE "
                + MInOutLineDao.Properties.SID.columnName + " = ? ;";

        SQLiteStatement sQLiteStatement = DataBaseManager.instance(context).getWritableDatabase().compileStatement(UPDATE_QUERY);
        bindLong(sQLiteStatement, 1, getMInOutID());
        bindLong(sQLiteStatement, 2, getProductSpecID());
        // The SID goes to index 8 because the WHERE placeholder is the last ? in UPDATE_QUERY.
        bindLong(sQLiteStatement, 8, getSID());

        if(getQuantity() != null)
            sQLiteStatement.bindDouble(3, getQuantity());
        else
            sQLiteStatement.bindNull(3);
        if(getAmount() != null)
            sQLiteStatement.bindDouble(4, getAmount());
        else
            sQLiteStatement.bindNull(4);
        // The update keeps a stored createdAt, using now only when none is stored; updatedAt is now.
        Date date = new Date();
        bindDate(sQLiteStatement, 5, date);
        bindDate(sQLiteStatement, 6, date);
        bindBoolean(sQLiteStatement, 7, true);
        return sQLiteStatement;
    }

    /**
     * Same lazy-load rule as getProductSpec, keyed by mInOutID.
     */
    public MInOut getMInOut() {
        Long __key = this.mInOutID;
        if (mInOut__resolvedKey == null || !mInOut__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutDao targetDao = daoSession.getMInOutDao();
            MInOut mInOutNew = targetDao.load(__key);
            synchronized (this) {
                mInOut = mInOutNew;
                mInOut__resolvedKey = __key;
            }
        }
        return mInOut;
    }

    /**
     * Keeps the parent object, mInOutID and the resolved key in step; null clears all three.
     */
    public void setMInOut(MInOut mInOut) {
        synchronized (this) {
            this.mInOut = mInOut;
            mInOutID = mInOut == null ? null : mInOut.getId();
            mInOut__resolvedKey = mInOutID;
        }
    }

    /**
     * delete, refresh and update all need the DAO that __setDaoSession sets, and throw
     * DaoException while it is null.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Passing null detaches the entity: both the session and the DAO become null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMInOutLineDao() : null;
    }

    /**
     * The query keyed by local id runs outside the lock. The second null check inside the lock
     * keeps a list that another thread set first, so every caller gets the same list.
     */
    public List<Product> getProducts() {
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Product> productsNew = daoSession.getProductDao()._queryMInOutLine_Products(id);
            synchronized (this) {
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }

    /**
     * Synchronized like the assignment in getProducts; the next getProducts call runs the query
     * again.
     */
    public synchronized void resetProducts() {
        products = null;
    }
}
