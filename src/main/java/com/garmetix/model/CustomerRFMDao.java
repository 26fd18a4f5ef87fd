/*
 * Maps CustomerRFM entities to rows of the CUSTOMER_RFM SQLite table through greenDAO's
 * AbstractDao, keyed by the Long "_id" column. Writes go through bindValues, which binds each
 * non-null field at a parameter index one above its Properties ordinal. Reads go through
 * readEntity and readKey, which use the same ordinals added to a cursor offset. Two lazily built,
 * cached queries fetch rows by brand_id or product_spec_id. The deep-load methods build one SELECT
 * that LEFT JOINs PRODUCT_SPEC and PRODUCT_BRAND, so an entity and its linked spec and brand are
 * read from a single cursor row. Deep loading and attachEntity rely on the DaoSession given to the
 * two-argument constructor.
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
 * DAO for table "CUSTOMER_RFM".
*/
public class CustomerRFMDao extends AbstractDao<CustomerRFM, Long> {

    /**
     * createTable, dropTable and the deep SELECT each spell this table name out literally, so a
     * rename has to touch all of them.
     */
    public static final String TABLENAME = "CUSTOMER_RFM";

    /**
     * Properties of entity CustomerRFM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in every all-column SELECT, and readEntity
         * adds it to the cursor offset. bindValues uses that position plus one as its parameter
         * index, so customer_sid at 0 binds to parameter 1.
         */
        public final static Property Customer_sid = new Property(0, Long.class, "customer_sid", false, "CUSTOMER_SID");
        public final static Property Contact_sid = new Property(1, Long.class, "contact_sid", false, "CONTACT_SID");
        public final static Property Order_item_sid = new Property(2, Long.class, "order_item_sid", false, "ORDER_ITEM_SID");
        public final static Property Order_sid = new Property(3, Long.class, "order_sid", false, "ORDER_SID");
        public final static Property CustomerName = new Property(4, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property Product_spec_id = new Property(5, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        public final static Property ProductSpecName = new Property(6, String.class, "productSpecName", false, "PRODUCT_SPEC_NAME");
        public final static Property Brand_id = new Property(7, Long.class, "brand_id", false, "BRAND_ID");
        public final static Property BrandName = new Property(8, String.class, "brandName", false, "BRAND_NAME");
        public final static Property Qty = new Property(9, Long.class, "qty", false, "QTY");
        public final static Property Price = new Property(10, Double.class, "price", false, "PRICE");
        public final static Property Total = new Property(11, Double.class, "total", false, "TOTAL");
        /**
         * Date properties are stored as INTEGER milliseconds through Date.getTime and rebuilt with
         * new Date(long) on read.
         */
        public final static Property Date = new Property(12, java.util.Date.class, "date", false, "DATE");
        public final static Property CampaignName = new Property(13, String.class, "campaignName", false, "CAMPAIGN_NAME");
        /**
         * This is the only property flagged as primary key, and position 14 is the column readKey
         * reads.
         */
        public final static Property Id = new Property(14, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(15, Boolean.class, "valid", false, "VALID");
        /**
         * createTable declares SID UNIQUE, so inserting a second row with the same non-null SID
         * fails in SQLite, while several rows with a NULL SID are allowed.
         */
        public final static Property SID = new Property(16, Long.class, "SID", false, "SID");
        /**
         * The column is NOT NULL and is bound without a null check, so every entity must have
         * createdAt set before it is inserted or updated.
         */
        public final static Property CreatedAt = new Property(17, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(18, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * Built on first use inside synchronized(this) and then reused. Each call takes a per-thread
     * copy, so the cached instance is never given parameters directly.
     */
    private Query<CustomerRFM> productBrand_CustomerRFMsQuery;
    private Query<CustomerRFM> productSpec_CustomerRFMsQuery;
    /**
     * Cached text of the joined SELECT, filled by the first getSelectDeep call.
     */
    private String selectDeep;

    public CustomerRFMDao(DaoConfig config) {
        super(config);
    }

    public CustomerRFMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because bindValues and readEntity
        // address columns by position. _id is AUTOINCREMENT, so a row inserted without an id gets
        // a new, never-reused rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_RFM\" (" + //
                "\"CUSTOMER_SID\" INTEGER," + // 0: customer_sid
                "\"CONTACT_SID\" INTEGER," + // 1: contact_sid
                "\"ORDER_ITEM_SID\" INTEGER," + // 2: order_item_sid
                "\"ORDER_SID\" INTEGER," + // 3: order_sid
                "\"CUSTOMER_NAME\" TEXT," + // 4: customerName
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 5: product_spec_id
                "\"PRODUCT_SPEC_NAME\" TEXT," + // 6: productSpecName
                "\"BRAND_ID\" INTEGER," + // 7: brand_id
                "\"BRAND_NAME\" TEXT," + // 8: brandName
                "\"QTY\" INTEGER," + // 9: qty
                "\"PRICE\" REAL," + // 10: price
                "\"TOTAL\" REAL," + // 11: total
                "\"DATE\" INTEGER," + // 12: date
                "\"CAMPAIGN_NAME\" TEXT," + // 13: campaignName
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 14: id
                "\"VALID\" INTEGER," + // 15: valid
                "\"SID\" INTEGER UNIQUE ," + // 16: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 17: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 18: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_RFM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerRFM entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first resets every parameter to NULL, so a null field cannot carry over the
        // previous entity's value.
        stmt.clearBindings();
 
        Long customer_sid = entity.getCustomer_sid();
        if (customer_sid != null) {
            stmt.bindLong(1, customer_sid);
        }
 
        Long contact_sid = entity.getContact_sid();
        if (contact_sid != null) {
            stmt.bindLong(2, contact_sid);
        }
 
        Long order_item_sid = entity.getOrder_item_sid();
        if (order_item_sid != null) {
            stmt.bindLong(3, order_item_sid);
        }
 
        Long order_sid = entity.getOrder_sid();
        if (order_sid != null) {
            stmt.bindLong(4, order_sid);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(5, customerName);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(6, product_spec_id);
        }
 
        String productSpecName = entity.getProductSpecName();
        if (productSpecName != null) {
            stmt.bindString(7, productSpecName);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(8, brand_id);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(9, brandName);
        }
 
        Long qty = entity.getQty();
        if (qty != null) {
            stmt.bindLong(10, qty);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(12, total);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A date of 1000 ms after the epoch is stored as 1000; readEntity turns it back into
            // new Date(1000).
            stmt.bindLong(13, date.getTime());
        }
 
        String campaignName = entity.getCampaignName();
        if (campaignName != null) {
            stmt.bindString(14, campaignName);
        }
 
        // When id is null, parameter 15 stays NULL, so SQLite assigns the next rowid, and
        // updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(15, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; on read, any nonzero value becomes true.
            stmt.bindLong(16, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(17, SID);
        }
        // createdAt is not null-checked: a null createdAt throws NullPointerException here, before
        // the statement runs.
        stmt.bindLong(18, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(19, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerRFM entity) {
        // This mirrors the DatabaseStatement overload for a raw Android SQLiteStatement. Both must
        // bind the same indexes, or rows written through one path would read back differently.
        stmt.clearBindings();
 
        Long customer_sid = entity.getCustomer_sid();
        if (customer_sid != null) {
            stmt.bindLong(1, customer_sid);
        }
 
        Long contact_sid = entity.getContact_sid();
        if (contact_sid != null) {
            stmt.bindLong(2, contact_sid);
        }
 
        Long order_item_sid = entity.getOrder_item_sid();
        if (order_item_sid != null) {
            stmt.bindLong(3, order_item_sid);
        }
 
        Long order_sid = entity.getOrder_sid();
        if (order_sid != null) {
            stmt.bindLong(4, order_sid);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(5, customerName);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(6, product_spec_id);
        }
 
        String productSpecName = entity.getProductSpecName();
        if (productSpecName != null) {
            stmt.bindString(7, productSpecName);
        }
 
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(8, brand_id);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(9, brandName);
        }
 
        Long qty = entity.getQty();
        if (qty != null) {
            stmt.bindLong(10, qty);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
 
        Double total = entity.getTotal();
        if (total != null) {
            stmt.bindDouble(12, total);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(13, date.getTime());
        }
 
        String campaignName = entity.getCampaignName();
        if (campaignName != null) {
            stmt.bindString(14, campaignName);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(15, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(16, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(17, SID);
        }
        // As in the other overload, a null createdAt throws NullPointerException here.
        stmt.bindLong(18, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(19, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(CustomerRFM entity) {
        // The base class registers the entity first; then the entity is given the session this DAO
        // holds, which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this table's columns start anywhere in a row; the deep SELECT puts them
        // first, at offset 0, so _id is read at column 14.
        return cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
    }    

    /** @inheritdoc */
    @Override
    public CustomerRFM readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order. Each nullable column is checked with isNull so that
        // a SQL NULL becomes Java null rather than a numeric default. createdAt at offset 17 is
        // read without a check, which relies on the NOT NULL column.
        CustomerRFM entity = new CustomerRFM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_sid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_sid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // order_item_sid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // order_sid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // product_spec_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productSpecName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // brand_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // brandName
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // qty
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // price
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // total
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // date
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // campaignName
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // id
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // valid
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // SID
            new java.util.Date(cursor.getLong(offset + 17)), // createdAt
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerRFM entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and null handling as the
        // constructing overload above.
        entity.setCustomer_sid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_sid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrder_item_sid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrder_sid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCustomerName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProduct_spec_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProductSpecName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBrand_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBrandName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQty(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setTotal(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setCampaignName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setValid(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setSID(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // No isNull check is needed, because createTable makes CREATED_AT NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdatedAt(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerRFM entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is SQLite's rowid, so the rowId returned by
        // insert is the new _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerRFM entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomerRFM entity) {
        // The entity is dereferenced directly, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "productBrand_CustomerRFMs" to-many relationship of ProductBrand. */
    public List<CustomerRFM> _queryProductBrand_CustomerRFMs(Long brand_id) {
        // The lock covers only the one-time build, so two threads cannot both create the query.
        // eq(null) creates parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (productBrand_CustomerRFMsQuery == null) {
                QueryBuilder<CustomerRFM> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Brand_id.eq(null));
                productBrand_CustomerRFMsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 cannot change a
        // query running on another thread. For example, brand_id 7 lists the rows whose BRAND_ID
        // is 7.
        Query<CustomerRFM> query = productBrand_CustomerRFMsQuery.forCurrentThread();
        query.setParameter(0, brand_id);
        return query.list();
    }

    /** Internal query to resolve the "productSpec_CustomerRFMs" to-many relationship of ProductSpec. */
    public List<CustomerRFM> _queryProductSpec_CustomerRFMs(Long product_spec_id) {
        // Same pattern as the brand query: a one-time synchronized build with parameter 0 filled
        // per call.
        synchronized (this) {
            if (productSpec_CustomerRFMsQuery == null) {
                QueryBuilder<CustomerRFM> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Product_spec_id.eq(null));
                productSpec_CustomerRFMsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps the product_spec_id set here apart from other threads' calls.
        Query<CustomerRFM> query = productSpec_CustomerRFMsQuery.forCurrentThread();
        query.setParameter(0, product_spec_id);
        return query.list();
    }

    /**
     * Column order is this table (alias T), then ProductSpec (T0), then ProductBrand (T1);
     * loadCurrentDeep reads in exactly that order. LEFT JOIN keeps rows that have no matching spec
     * or brand, leaving those columns NULL. The trailing space lets callers append a WHERE clause
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductBrandDao().getAllColumns());
            builder.append(" FROM CUSTOMER_RFM T");
            builder.append(" LEFT JOIN PRODUCT_SPEC T0 ON T.\"PRODUCT_SPEC_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_BRAND T1 ON T.\"BRAND_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CustomerRFM loadCurrentDeep(Cursor cursor, boolean lock) {
        CustomerRFM entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after this table's columns. With 19 CUSTOMER_RFM columns,
        // the spec columns start at 19 and the brand columns at 19 plus the number of ProductSpec
        // columns.
        int offset = getAllColumns().length;

        // The spec is read from the T0 block of the same cursor row, so no separate query is
        // issued.
        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);
        // Moving past the spec block must match the T0-then-T1 order in getSelectDeep, or the
        // brand would be read from the wrong columns.
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        ProductBrand brand = loadCurrentOther(daoSession.getProductBrandDao(), cursor, offset);
        entity.setBrand(brand);

        return entity;    
    }

    public CustomerRFM loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, which the single "?" below
        // depends on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // For key 42, the SQL becomes the deep SELECT followed by a WHERE on T's primary-key
        // column with "?", and "42" is passed as the argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws IllegalStateException with the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing true makes loadCurrentDeep lock the identity scope itself, since no outer
            // lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CustomerRFM objects. */
    public List<CustomerRFM> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor returns the empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<CustomerRFM> list = new ArrayList<CustomerRFM>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, which is why each row is loaded with lock false. The finally block unlocks
            // it even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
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
    
    /**
     * Closes the cursor even when reading a row throws, so callers do not have to.
     */
    protected List<CustomerRFM> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CustomerRFM> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep SELECT's trailing space, so it must
        // begin with a keyword such as WHERE or ORDER BY and refer to columns through the aliases
        // T, T0 or T1. For example, queryDeep("WHERE T.\"BRAND_ID\"=?", "7") lists the joined rows
        // for brand 7.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
