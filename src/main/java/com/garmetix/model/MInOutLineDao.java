/*
 * Maps MInOutLine objects to and from rows of MIN_OUT_LINE in the same way MInOutDao handles
 * MIN_OUT. createTable fixes the column order, bindValues writes each field at its ordinal plus
 * one, readEntity reads it at offset plus ordinal, and updateKeyAfterInsert stores the assigned
 * row id. QUANTITY and AMOUNT are REAL columns that come back as Float. Two lazily cached queries
 * return the lines for a given product spec, and both filter on PRODUCT_SPEC_ID.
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
 * DAO for table "MIN_OUT_LINE" (entity {@link MInOutLine}):
 * lines of a material in/out document: product spec, quantity and amount, linked to MIN_OUT by M_IN_OUT_ID.
 */
public class MInOutLineDao extends AbstractDao<MInOutLine, Long> {

    public static final String TABLENAME = "MIN_OUT_LINE";

    /**
     * Properties of entity MInOutLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Quantity and Amount are Float in Java but are bound as double and stored as REAL;
         * reading them with getFloat narrows them again.
         */
        public final static Property Quantity = new Property(0, Float.class, "quantity", false, "QUANTITY");
        public final static Property Amount = new Property(1, Float.class, "amount", false, "AMOUNT");
        public final static Property ProductSpecID = new Property(2, Long.class, "productSpecID", false, "PRODUCT_SPEC_ID");
        public final static Property MInOutID = new Property(3, Long.class, "mInOutID", false, "M_IN_OUT_ID");
        /**
         * Id is ordinal 4, so it binds at index 5 and is read at offset + 4.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        /**
         * CreatedAt (ordinal 7) is the only NOT NULL column.
         */
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes this value on to
     * each attached entity.
     */
    private DaoSession daoSession;

    /**
     * Both templates filter on the same column, and each is built once by its own query method.
     */
    private Query<MInOutLine> productSpec_LinesQuery;
    private Query<MInOutLine> productSpec_MInOutLinesQuery;

    public MInOutLineDao(DaoConfig config) {
        super(config);
    }
    
    public MInOutLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id lets SQLite assign the id without reusing one from a deleted row; SID is
        // UNIQUE, so inserting a second row with an equal non-null SID fails.
        db.execSQL("CREATE TABLE " + constraint + "\"MIN_OUT_LINE\" (" + //
                "\"QUANTITY\" REAL," + // 0: quantity
                "\"AMOUNT\" REAL," + // 1: amount
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 2: productSpecID
                "\"M_IN_OUT_ID\" INTEGER," + // 3: mInOutID
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MIN_OUT_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MInOutLine entity) {
        // Clears the bindings left by the previous entity, so any field skipped below because it
        // is null is written as NULL.
        stmt.clearBindings();
 
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            // A float widens to double with no loss of value; 2.5f binds as 2.5, but 0.1f binds as
            // the float's nearest value, not as 0.1.
            stmt.bindDouble(1, quantity);
        }
 
        Float amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }
 
        Long productSpecID = entity.getProductSpecID();
        if (productSpecID != null) {
            stmt.bindLong(3, productSpecID);
        }
 
        Long mInOutID = entity.getMInOutID();
        if (mInOutID != null) {
            stmt.bindLong(4, mInOutID);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so the insert lets SQLite pick the row id.
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; readEntity treats any non-zero value as true.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // No null check: a null createdAt throws NullPointerException here. The value is stored as
        // epoch milliseconds.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MInOutLine entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep the two in
        // step.
        stmt.clearBindings();
 
        Float quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(1, quantity);
        }
 
        Float amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }
 
        Long productSpecID = entity.getProductSpecID();
        if (productSpecID != null) {
            stmt.bindLong(3, productSpecID);
        }
 
        Long mInOutID = entity.getMInOutID();
        if (mInOutID != null) {
            stmt.bindLong(4, mInOutID);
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
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(MInOutLine entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the fifth column, so it is read at offset + 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public MInOutLine readEntity(Cursor cursor, int offset) {
        // Arguments follow the createTable column order; createdAt skips isNull because its column
        // is NOT NULL.
        MInOutLine entity = new MInOutLine( //
            cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0), // quantity
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // productSpecID
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // mInOutID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MInOutLine entity, int offset) {
        // Refreshes an existing entity in place; NULL columns set the matching fields to null.
        entity.setQuantity(cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setProductSpecID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMInOutID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MInOutLine entity, long rowId) {
        // Puts the assigned row id on the entity so that later updates and deletes by key find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MInOutLine entity) {
        // Returns null for a null entity, while hasKey below throws on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MInOutLine entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "lines" to-many relationship of ProductSpec. */
    public List<MInOutLine> _queryProductSpec_Lines(Long productSpecID) {
        // Built only once, under the DAO's lock; the null passed to eq is a placeholder that
        // setParameter replaces.
        synchronized (this) {
            if (productSpec_LinesQuery == null) {
                QueryBuilder<MInOutLine> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProductSpecID.eq(null));
                productSpec_LinesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so concurrent callers can set different parameters.
        Query<MInOutLine> query = productSpec_LinesQuery.forCurrentThread();
        query.setParameter(0, productSpecID);
        // Lists all rows whose PRODUCT_SPEC_ID equals productSpecID.
        return query.list();
    }

    /** Internal query to resolve the "mInOutLines" to-many relationship of ProductSpec. */
    public List<MInOutLine> _queryProductSpec_MInOutLines(Long productSpecID) {
        // Same template pattern and the same PRODUCT_SPEC_ID filter as _queryProductSpec_Lines,
        // cached as a separate query.
        synchronized (this) {
            if (productSpec_MInOutLinesQuery == null) {
                QueryBuilder<MInOutLine> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProductSpecID.eq(null));
                productSpec_MInOutLinesQuery = queryBuilder.build();
            }
        }
        Query<MInOutLine> query = productSpec_MInOutLinesQuery.forCurrentThread();
        query.setParameter(0, productSpecID);
        return query.list();
    }

}
