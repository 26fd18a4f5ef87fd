/*
 * Stores WebsysOrderItem entities in the WEBSYS_ORDER_ITEM table through greenDAO's AbstractDao,
 * which calls the overrides here to move data between entity and row. bindValues writes fields
 * into statement positions 1 to 13, and readEntity reads them back from a cursor at offset plus
 * the same index minus one. The key is the _id column at index 8. A DaoSession kept from
 * construction is handed to every loaded entity and reaches the order and product-spec DAOs. Those
 * DAOs serve the joined "deep" loads and two cached queries that list the items of one order or
 * one product spec.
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

/** 
 * DAO for table "WEBSYS_ORDER_ITEM".
*/
public class WebsysOrderItemDao extends AbstractDao<WebsysOrderItem, Long> {

    /**
     * The same name is hard-coded in createTable, dropTable and the deep select, so a rename must
     * change all of them.
     */
    public static final String TABLENAME = "WEBSYS_ORDER_ITEM";

    /**
     * Properties of entity WebsysOrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index used by readEntity and, plus one, by
         * bindValues; it must follow the CREATE TABLE column order, which is why Id sits at 8
         * rather than 0.
         */
        public final static Property Price = new Property(0, Double.class, "price", false, "PRICE");
        public final static Property RowTotal = new Property(1, Double.class, "rowTotal", false, "ROW_TOTAL");
        public final static Property Qty = new Property(2, Double.class, "qty", false, "QTY");
        public final static Property Sent = new Property(3, Boolean.class, "sent", false, "SENT");
        public final static Property Promotional = new Property(4, Boolean.class, "promotional", false, "PROMOTIONAL");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Order_id = new Property(6, Long.class, "order_id", false, "ORDER_ID");
        public final static Property Product_spec_id = new Property(7, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        /**
         * Id is the only property flagged as primary key and maps to "_id", the column readKey and
         * updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        /**
         * The SID column is declared UNIQUE, so inserting two items with the same non-null SID
         * fails in SQLite.
         */
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        /**
         * CREATED_AT is NOT NULL, and bindValues and readEntity handle it without a null check.
         */
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it, so those paths expect the session form.
     */
    private DaoSession daoSession;

    /**
     * Each relation query is built once under the DAO's lock and reused; callers get per-thread
     * copies through forCurrentThread.
     */
    private Query<WebsysOrderItem> productSpec_OrderItemsQuery;
    private Query<WebsysOrderItem> websysOrder_ItemsQuery;

    public WebsysOrderItemDao(DaoConfig config) {
        super(config);
    }
    
    public WebsysOrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true gives "CREATE TABLE IF NOT EXISTS \"WEBSYS_ORDER_ITEM\"
        // (...", and false gives plain "CREATE TABLE", which fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes every cursor index and bind position in the class. "_id" is the
        // ninth column, index 8, and as INTEGER PRIMARY KEY it is SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSYS_ORDER_ITEM\" (" + //
                "\"PRICE\" REAL," + // 0: price
                "\"ROW_TOTAL\" REAL," + // 1: rowTotal
                "\"QTY\" REAL," + // 2: qty
                "\"SENT\" INTEGER," + // 3: sent
                "\"PROMOTIONAL\" INTEGER," + // 4: promotional
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"ORDER_ID\" INTEGER," + // 6: order_id
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 7: product_spec_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEBSYS_ORDER_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so any field that is null and skipped below stays NULL instead of
     * keeping the previous entity's value. Each position is the property ordinal plus one, and
     * Booleans are stored as 1 or 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WebsysOrderItem entity) {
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
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(4, sent ? 1L: 0L);
        }
 
        Boolean promotional = entity.getPromotional();
        if (promotional != null) {
            stmt.bindLong(5, promotional ? 1L: 0L);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindLong(7, order_id);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(8, product_spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
        // getCreatedAt() must be non-null here, matching the NOT NULL column; a null value throws
        // NullPointerException from getTime() before anything is written.
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement version above with identical positions and null rules; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WebsysOrderItem entity) {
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
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(4, sent ? 1L: 0L);
        }
 
        Boolean promotional = entity.getPromotional();
        if (promotional != null) {
            stmt.bindLong(5, promotional ? 1L: 0L);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindLong(7, order_id);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(8, product_spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    /**
     * After the base class registers the entity, the session is injected so the entity can use it
     * for its relations.
     */
    @Override
    protected final void attachEntity(WebsysOrderItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, for example in a row where the key was never
        // set.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public WebsysOrderItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the property ordinals. A Boolean column becomes true for
        // any nonzero value, so a stored 1 gives true and 0 gives false. createdAt is read without
        // an isNull check, unlike every other column.
        WebsysOrderItem entity = new WebsysOrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0), // price
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // rowTotal
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // qty
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // sent
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // promotional
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // order_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // product_spec_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
            new java.util.Date(cursor.getLong(offset + 11)), // createdAt
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WebsysOrderItem entity, int offset) {
        // Overwrites every field of an existing instance, including id, from the row at the given
        // offset, so a cached object can be refreshed in place.
        entity.setPrice(cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0));
        entity.setRowTotal(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setQty(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setSent(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPromotional(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setProduct_spec_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    /**
     * Because "_id" aliases the SQLite rowid, the rowid returned by the insert is the new id. For
     * example, the first insert into an empty table gives rowId 1, and the entity's id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(WebsysOrderItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WebsysOrderItem entity) {
        // A null entity yields a null key here, whereas hasKey calls getId directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WebsysOrderItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the order items to-many relationship of ProductSpec. */
    public List<WebsysOrderItem> _queryProductSpec_OrderItems(Long product_spec_id) {
        // Locking on the DAO makes concurrent first callers build the query only once. eq(null)
        // only reserves parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (productSpec_OrderItemsQuery == null) {
                QueryBuilder<WebsysOrderItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Product_spec_id.eq(null));
                productSpec_OrderItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setting the parameter does not
        // disturb another thread running the same query.
        Query<WebsysOrderItem> query = productSpec_OrderItemsQuery.forCurrentThread();
        query.setParameter(0, product_spec_id);
        return query.list();
    }

    /** Internal query to resolve the items to-many relationship of WebsysOrder. */
    public List<WebsysOrderItem> _queryWebsysOrder_Items(Long order_id) {
        synchronized (this) {
            if (websysOrder_ItemsQuery == null) {
                QueryBuilder<WebsysOrderItem> queryBuilder = queryBuilder();
                // Same pattern as the product-spec query: parameter 0 is a placeholder for the
                // order id passed to each call.
                queryBuilder.where(Properties.Order_id.eq(null));
                websysOrder_ItemsQuery = queryBuilder.build();
            }
        }
        Query<WebsysOrderItem> query = websysOrder_ItemsQuery.forCurrentThread();
        query.setParameter(0, order_id);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built on first use and cached. Item columns come first under alias T, then WEBSYS_ORDER
     * columns as T0, then PRODUCT_SPEC columns as T1. LEFT JOIN keeps items whose order or spec
     * row is absent. The trailing space lets a WHERE clause be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWebsysOrderDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductSpecDao().getAllColumns());
            builder.append(" FROM WEBSYS_ORDER_ITEM T");
            builder.append(" LEFT JOIN WEBSYS_ORDER T0 ON T.\"ORDER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PRODUCT_SPEC T1 ON T.\"PRODUCT_SPEC_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected WebsysOrderItem loadCurrentDeep(Cursor cursor, boolean lock) {
        WebsysOrderItem entity = loadCurrent(cursor, 0, lock);
        // Related columns start after this DAO's 13 columns, so the order columns begin at index
        // 13. This count, like the one for the order DAO below, must follow the append order in
        // getSelectDeep.
        int offset = getAllColumns().length;

        WebsysOrder order = loadCurrentOther(daoSession.getWebsysOrderDao(), cursor, offset);
        entity.setOrder(order);
        // The product-spec columns start after the order columns. If WEBSYS_ORDER has N columns,
        // they begin at 13 + N.
        offset += daoSession.getWebsysOrderDao().getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        entity.setProductSpec(productSpec);

        return entity;    
    }

    public WebsysOrderItem loadDeep(Long key) {
        // Checks that the entity has exactly one primary key column, so a single key value is
        // enough for the WHERE clause.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Produces a condition on T."_id" with one ? placeholder, which the key string on the next
        // lines fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws; with a primary-key match the result
            // is normally one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this single load has not taken the identity-scope lock itself,
            // unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WebsysOrderItem objects. */
    public List<WebsysOrderItem> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count, and an empty cursor returns it empty without
        // touching the identity scope.
        int count = cursor.getCount();
        List<WebsysOrderItem> list = new ArrayList<WebsysOrderItem>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once for the whole batch and reserving room for count entries replaces a
            // lock per row, which is why loadCurrentDeep is called with lock false. The finally
            // block releases the lock even if a row fails to load.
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
     * Closes the cursor even when loading throws, so callers of this method never close it
     * themselves.
     */
    protected List<WebsysOrderItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WebsysOrderItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the select's trailing space and must refer to
        // columns through the T, T0 or T1 aliases, for example "WHERE T.\"ORDER_ID\"=?" with the
        // order id as the one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
