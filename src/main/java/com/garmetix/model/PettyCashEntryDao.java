/*
 * Maps PettyCashEntry objects to and from rows of the PETTY_CASH_ENTRY SQLite table through
 * greenDAO's AbstractDao. The column order is fixed in four places that must agree: the Properties
 * ordinals, the column list in createTable, the bind indexes in both bindValues overloads, and the
 * cursor offsets in readKey and both readEntity methods. The DaoSession kept by the session
 * constructor is handed to every attached entity and gives access to the Charge, PettyCashBatch,
 * Project and CostCenter DAOs. Lazily built, cached queries fetch entries by one foreign-key
 * column. The deep methods run a single SELECT with LEFT JOINs and fill the related objects from
 * the same cursor row.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PETTY_CASH_ENTRY".
*/
public class PettyCashEntryDao extends AbstractDao<PettyCashEntry, Long> {

    /**
     * Also written literally in the SQL of createTable, dropTable and getSelectDeep, so a rename
     * must touch those strings too.
     */
    public static final String TABLENAME = "PETTY_CASH_ENTRY";

    /**
     * Properties of entity PettyCashEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and one less than its bind index. For
         * example, Amount has ordinal 0, is read at offset+0 and is bound at index 1.
         */
        public final static Property Amount = new Property(0, Double.class, "amount", false, "AMOUNT");
        public final static Property ApprovedAmount = new Property(1, Double.class, "approvedAmount", false, "APPROVED_AMOUNT");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property ChargeID = new Property(4, Long.class, "chargeID", false, "CHARGE_ID");
        public final static Property PettyCashBatchID = new Property(5, Long.class, "pettyCashBatchID", false, "PETTY_CASH_BATCH_ID");
        public final static Property ProjectID = new Property(6, Long.class, "projectID", false, "PROJECT_ID");
        public final static Property CostCenterID = new Property(7, Long.class, "costCenterID", false, "COST_CENTER_ID");
        public final static Property Attachment_file_id = new Property(8, Long.class, "attachment_file_id", false, "ATTACHMENT_FILE_ID");
        /**
         * Only this property has the primary-key flag set. Its column is "_id", which readKey
         * reads at offset+9 and which every deep join compares its foreign key against.
         */
        public final static Property Id = new Property(9, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(10, Boolean.class, "valid", false, "VALID");
        public final static Property Deleted = new Property(11, Boolean.class, "deleted", false, "DELETED");
        /**
         * The SID column is declared UNIQUE in createTable, so inserting a second row with the
         * same non-null SID fails in the database.
         */
        public final static Property SID = new Property(12, Long.class, "SID", false, "SID");
        /**
         * The column is NOT NULL, and both bindValues overloads call getCreatedAt().getTime() with
         * no check, so createdAt must be set before any insert or update.
         */
        public final static Property CreatedAt = new Property(13, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(14, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity, getSelectDeep and loadCurrentDeep then work with a null session.
     */
    private DaoSession daoSession;

    /**
     * One cached query per foreign key. Each is built at most once, under this DAO's monitor, and
     * later calls reuse it.
     */
    private Query<PettyCashEntry> attachmentFile_EntryAttachmentQuery;
    private Query<PettyCashEntry> charge_PettyCashEntriesQuery;
    private Query<PettyCashEntry> costCenter_PettyCashEntriesQuery;
    private Query<PettyCashEntry> pettyCashBatch_PettyCashEntriesQuery;
    private Query<PettyCashEntry> project_PettyCashEntriesQuery;

    /**
     * Leaves daoSession null, so this constructor is usable only where entities need no session
     * and no deep loads run.
     */
    public PettyCashEntryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep-load methods call
     * it directly.
     */
    public PettyCashEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces CREATE TABLE IF NOT EXISTS "PETTY_CASH_ENTRY"
        // (...), so repeated calls do not fail once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and booleans are stored as INTEGER and decimals as REAL. The trailing numbers are
        // the Property ordinals, which must match this column order.
        db.execSQL("CREATE TABLE " + constraint + "\"PETTY_CASH_ENTRY\" (" + //
                "\"AMOUNT\" REAL," + // 0: amount
                "\"APPROVED_AMOUNT\" REAL," + // 1: approvedAmount
                "\"DATE\" INTEGER," + // 2: date
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"CHARGE_ID\" INTEGER," + // 4: chargeID
                "\"PETTY_CASH_BATCH_ID\" INTEGER," + // 5: pettyCashBatchID
                "\"PROJECT_ID\" INTEGER," + // 6: projectID
                "\"COST_CENTER_ID\" INTEGER," + // 7: costCenterID
                "\"ATTACHMENT_FILE_ID\" INTEGER," + // 8: attachment_file_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 9: id
                "\"VALID\" INTEGER," + // 10: valid
                "\"DELETED\" INTEGER," + // 11: deleted
                "\"SID\" INTEGER UNIQUE ," + // 12: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 13: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 14: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists=true gives DROP TABLE IF EXISTS "PETTY_CASH_ENTRY", which is a
        // no-op when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PETTY_CASH_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PettyCashEntry entity) {
        // Clearing first matters when a statement is reused. A parameter skipped below because its
        // field is null would otherwise keep the previous entity's value instead of being bound as
        // NULL.
        stmt.clearBindings();
 
        // Every nullable field is bound only when present, so a null field leaves its parameter
        // unbound and it is stored as SQL NULL.
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(1, amount);
        }
 
        Double approvedAmount = entity.getApprovedAmount();
        if (approvedAmount != null) {
            stmt.bindDouble(2, approvedAmount);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date is stored as epoch milliseconds from getTime(). readEntity rebuilds it with
            // new Date(long), so the value round-trips exactly.
            stmt.bindLong(3, date.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long chargeID = entity.getChargeID();
        if (chargeID != null) {
            stmt.bindLong(5, chargeID);
        }
 
        Long pettyCashBatchID = entity.getPettyCashBatchID();
        if (pettyCashBatchID != null) {
            stmt.bindLong(6, pettyCashBatchID);
        }
 
        Long projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindLong(7, projectID);
        }
 
        Long costCenterID = entity.getCostCenterID();
        if (costCenterID != null) {
            stmt.bindLong(8, costCenterID);
        }
 
        Long attachment_file_id = entity.getAttachment_file_id();
        if (attachment_file_id != null) {
            stmt.bindLong(9, attachment_file_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 10 unbound, so inserting NULL into the AUTOINCREMENT key
            // lets SQLite assign the rowid that updateKeyAfterInsert then receives.
            stmt.bindLong(10, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans become 1 or 0. readEntity turns any nonzero stored value back into true.
            stmt.bindLong(11, valid ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(13, SID);
        }
        // Bound unconditionally, unlike every other field, matching the NOT NULL constraint on
        // CREATED_AT.
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Both
     * must be changed together whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PettyCashEntry entity) {
        stmt.clearBindings();
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(1, amount);
        }
 
        Double approvedAmount = entity.getApprovedAmount();
        if (approvedAmount != null) {
            stmt.bindDouble(2, approvedAmount);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long chargeID = entity.getChargeID();
        if (chargeID != null) {
            stmt.bindLong(5, chargeID);
        }
 
        Long pettyCashBatchID = entity.getPettyCashBatchID();
        if (pettyCashBatchID != null) {
            stmt.bindLong(6, pettyCashBatchID);
        }
 
        Long projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindLong(7, projectID);
        }
 
        Long costCenterID = entity.getCostCenterID();
        if (costCenterID != null) {
            stmt.bindLong(8, costCenterID);
        }
 
        Long attachment_file_id = entity.getAttachment_file_id();
        if (attachment_file_id != null) {
            stmt.bindLong(9, attachment_file_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(10, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(11, valid ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(13, SID);
        }
        stmt.bindLong(14, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(15, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(PettyCashEntry entity) {
        super.attachEntity(entity);
        // Runs after the superclass has registered the entity, giving every loaded or inserted
        // entity this DAO's session reference.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 9 is the Id ordinal. A NULL key is returned as null, not as 0.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public PettyCashEntry readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 through 14. Each nullable column is checked with
        // isNull first, because getLong or getDouble alone cannot tell NULL apart from zero.
        PettyCashEntry entity = new PettyCashEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0), // amount
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // approvedAmount
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // chargeID
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // pettyCashBatchID
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // projectID
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // costCenterID
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // attachment_file_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // valid
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // deleted
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // SID
            new java.util.Date(cursor.getLong(offset + 13)), // createdAt
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PettyCashEntry entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets and null
        // rules as the constructor-based readEntity, so a refreshed object matches a freshly
        // loaded one.
        entity.setAmount(cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0));
        entity.setApprovedAmount(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChargeID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPettyCashBatchID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProjectID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCostCenterID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAttachment_file_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setValid(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSID(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUpdatedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PettyCashEntry entity, long rowId) {
        // Writes the rowid chosen by SQLite back into the entity, so later update or delete calls,
        // which use getKey, find the row. Because _id is INTEGER PRIMARY KEY, the rowid is the _id
        // value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PettyCashEntry entity) {
        // Tolerates a null entity and returns null for it. An entity that has never been inserted
        // also yields null, because its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PettyCashEntry entity) {
        // Unlike getKey, this dereferences entity, so it must be non-null. A null id means the row
        // has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets callers use update and refresh on loaded entities.
        return true;
    }
    
    /** Internal query to resolve the "entryAttachment" to-many relationship. */
    public List<PettyCashEntry> _queryAttachmentFile_EntryAttachment(Long attachment_file_id) {
        // The lock covers only the lazy build, so two threads cannot both build the query. The
        // eq(null) condition is a placeholder whose real value is set per call as parameter 0.
        synchronized (this) {
            if (attachmentFile_EntryAttachmentQuery == null) {
                QueryBuilder<PettyCashEntry> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Attachment_file_id.eq(null));
                attachmentFile_EntryAttachmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance, so setParameter here does not change the
        // value seen by a query running on another thread.
        Query<PettyCashEntry> query = attachmentFile_EntryAttachmentQuery.forCurrentThread();
        query.setParameter(0, attachment_file_id);
        return query.list();
    }

    /** Internal query to resolve the "pettyCashEntries" to-many relationship of Charge. */
    public List<PettyCashEntry> _queryCharge_PettyCashEntries(Long chargeID) {
        // Same build-once, per-thread pattern as above, filtering on CHARGE_ID.
        synchronized (this) {
            if (charge_PettyCashEntriesQuery == null) {
                QueryBuilder<PettyCashEntry> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ChargeID.eq(null));
                charge_PettyCashEntriesQuery = queryBuilder.build();
            }
        }
        Query<PettyCashEntry> query = charge_PettyCashEntriesQuery.forCurrentThread();
        query.setParameter(0, chargeID);
        return query.list();
    }

    /** Internal query to resolve the "pettyCashEntries" to-many relationship of CostCenter. */
    public List<PettyCashEntry> _queryCostCenter_PettyCashEntries(Long costCenterID) {
        // Same pattern, filtering on COST_CENTER_ID.
        synchronized (this) {
            if (costCenter_PettyCashEntriesQuery == null) {
                QueryBuilder<PettyCashEntry> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CostCenterID.eq(null));
                costCenter_PettyCashEntriesQuery = queryBuilder.build();
            }
        }
        Query<PettyCashEntry> query = costCenter_PettyCashEntriesQuery.forCurrentThread();
        query.setParameter(0, costCenterID);
        return query.list();
    }

    /** Internal query to resolve the "pettyCashEntries" to-many relationship of PettyCashBatch. */
    public List<PettyCashEntry> _queryPettyCashBatch_PettyCashEntries(Long pettyCashBatchID) {
        // Same pattern, filtering on PETTY_CASH_BATCH_ID.
        synchronized (this) {
            if (pettyCashBatch_PettyCashEntriesQuery == null) {
                QueryBuilder<PettyCashEntry> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PettyCashBatchID.eq(null));
                pettyCashBatch_PettyCashEntriesQuery = queryBuilder.build();
            }
        }
        Query<PettyCashEntry> query = pettyCashBatch_PettyCashEntriesQuery.forCurrentThread();
        query.setParameter(0, pettyCashBatchID);
        return query.list();
    }

    /** Internal query to resolve the "pettyCashEntries" to-many relationship of Project. */
    public List<PettyCashEntry> _queryProject_PettyCashEntries(Long projectID) {
        // Same pattern, filtering on PROJECT_ID.
        synchronized (this) {
            if (project_PettyCashEntriesQuery == null) {
                QueryBuilder<PettyCashEntry> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProjectID.eq(null));
                project_PettyCashEntriesQuery = queryBuilder.build();
            }
        }
        Query<PettyCashEntry> query = project_PettyCashEntriesQuery.forCurrentThread();
        query.setParameter(0, projectID);
        return query.list();
    }

    /**
     * Cache for the deep-select prefix. It is built on the first call to getSelectDeep and reused
     * afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The main table is aliased T and the joined tables T0 to T4. loadCurrentDeep reads
            // their column blocks in exactly this order, so reordering here breaks its offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getChargeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPettyCashBatchDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProjectDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCostCenterDao().getAllColumns());
            builder.append(',');
            // T4 is this same table again, so the attachment row is itself a PettyCashEntry read
            // with this DAO's own column list.
            SqlUtils.appendColumns(builder, "T4", daoSession.getPettyCashEntryDao().getAllColumns());
            // LEFT JOIN keeps an entry even when a foreign key is NULL or has no matching row. The
            // joined columns for that table are then NULL.
            builder.append(" FROM PETTY_CASH_ENTRY T");
            builder.append(" LEFT JOIN CHARGE T0 ON T.\"CHARGE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN PETTY_CASH_BATCH T1 ON T.\"PETTY_CASH_BATCH_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN PROJECT T2 ON T.\"PROJECT_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN COST_CENTER T3 ON T.\"COST_CENTER_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN PETTY_CASH_ENTRY T4 ON T.\"ATTACHMENT_FILE_ID\"=T4.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PettyCashEntry loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offset 0 reads the main entity from the first block of columns. The lock flag is passed
        // on to loadCurrent.
        PettyCashEntry entity = loadCurrent(cursor, 0, lock);
        // Each joined DAO's column count moves the offset forward. For example, this table has 15
        // columns, so the Charge block starts at 15 and the PettyCashBatch block starts at 15 plus
        // Charge's count.
        int offset = getAllColumns().length;

        Charge charge = loadCurrentOther(daoSession.getChargeDao(), cursor, offset);
        entity.setCharge(charge);
        offset += daoSession.getChargeDao().getAllColumns().length;

        PettyCashBatch pettyCashBatch = loadCurrentOther(daoSession.getPettyCashBatchDao(), cursor, offset);
        entity.setPettyCashBatch(pettyCashBatch);
        offset += daoSession.getPettyCashBatchDao().getAllColumns().length;

        Project project = loadCurrentOther(daoSession.getProjectDao(), cursor, offset);
        entity.setProject(project);
        offset += daoSession.getProjectDao().getAllColumns().length;

        CostCenter costCenter = loadCurrentOther(daoSession.getCostCenterDao(), cursor, offset);
        entity.setCostCenter(costCenter);
        offset += daoSession.getCostCenterDao().getAllColumns().length;

        // Reads the self-joined T4 block through this same DAO type, at the offset reached after
        // the CostCenter block.
        PettyCashEntry atachmentEntry = loadCurrentOther(daoSession.getPettyCashEntryDao(), cursor, offset);
        entity.setAtachmentEntry(atachmentEntry);

        return entity;    
    }

    public PettyCashEntry loadDeep(Long key) {
        // Deep loading by key needs a single-column primary key, which is _id here.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the comparison T."_id"=? so that only the main row is matched, not the
        // self-joined T4 row.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The key is passed as a string selection argument, which is the form rawQuery accepts.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // If no row matches, the result is null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single read does not run inside the identity-scope
            // lock that loadAllDeepFromCursor holds.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PettyCashEntry objects. */
    public List<PettyCashEntry> loadAllDeepFromCursor(Cursor cursor) {
        // Presizes the list to the cursor's row count. The cursor is not closed here, so the
        // caller still owns it.
        int count = cursor.getCount();
        List<PettyCashEntry> list = new ArrayList<PettyCashEntry>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries. That is why loadCurrentDeep is called with lock=false. The finally block
            // unlocks it even if reading a row throws.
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
    
    protected List<PettyCashEntry> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading fails, so callers pass ownership of the cursor to
        // this method.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PettyCashEntry> queryDeep(String where, String... selectionArg) {
        // The where text goes directly after the joined select, so it must start with WHERE (or
        // another clause). Columns of this table must be qualified as T."..." because the
        // self-joined T4 has the same column names, which would make unqualified names ambiguous.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
