/*
 * Holds one second-level product category (name, colour code, local id, validity flag, server key
 * SID and timestamps) and moves it between server JSON, hand-built SQLite statements and the
 * greenDAO table. setJSON fills the fields from a server object. save and remove hand the entity,
 * with the session's ProductCat2Dao, to the GarmetixEntity helpers. The insert and update
 * statements identify rows by SID rather than by the local id. The product specs list is loaded
 * lazily through the DaoSession that ProductCat2Dao attaches, so getProductSpecs works only on an
 * entity the DAO has loaded or inserted.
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
 * A second-level product category with the colour it is shown in. Filled from the server.
 */
public class ProductCat2 extends GarmetixEntity {

    private String name;
    private String colorCode;
    /**
     * Local row key from the _id column, set by the DAO after an insert; it is separate from SID,
     * which setJSON takes from the server.
     */
    private Long id;
    private Boolean valid;
    /**
     * Server-side key; it is UNIQUE in the table and is the column the update statement matches
     * on.
     */
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Cached result of getProductSpecs; null means not loaded yet or reset.
     */
    private List<ProductSpec> productSpecs;

    public ProductCat2() {
    }

    public ProductCat2(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order ProductCat2Dao reads, so readEntity passes cursor
     * values straight through.
     */
    public ProductCat2(String name, String colorCode, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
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

    @Override
    public String getTableName() {
        return ProductCat2Dao.TABLENAME;
    }

    /**
     * The server key ("SID", else "id") goes into SID; the local id is left to the database.
     */
    @Override
    public void setJSON(JSONObject json, Context context) throws JSONException, GarmetixException {
        // Example: {"SID":7} and {"id":7} both give SID 7. If both keys exist, SID wins; if
        // neither exists or both are JSON null, SID keeps its current value.
        if (!json.isNull(ProductCat2Dao.Properties.SID.name))
            setSID(json.getLong(ProductCat2Dao.Properties.SID.name));
        else if (!json.isNull(ProductCat2Dao.Properties.Id.name))
            setSID(json.getLong(ProductCat2Dao.Properties.Id.name));
        // Name and colour code are overwritten only when present, so an absent key keeps the
        // earlier value.
        if (!json.isNull(ProductCat2Dao.Properties.Name.name))
            setName(json.getString(ProductCat2Dao.Properties.Name.name));
        if (!json.isNull(ProductCat2Dao.Properties.ColorCode.name))
            setColorCode(json.getString(ProductCat2Dao.Properties.ColorCode.name));
        // Every record read from the server is marked valid.
        setValid(true);
        // One shared timestamp means a record with neither time gets equal createdAt and
        // updatedAt. Times present in the JSON are read as epoch milliseconds.
        Date now = new Date();
        setCreatedAt(json.isNull(ProductCat2Dao.Properties.CreatedAt.name) ? now : new Date(json.getLong(ProductCat2Dao.Properties.CreatedAt.name)));
        setUpdatedAt(json.isNull(ProductCat2Dao.Properties.UpdatedAt.name) ? now : new Date(json.getLong(ProductCat2Dao.Properties.UpdatedAt.name)));
    }

    /** Reference data is only received from the server, never sent. */
    @Override
    public JSONObject getJSON(Context context) throws JSONException {
        return null;
    }

    @Override
    public void save(Context context, boolean updateOutbox) throws GarmetixException {
        // updateOutbox is passed unchanged to the shared _save, together with this entity's DAO.
        _save(context, Garmetix.getDaoSession().getProductCat2Dao(), updateOutbox);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        _remove(context, Garmetix.getDaoSession().getProductCat2Dao());
    }

    @Override
    public void removeCompletely(Context context) throws GarmetixException {
        // Removing completely does nothing beyond remove.
        remove(context);
    }

    @Override
    public boolean isValid(Context context) {
        // A null flag counts as not valid.
        return Boolean.TRUE.equals(getValid());
    }

    @Override
    public boolean isSendable(Context context) {
        // Never queued for sending, in line with getJSON returning null.
        return false;
    }

    @Override
    public boolean isBaseData() {
        return false;
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {
        // The local _id column is left out so SQLite assigns it. The column order fixes bind
        // indexes 1 to 6 below.
        String sql = "INSERT INTO " + getTableName() + " ("
                + ProductCat2Dao.Properties.Name.columnName + ", "
                + ProductCat2Dao.Properties.ColorCode.columnName + ", "
                + ProductCat2Dao.Properties.Valid.columnName + ", "
                + ProductCat2Dao.Properties.SID.columnName + ", "
                + ProductCat2Dao.Properties.CreatedAt.columnName + ", "
                + ProductCat2Dao.Properties.UpdatedAt.columnName + ") VALUES (?,?,?,?,?,?);";
        // Only compiles and binds; running the statement is left to the caller.
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getColorCode());
        bindBoolean(stmt, 3, getValid());
        bindLong(stmt, 4, getSID());
        // CREATED_AT is NOT NULL in the table, so a missing creation time falls back to the
        // current time.
        bindDate(stmt, 5, getCreatedAt() != null ? getCreatedAt() : new Date());
        bindDate(stmt, 6, getUpdatedAt());
        return stmt;
    }

    /** Updates the row that has this record's SID; the creation time is kept. */
    @Override
    public SQLiteStatement getUpdateStatement(Context context) {
        // CREATED_AT and SID are not in the SET list, so the row keeps its creation time and
        // server key. SID is bound last for the WHERE clause.
        String sql = "UPDATE " + getTableName() + " SET "
                + ProductCat2Dao.Properties.Name.columnName + " = ?, "
                + ProductCat2Dao.Properties.ColorCode.columnName + " = ?, "
                + ProductCat2Dao.Properties.Valid.columnName + " = ?, "
                + ProductCat2Dao.Properties.UpdatedAt.columnName + " = ? WHERE "
                + ProductCat2Dao.Properties.SID.columnName + " = ?;";
        SQLiteStatement stmt = DataBaseManager.instance(context).getWritableDatabase().compileStatement(sql);
        bindString(stmt, 1, getName());
        bindString(stmt, 2, getColorCode());
        bindBoolean(stmt, 3, getValid());
        bindDate(stmt, 4, getUpdatedAt());
        bindLong(stmt, 5, getSID());
        return stmt;
    }

    /** The product specs in this second-level product category. Resolved on first access and kept until reset. */
    public List<ProductSpec> getProductSpecs() {
        // The query runs outside the lock. If two threads race, the list stored first is kept and
        // the other result is dropped.
        if (productSpecs == null) {
            if (daoSession == null) {
                // Thrown for an entity created with new and never loaded or inserted through the
                // DAO, since only attachEntity sets the session.
                throw new DaoException("Entity is detached from DAO context");
            }
            // Specs are looked up by the local id, not by SID.
            List<ProductSpec> productSpecsNew = daoSession.getProductSpecDao()._queryProductCat2_ProductSpecs(id);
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
        // Synchronized like the store in getProductSpecs. Call it after specs change in the
        // database so the stale cached list is dropped.
        productSpecs = null;
    }

    /** Called by the DAO when the entity is loaded or inserted; do not call it yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
