/*
 * greenDAO data-access class that maps SalesAvgProduct to the SALES_AVG_PRODUCT table. The
 * Properties ordinals fix the column order, and bindValues, readKey and both readEntity methods
 * rely on it: bind index is ordinal + 1 and cursor column is offset + ordinal. attachEntity hands
 * the DaoSession to each entity so its lazy relation getters work. The deep-load methods build one
 * cached SELECT that LEFT JOINs CUSTOMER, PRODUCT_SPEC and CAMPAIGN, then split each cursor row
 * into the entity and its three related objects; they need the constructor that receives a
 * DaoSession.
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

/** 
 * DAO for table "SALES_AVG_PRODUCT".
*/
public class SalesAvgProductDao extends AbstractDao<SalesAvgProduct, Long> {

    /**
     * Matches the name returned by SalesAvgProduct.getTableName and used in createTable.
     */
    public static final String TABLENAME = "SALES_AVG_PRODUCT";

    /**
     * Properties of entity SalesAvgProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * SalesAvgProduct uses the names as JSON keys and the column names in its SQL. Only Id is
         * a primary key and maps to _id, while SID is a separate UNIQUE column.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Product_id = new Property(1, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Avg_value = new Property(2, String.class, "avg_value", false, "AVG_VALUE");
        public final static Property Campaign_id = new Property(3, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null with the one-argument constructor; attachEntity then passes null to entities, and
     * getSelectDeep and loadCurrentDeep throw NullPointerException when they reach the related
     * DAOs.
     */
    private DaoSession daoSession;

    /**
     * Text of the joined SELECT, built once by getSelectDeep and reused afterwards.
     */
    private java.lang.String selectDeep;
    public SalesAvgProductDao(DaoConfig config) {
        super(config);
    }
    
    public SalesAvgProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the create does not fail on an existing table. _id is AUTOINCREMENT,
        // SID is UNIQUE so two rows cannot share a SID (SQLite still allows several NULLs), and
        // CREATED_AT is NOT NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_AVG_PRODUCT\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"PRODUCT_ID\" INTEGER," + // 1: product_id
                "\"AVG_VALUE\" TEXT," + // 2: avg_value
                "\"CAMPAIGN_ID\" INTEGER," + // 3: campaign_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_AVG_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesAvgProduct entity) {
        // Clearing first stops values from the previous entity carrying over on a reused
        // statement; each null field is then left unbound and written as NULL. A null id leaves
        // _id to AUTOINCREMENT.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(2, product_id);
        }
 
        String avg_value = entity.getAvg_value();
        if (avg_value != null) {
            stmt.bindString(3, avg_value);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(4, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stores true as 1 and false as 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        // Bound without a null check because CREATED_AT is NOT NULL; a null createdAt throws
        // NullPointerException before any write.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesAvgProduct entity) {
        // Same bindings as the DatabaseStatement variant for the Android statement type, so the
        // two must change together.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(2, product_id);
        }
 
        String avg_value = entity.getAvg_value();
        if (avg_value != null) {
            stmt.bindString(3, avg_value);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(4, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(SalesAvgProduct entity) {
        // After the base attach, gives the entity this DAO's session so its relation getters and
        // delete, refresh and update can work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at ordinal 4, so with offset 0 it is read from cursor column
        // 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public SalesAvgProduct readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL becomes a Java null instead of
        // 0; CREATED_AT is read without the check because the table declares it NOT NULL.
        SalesAvgProduct entity = new SalesAvgProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // product_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avg_value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // campaign_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SalesAvgProduct entity, int offset) {
        // Overwrites every field of an existing entity; cached relation objects are not cleared
        // here, but their getters reload once an id differs from its resolved key.
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProduct_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAvg_value(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCampaign_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesAvgProduct entity, long rowId) {
        // Stores the SQLite row id as _id, which for an INTEGER PRIMARY KEY column is that
        // column's value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SalesAvgProduct entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesAvgProduct entity) {
        // Only the local _id counts, so an entity with a SID but no _id is treated as having no
        // key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected java.lang.String getSelectDeep() {
        // Builds once a SELECT of this table's columns under alias T followed by all columns of
        // CUSTOMER (T0), PRODUCT_SPEC (T1) and CAMPAIGN (T2). LEFT JOIN keeps rows whose related
        // record is missing, giving NULL columns for it. The trailing space lets callers append a
        // WHERE directly, and the column order must match the offsets in loadCurrentDeep.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCampaignDao().getAllColumns());
            builder.append(" FROM SALES_AVG_PRODUCT T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"CUSTOMER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_SPEC T1 ON T.\"PRODUCT_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CAMPAIGN T2 ON T.\"CAMPAIGN_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SalesAvgProduct loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the entity from column 0, then each related object by advancing offset past the
        // previous block of columns. Example: this table has 9 columns, so Customer starts at
        // column 9; if Customer had 12 columns, ProductSpec would start at column 21.
        SalesAvgProduct entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        // setCustomer also overwrites customer_id with the loaded customer's id, or with null when
        // null is passed.
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        Campaign campaign = loadCurrentOther(daoSession.getCampaignDao(), cursor, offset);
        entity.setCampaign(campaign);

        return entity;    
    }

    public SalesAvgProduct loadDeep(Long key) {
        // Loads one entity and its relations by _id: a null key returns null without a query, no
        // row returns null and more than one row throws IllegalStateException. assertSinglePk
        // guards the WHERE on a single primary-key column, whose value is passed as a string
        // argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held, unlike
            // loadAllDeepFromCursor, which passes false inside its own lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SalesAvgProduct objects. */
    public List<SalesAvgProduct> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count and holds the identity-scope lock once for all rows,
        // reserving room for count entries; the finally block unlocks even if a row fails, and an
        // empty cursor returns an empty list without locking.
        int count = cursor.getCount();
        List<SalesAvgProduct> list = new ArrayList<SalesAvgProduct>(count);
        
        if (cursor.moveToFirst()) {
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
    
    protected List<SalesAvgProduct> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading throws, so callers of queryDeep need not close it.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SalesAvgProduct> queryDeep(String where, String... selectionArg) {
        // where is appended right after the cached SELECT, so it must start with a keyword such as
        // WHERE and name columns through the aliases T, T0, T1 and T2; selectionArg fills its ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
