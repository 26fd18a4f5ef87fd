/*
 * greenDAO access object for the INVOICE_ITEM table. It maps twelve columns to InvoiceItem fields
 * by position: each Property ordinal is the cursor column offset and one less than the statement
 * bind index. It creates and drops the table, binds items into insert and update statements, reads
 * cursor rows back into items, and attaches its session to each managed item. Two lazily built
 * queries serve the to-many relations from Invoice and ProductSpec. The deep-load methods join the
 * invoice and product spec rows in one SELECT, so both to-one relations are filled without further
 * queries.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class InvoiceItemDao extends AbstractDao<InvoiceItem, Long> {

    /**
     * Same name as InvoiceItem.getTableName and the name used in createTable.
     */
    public static final String TABLENAME = "INVOICE_ITEM";

    /**
     * Properties of entity InvoiceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments: ordinal (cursor offset), Java type, field name (also used as the JSON key by
         * InvoiceItem.setJSON), primary-key flag, and column name.
         */
        public final static Property Price = new Property(0, Double.class, "price", false, "PRICE");
        public final static Property RowTotal = new Property(1, Double.class, "rowTotal", false, "ROW_TOTAL");
        public final static Property Qty = new Property(2, Double.class, "qty", false, "QTY");
        public final static Property FinalTotal = new Property(3, Double.class, "finalTotal", false, "FINAL_TOTAL");
        public final static Property Discount = new Property(4, Double.class, "discount", false, "DISCOUNT");
        public final static Property Invoice_id = new Property(5, Long.class, "invoice_id", false, "INVOICE_ID");
        public final static Property Product_spec_id = new Property(6, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        /**
         * The only primary-key property. Its column is "_id" and its ordinal 7 is what readKey
         * reads.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(9, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(10, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only set by the two-argument constructor. attachEntity and the deep loads dereference it, so
     * they need a DAO built that way.
     */
    private DaoSession daoSession;

    public InvoiceItemDao(DaoConfig config) {
        super(config);
    }

    public InvoiceItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "INVOICE_ITEM"
        // (...); with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is NOT NULL, and SID is UNIQUE, so a second row with the same server id is
        // rejected by SQLite, while several NULL SIDs are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE_ITEM\" (" + //
                "\"PRICE\" REAL," + // 0: price
                "\"ROW_TOTAL\" REAL," + // 1: rowTotal
                "\"QTY\" REAL," + // 2: qty
                "\"FINAL_TOTAL\" REAL," + // 3: finalTotal
                "\"DISCOUNT\" REAL," + // 4: discount
                "\"INVOICE_ID\" INTEGER," + // 5: invoice_id
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 6: product_spec_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 7: id
                "\"VALID\" INTEGER," + // 8: valid
                "\"SID\" INTEGER UNIQUE ," + // 9: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvoiceItem entity) {
        // Bindings are cleared first so values from a previously bound item do not carry over. Any
        // parameter skipped below for a null field stays NULL.
        stmt.clearBindings();

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(1, price);
        }

        Double rowTotal = entity.getRowTotal();
        if (rowTotal != null) {
            stmt.bindDouble(2, rowTotal);
        }

        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(3, qty);
        }

        Double finalTotal = entity.getFinalTotal();
        if (finalTotal != null) {
            stmt.bindDouble(4, finalTotal);
        }

        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(5, discount);
        }

        Long invoice_id = entity.getInvoice_id();
        if (invoice_id != null) {
            stmt.bindLong(6, invoice_id);
        }

        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(7, product_spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, which readEntity turns back with != 0.
            stmt.bindLong(9, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
 
        // createdAt must be non-null, since getTime is called on it directly. This matches the NOT
        // NULL column.
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InvoiceItem entity) {
        // Same binding as the DatabaseStatement variant, for a plain Android SQLiteStatement.
        stmt.clearBindings();

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(1, price);
        }

        Double rowTotal = entity.getRowTotal();
        if (rowTotal != null) {
            stmt.bindDouble(2, rowTotal);
        }

        Double qty = entity.getQty();
        if (qty != null) {
            stmt.bindDouble(3, qty);
        }

        Double finalTotal = entity.getFinalTotal();
        if (finalTotal != null) {
            stmt.bindDouble(4, finalTotal);
        }

        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(5, discount);
        }

        Long invoice_id = entity.getInvoice_id();
        if (invoice_id != null) {
            stmt.bindLong(6, invoice_id);
        }

        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(7, product_spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(9, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(10, SID);
        }
 
        stmt.bindLong(11, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(InvoiceItem entity) {
        super.attachEntity(entity);
        // The session lets the item resolve its relations lazily and use delete, refresh and
        // update.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 7 is the _id column. offset is non-zero when this table's columns follow others
        // in a joined row.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public InvoiceItem readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the InvoiceItem constructor order, which
        // matches the column order.
        InvoiceItem entity = new InvoiceItem( //
            cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0), // price
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // rowTotal
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // qty
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // finalTotal
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // discount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // invoice_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // product_spec_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // valid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // SID
            new java.util.Date(cursor.getLong(offset + 10)), // createdAt
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvoiceItem entity, int offset) {
        entity.setPrice(cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0));
        entity.setRowTotal(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setQty(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setFinalTotal(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setDiscount(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setInvoice_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProduct_spec_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setValid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InvoiceItem entity, long rowId) {
        // The SQLite rowid returned by the insert becomes the item's id. With an INTEGER PRIMARY
        // KEY, rowid and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InvoiceItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvoiceItem entity) {
        // True once an id is set, whether from an insert, a load or a setter.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update() on these items.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of Invoice. */
    public List<InvoiceItem> _queryInvoice_Items(Long invoice_id) {
        // The query is built once, under the DAO lock. eq(null) only reserves parameter 0, which
        // each call fills in.
        synchronized (this) {
            if (invoice_ItemsQuery == null) {
                QueryBuilder<InvoiceItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Invoice_id.eq(null));
                invoice_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so concurrent callers do not
        // overwrite each other's parameter.
        Query<InvoiceItem> query = invoice_ItemsQuery.forCurrentThread();
        query.setParameter(0, invoice_id);
        return query.list();
    }
    /**
     * Lazily built and shared by every call of _queryInvoice_Items.
     */
    private Query<InvoiceItem> invoice_ItemsQuery;

    /** Internal query to resolve the "productSpecInvoiceItems" to-many relationship of ProductSpec. */
    public List<InvoiceItem> _queryProductSpec_InvoiceItems(Long product_spec_id) {
        // Same lazy, per-thread pattern as _queryInvoice_Items, filtered on PRODUCT_SPEC_ID.
        synchronized (this) {
            if (productSpec_InvoiceItemsQuery == null) {
                QueryBuilder<InvoiceItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Product_spec_id.eq(null));
                productSpec_InvoiceItemsQuery = queryBuilder.build();
            }
        }
        Query<InvoiceItem> query = productSpec_InvoiceItemsQuery.forCurrentThread();
        query.setParameter(0, product_spec_id);
        return query.list();
    }
    private Query<InvoiceItem> productSpec_InvoiceItemsQuery;

    /**
     * Cached deep SELECT without a WHERE clause, built on first use.
     */
    private String selectDeep;

    /**
     * Columns come in the order T (item), T0 (invoice), T1 (product spec), which loadCurrentDeep
     * relies on for its offsets. LEFT JOIN keeps items that have no matching invoice or spec, and
     * the trailing space lets a WHERE clause be appended.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getInvoiceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductSpecDao().getAllColumns());
            builder.append(" FROM INVOICE_ITEM T");
            builder.append(" LEFT JOIN INVOICE T0 ON T.\"INVOICE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_SPEC T1 ON T.\"PRODUCT_SPEC_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InvoiceItem loadCurrentDeep(Cursor cursor, boolean lock) {
        InvoiceItem entity = loadCurrent(cursor, 0, lock);
        // The item takes the first twelve columns, so invoice columns start at offset 12 and spec
        // columns at 12 plus the invoice column count.
        int offset = getAllColumns().length;

        Invoice items = loadCurrentOther(daoSession.getInvoiceDao(), cursor, offset);
        // setItems also rewrites invoice_id from the loaded invoice, and clears it if the loaded
        // invoice is null.
        entity.setItems(items);
        offset += daoSession.getInvoiceDao().getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);

        return entity;    
    }

    public InvoiceItem loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, since the key is passed as a
        // single string argument.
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
            // lock is true because this is a single load with no batch-wide identity-scope lock
            // held.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new InvoiceItem objects. */
    public List<InvoiceItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InvoiceItem> list = new ArrayList<InvoiceItem>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so each row below loads with lock false. The finally block unlocks even if a row
            // fails.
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
     * Closes the cursor even when reading throws.
     */
    protected List<InvoiceItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InvoiceItem> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the deep SELECT, so it must start with WHERE (or another
        // clause) and refer to the aliases T, T0 and T1. selectionArg fills its ? placeholders,
        // and the cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
