/*
 * Maps TaskList entities to rows of the TASK_LIST SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity's sixteen fields into a
 * prepared statement, and readKey and the two readEntity methods read them back from a Cursor.
 * Every part relies on one fixed column order, given by the ordinals in Properties, so the SQL
 * column list, the 1-based bind indexes and the cursor offsets must change together. Dates are
 * kept as epoch milliseconds and Booleans as 1 or 0, and NULL stands for a null field, except in
 * CREATED_AT, which is required. Inserted rows get their key back through updateKeyAfterInsert,
 * and loaded entities receive the DAO session through attachEntity.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_LIST" (entity {@link TaskList}):
 * task lists: groups of tasks of a campaign with their dates and lock settings.
 */
public class TaskListDao extends AbstractDao<TaskList, Long> {

    /**
     * Table name shared by createTable and dropTable; the SQL strings below spell it out again, so
     * a rename must touch both.
     */
    public static final String TABLENAME = "TASK_LIST";

    /**
     * Properties of entity TaskList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: it is the position in the CREATE
         * TABLE list, the cursor offset read back, and one less than the bind index, so ordinal 0
         * binds at index 1.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property EndDate = new Property(1, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property StartDate = new Property(2, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property LockDate = new Property(3, java.util.Date.class, "lockDate", false, "LOCK_DATE");
        public final static Property FromLockDate = new Property(4, java.util.Date.class, "fromLockDate", false, "FROM_LOCK_DATE");
        public final static Property ConfirmationMethod = new Property(5, String.class, "confirmationMethod", false, "CONFIRMATION_METHOD");
        public final static Property Related_activity_class = new Property(6, String.class, "related_activity_class", false, "RELATED_ACTIVITY_CLASS");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Lock = new Property(8, Boolean.class, "lock", false, "LOCK");
        public final static Property Total_number = new Property(9, Long.class, "total_number", false, "TOTAL_NUMBER");
        public final static Property Campaign_id = new Property(10, Long.class, "campaign_id", false, "CAMPAIGN_ID");
        /**
         * Id is the only property with the primary-key flag set, and it maps to the "_id" column
         * rather than "ID", so queries must use this constant and not a guessed column name.
         */
        public final static Property Id = new Property(11, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(12, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(13, Long.class, "SID", false, "SID");
        /**
         * CreatedAt is the one column declared NOT NULL, and the code that binds and reads it
         * skips the null check the other columns get.
         */
        public final static Property CreatedAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Session handed to each attached entity; it stays null when the single-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO without a session, so attachEntity will pass null to every entity it
     * attaches.
     */
    public TaskListDao(DaoConfig config) {
        super(config);
    }
    
    public TaskListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", which
        // leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. Because _id is INTEGER PRIMARY KEY,
        // it is SQLite's rowid, and AUTOINCREMENT keeps a new key above any key used before.
        // SQID's UNIQUE constraint makes a second insert with the same non-null SID fail, while
        // SQLite allows several NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_LIST\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"END_DATE\" INTEGER," + // 1: endDate
                "\"START_DATE\" INTEGER," + // 2: startDate
                "\"LOCK_DATE\" INTEGER," + // 3: lockDate
                "\"FROM_LOCK_DATE\" INTEGER," + // 4: fromLockDate
                "\"CONFIRMATION_METHOD\" TEXT," + // 5: confirmationMethod
                "\"RELATED_ACTIVITY_CLASS\" TEXT," + // 6: related_activity_class
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"LOCK\" INTEGER," + // 8: lock
                "\"TOTAL_NUMBER\" INTEGER," + // 9: total_number
                "\"CAMPAIGN_ID\" INTEGER," + // 10: campaign_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 11: id
                "\"VALID\" INTEGER," + // 12: valid
                "\"SID\" INTEGER UNIQUE ," + // 13: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 14: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 15: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskList entity) {
        // The statement is reused between inserts, so old values are cleared first; a field
        // skipped below then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Each nullable field is bound only when present, and its bind index is its Property
        // ordinal plus one, so name (ordinal 0) goes to index 1.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            // Dates are written as milliseconds since the epoch; a Date whose getTime() is 1000 is
            // stored as 1000 and read back by readEntity as new Date(1000).
            stmt.bindLong(2, endDate.getTime());
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(3, startDate.getTime());
        }
 
        java.util.Date lockDate = entity.getLockDate();
        if (lockDate != null) {
            stmt.bindLong(4, lockDate.getTime());
        }
 
        java.util.Date fromLockDate = entity.getFromLockDate();
        if (fromLockDate != null) {
            stmt.bindLong(5, fromLockDate.getTime());
        }
 
        String confirmationMethod = entity.getConfirmationMethod();
        if (confirmationMethod != null) {
            stmt.bindString(6, confirmationMethod);
        }
 
        String related_activity_class = entity.getRelated_activity_class();
        if (related_activity_class != null) {
            stmt.bindString(7, related_activity_class);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        Boolean lock = entity.getLock();
        if (lock != null) {
            // Booleans are stored as 1 for true and 0 for false; null leaves the column NULL,
            // which readEntity turns back into null rather than false.
            stmt.bindLong(9, lock ? 1L: 0L);
        }
 
        Long total_number = entity.getTotal_number();
        if (total_number != null) {
            stmt.bindLong(10, total_number);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(11, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the column stays NULL, and SQLite assigns the next key on insert; a
            // non-null id is written as given.
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        // createdAt must be set before the entity is saved: getCreatedAt() is dereferenced without
        // a check, so a null value throws NullPointerException before the NOT NULL column is
        // reached.
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskList entity) {
        // Same mapping for Android's SQLiteStatement; the indexes and conversions must stay
        // identical to the DatabaseStatement overload above.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(2, endDate.getTime());
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(3, startDate.getTime());
        }
 
        java.util.Date lockDate = entity.getLockDate();
        if (lockDate != null) {
            stmt.bindLong(4, lockDate.getTime());
        }
 
        java.util.Date fromLockDate = entity.getFromLockDate();
        if (fromLockDate != null) {
            stmt.bindLong(5, fromLockDate.getTime());
        }
 
        String confirmationMethod = entity.getConfirmationMethod();
        if (confirmationMethod != null) {
            stmt.bindString(6, confirmationMethod);
        }
 
        String related_activity_class = entity.getRelated_activity_class();
        if (related_activity_class != null) {
            stmt.bindString(7, related_activity_class);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        Boolean lock = entity.getLock();
        if (lock != null) {
            stmt.bindLong(9, lock ? 1L: 0L);
        }
 
        Long total_number = entity.getTotal_number();
        if (total_number != null) {
            stmt.bindLong(10, total_number);
        }
 
        Long campaign_id = entity.getCampaign_id();
        if (campaign_id != null) {
            stmt.bindLong(11, campaign_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(12, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(13, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(14, SID);
        }
 
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(TaskList entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, it receives this DAO's session, which is null
        // if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 11, shifted by offset so a row can start later in the cursor; with
        // offset 5 the key is read from column 16. A NULL key gives null, not 0.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }    

    @Override
    public TaskList readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order 0 to 15, each read at offset plus its
        // ordinal; nullable columns become null, Booleans become true for any non-zero value, and
        // integer dates become Date objects.
        TaskList entity = new TaskList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // endDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // startDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // lockDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // fromLockDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // confirmationMethod
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // related_activity_class
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // lock
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // total_number
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // campaign_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // valid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // SID
            new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskList entity, int offset) {
        // Overwrites every field of an existing entity in place from the cursor row, using the
        // same offsets and conversions as the constructor-based readEntity.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setLockDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setFromLockDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setConfirmationMethod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRelated_activity_class(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true, so 1 and 2 both give true, and only 0 gives
        // false.
        entity.setLock(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTotal_number(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCampaign_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setValid(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSID(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // CREATED_AT has no isNull check, since the NOT NULL column always holds a value.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 14)));
        entity.setUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskList entity, long rowId) {
        // SQLite returns the rowid of the inserted row, which for an INTEGER PRIMARY KEY column
        // equals _id, so it is copied into the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskList entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskList entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity; an id of null means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh loaded TaskList entities rather than
        // treating them as read-only.
        return true;
    }
    
}
