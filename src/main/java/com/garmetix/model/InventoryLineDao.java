/*
 * InventoryLineDao is the greenDAO access class for the INVENTORY_LINE table. It declares the
 * column metadata, creates and drops the table, and binds entity fields to statements. It also
 * reads cursor rows back into InventoryLine objects. Each Properties ordinal, its DDL position,
 * its bind index (ordinal + 1) and its cursor offset must stay aligned, so changing a column means
 * changing all four. Loaded entities are attached with the session so their lazy relations work.
 * The "deep" methods fetch a line together with its ProductSpec and Inventory in a single LEFT
 * JOIN query and fill both relations without further lookups.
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

public class InventoryLineDao extends AbstractDao<InventoryLine, Long> {

    /**
     * Must equal InventoryLine.getTableName, which the raw SQL in the entity uses.
     */
    public static final String TABLENAME = "INVENTORY_LINE";

    /**
     * Properties of entity InventoryLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, the third is the Java property name that
         * InventoryLine also uses as its JSON key, and the last is the SQL column name.
         */
        public final static Property Quantity = new Property(0, Float.class, "quantity", false, "QUANTITY");
        public final static Property Amount = new Property(1, Float.class, "amount", false, "AMOUNT");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ProductSpecID = new Property(3, Long.class, "productSpecID", false, "PRODUCT_SPEC_ID");
        public final static Property InventoryID = new Property(4, Long.class, "inventoryID", false, "INVENTORY_ID");
        /**
         * The only primary-key property; the column is "_id", which the deep joins also use for
         * the related tables.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    };

    /**
     * Set only by the two-argument constructor; attachEntity and the deep queries rely on it, and
     * it stays null with the one-argument constructor.
     */
    private DaoSession daoSession;


    public InventoryLineDao(DaoConfig config) {
        super(config);
    }

    public InventoryLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SID is UNIQUE, so inserting a second row with the same SID fails. CREATED_AT is NOT
        // NULL, which the unchecked createdAt bind and read below depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_LINE\" (" + //
                "\"QUANTITY\" REAL," + // 0: quantity
                "\"AMOUNT\" REAL," + // 1: amount
                "\"TYPE\" TEXT," + // 2: type
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 3: productSpecID
                "\"INVENTORY_ID\" INTEGER," + // 4: inventoryID
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryLine entity) {
        // clearBindings first, so a null field leaves its parameter unbound (SQL NULL) instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(1, quantity);
        }
 
        Float amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Long productSpecID = entity.getProductSpecID();
        if (productSpecID != null) {
            stmt.bindLong(4, productSpecID);
        }
 
        Long inventoryID = entity.getInventoryID();
        if (inventoryID != null) {
            stmt.bindLong(5, inventoryID);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // The id is bound only when set; a null id lets AUTOINCREMENT choose the key.
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as INTEGER 1 or 0.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
        // createdAt is bound without a null check, matching the NOT NULL column; a null createdAt
        // makes getTime throw.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryLine entity) {
        // Same bindings as above, for Android's SQLiteStatement type.
        stmt.clearBindings();
 
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(1, quantity);
        }
 
        Float amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Long productSpecID = entity.getProductSpecID();
        if (productSpecID != null) {
            stmt.bindLong(4, productSpecID);
        }
 
        Long inventoryID = entity.getInventoryID();
        if (inventoryID != null) {
            stmt.bindLong(5, inventoryID);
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

    @Override
    protected final void attachEntity(InventoryLine entity) {
        super.attachEntity(entity);
        // Gives the entity the session, which turns on its lazy getters and its
        // delete/refresh/update.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the sixth column, so it is read at offset + 5.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public InventoryLine readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader work on the T columns of a joined deep row; booleans
        // come back as short != 0.
        InventoryLine entity = new InventoryLine( //
            cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0), // quantity
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // productSpecID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // inventoryID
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
    public void readEntity(Cursor cursor, InventoryLine entity, int offset) {
        // Refreshes an existing object in place, with the same null rules as readEntity.
        entity.setQuantity(cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductSpecID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInventoryID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // Read without an isNull check because CREATED_AT is NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InventoryLine entity, long rowId) {
        // Copies the SQLite row id of a new insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryLine entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(InventoryLine entity) {
        // Only a set local id counts as a key; the SID plays no part here.
        return entity.getId() != null;
    }

    private String selectDeep;

    /**
     * Built once and cached, because the column lists do not change at runtime.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is line columns (T), then product spec (T0), then inventory (T1);
            // loadCurrentDeep reads them in that order by offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProductSpecDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getInventoryDao().getAllColumns());
            builder.append(" FROM INVENTORY_LINE T");
            // LEFT JOINs keep lines whose spec or inventory row is missing, and those relations
            // come back null.
            builder.append(" LEFT JOIN PRODUCT_SPEC T0 ON T.\"PRODUCT_SPEC_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN INVENTORY T1 ON T.\"INVENTORY_ID\"=T1.\"_id\"");
            // A trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InventoryLine loadCurrentDeep(Cursor cursor, boolean lock) {
        InventoryLine entity = loadCurrent(cursor, 0, lock);
        // The related columns start after the line's own: with 10 line columns the spec starts at
        // 10, and the inventory at 10 plus the spec's column count.
        int offset = getAllColumns().length;

        ProductSpec productSpec = loadCurrentOther(daoSession.getProductSpecDao(), cursor, offset);
        // setProductSpec also sets productSpecID and the resolved key, so getProductSpec does not
        // query again.
        entity.setProductSpec(productSpec);
        offset += daoSession.getProductSpecDao().getAllColumns().length;

        Inventory inventory = loadCurrentOther(daoSession.getInventoryDao(), cursor, offset);
        entity.setInventory(inventory);

        return entity;    
    }

    public InventoryLine loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a query argument, not concatenated into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row returns null, and more than one row throws IllegalStateException.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new InventoryLine objects. */
    public List<InventoryLine> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InventoryLine> list = new ArrayList<InventoryLine>(count);
        
        if (cursor.moveToFirst()) {
            // The identity-scope lock is held across the whole loop, and reserveRoom sizes the
            // scope for all rows.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the scope is already locked above.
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
    
    protected List<InventoryLine> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Unlike loadAllDeepFromCursor, this variant closes the cursor when it is done.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InventoryLine> queryDeep(String where, String... selectionArg) {
        // The where text is appended as given after the joins, so it must start with a clause such
        // as WHERE, and columns need the T, T0 or T1 alias.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
