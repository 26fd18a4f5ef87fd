/*
 * Maps Product entities to rows of the PRODUCT table and back for greenDAO's AbstractDao, which
 * calls bindValues before inserts and updates and readEntity or readKey when loading rows. Every
 * mapping uses one fixed column order, the ordinal in Properties, so a property's ordinal, its
 * statement bind index minus one and its cursor offset all name the same column. Entities that are
 * loaded or inserted receive the session through attachEntity so they can resolve their own
 * relations. Three lazily built queries list the products whose foreign key column matches a given
 * parent id, serving the to-many relations of other entities.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PRODUCT" (entity {@link Product}):
 * single product units (serial number, batch, GTIN, guaranty) of a product spec.
 */
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which write it out literally
     * instead of using this constant.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 give the column positions used everywhere below: bindValues binds at
         * ordinal + 1 and readEntity reads at offset + ordinal, e.g. Gtin is ordinal 4, bind index
         * 5, cursor offset 4.
         */
        public final static Property SerialNumber = new Property(0, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property GuarantyStart = new Property(1, java.util.Date.class, "guarantyStart", false, "GUARANTY_START");
        public final static Property GuarantyDuration = new Property(2, Integer.class, "guarantyDuration", false, "GUARANTY_DURATION");
        public final static Property BatchNumber = new Property(3, String.class, "batchNumber", false, "BATCH_NUMBER");
        public final static Property Gtin = new Property(4, String.class, "gtin", false, "GTIN");
        public final static Property Gtin_1D = new Property(5, String.class, "gtin_1D", false, "GTIN_1_D");
        public final static Property ExpireDate = new Property(6, java.util.Date.class, "expireDate", false, "EXPIRE_DATE");
        public final static Property Spec_id = new Property(7, Long.class, "spec_id", false, "SPEC_ID");
        public final static Property Attachment_file_id = new Property(8, Long.class, "Attachment_file_id", false, "ATTACHMENT_FILE_ID");
        public final static Property Retail_order_id = new Property(9, Long.class, "retail_order_id", false, "RETAIL_ORDER_ID");
        public final static Property Min_out_line_id = new Property(10, Long.class, "min_out_line_id", false, "MIN_OUT_LINE_ID");
        /**
         * Id is the only primary key property and maps to _id, the local row id; SID is a separate
         * column that is only declared UNIQUE.
         */
        public final static Property Id = new Property(11, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(12, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(13, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Kept so attachEntity can hand it to each Product; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Cached compiled queries, one per relation; each is built once under this DAO's lock and then
     * copied per thread before use.
     */
    private Query<Product> mInOutLine_ProductsQuery;
    private Query<Product> productSpec_SpecificationsQuery;
    private Query<Product> retailOrder_RetailOrderQuery;

    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call is a no-op; with false a second call raises an SQL
        // error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates, booleans and ids are all stored as INTEGER: dates as epoch milliseconds, booleans
        // as 0 or 1. CREATED_AT is the only NOT NULL column besides the key, and SID is UNIQUE, so
        // two rows cannot share a non-null SID, while SQLite still allows many NULL SIDs.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"SERIAL_NUMBER\" TEXT," + // 0: serialNumber
                "\"GUARANTY_START\" INTEGER," + // 1: guarantyStart
                "\"GUARANTY_DURATION\" INTEGER," + // 2: guarantyDuration
                "\"BATCH_NUMBER\" TEXT," + // 3: batchNumber
                "\"GTIN\" TEXT," + // 4: gtin
                "\"GTIN_1_D\" TEXT," + // 5: gtin_1D
                "\"EXPIRE_DATE\" INTEGER," + // 6: expireDate
                "\"SPEC_ID\" INTEGER," + // 7: spec_id
                "\"ATTACHMENT_FILE_ID\" INTEGER," + // 8: Attachment_file_id
                "\"RETAIL_ORDER_ID\" INTEGER," + // 9: retail_order_id
                "\"MIN_OUT_LINE_ID\" INTEGER," + // 10: min_out_line_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 11: id
                "\"VALID\" INTEGER," + // 12: valid
                "\"SID\" INTEGER UNIQUE ," + // 13: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 14: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 15: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // The statement is reused across entities, so clearing first makes every field that is
        // null below end up as NULL in the row rather than as a value left over from the previous
        // entity.
        stmt.clearBindings();
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(1, serialNumber);
        }
 
        java.util.Date guarantyStart = entity.getGuarantyStart();
        if (guarantyStart != null) {
            // Dates are written as epoch milliseconds via getTime(); readEntity rebuilds them with
            // new Date(long).
            stmt.bindLong(2, guarantyStart.getTime());
        }
 
        Integer guarantyDuration = entity.getGuarantyDuration();
        if (guarantyDuration != null) {
            stmt.bindLong(3, guarantyDuration);
        }
 
        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(4, batchNumber);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(5, gtin);
        }
 
        String gtin_1D = entity.getGtin_1D();
        if (gtin_1D != null) {
            stmt.bindString(6, gtin_1D);
        }
 
        java.util.Date expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindLong(7, expireDate.getTime());
        }
 
        Long spec_id = entity.getSpec_id();
        if (spec_id != null) {
            stmt.bindLong(8, spec_id);
        }
 
        Long Attachment_file_id = entity.getAttachment_file_id();
        if (Attachment_file_id != null) {
            stmt.bindLong(9, Attachment_file_id);
        }
 
        Long retail_order_id = entity.getRetail_order_id();
        if (retail_order_id != null) {
            stmt.bindLong(10, retail_order_id);
        }
 
        Long min_out_line_id = entity.getMin_out_line_id();
        if (min_out_line_id != null) {
            stmt.bindLong(11, min_out_line_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert SQLite assigns the next AUTOINCREMENT
            // value, which updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans become 1 or 0; a null flag stays NULL and reads back as null, not false.
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        // Bound without a null check: createdAt must be set before any insert or update, matching
        // the NOT NULL column, or getTime() throws here.
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement version above, for Android's SQLiteStatement; a column
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        stmt.clearBindings();
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(1, serialNumber);
        }
 
        java.util.Date guarantyStart = entity.getGuarantyStart();
        if (guarantyStart != null) {
            stmt.bindLong(2, guarantyStart.getTime());
        }
 
        Integer guarantyDuration = entity.getGuarantyDuration();
        if (guarantyDuration != null) {
            stmt.bindLong(3, guarantyDuration);
        }
 
        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(4, batchNumber);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(5, gtin);
        }
 
        String gtin_1D = entity.getGtin_1D();
        if (gtin_1D != null) {
            stmt.bindString(6, gtin_1D);
        }
 
        java.util.Date expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindLong(7, expireDate.getTime());
        }
 
        Long spec_id = entity.getSpec_id();
        if (spec_id != null) {
            stmt.bindLong(8, spec_id);
        }
 
        Long Attachment_file_id = entity.getAttachment_file_id();
        if (Attachment_file_id != null) {
            stmt.bindLong(9, Attachment_file_id);
        }
 
        Long retail_order_id = entity.getRetail_order_id();
        if (retail_order_id != null) {
            stmt.bindLong(10, retail_order_id);
        }
 
        Long min_out_line_id = entity.getMin_out_line_id();
        if (min_out_line_id != null) {
            stmt.bindLong(11, min_out_line_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(Product entity) {
        // The superclass registers the entity first; then the session is injected so the entity
        // can load its relations lazily.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 11 is the _id column; offset shifts every position when the cursor row holds
        // other columns before this table's.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }    

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first because getLong, getInt and getShort
        // cannot return null. createdAt is read without the test since its column is NOT NULL. A
        // stored valid of 1 reads back as true, 0 as false.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serialNumber
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // guarantyStart
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // guarantyDuration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // batchNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gtin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gtin_1D
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // expireDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // spec_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // Attachment_file_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // retail_order_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // min_out_line_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // valid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // SID
            new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Refills an existing instance in place, with the same offsets as the constructor path
        // above.
        entity.setSerialNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGuarantyStart(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setGuarantyDuration(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBatchNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGtin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGtin_1D(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpireDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setSpec_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAttachment_file_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRetail_order_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMin_out_line_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setValid(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSID(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 14)));
        entity.setUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        // Copies the new row id into the entity so hasKey becomes true and later updates target
        // this row; e.g. an insert that gets rowId 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Product entity) {
        // Returns null for a null entity, unlike hasKey, which needs a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Product entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "products" to-many relationship of MInOutLine. */
    public List<Product> _queryMInOutLine_Products(Long min_out_line_id) {
        // The query is built lazily under the DAO lock so concurrent first calls create only one;
        // eq(null) only reserves parameter 0, which is filled on each call below.
        synchronized (this) {
            if (mInOutLine_ProductsQuery == null) {
                QueryBuilder<Product> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Min_out_line_id.eq(null));
                mInOutLine_ProductsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting parameter 0 does not race
        // with other threads using the cached query. E.g. min_out_line_id 5 lists every product
        // whose MIN_OUT_LINE_ID is 5, with no ORDER BY.
        Query<Product> query = mInOutLine_ProductsQuery.forCurrentThread();
        query.setParameter(0, min_out_line_id);
        return query.list();
    }

    /** Internal query to resolve the "Specifications" to-many relationship of ProductSpec. */
    public List<Product> _queryProductSpec_Specifications(Long spec_id) {
        synchronized (this) {
            if (productSpec_SpecificationsQuery == null) {
                QueryBuilder<Product> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Spec_id.eq(null));
                productSpec_SpecificationsQuery = queryBuilder.build();
            }
        }
        // Same pattern keyed on SPEC_ID: lists the products that reference the given spec id,
        // unordered.
        Query<Product> query = productSpec_SpecificationsQuery.forCurrentThread();
        query.setParameter(0, spec_id);
        return query.list();
    }

    /** Internal query to resolve the "RetailOrder" to-many relationship of RetailOrder. */
    public List<Product> _queryRetailOrder_RetailOrder(Long retail_order_id) {
        synchronized (this) {
            if (retailOrder_RetailOrderQuery == null) {
                QueryBuilder<Product> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Retail_order_id.eq(null));
                // Unlike the other two relation queries, this one sorts by ascending local _id.
                queryBuilder.orderRaw("T.'_id' ASC");
                retailOrder_RetailOrderQuery = queryBuilder.build();
            }
        }
        Query<Product> query = retailOrder_RetailOrderQuery.forCurrentThread();
        query.setParameter(0, retail_order_id);
        return query.list();
    }

}
