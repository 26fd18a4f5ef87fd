/*
 * Maps SwapStock entities to the SWAP_STOCK SQLite table through greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into insert and update
 * statements, and readKey and readEntity rebuild entities from cursor rows. Column positions 0–9
 * are shared by the Property ordinals, the CREATE TABLE column order, the bind indexes (ordinal +
 * 1) and the cursor offsets, so all four must change together. The deep-load path builds one
 * SELECT that left-joins PRODUCT_SPEC, VISIT and CUSTOMER, then splits each row by each DAO's
 * column count to fill the entity and its three related objects.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "SWAP_STOCK".
*/
public class SwapStockDao extends AbstractDao<SwapStock, Long> {

    public static final String TABLENAME = "SWAP_STOCK";

    /**
     * Properties of entity SwapStock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is also its cursor offset and its
         * bind index minus one; the boolean marks the primary key, and only Id, mapped to the
         * "_id" column, sets it.
         */
        public final static Property Productspec_id = new Property(0, Long.class, "productspec_id", false, "PRODUCTSPEC_ID");
        public final static Property Customer_id = new Property(1, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Visit_id = new Property(2, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Qty = new Property(3, Float.class, "qty", false, "QTY");
        public final static Property Doc_date = new Property(4, java.util.Date.class, "doc_date", false, "DOC_DATE");
        /**
         * The key sits at position 5 rather than first, which is why readKey reads offset + 5 and
         * bindValues binds the id at index 6.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        /**
         * The SID column is declared UNIQUE in createTable, so two rows with the same non-null SID
         * cannot both be stored.
         */
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Cached deep-join SELECT text, built on the first call to getSelectDeep and reused
     * afterwards.
     */
    private String selectDeep;

    /**
     * Used by attachEntity and every deep-load method to reach the ProductSpec, Visit and Customer
     * DAOs.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attachEntity passes null to entities and any deep-load call fails
     * when it dereferences the session.
     */
    public SwapStockDao(DaoConfig config) {
        super(config);
    }
    
    public SwapStockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so
        // running it against an existing table is a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the SQLite row id. CREATED_AT is
        // NOT NULL, which matches bindValues binding index 9 without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"SWAP_STOCK\" (" + //
                "\"PRODUCTSPEC_ID\" INTEGER," + // 0: productspec_id
                "\"CUSTOMER_ID\" INTEGER," + // 1: customer_id
                "\"VISIT_ID\" INTEGER," + // 2: visit_id
                "\"QTY\" REAL," + // 3: qty
                "\"DOC_DATE\" INTEGER," + // 4: doc_date
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SWAP_STOCK\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at its ordinal + 1, storing dates as epoch milliseconds, valid as 1 or 0
     * and qty as a double. For example, qty 2.5f, valid true and id null bind index 4 to 2.5 and
     * index 7 to 1, and leave index 6 NULL so SQLite assigns the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SwapStock entity) {
        // The statement is reused across entities, so this clear is what makes a null field end up
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long productspec_id = entity.getProductspec_id();
        if (productspec_id != null) {
            stmt.bindLong(1, productspec_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(2, customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(3, visit_id);
        }
 
        Float qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(4, qty);
        }
 
        java.util.Date doc_date = entity.getDoc_date();
        if (doc_date != null) {
            stmt.bindLong(5, doc_date.getTime());
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // A true value is stored as 1 and false as 0; readEntity maps any non-zero value back
            // to true.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        // createdAt is dereferenced without a check, so an entity with a null createdAt throws
        // NullPointerException here before any row is written.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the raw Android statement type; the two
     * bodies must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SwapStock entity) {
        stmt.clearBindings();
 
        Long productspec_id = entity.getProductspec_id();
        if (productspec_id != null) {
            stmt.bindLong(1, productspec_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(2, customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(3, visit_id);
        }
 
        Float qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(4, qty);
        }
 
        java.util.Date doc_date = entity.getDoc_date();
        if (doc_date != null) {
            stmt.bindLong(5, doc_date.getTime());
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    /**
     * After the base class registers the entity, this hands it the session stored by the
     * two-argument constructor.
     */
    @Override
    protected final void attachEntity(SwapStock entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a joined row where this table's columns do not
        // start at 0; the key is the sixth column, hence + 5.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public SwapStock readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull before it is read, except CREATED_AT, which
        // the schema declares NOT NULL.
        SwapStock entity = new SwapStock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // productspec_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customer_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visit_id
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // qty
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // doc_date
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SwapStock entity, int offset) {
        // Overwrites all ten fields of an existing instance in place, using the same offsets as
        // the constructor form above.
        entity.setProductspec_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVisit_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQty(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDoc_date(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SwapStock entity, long rowId) {
        // Because _id aliases the row id, the id returned by the insert becomes the entity's key
        // directly.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SwapStock entity) {
        // Null-safe: a null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SwapStock entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The built text reads "SELECT T.<cols>,T0.<cols>,T1.<cols>,T2.<cols> FROM SWAP_STOCK T LEFT
     * JOIN ..." with ProductSpec, Visit and Customer in that order. loadCurrentDeep walks the
     * columns in the same order. LEFT JOIN keeps swap rows whose foreign keys are null or match no
     * row.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getVisitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCustomerDao().getAllColumns());
            builder.append(" FROM SWAP_STOCK T");
            builder.append(" LEFT JOIN PRODUCT_SPEC T0 ON T.\"PRODUCTSPEC_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN VISIT T1 ON T.\"VISIT_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CUSTOMER T2 ON T.\"CUSTOMER_ID\"=T2.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * The related objects are read from consecutive column blocks. With SWAP_STOCK's 10 columns,
     * ProductSpec starts at offset 10; if ProductSpec has n columns, Visit starts at 10 + n, and
     * Customer starts after Visit's columns.
     */
    protected SwapStock loadCurrentDeep(Cursor cursor, boolean lock) {
        SwapStock entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        Visit visit = loadCurrentOther(daoSession.getVisitDao(), cursor, offset);
        entity.setVisit(visit);
        offset += daoSession.getVisitDao().getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setCustomer(customer);

        return entity;    
    }

    /**
     * A null key returns null without querying. A key that matches more than one row throws
     * IllegalStateException.
     */
    public SwapStock loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T."_id" with a ? placeholder, which is filled by the key's
        // string form below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. A cursor whose first row is not also its last means more than one
            // match.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SwapStock objects. */
    public List<SwapStock> loadAllDeepFromCursor(Cursor cursor) {
        // The identity scope is locked once for the whole batch and pre-sized to the row count.
        // That is why loadCurrentDeep is called with lock false. An empty cursor returns an empty
        // list without touching the scope.
        int count = cursor.getCount();
        List<SwapStock> list = new ArrayList<SwapStock>(count);
        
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
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<SwapStock> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SwapStock> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT, so it must
        // supply its own keyword, such as "WHERE T.\"VISIT_ID\"=?". Each selectionArg fills one ?
        // in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
