/*
 * Stores PettyCashBatch rows in PETTY_CASH_BATCH for greenDAO; each row links to a petty cash fund
 * through PETTY_CASH_ID. The Properties ordinals drive the table layout, the 1-based bind indexes
 * in both bindValues overloads and the cursor offsets in readKey and readEntity. The primary key
 * is at ordinal 4. Most columns are NOT NULL and are bound without null checks, so a batch must
 * have its status, fund id, document number, flags and both timestamps set before it is written.
 * attachEntity gives entities the DaoSession. _queryPettyCash_PettyCashBatches lists the batches
 * of one fund using a query that is built once and reused.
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
 * DAO for table "PETTY_CASH_BATCH" (entity {@link PettyCashBatch}):
 * petty cash batches: a period of a petty cash fund that groups its entries.
 */
public class PettyCashBatchDao extends AbstractDao<PettyCashBatch, Long> {

    public static final String TABLENAME = "PETTY_CASH_BATCH";

    /**
     * Properties of entity PettyCashBatch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StartDate = new Property(0, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(1, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property DocStatus = new Property(2, String.class, "docStatus", false, "DOC_STATUS");
        public final static Property PettyCashID = new Property(3, Long.class, "pettyCashID", false, "PETTY_CASH_ID");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property DocNumber = new Property(5, Long.class, "docNumber", false, "DOC_NUMBER");
        public final static Property RefDocNumber = new Property(6, Long.class, "refDocNumber", false, "REF_DOC_NUMBER");
        public final static Property IsOpen = new Property(7, Boolean.class, "isOpen", false, "IS_OPEN");
        public final static Property Valid = new Property(8, Boolean.class, "valid", false, "VALID");
        public final static Property Deleted = new Property(9, Boolean.class, "deleted", false, "DELETED");
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity hands null to entities.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and cached for later calls. It is created while holding this DAO's
     * monitor.
     */
    private Query<PettyCashBatch> pettyCash_PettyCashBatchesQuery;

    public PettyCashBatchDao(DaoConfig config) {
        super(config);
    }
    
    public PettyCashBatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls do nothing. With false, a second call fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals; _id is the fifth column, ordinal 4.
        db.execSQL("CREATE TABLE " + constraint + "\"PETTY_CASH_BATCH\" (" + //
                "\"START_DATE\" INTEGER," + // 0: startDate
                "\"END_DATE\" INTEGER," + // 1: endDate
                "\"DOC_STATUS\" TEXT NOT NULL ," + // 2: docStatus
                "\"PETTY_CASH_ID\" INTEGER NOT NULL ," + // 3: pettyCashID
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"DOC_NUMBER\" INTEGER NOT NULL ," + // 5: docNumber
                "\"REF_DOC_NUMBER\" INTEGER," + // 6: refDocNumber
                "\"IS_OPEN\" INTEGER NOT NULL ," + // 7: isOpen
                "\"VALID\" INTEGER NOT NULL ," + // 8: valid
                "\"DELETED\" INTEGER NOT NULL ," + // 9: deleted
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PETTY_CASH_BATCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PettyCashBatch entity) {
        // greenDAO reuses statements, so earlier bindings are cleared. Any index skipped below
        // then binds as NULL.
        stmt.clearBindings();
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Dates are stored as epoch milliseconds. A null start or end date stays NULL.
            stmt.bindLong(1, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(2, endDate.getTime());
        }
 
        // docStatus, pettyCashID and docNumber back NOT NULL columns and are bound without checks.
        // A null docStatus makes bindString throw, so it must be set before a write.
        stmt.bindString(3, entity.getDocStatus());
 
        stmt.bindLong(4, entity.getPettyCashID());
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the AUTOINCREMENT key.
            stmt.bindLong(5, id);
        }
 
        stmt.bindLong(6, entity.getDocNumber());
 
        Long refDocNumber = entity.getRefDocNumber();
        if (refDocNumber != null) {
            stmt.bindLong(7, refDocNumber);
        }
 
        // The three flags are stored as 1 or 0. Because their columns are NOT NULL, they are bound
        // and read back without null checks.
        stmt.bindLong(8, entity.getIsOpen() ? 1L: 0L);
 
        stmt.bindLong(9, entity.getValid() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getDeleted() ? 1L: 0L);
 
        Long SID = entity.getSID();
        if (SID != null) {
            // SID is UNIQUE, so inserting a second batch with the same SID fails with a constraint
            // error. Rows with a NULL SID may repeat.
            stmt.bindLong(11, SID);
        }
 
        // Both timestamps are dereferenced directly, so a null date here throws
        // NullPointerException.
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        stmt.bindLong(13, entity.getUpdatedAt().getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PettyCashBatch entity) {
        // Same mapping for a raw Android statement; both overloads must change together.
        stmt.clearBindings();
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(1, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(2, endDate.getTime());
        }
 
        stmt.bindString(3, entity.getDocStatus());
 
        stmt.bindLong(4, entity.getPettyCashID());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        stmt.bindLong(6, entity.getDocNumber());
 
        Long refDocNumber = entity.getRefDocNumber();
        if (refDocNumber != null) {
            stmt.bindLong(7, refDocNumber);
        }
 
        stmt.bindLong(8, entity.getIsOpen() ? 1L: 0L);
 
        stmt.bindLong(9, entity.getValid() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getDeleted() ? 1L: 0L);
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        stmt.bindLong(13, entity.getUpdatedAt().getTime());
    }

    @Override
    protected final void attachEntity(PettyCashBatch entity) {
        // The base class registers the entity first; then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is ordinal 4, so it is read at offset + 4.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public PettyCashBatch readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull because the primitive cursor getters cannot
        // return null. NOT NULL columns such as docStatus, the flags and the timestamps are read
        // directly, and each flag is true when its stored value is nonzero.
        PettyCashBatch entity = new PettyCashBatch( //
            cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)), // startDate
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // endDate
            cursor.getString(offset + 2), // docStatus
            cursor.getLong(offset + 3), // pettyCashID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.getLong(offset + 5), // docNumber
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // refDocNumber
            cursor.getShort(offset + 7) != 0, // isOpen
            cursor.getShort(offset + 8) != 0, // valid
            cursor.getShort(offset + 9) != 0, // deleted
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
            new java.util.Date(cursor.getLong(offset + 11)), // createdAt
            new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PettyCashBatch entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout, which
        // refreshes an entity in place.
        entity.setStartDate(cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)));
        entity.setEndDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDocStatus(cursor.getString(offset + 2));
        entity.setPettyCashID(cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDocNumber(cursor.getLong(offset + 5));
        entity.setRefDocNumber(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsOpen(cursor.getShort(offset + 7) != 0);
        entity.setValid(cursor.getShort(offset + 8) != 0);
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PettyCashBatch entity, long rowId) {
        // Stores the SQLite row id as the local id, so the entity has its key right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PettyCashBatch entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PettyCashBatch entity) {
        // An entity without a local id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "pettyCashBatches" to-many relationship of PettyCash. */
    public List<PettyCashBatch> _queryPettyCash_PettyCashBatches(Long pettyCashID) {
        // Only the build step is synchronized, so a single cached query is created even when
        // threads race on the first call.
        synchronized (this) {
            if (pettyCash_PettyCashBatchesQuery == null) {
                QueryBuilder<PettyCashBatch> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; each call fills it in below.
                queryBuilder.where(Properties.PettyCashID.eq(null));
                pettyCash_PettyCashBatchesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // does not disturb other threads using the shared query.
        Query<PettyCashBatch> query = pettyCash_PettyCashBatchesQuery.forCurrentThread();
        query.setParameter(0, pettyCashID);
        // For example, a call with 12 lists every batch whose PETTY_CASH_ID is 12, or an empty
        // list if there is none.
        return query.list();
    }

}
