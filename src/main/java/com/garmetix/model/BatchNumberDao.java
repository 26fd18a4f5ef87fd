/*
 * Maps BatchNumber objects to and from the BATCH_NUMBER SQLite table for greenDAO. The Properties
 * ordinals set one column order, and createTable, both bindValues overloads and both readEntity
 * overloads rely on it: a statement index is the ordinal plus one, and a cursor column is the
 * offset plus the ordinal. The local key is _id at ordinal 3, separate from the unique server SID.
 * _queryProduct_Product_batch lists the batch numbers whose SPEC_ID equals a given value, reusing
 * one cached query across calls.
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

public class BatchNumberDao extends AbstractDao<BatchNumber, Long> {

    public static final String TABLENAME = "BATCH_NUMBER";

    /**
     * The ordinals must match the column order in createTable, because binding and reading go by
     * position. The key is at ordinal 3, which gives statement index 4 and cursor offset plus 3.
     */
    public static class Properties {
        public final static Property BatchNumber = new Property(0, String.class, "batchNumber", false, "BATCH_NUMBER");
        public final static Property ExpireDate = new Property(1, Date.class, "expireDate", false, "EXPIRE_DATE");
        public final static Property Spec_id = new Property(2, Long.class, "spec_id", false, "SPEC_ID");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * This is built lazily on the first call to _queryProduct_Product_batch and then reused, with
     * its creation guarded by synchronizing on this.
     */
    private Query<BatchNumber> product_Product_batchQuery;

    public BatchNumberDao(DaoConfig config) {
        super(config);
    }
    
    public BatchNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EXPIRE_DATE is nullable epoch milliseconds, and CREATED_AT is NOT NULL, which matches
        // the unconditional bind and read of createdAt. SID is UNIQUE, so two rows cannot share a
        // server id.
        db.execSQL("CREATE TABLE " + constraint + "\"BATCH_NUMBER\" (" + //
                "\"BATCH_NUMBER\" TEXT," + // 0: batchNumber
                "\"EXPIRE_DATE\" INTEGER," + // 1: expireDate
                "\"SPEC_ID\" INTEGER," + // 2: spec_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BATCH_NUMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BatchNumber entity) {
        // Null fields are skipped, not bound, so clearing first stops values from a previous
        // entity from staying on a reused statement.
        stmt.clearBindings();
 
        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(1, batchNumber);
        }
 
        Date expireDate = entity.getExpireDate();
        if (expireDate != null) {
            // Dates are stored as epoch milliseconds, and a null expireDate leaves the column
            // NULL.
            stmt.bindLong(2, expireDate.getTime());
        }
 
        Long spec_id = entity.getSpec_id();
        if (spec_id != null) {
            stmt.bindLong(3, spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        // createdAt has no null check, so a null createdAt throws NullPointerException here.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BatchNumber entity) {
        // This is the same binding as the DatabaseStatement overload, for Android's
        // SQLiteStatement. Both must keep the same indexes.
        stmt.clearBindings();
 
        String batchNumber = entity.getBatchNumber();
        if (batchNumber != null) {
            stmt.bindString(1, batchNumber);
        }
 
        Date expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindLong(2, expireDate.getTime());
        }
 
        Long spec_id = entity.getSpec_id();
        if (spec_id != null) {
            stmt.bindLong(3, spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row, so the key column is
        // offset plus 3.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public BatchNumber readEntity(Cursor cursor, int offset) {
        BatchNumber entity = new BatchNumber( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // batchNumber
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // expireDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // spec_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BatchNumber entity, int offset) {
        // This refreshes an existing instance in place, and a column that is now NULL clears the
        // matching field.
        entity.setBatchNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpireDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setSpec_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BatchNumber entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, the insert row id is the _id value, and storing it
        // makes hasKey true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BatchNumber entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BatchNumber entity) {
        // Unlike getKey, this has no null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "batch" to-many relationship of Product. */
    public List<BatchNumber> _queryProduct_Product_batch(Long spec_id) {
        synchronized (this) {
            if (product_Product_batchQuery == null) {
                QueryBuilder<BatchNumber> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 when the query is built. The real spec_id is
                // set on each call, so one cached query serves every spec.
                queryBuilder.where(Properties.Spec_id.eq(null));
                product_Product_batchQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so setting the parameter does not affect other
        // threads.
        Query<BatchNumber> query = product_Product_batchQuery.forCurrentThread();
        // A null spec_id turns the condition into SPEC_ID = NULL, which in SQL matches no row, so
        // the list comes back empty.
        query.setParameter(0, spec_id);
        return query.list();
    }

}
