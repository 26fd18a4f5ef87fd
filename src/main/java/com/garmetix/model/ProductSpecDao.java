/*
 * Maps ProductSpec entities to and from the PRODUCT_SPEC SQLite table through greenDAO's
 * AbstractDao, keyed by the Long "_id" column. Writes go through bindValues, which fills 1-based
 * statement slots in the same column order that readEntity reads from a 0-based cursor offset and
 * that createTable declares. Four lazily built, parameterized queries return the specs whose
 * group, brand, cat1 or cat2 id equals a given value. The deep path builds one SELECT that
 * left-joins four related tables, then splits each joined row into a ProductSpec plus its group,
 * brand and two categories, reaching their DAOs through the DaoSession given to the two-argument
 * constructor.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "PRODUCT_SPEC".
*/
public class ProductSpecDao extends AbstractDao<ProductSpec, Long> {

    /**
     * Same table name as the literal spelled out in the CREATE, DROP and deep SELECT strings
     * below; renaming the table means changing all of them.
     */
    public static final String TABLENAME = "PRODUCT_SPEC";

    /**
     * Properties of entity ProductSpec.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: readEntity reads it at offset plus
         * ordinal and bindValues binds it at slot ordinal plus one, so Price (ordinal 2) is read
         * at offset+2 and bound to slot 3.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Price = new Property(2, Double.class, "price", false, "PRICE");
        public final static Property Group_id = new Property(3, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Brand_id = new Property(4, Long.class, "brand_id", false, "BRAND_ID");
        public final static Property Cat1_id = new Property(5, Long.class, "cat1_id", false, "CAT1_ID");
        public final static Property Cat2_id = new Property(6, Long.class, "cat2_id", false, "CAT2_ID");
        public final static Property Enabled = new Property(7, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Promotional = new Property(8, Boolean.class, "promotional", false, "PROMOTIONAL");
        public final static Property Is_marketing_msg = new Property(9, Boolean.class, "is_marketing_msg", false, "IS_MARKETING_MSG");
        public final static Property Is_marketing_msg_ph = new Property(10, Boolean.class, "is_marketing_msg_ph", false, "IS_MARKETING_MSG_PH");
        public final static Property Salable = new Property(11, Boolean.class, "salable", false, "SALABLE");
        /**
         * Id is the only property flagged as primary key, mapped to column "_id"; it sits at
         * ordinal 12 rather than 0, which is why readKey reads offset+12.
         */
        public final static Property Id = new Property(12, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(13, Boolean.class, "valid", false, "VALID");
        /**
         * The SID column is declared UNIQUE, so inserting a second row with the same non-null SID
         * fails in SQLite, while any number of rows may leave it NULL.
         */
        public final static Property SID = new Property(14, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the only NOT NULL column; both dates are stored as epoch milliseconds in
         * INTEGER columns.
         */
        public final static Property CreatedAt = new Property(15, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(16, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to entities and the
     * deep-loading code uses it to reach the group, brand and category DAOs.
     */
    private DaoSession daoSession;

    /**
     * One cached query per relationship, each built once under the DAO's lock on first use and
     * afterwards only copied per thread and re-parameterized.
     */
    private Query<ProductSpec> productBrand_ProductSpecsQuery;
    private Query<ProductSpec> productCat1_ProductSpecsQuery;
    private Query<ProductSpec> productCat2_ProductSpecsQuery;
    private Query<ProductSpec> productGroup_ProductSpecsQuery;

    public ProductSpecDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session, in addition to passing it to the base class.
     */
    public ProductSpecDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; "_id" with AUTOINCREMENT makes
        // SQLite hand out ever-increasing ids and never reuse one from a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_SPEC\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"CODE\" TEXT," + // 1: code
                "\"PRICE\" REAL," + // 2: price
                "\"GROUP_ID\" INTEGER," + // 3: group_id
                "\"BRAND_ID\" INTEGER," + // 4: brand_id
                "\"CAT1_ID\" INTEGER," + // 5: cat1_id
                "\"CAT2_ID\" INTEGER," + // 6: cat2_id
                "\"ENABLED\" INTEGER," + // 7: enabled
                "\"PROMOTIONAL\" INTEGER," + // 8: promotional
                "\"IS_MARKETING_MSG\" INTEGER," + // 9: is_marketing_msg
                "\"IS_MARKETING_MSG_PH\" INTEGER," + // 10: is_marketing_msg_ph
                "\"SALABLE\" INTEGER," + // 11: salable
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 12: id
                "\"VALID\" INTEGER," + // 13: valid
                "\"SID\" INTEGER UNIQUE ," + // 14: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 15: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 16: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_SPEC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductSpec entity) {
        // Clearing first means a slot skipped for a null field is bound as NULL instead of keeping
        // a value left on this statement by an earlier bind.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(4, group_id);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(5, brand_id);
        }
 
        Long cat1_id = entity.getCat1_id();
        if (cat1_id != null) {
            stmt.bindLong(6, cat1_id);
        }
 
        Long cat2_id = entity.getCat2_id();
        if (cat2_id != null) {
            stmt.bindLong(7, cat2_id);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Booleans are written as 1 or 0; readEntity turns any nonzero stored value back into
            // true.
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
 
        Boolean promotional = entity.getPromotional();
        if (promotional != null) {
            stmt.bindLong(9, promotional ? 1L: 0L);
        }
 
        Boolean is_marketing_msg = entity.getIs_marketing_msg();
        if (is_marketing_msg != null) {
            stmt.bindLong(10, is_marketing_msg ? 1L: 0L);
        }
 
        Boolean is_marketing_msg_ph = entity.getIs_marketing_msg_ph();
        if (is_marketing_msg_ph != null) {
            stmt.bindLong(11, is_marketing_msg_ph ? 1L: 0L);
        }
 
        Boolean salable = entity.getSalable();
        if (salable != null) {
            stmt.bindLong(12, salable ? 1L: 0L);
        }
 
        Long id = entity.getId();
        // A null id leaves slot 13 NULL, so on insert SQLite assigns the next id, which
        // updateKeyAfterInsert then copies back onto the entity.
        if (id != null) {
            stmt.bindLong(13, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(15, SID);
        }
        // createdAt is bound without a null check, matching the NOT NULL column; an entity with a
        // null createdAt throws a NullPointerException here, before any SQL runs.
        stmt.bindLong(16, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // updatedAt is optional; its slot stays NULL when the date is missing.
            stmt.bindLong(17, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductSpec entity) {
        // Same slot numbering and null handling as the DatabaseStatement overload, but for the
        // platform SQLiteStatement type; any column change has to be made in both.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(4, group_id);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(5, brand_id);
        }
 
        Long cat1_id = entity.getCat1_id();
        if (cat1_id != null) {
            stmt.bindLong(6, cat1_id);
        }
 
        Long cat2_id = entity.getCat2_id();
        if (cat2_id != null) {
            stmt.bindLong(7, cat2_id);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
 
        Boolean promotional = entity.getPromotional();
        if (promotional != null) {
            stmt.bindLong(9, promotional ? 1L: 0L);
        }
 
        Boolean is_marketing_msg = entity.getIs_marketing_msg();
        if (is_marketing_msg != null) {
            stmt.bindLong(10, is_marketing_msg ? 1L: 0L);
        }
 
        Boolean is_marketing_msg_ph = entity.getIs_marketing_msg_ph();
        if (is_marketing_msg_ph != null) {
            stmt.bindLong(11, is_marketing_msg_ph ? 1L: 0L);
        }
 
        Boolean salable = entity.getSalable();
        if (salable != null) {
            stmt.bindLong(12, salable ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(13, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(15, SID);
        }
        stmt.bindLong(16, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(ProductSpec entity) {
        // After the base class's own attach step, gives the entity the session stored in this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; it is 0 for a plain query
        // and nonzero when the columns follow others in a joined row.
        return cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
    }    

    @Override
    public ProductSpec readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which equals the Property ordinals;
        // every column except createdAt is null-checked, because createdAt is the only NOT NULL
        // column.
        ProductSpec entity = new ProductSpec( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // group_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // brand_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // cat1_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // cat2_id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // enabled
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // promotional
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // is_marketing_msg
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // is_marketing_msg_ph
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // salable
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // id
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // valid
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // SID
            new java.util.Date(cursor.getLong(offset + 15)), // createdAt
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductSpec entity, int offset) {
        // Refills an existing instance in place, reading the same offsets as the constructing
        // overload; any column change must be made in both readers.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setGroup_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBrand_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCat1_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCat2_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPromotional(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIs_marketing_msg(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIs_marketing_msg_ph(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSalable(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setValid(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 15)));
        entity.setUpdatedAt(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductSpec entity, long rowId) {
        // rowId is SQLite's rowid, which for an INTEGER PRIMARY KEY column is the "_id" value
        // itself; for example, the first insert into an empty table gives 1, stored on the entity
        // and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductSpec entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductSpec entity) {
        // Unlike getKey, this dereferences the entity directly, so a null argument throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing instance through the
        // three-argument readEntity instead of only creating new ones.
        return true;
    }
    
    /** Internal query to resolve the "productSpecs" to-many relationship of ProductBrand. */
    public List<ProductSpec> _queryProductBrand_ProductSpecs(Long brand_id) {
        // Locking the DAO keeps two threads from both building the query; eq(null) only creates
        // the placeholder that setParameter fills on each call.
        synchronized (this) {
            if (productBrand_ProductSpecsQuery == null) {
                QueryBuilder<ProductSpec> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Brand_id.eq(null));
                productBrand_ProductSpecsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not interfere with calls running on other threads.
        Query<ProductSpec> query = productBrand_ProductSpecsQuery.forCurrentThread();
        query.setParameter(0, brand_id);
        // For example, brand_id 7 returns every spec whose BRAND_ID column is 7, as a newly loaded
        // list.
        return query.list();
    }

    /** Internal query to resolve the "productSpecs" to-many relationship of ProductCat1. */
    public List<ProductSpec> _queryProductCat1_ProductSpecs(Long cat1_id) {
        // Same lazy build and per-thread reuse as the brand query, filtering on CAT1_ID.
        synchronized (this) {
            if (productCat1_ProductSpecsQuery == null) {
                QueryBuilder<ProductSpec> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Cat1_id.eq(null));
                productCat1_ProductSpecsQuery = queryBuilder.build();
            }
        }
        Query<ProductSpec> query = productCat1_ProductSpecsQuery.forCurrentThread();
        query.setParameter(0, cat1_id);
        return query.list();
    }

    /** Internal query to resolve the "productSpecs" to-many relationship of ProductCat2. */
    public List<ProductSpec> _queryProductCat2_ProductSpecs(Long cat2_id) {
        // Same lazy build and per-thread reuse as the brand query, filtering on CAT2_ID.
        synchronized (this) {
            if (productCat2_ProductSpecsQuery == null) {
                QueryBuilder<ProductSpec> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Cat2_id.eq(null));
                productCat2_ProductSpecsQuery = queryBuilder.build();
            }
        }
        Query<ProductSpec> query = productCat2_ProductSpecsQuery.forCurrentThread();
        query.setParameter(0, cat2_id);
        return query.list();
    }

    /** Internal query to resolve the "productSpecs" to-many relationship of ProductGroup. */
    public List<ProductSpec> _queryProductGroup_ProductSpecs(Long group_id) {
        // Same lazy build and per-thread reuse as the brand query, filtering on GROUP_ID.
        synchronized (this) {
            if (productGroup_ProductSpecsQuery == null) {
                QueryBuilder<ProductSpec> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Group_id.eq(null));
                productGroup_ProductSpecsQuery = queryBuilder.build();
            }
        }
        Query<ProductSpec> query = productGroup_ProductSpecsQuery.forCurrentThread();
        query.setParameter(0, group_id);
        return query.list();
    }

    /**
     * Cached deep SELECT text; built on the first call to getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order T, T0, T1, T2, T3, which is the order loadCurrentDeep
            // walks when it advances its offset; reordering one without the other misreads the
            // row.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProductGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductBrandDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductCat1Dao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getProductCat2Dao().getAllColumns());
            builder.append(" FROM PRODUCT_SPEC T");
            // LEFT JOINs keep spec rows whose foreign key is null or matches no row, with the
            // joined table's columns all NULL for that row.
            builder.append(" LEFT JOIN PRODUCT_GROUP T0 ON T.\"GROUP_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_BRAND T1 ON T.\"BRAND_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_CAT1 T2 ON T.\"CAT1_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_CAT2 T3 ON T.\"CAT2_ID\"=T3.\"_id\"");
            // The trailing space lets callers append "WHERE ..." straight onto the cached string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProductSpec loadCurrentDeep(Cursor cursor, boolean lock) {
        // The spec's own columns come first in each joined row, so it is read at offset 0.
        ProductSpec entity = loadCurrent(cursor, 0, lock);
        // ProductSpec has 17 columns, so the group's columns start at offset 17 and the brand's at
        // 17 plus the group DAO's column count, and so on.
        int offset = getAllColumns().length;

        ProductGroup group = loadCurrentOther(daoSession.getProductGroupDao(), cursor, offset);
        entity.setGroup(group);
        // Each step adds the column count of the DAO just read, so the next entity's columns are
        // read from the right place.
        offset += daoSession.getProductGroupDao().getAllColumns().length;

        ProductBrand brand = loadCurrentOther(daoSession.getProductBrandDao(), cursor, offset);
        entity.setBrand(brand);
        offset += daoSession.getProductBrandDao().getAllColumns().length;

        ProductCat1 cat1 = loadCurrentOther(daoSession.getProductCat1Dao(), cursor, offset);
        entity.setCat1(cat1);
        offset += daoSession.getProductCat1Dao().getAllColumns().length;

        ProductCat2 cat2 = loadCurrentOther(daoSession.getProductCat2Dao(), cursor, offset);
        entity.setCat2(cat2);

        return entity;    
    }

    public ProductSpec loadDeep(Long key) {
        // The WHERE clause built below binds exactly one value, so the table must have a single
        // primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's primary key column, so the lookup
        // matches on "_id".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal text, the form rawQuery's selection arguments take.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row gives null; more than one row throws, with the count in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // The cursor is closed in the finally block below whether this returns or throws.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ProductSpec objects. */
    public List<ProductSpec> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the cursor's row count, so adding rows does not grow it.
        List<ProductSpec> list = new ArrayList<ProductSpec>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, instead of locking for each row; the finally block unlocks it even if a
            // read throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the scope, if present, is already held by this method.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<ProductSpec> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Always closes the cursor, even when reading fails, so callers must not use it after this
        // returns.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProductSpec> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT's trailing space, so it must start with its own
        // keyword and name columns through the aliases, for example "WHERE T.\"BRAND_ID\"=?" with
        // the brand id as the one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
