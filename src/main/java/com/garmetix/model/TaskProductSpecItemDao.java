/*
 * Maps TaskProductSpecItem entities, each a quantity tying a task id to a product spec id, to the
 * TASK_PRODUCT_SPEC_ITEM table through greenDAO's AbstractDao. bindValues writes the nine fields
 * in Property-ordinal order, and readKey and readEntity read them back at the same offsets, so the
 * SQL, bind indexes and offsets must change together. Dates are epoch milliseconds, flags are 1 or
 * 0, and NULL means null except in the required CREATED_AT. A lazily built, cached query lists the
 * items with a given product_spec_id, and each thread gets its own copy of that query before a
 * parameter is set.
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
 * DAO for table "TASK_PRODUCT_SPEC_ITEM" (entity {@link TaskProductSpecItem}):
 * product specs, with quantities, planned as samples for a task.
 */
public class TaskProductSpecItemDao extends AbstractDao<TaskProductSpecItem, Long> {

    /**
     * Name of the backing table; the SQL in createTable and dropTable repeats it literally.
     */
    public static final String TABLENAME = "TASK_PRODUCT_SPEC_ITEM";

    /**
     * Properties of entity TaskProductSpecItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix the column positions; qty at ordinal 0 binds at index 1, and the key
         * at ordinal 3 binds at index 4.
         */
        public final static Property Qty = new Property(0, Long.class, "qty", false, "QTY");
        public final static Property Task_id = new Property(1, Long.class, "task_id", false, "TASK_ID");
        public final static Property Product_spec_id = new Property(2, Long.class, "product_spec_id", false, "PRODUCT_SPEC_ID");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Deleted = new Property(4, Boolean.class, "deleted", false, "DELETED");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor and passed to each attached entity.
     */
    private DaoSession daoSession;

    /**
     * Cached query for the product-spec relation, built on first use and shared by all threads
     * through forCurrentThread.
     */
    private Query<TaskProductSpecItem> productSpec_TaskProductSpecItemListQuery;

    public TaskProductSpecItemDao(DaoConfig config) {
        super(config);
    }
    
    public TaskProductSpecItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds "IF NOT EXISTS " so creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite rowid with AUTOINCREMENT, SID rejects duplicate non-null values, and
        // CREATED_AT must always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_PRODUCT_SPEC_ITEM\" (" + //
                "\"QTY\" INTEGER," + // 0: qty
                "\"TASK_ID\" INTEGER," + // 1: task_id
                "\"PRODUCT_SPEC_ID\" INTEGER," + // 2: product_spec_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"DELETED\" INTEGER," + // 4: deleted
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the DROP fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_PRODUCT_SPEC_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskProductSpecItem entity) {
        // Resets the reused statement, so fields skipped as null below end up NULL rather than
        // keeping earlier values.
        stmt.clearBindings();
 
        Long qty = entity.getQty();
        if (qty != null) {
            // A null qty leaves QTY NULL, which reads back as null, not 0.
            stmt.bindLong(1, qty);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(2, task_id);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(3, product_spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(5, deleted ? 1L: 0L);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // createdAt is dereferenced unchecked and must be set before saving, or a
        // NullPointerException is thrown.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskProductSpecItem entity) {
        // Same mapping for Android's SQLiteStatement; its indexes must match the overload above.
        stmt.clearBindings();
 
        Long qty = entity.getQty();
        if (qty != null) {
            stmt.bindLong(1, qty);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(2, task_id);
        }
 
        Long product_spec_id = entity.getProduct_spec_id();
        if (product_spec_id != null) {
            stmt.bindLong(3, product_spec_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(5, deleted ? 1L: 0L);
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
    protected final void attachEntity(TaskProductSpecItem entity) {
        super.attachEntity(entity);
        // Gives the newly attached entity this DAO's session, which is null without the
        // two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column 3 past offset, returning null when it is NULL.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public TaskProductSpecItem readEntity(Cursor cursor, int offset) {
        // Column order 0 to 8 maps onto the constructor arguments; a non-zero stored flag reads as
        // true.
        TaskProductSpecItem entity = new TaskProductSpecItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // qty
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // task_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // product_spec_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // deleted
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskProductSpecItem entity, int offset) {
        // Overwrites each field of an existing entity in place, using the same conversions as the
        // constructor-based readEntity.
        entity.setQty(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProduct_spec_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskProductSpecItem entity, long rowId) {
        // SQLite's returned rowid equals _id here, so it is stored as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskProductSpecItem entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskProductSpecItem entity) {
        // The entity must be non-null; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh these entities.
        return true;
    }
    
    /** Internal query to resolve the "taskProductSpecItemList" to-many relationship of ProductSpec. */
    public List<TaskProductSpecItem> _queryProductSpec_TaskProductSpecItemList(Long product_spec_id) {
        // Locking on the DAO makes concurrent first calls build the query only once.
        synchronized (this) {
            if (productSpec_TaskProductSpecItemListQuery == null) {
                QueryBuilder<TaskProductSpecItem> queryBuilder = queryBuilder();
                // eq(null) creates the single placeholder parameter at index 0; its real value is
                // set on each call.
                queryBuilder.where(Properties.Product_spec_id.eq(null));
                productSpec_TaskProductSpecItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting the parameter here
        // cannot change a query another thread is running.
        Query<TaskProductSpecItem> query = productSpec_TaskProductSpecItemListQuery.forCurrentThread();
        query.setParameter(0, product_spec_id);
        // Runs the query and returns every row whose PRODUCT_SPEC_ID equals the given id.
        return query.list();
    }

}
