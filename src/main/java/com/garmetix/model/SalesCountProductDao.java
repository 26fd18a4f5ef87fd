/*
 * Serves as the greenDAO data-access object for SALES_COUNT_PRODUCT. It creates and drops the
 * table, binds an entity's nine fields into statements and reads them back from cursors, using the
 * column positions fixed in Properties. attachEntity hands the session to each entity it manages,
 * which makes that entity's relation getters and delete/refresh/update usable. The deep-load
 * methods build one SELECT that joins the customer, product spec and campaign tables, then fill
 * each entity and its three related objects from a single cursor row.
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
 * DAO for table "SALES_COUNT_PRODUCT".
 */
public class SalesCountProductDao extends AbstractDao<SalesCountProduct, Long> {

    public static final String TABLENAME = "SALES_COUNT_PRODUCT";

    /**
     * Properties of entity SalesCountProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset in
         * readEntity, and the bind index in bindValues is ordinal + 1. The name strings also serve
         * as JSON keys in SalesCountProduct.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Product_id = new Property(1, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Count_value = new Property(2, String.class, "count_value", false, "COUNT_VALUE");
        public final static Property Campaign_id = new Property(3, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. attachEntity and every deep-load method depend on
     * it.
     */
    private DaoSession daoSession;


    public SalesCountProductDao(DaoConfig config) {
        super(config);
    }
    
    public SalesCountProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so inserting a second row with the same server id fails. CREATED_AT is
        // NOT NULL, which is why createdAt is bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_COUNT_PRODUCT\" (" + //
                "\"CUSTOMER_ID\" INTEGER," + // 0: customer_id
                "\"PRODUCT_ID\" INTEGER," + // 1: product_id
                "\"COUNT_VALUE\" TEXT," + // 2: count_value
                "\"CAMPAIGN_ID\" INTEGER," + // 3: campaign_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_COUNT_PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesCountProduct entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values; any
        // parameter left unbound below is written as NULL.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(2, product_id);
        }
 
        String count_value = entity.getCount_value();
        if (count_value != null) {
            stmt.bindString(3, count_value);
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
            // Booleans are stored as 1 or 0; readEntity maps any non-zero value back to true.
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
    protected final void bindValues(SQLiteStatement stmt, SalesCountProduct entity) {
        // Same binding as the DatabaseStatement overload above; the two must be changed together.
        stmt.clearBindings();
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(2, product_id);
        }
 
        String count_value = entity.getCount_value();
        if (count_value != null) {
            stmt.bindString(3, count_value);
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
    protected final void attachEntity(SalesCountProduct entity) {
        super.attachEntity(entity);
        // With the one-argument constructor the session is null, so attached entities still report
        // being detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 4 is the _id column, per Properties.Id.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public SalesCountProduct readEntity(Cursor cursor, int offset) {
        // Nullable columns become null, and valid is read as a short where non-zero means true.
        // createdAt is read directly because the column is NOT NULL.
        SalesCountProduct entity = new SalesCountProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // product_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // count_value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // campaign_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SalesCountProduct entity, int offset) {
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProduct_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCount_value(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCampaign_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesCountProduct entity, long rowId) {
        // The row id SQLite returns from the insert becomes the entity's local id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SalesCountProduct entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesCountProduct entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. The main table is aliased T and the related tables T0 to T2. LEFT
        // JOIN keeps rows whose related row is missing, and the trailing space lets callers append
        // a clause.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCampaignDao().getAllColumns());
            builder.append(" FROM SALES_COUNT_PRODUCT T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"CUSTOMER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_SPEC T1 ON T.\"PRODUCT_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CAMPAIGN T2 ON T.\"CAMPAIGN_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SalesCountProduct loadCurrentDeep(Cursor cursor, boolean lock) {
        SalesCountProduct entity = loadCurrent(cursor, 0, lock);
        // Related columns follow the main ones in the order the SELECT lists them. Example: with 9
        // own columns, the customer starts at offset 9 and the product spec at 9 plus the
        // customer's column count.
        int offset = getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        // Each setter also stores the resolved key, so the entity's lazy getters will not query
        // again.
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        Campaign campaign = loadCurrentOther(daoSession.getCampaignDao(), cursor, offset);
        entity.setCampaign(campaign);

        return entity;    
    }

    public SalesCountProduct loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument for the single primary-key placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null, and more than one row is an IllegalStateException.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SalesCountProduct objects. */
    public List<SalesCountProduct> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SalesCountProduct> list = new ArrayList<SalesCountProduct>(count);
        
        // The identity scope is locked once for the whole loop, which is why each row is loaded
        // with lock false. An empty cursor yields an empty list, and the cursor is not closed
        // here.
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
    
    protected List<SalesCountProduct> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SalesCountProduct> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the deep select, so it must begin with its own keyword
        // such as WHERE. Its ? placeholders are bound from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
