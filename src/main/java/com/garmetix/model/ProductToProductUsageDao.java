/*
 * Maps ProductToProductUsage onto the PRODUCT_TO_PRODUCT_USAGE table for greenDAO. Each entry in
 * Properties gives a property's ordinal, type, name, key flag and column. The ordinal is both the
 * bind position minus one and the cursor offset, so createTable, bindValues and readEntity must
 * agree on it. _id is the primary key, and updateKeyAfterInsert writes it back into the entity. A
 * lazily built, parameterised query returns the link rows of one product usage for ProductUsage's
 * to-many list.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ProductToProductUsageDao extends AbstractDao<ProductToProductUsage, Long> {

    public static final String TABLENAME = "PRODUCT_TO_PRODUCT_USAGE";

    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. The entity's setJSON reads JSON keys by the property name, for example
         * "product_id".
         */
        public final static Property Product_id = new Property(0, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Product_usage_id = new Property(1, Long.class, "product_usage_id", false, "PRODUCT_USAGE_ID");
        /**
         * This is the only property flagged as primary key, so it maps to the _id column that
         * getKey, hasKey and readKey use.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        /**
         * SID lives in its own column, which createTable declares UNIQUE.
         */
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * This query is built once on first use and then shared. Each thread gets its own copy through
     * forCurrentThread.
     */
    private Query<ProductToProductUsage> productUsage_ProductUsages_productsQuery;

    public ProductToProductUsageDao(DaoConfig config) {
        super(config);
    }
    
    public ProductToProductUsageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run against an existing table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because binding and reading go
        // by position. CREATED_AT is NOT NULL, which is why bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_TO_PRODUCT_USAGE\" (" + //
                "\"PRODUCT_ID\" INTEGER," + // 0: product_id
                "\"PRODUCT_USAGE_ID\" INTEGER," + // 1: product_usage_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_TO_PRODUCT_USAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductToProductUsage entity) {
        // Bindings are cleared first because null fields are skipped rather than bound. Without
        // this, a reused statement would keep the previous entity's value in those slots instead
        // of NULL.
        stmt.clearBindings();
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(1, product_id);
        }
 
        Long product_usage_id = entity.getProduct_usage_id();
        if (product_usage_id != null) {
            stmt.bindLong(2, product_usage_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // The Boolean is stored as 1 or 0. A null valid leaves slot 4 as NULL.
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // createdAt is bound without a null check. An entity whose createdAt is null throws
        // NullPointerException here.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductToProductUsage entity) {
        // This overload does the same work for the Android SQLiteStatement type. Both overloads
        // must bind the same slots in step.
        stmt.clearBindings();
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(1, product_id);
        }
 
        Long product_usage_id = entity.getProduct_usage_id();
        if (product_usage_id != null) {
            stmt.bindLong(2, product_usage_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset plus 2 is the ordinal of Id. The offset lets this entity's columns start partway
        // through a wider cursor row.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    public ProductToProductUsage readEntity(Cursor cursor, int offset) {
        // Values are read in constructor order. For example, a VALID of 1 gives getShort 1 != 0,
        // which is true. CREATED_AT is read without a null check because the column is NOT NULL.
        ProductToProductUsage entity = new ProductToProductUsage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // product_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // product_usage_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    /**
     * This overload refills an existing instance in place instead of creating a new one.
     */
    public void readEntity(Cursor cursor, ProductToProductUsage entity, int offset) {
        entity.setProduct_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProduct_usage_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductToProductUsage entity, long rowId) {
        // rowId is the _id assigned by AUTOINCREMENT. Storing it in the entity lets later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductToProductUsage entity) {
        // getKey tolerates a null entity, but hasKey below dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductToProductUsage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity type.
        return true;
    }

    /** Internal query to resolve the "products" to-many relationship of ProductUsage. */
    public List<ProductToProductUsage> _queryProductUsage_ProductUsages_products(Long product_usage_id) {
        // The lock covers only the lazy build, so exactly one query template is created even if
        // several threads call at once.
        synchronized (this) {
            if (productUsage_ProductUsages_productsQuery == null) {
                QueryBuilder<ProductToProductUsage> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, and setParameter fills it on
                // every call.
                queryBuilder.where(Properties.Product_usage_id.eq(null));
                productUsage_ProductUsages_productsQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps setParameter from one thread from racing with another's.
        // For example, passing 5 lists every row whose PRODUCT_USAGE_ID is 5.
        Query<ProductToProductUsage> query = productUsage_ProductUsages_productsQuery.forCurrentThread();
        query.setParameter(0, product_usage_id);
        return query.list();
    }

}
