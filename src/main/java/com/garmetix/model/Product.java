/*
 * Holds one product record and converts it between three forms: JSON, where related rows are named
 * by their SID values; local rows, where they are named by local ids; and greenDAO entities.
 * setJSON turns each related SID into a local id by lookup, and getJSON loads each related row
 * again to write its SID back out. getInsertStatement builds a raw SQLite insert. save and remove
 * hand the product DAO to the shared GarmetixEntity helpers. The lazy relation getters need a
 * DaoSession attached through __setDaoSession first. Each resolved value is cached in a field, and
 * the updates to that field are made inside synchronized blocks.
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

public class Product extends GarmetixEntity {

    /**
     * Local primary key, written to JSON as "AID". The SID field, not this one, is what JSON
     * carries under "id".
     */
    private Long id;
    private String serialNumber;
    private java.util.Date guarantyStart;
    private Integer guarantyDuration;
    private String batchNumber;
    private String gtin;
    private String gtin_1D;
    private java.util.Date expireDate;
    /**
     * Local id of a ProductSpec, filled by setJSON from a spec SID. getAtachment also uses it as
     * its lookup key.
     */
    private Long spec_id;
    /**
     * Local id of an AttachmentFile. getJSON replaces it with that file's SID, or with "" when it
     * is missing. remove deletes that file.
     */
    private Long Attachment_file_id;
    private Long retail_order_id;
    /**
     * Local id of an MInOutLine, used as the foreign key by getMInOutLine and setMInOutLine.
     */
    private Long min_out_line_id;
    private Boolean valid;
    private Long SID;
    private Date createdAt;
    private Date updatedAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDao myDao;

    private Product atachment;
    /**
     * The key that atachment was last loaded with. When it no longer equals spec_id, getAtachment
     * reloads.
     */
    private transient Long atachment__resolvedKey;

    private MInOutLine mInOutLine;
    /**
     * The key that mInOutLine was last loaded with, compared against min_out_line_id on each
     * getMInOutLine call.
     */
    private transient Long mInOutLine__resolvedKey;

    /**
     * Lazily loaded lists. Null means not loaded yet; the reset methods set them back to null to
     * force a fresh query.
     */
    private List<GTIN> product_gtin;
    private List<BatchNumber> product_batch;

    public Product() {
    }

    public Product(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column. The argument order differs from the field order, so id is the
     * twelfth argument; callers must pass the values in exactly this order.
     */
    public Product(String serialNumber, java.util.Date guarantyStart, Integer guarantyDuration, String batchNumber, String gtin, String gtin_1D, java.util.Date expireDate, Long spec_id, Long Attachment_file_id, Long retail_order_id, Long min_out_line_id, Long id, Boolean valid, Long SID, Date createdAt, Date updatedAt) {
        this.serialNumber = serialNumber;
        this.guarantyStart = guarantyStart;
        this.guarantyDuration = guarantyDuration;
        this.batchNumber = batchNumber;
        this.gtin = gtin;
        this.gtin_1D = gtin_1D;
        this.expireDate = expireDate;
        this.spec_id = spec_id;
        this.Attachment_file_id = Attachment_file_id;
        this.retail_order_id = retail_order_id;
        this.min_out_line_id = min_out_line_id;
        this.id = id;
        this.valid = valid;
        this.SID = SID;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public java.util.Date getGuarantyStart() {
        return guarantyStart;
    }

    public void setGuarantyStart(java.util.Date guarantyStart) {
        this.guarantyStart = guarantyStart;
    }

    public Integer getGuarantyDuration() {
        return guarantyDuration;
    }

    public void setGuarantyDuration(Integer guarantyDuration) {
        this.guarantyDuration = guarantyDuration;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getGtin_1D() {
        return gtin_1D;
    }

    public void setGtin_1D(String gtin_1D) {
        this.gtin_1D = gtin_1D;
    }

    public java.util.Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(java.util.Date expireDate) {
        this.expireDate = expireDate;
    }

    public Long getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(Long spec_id) {
        this.spec_id = spec_id;
    }

    public Long getAttachment_file_id() {
        return Attachment_file_id;
    }

    public void setAttachment_file_id(Long Attachment_file_id) {
        this.Attachment_file_id = Attachment_file_id;
    }

    public Long getRetail_order_id() {
        return retail_order_id;
    }

    public void setRetail_order_id(Long retail_order_id) {
        this.retail_order_id = retail_order_id;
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

    /** To-one relationship, resolved on first access. */
    public Product getAtachment() {
        // A load happens when nothing has been resolved yet or when spec_id has changed since. For
        // example, a resolved key of 5 with spec_id now 7 causes load(7).
        Long __key = this.spec_id;
        if (atachment__resolvedKey == null || !atachment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            Product atachmentNew = targetDao.load(__key);
            // The load runs outside the lock. The lock only makes sure the cached value and its
            // key are replaced together.
            synchronized (this) {
                atachment = atachmentNew;
            	atachment__resolvedKey = __key;
            }
        }
        return atachment;
    }

    /**
     * Writes the given product's id into spec_id and records it as already resolved, so the next
     * getAtachment does not query. Passing null clears spec_id.
     */
    public void setAtachment(Product atachment) {
        synchronized (this) {
            this.atachment = atachment;
            spec_id = atachment == null ? null : atachment.getId();
            atachment__resolvedKey = spec_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GTIN> getProduct_gtin() {
        // The products' GTIN rows are queried by this product's local id. The second null check
        // inside the lock keeps the first stored list when two threads load at the same time.
        if (product_gtin == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GTINDao targetDao = daoSession.getGTINDao();
            List<GTIN> product_gtinNew = targetDao._queryProduct_Product_gtin(id);
            synchronized (this) {
                if(product_gtin == null) {
                    product_gtin = product_gtinNew;
                }
            }
        }
        return product_gtin;
    }

    @Override
    public JSONObject getJSON(Context context) throws JSONException {

        JSONObject json = new JSONObject();
        json.put(ProductDao.Properties.SerialNumber.name, getSerialNumber());
        if (getGuarantyStart() != null)
            json.put(ProductDao.Properties.GuarantyStart.name, getGuarantyStart().getTime());
        if (getGuarantyDuration() != null)
            json.put(ProductDao.Properties.GuarantyDuration.name, getGuarantyDuration());
        if (getGtin_1D() != null)
            json.put(ProductDao.Properties.Gtin_1D.name, getGtin_1D());
        // Example: Attachment_file_id 12 whose row exists with SID 340 writes 340. If the row is
        // gone, or the id is null, 0 or negative, "" is written instead.
        if (getAttachment_file_id()!=null && getAttachment_file_id()>0){
            AttachmentFile attachmentFile =  Garmetix.getDaoSession().getAttachmentFileDao().load(getAttachment_file_id());
            if (attachmentFile!=null){
                json.put(ProductDao.Properties.Attachment_file_id.name, attachmentFile.getSID());
            }else {
                json.put(ProductDao.Properties.Attachment_file_id.name, "");
            }

        } else {
            json.put(ProductDao.Properties.Attachment_file_id.name, "");
        }
        // Spec and retail order are loaded through the application-wide session by local id, and
        // only their SID goes into the JSON.
        if (getSpec_id() != null) {
            json.put(ProductDao.Properties.Spec_id.name, Garmetix.getDaoSession().getProductSpecDao().load(getSpec_id()).getSID());
        }
        if (getBatchNumber() != null)
            json.put(ProductDao.Properties.BatchNumber.name, getBatchNumber());
        if (getExpireDate() != null)
            json.put(ProductDao.Properties.ExpireDate.name, getExpireDate().getTime());
        if (getRetail_order_id() != null)
            json.put(ProductDao.Properties.Retail_order_id.name, Garmetix.getDaoSession().getRetailOrderDao().load(getRetail_order_id()).getSID());
        if (getGtin() != null)
            json.put(ProductDao.Properties.Gtin.name, getGtin());
        // This lookup goes through getMInOutLine, so it needs this entity's own DaoSession, unlike
        // the other lookups here.
        if (getMin_out_line_id() != null)
            json.put("mInOutLineId", getMInOutLine().getSID());
        json.put("id", getSID());
        json.put(ProductDao.Properties.CreatedAt.name, getCreatedAt().getTime());
        json.put(ProductDao.Properties.UpdatedAt.name, getUpdatedAt().getTime());
        // The JSON carries both keys: "id" is the SID and "AID" is the local id.
        json.put("AID", getId());

        return json;


    }

    @Override
    public void save(Context context, boolean isLastRecord) throws GarmetixException {
        // Delegates to GarmetixEntity._save with the product DAO, passing isLastRecord through
        // unchanged.
        _save(context, Garmetix.getDaoSession().getProductDao(), isLastRecord);
    }

    @Override
    public boolean isValid(Context context) {
    // Every product counts as valid, so isSendable returns true too.
    return true;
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
    public String getTableName() {
        return "PRODUCT";
    }

    @Override
    public SQLiteStatement getInsertStatement(Context context) throws Exception {

        String sql = "INSERT INTO " + getTableName() + " (" +
                ProductDao.Properties.SerialNumber.columnName + ", " +
                ProductDao.Properties.Spec_id.columnName + ", " +
                ProductDao.Properties.SID.columnName + ", " +
                ProductDao.Properties.ExpireDate.columnName + ", " +
                ProductDao.Properties.BatchNumber.columnName + ", " +
                ProductDao.Properties.Retail_order_id.columnName + ", " +
                ProductDao.Properties.GuarantyStart.columnName + ", " +
                ProductDao.Properties.CreatedAt.columnName + ", " +
                ProductDao.Properties.UpdatedAt.columnName + ", " +
                ProductDao.Properties.Valid.columnName + ", " +
                ProductDao.Properties.GuarantyDuration.columnName + ", " +
                ProductDao.Properties.Gtin.columnName + ", " +
                ProductDao.Properties.Gtin_1D.columnName + ", " +
                ProductDao.Properties.Min_out_line_id.columnName +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteDatabase sQLiteDatabase = DataBaseManager.instance(context).getWritableDatabase();
        SQLiteStatement statement = sQLiteDatabase.compileStatement(sql);
        bindString(statement, 1, getSerialNumber());
        bindLong(statement, 2, getSpec_id());
        bindLong(statement, 3, getSID());
        if (getExpireDate() != null) {
            bindDate(statement, 4, getExpireDate());
        }else {
            statement.bindNull(4);
        }
        if (getBatchNumber() != null) {
            statement.bindString(5, getBatchNumber());
        }else {
            statement.bindNull(5);
        }
        if (getRetail_order_id() != null) {
            statement.bindLong(6, getRetail_order_id());
        }else {
            statement.bindNull(6);
        }
        bindDate(statement, 7, getGuarantyStart());
        // A single Date is shared so the created and updated stamps are equal. The entity's own
        // createdAt and updatedAt are not used here.
        Date currentTime = new Date();
        bindDate(statement, 8, currentTime);
        bindDate(statement, 9 , currentTime);

        // Valid is bound as true whatever the valid field holds.
        bindBoolean(statement, 10, true);
        // An empty guaranty duration is bound as explicit NULL.
        if (getGuarantyDuration() != null) {
            // The Integer duration is widened to long for the SQLite binding, for example 24
            // becomes 24L.
            bindLong(statement, 11, (long) getGuarantyDuration().intValue());
        } else {
            statement.bindNull(11);
        }
        if (getGtin() != null) {
             bindString(statement, 12, getGtin());
        }else {
            statement.bindNull(12);
        }
        if (getGtin_1D() != null) {
            bindString(statement, 13, getGtin_1D());
        }else {
            statement.bindNull(13);
        }
        if (getMin_out_line_id() != null) {
            bindLong(statement, 14, getMin_out_line_id());
        } else {
            statement.bindNull(14);
        }

        return statement;
    }

    /**
     * Drops the cached GTIN list so the next getProduct_gtin call queries again.
     */
    public synchronized void resetProduct_gtin() {
        product_gtin = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BatchNumber> getProduct_batch() {
        if (product_batch == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BatchNumberDao targetDao = daoSession.getBatchNumberDao();
            // Loads the batch rows linked to this product's local id; the same double-checked
            // caching as getProduct_gtin applies.
            List<BatchNumber> product_batchNew = targetDao._queryProduct_Product_batch(id);
            synchronized (this) {
                if(product_batch == null) {
                    product_batch = product_batchNew;
                }
            }
        }
        return product_batch;
    }

    public synchronized void resetProduct_batch() {
        product_batch = null;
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
        // Passing null detaches the entity, after which the relation getters and delete, refresh
        // and update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    public Long getMin_out_line_id() {
        return min_out_line_id;
    }

    public void setMin_out_line_id(Long min_out_line_id) {
        this.min_out_line_id = min_out_line_id;
    }

    /** To-one relationship, resolved on first access. */
    public MInOutLine getMInOutLine() {
        Long __key = this.min_out_line_id;
        // Same reload rule as getAtachment, keyed on min_out_line_id.
        if (mInOutLine__resolvedKey == null || !mInOutLine__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MInOutLineDao targetDao = daoSession.getMInOutLineDao();
            MInOutLine mInOutLineNew = targetDao.load(__key);
            synchronized (this) {
                mInOutLine = mInOutLineNew;
            	mInOutLine__resolvedKey = __key;
            }
        }
        return mInOutLine;
    }

    public void setMInOutLine(MInOutLine mInOutLine) {
        synchronized (this) {
            this.mInOutLine = mInOutLine;
            // Sets the foreign key from the line's local id and marks it resolved. Null clears it.
            min_out_line_id = mInOutLine == null ? null : mInOutLine.getId();
            mInOutLine__resolvedKey = min_out_line_id;
        }
    }

    @Override
    public void setJSON(JSONObject data, Context context) throws JSONException {
        setSerialNumber(data.getString(ProductDao.Properties.SerialNumber.name));
        if (!data.isNull(ProductDao.Properties.BatchNumber.name))
            setBatchNumber(data.getString(ProductDao.Properties.BatchNumber.name));
        if (!data.isNull(ProductDao.Properties.Gtin.name))
            setGtin(data.getString(ProductDao.Properties.Gtin.name));
        if (!data.isNull(ProductDao.Properties.GuarantyDuration.name))
            setGuarantyDuration(data.getInt(ProductDao.Properties.GuarantyDuration.name));
        if (!data.isNull(ProductDao.Properties.Gtin_1D.name))
            setGtin_1D(data.getString(ProductDao.Properties.Gtin_1D.name));
        if (!data.isNull(ProductDao.Properties.Retail_order_id.name)) {
            Long retail_order_id = data.getLong(ProductDao.Properties.Retail_order_id.name);
            // The incoming value is a retail order SID, mapped to a local id. If no local row
            // matches, retail_order_id keeps its old value.
            RetailOrder retailOrder = DataBaseManager.instance(context).loadRetail_OrderBySID(retail_order_id);
            if (retailOrder != null)
            setRetail_order_id(retailOrder.getId());
        }
        if (!data.isNull(ProductDao.Properties.Spec_id.name)) {
            Long spec_id = data.getLong(ProductDao.Properties.Spec_id.name);
            ProductSpec productSpec = DataBaseManager.instance(context).loadProductSpecBySID(spec_id);
            if (productSpec != null)
                setSpec_id(productSpec.getId());
        }
        if (!data.isNull("mInOutLineId")) {
            Long spec_id = data.getLong("mInOutLineId");
            // Finds the in/out line whose SID equals the value under "mInOutLineId". greenDAO's
            // unique() returns null on no match and throws if several rows match.
            MInOutLine mInOutLine = Garmetix.getDaoSession().getMInOutLineDao().queryBuilder().where(MInOutLineDao.Properties.SID.eq(spec_id)).unique();
            if (mInOutLine != null){
                setMin_out_line_id(mInOutLine.getId());
            }
        }
        if (!data.isNull(ProductDao.Properties.ExpireDate.name)) {
            Date expireDate = new Date();
            // Dates arrive as epoch milliseconds, the same form getJSON writes with getTime.
            expireDate.setTime(data.getLong(ProductDao.Properties.ExpireDate.name));
            setExpireDate(expireDate);
        }

        // The JSON id field holds the SID, not the local id.
        setSID(data.getLong(ProductDao.Properties.Id.name));
        Date createdAt  = new Date();
        createdAt.setTime(data.getLong(ProductDao.Properties.CreatedAt.name));
        setCreatedAt(createdAt);
        Date updatedAt  = new Date();
        updatedAt.setTime(data.getLong(ProductDao.Properties.UpdatedAt.name));
        setUpdatedAt(updatedAt);
    }

    @Override
    public void remove(Context context) throws GarmetixException {
        // Finds outbox entries for this table and this product's local id, and removes only the
        // first one. It then removes the attachment file and finally the product row through
        // _remove.
        List<Outbox> outboxes = Garmetix.getDaoSession().getOutboxDao().queryBuilder().where(OutboxDao.Properties.Entity.eq(getTableName()), OutboxDao.Properties.Record_id.eq(getId())).list();
        if (outboxes != null && !outboxes.isEmpty()) {
            outboxes.get(0).remove(context);
        }
        if (getAttachment_file_id() != null) {
            AttachmentFile attachmentFile = Garmetix.getDaoSession().getAttachmentFileDao().load(getAttachment_file_id());
            if (attachmentFile != null)
                attachmentFile.remove(context);
        }
        _remove(context, Garmetix.getDaoSession().getProductDao());


    }

    /**
     * Does nothing for products.
     */
    @Override
    public void removeCompletely(Context context) throws GarmetixException {

    }

    @Override
    public boolean isBaseData() {
        // Products are not marked as base data.
        return false;
    }

}
