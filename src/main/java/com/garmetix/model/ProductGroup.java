/*
 * Holds one product group received from the server, with JSON parsing, hand-written insert and
 * update SQL, and save and remove passed to helpers of GarmetixEntity. setJSON fills the fields,
 * after which getInsertStatement or getUpdateStatement produce compiled statements keyed by the
 * server id SID rather than the local id. Groups are receive-only: getJSON returns null and
 * isSendable is false. The product specs of the group are loaded through the session that the DAO
 * injects, and stay cached until resetProductSpecs is called.
 */
package com.garmetix.model;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.garmetix.exeptions.GarmetixException;
import com.garmetix.view.Garmetix;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product group. Filled from the server.
 */
public class ProductGroup extends GarmetixEntity {

    private String name;
    /**
     * Local row id (_id), assigned by the database; the server key is held in SID.
     */
    private Long id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Cached to-many result; null means not loaded yet.
     */
    private List<ProductSpec> productSpecs;

    public ProductGroup() {
    }

    public ProductGroup(Long id) {
        this.id = id;
    }

    public ProductGroup(String name, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.name = name;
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
        return ProductGroupDao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the local id is left to the database.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // org.json's isNull is true for a missing key as well as a JSON null, so absent keys are
        // skipped. E.g. {"id":42,"name":"Shirts"} sets SID 42 and name Shirts; when both SID and
        // id are absent, SID keeps its previous value.
        if (!json.isNull(ProductGroupDao.Properties.SID.name))
            setSID(json.getLong(ProductGroupDao.Properties.SID.name));
        else if (!json.isNull(ProductGroupDao.Properties.Id.name))
            setSID(json.getLong(ProductGroupDao.Properties.Id.name));
        if (!json.isNull(ProductGroupDao.Properties.Name.name))
            setName(json.getString(ProductGroupDao.Properties.Name.name));
        // Every parsed group is marked valid, so isValid returns true afterwards.
        setValid(true);
        // One Date serves both defaults, so when the JSON has neither timestamp createdAt and
        // updatedAt are the same instant; present timestamps are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(ProductGroupDao.Properties.CreatedAt.name) ? now : new Date(json.getLong(ProductGroupDao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(ProductGroupDao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(ProductGroupDao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // Goes through the application-wide session from Garmetix, not the injected daoSession
        // field, which is null for objects built by setJSON.
        _save(context, Garmetix.getDaoSession().getProductGroupDao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getProductGroupDao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Full removal is the same as remove for groups.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null valid counts as not valid.
        return Boolean.TRUE.equals(getValid());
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
        // _id is left out so SQLite assigns it; the five columns are listed in bind order 1 to 5.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ProductGroupDao.Properties.Name.columnName + ", "
                + ProductGroupDao.Properties.Valid.columnName + ", "
                + ProductGroupDao.Properties.SID.columnName + ", "
                + ProductGroupDao.Properties.CreatedAt.columnName + ", "
                + ProductGroupDao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?);";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindLong(stmt, 3, getSID());
        // CREATED_AT is NOT NULL, so a missing creation time falls back to now.
        bindDate(stmt, 4, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 5, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // Matches on SID, not _id, since server records carry no local id; if no row has that SID
        // nothing changes. CREATED_AT and SID are not in the SET list, so they keep their stored
        // values.
        String sql = "UPDATE " + getTableName() + " SET "
                + ProductGroupDao.Properties.Name.columnName + " = ?, "
                + ProductGroupDao.Properties.Valid.columnName + " = ?, "
                + ProductGroupDao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + ProductGroupDao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindBoolean(stmt, 2, getValid());
        bindDate(stmt, 3, getUpdatedAt());
        bindLong(stmt, 4, getSID());
        return stmt;
    }

    /** The product specs in this product group. Resolved on first access and kept until reset. */
    public List<ProductSpec> getProductSpecs() {
        if (productSpecs == null) {
            // daoSession is set only by a DAO's attachEntity, so a group built by hand or by
            // setJSON throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it; the lock only keeps
            // the first result that is assigned. The key is the local id, not SID, and an empty
            // list is cached like any other.
            List<ProductSpec> productSpecsNew = daoSession.getProductSpecDao()._queryProductGroup_ProductSpecs(id);
            synchronized (this) {
                if (productSpecs == null) {
                    productSpecs = productSpecsNew;
                }
            }
        }
        return productSpecs;
    }

    /** Resets the to-many relationship, so the next get call queries it again. */
    public synchronized void resetProductSpecs() {
        productSpecs = null;
    }

    /** Called by the DAO when the entity is loaded or inserted; do not call it yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
