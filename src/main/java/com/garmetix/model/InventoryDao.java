/*
 * Maps Inventory objects to rows of the INVENTORY table for greenDAO, using one column order
 * throughout. That order is shared by the Property ordinals, the createTable columns, the bind
 * indices (ordinal plus one) and the cursor offsets. Unlike a plain DAO, it keeps the DaoSession
 * it was built with and injects it into every entity it attaches, so entities can load related
 * data later. Two queries are built once on first use and then reused per thread. They list the
 * inventories whose CUSTOMER_ID or VISIT_ID equals a given value.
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
 * DAO for table "INVENTORY" (entity {@link Inventory}):
 * stock counts taken at a customer, optionally during a visit; the counted lines are in INVENTORY_LINE.
 */
public class InventoryDao extends AbstractDao<Inventory, Long> {

    public static final String TABLENAME = "INVENTORY";

    /**
     * Properties of entity Inventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset; for example, Account_id at 0 is read at offset 0 and
         * bound at index 1, and the key Id sits at ordinal 4.
         */
        public final static Property Account_id = new Property(0, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(2, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Visit_id = new Property(3, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first call of the matching _query method and then reused; null until
     * then, and guarded by synchronized (this).
     */
    private Query<Inventory> customer_InventoryQuery;
    private Query<Inventory> visit_InventoryQuery;

    public InventoryDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CUSTOMER_ID and VISIT_ID are plain INTEGER columns with no foreign-key clause, so the
        // database does not check that the referenced rows exist.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY\" (" + //
                "\"ACCOUNT_ID\" INTEGER," + // 0: account_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 2: customer_id
                "\"VISIT_ID\" INTEGER," + // 3: visit_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Inventory entity) {
        // Null fields are skipped below, so clearing first keeps an earlier entity's bound value
        // from being written in their place.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(3, customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound here, so SQLite picks the new row id on insert.
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Stored as 1 or 0; a null valid leaves the column NULL.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // No null check, matching the NOT NULL CREATED_AT column; a null createdAt throws
        // NullPointerException.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Inventory entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; indices and
        // order must stay the same in both.
        stmt.clearBindings();
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(1, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(3, customer_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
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
    protected final void attachEntity(Inventory entity) {
        // The base handling runs first, then the session is set so the entity can resolve its
        // relations on demand.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 4 is the _id column, matching the Id ordinal.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public Inventory readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because the cursor getters return
        // primitives and cannot report NULL themselves.
        Inventory entity = new Inventory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // account_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // customer_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visit_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Inventory entity, int offset) {
        entity.setAccount_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCustomer_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVisit_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // Any nonzero stored value reads as true; NULL stays null.
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Read without a null check, relying on CREATED_AT being NOT NULL.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Inventory entity, long rowId) {
        // The SQLite row id becomes the key; for example, row id 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Inventory entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Inventory entity) {
        // A null id marks an entity not yet inserted; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "inventory" to-many relationship of Customer. */
    public List<Inventory> _queryCustomer_Inventory(Long customer_id) {
        // The lock makes the query be built only once when several threads call this at the same
        // time. The eq(null) is only a placeholder for parameter 0, which setParameter fills
        // below.
        synchronized (this) {
            if (customer_InventoryQuery == null) {
                QueryBuilder<Inventory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_InventoryQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting the parameter here does
        // not change the value another thread is using with the same cached query.
        Query<Inventory> query = customer_InventoryQuery.forCurrentThread();
        query.setParameter(0, customer_id);
        // Runs the query with customer_id as its single condition; an empty list comes back when
        // no row matches.
        return query.list();
    }

    /** Internal query to resolve the "inventory" to-many relationship of Visit. */
    public List<Inventory> _queryVisit_Inventory(Long visit_id) {
        // Same lazy, lock-guarded build as the customer query, but filtering on VISIT_ID.
        synchronized (this) {
            if (visit_InventoryQuery == null) {
                QueryBuilder<Inventory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_InventoryQuery = queryBuilder.build();
            }
        }
        // Per-thread copy again, so concurrent callers with different visit ids do not interfere.
        Query<Inventory> query = visit_InventoryQuery.forCurrentThread();
        query.setParameter(0, visit_id);
        return query.list();
    }

}
