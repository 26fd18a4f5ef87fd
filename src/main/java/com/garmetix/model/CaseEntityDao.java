/*
 * Maps case records to rows of a SQLite table through greenDAO. Each record holds five text
 * fields, a state-change date, a reminder flag and links to an account, a contact, a case type and
 * a visit. Each Property ordinal from 0 to 15 fixes a column position shared by createTable, both
 * bindValues variants (bound at ordinal + 1) and both readEntity variants (read at offset +
 * ordinal), so all five must change together. The autoincrement _id is the key, and SID is a
 * separate unique column. Entities attached by greenDAO receive this DAO's session, and two lazily
 * built, per-thread queries list the cases of one account or of one visit.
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
 * DAO for table "CASE_ENTITY": maps CaseEntity entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CaseEntityDao extends AbstractDao<CaseEntity, Long> {

    /**
     * greenDAO reads this constant to name the table in the statements it generates, so it has to
     * stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "CASE_ENTITY";

    /**
     * Properties of entity CaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id, at ordinal 11, is the only primary-key property, so it is bound at 12 and read at
         * offset + 11. A column inserted in the middle would shift every later index in all the
         * mapping methods.
         */
        public final static Property Subject = new Property(0, String.class, "subject", false, "SUBJECT");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Priority = new Property(2, String.class, "priority", false, "PRIORITY");
        public final static Property State = new Property(3, String.class, "state", false, "STATE");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property LastUpdatedState = new Property(5, java.util.Date.class, "lastUpdatedState", false, "LAST_UPDATED_STATE");
        public final static Property Reminder = new Property(6, Boolean.class, "reminder", false, "REMINDER");
        public final static Property Account_id = new Property(7, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Contact_id = new Property(8, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property CaseType_id = new Property(9, Long.class, "caseType_id", false, "CASE_TYPE_ID");
        public final static Property Visit_id = new Property(10, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Id = new Property(11, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(12, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(13, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Handed to each entity in attachEntity; it stays null when the one-argument constructor
     * builds the DAO.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and reused after that, with creation guarded by
     * synchronized(this).
     */
    private Query<CaseEntity> account_CasesQuery;
    private Query<CaseEntity> visit_CasesQuery;

    public CaseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text fields become TEXT columns; dates (epoch milliseconds) and flags (1 or 0) become
        // INTEGER. CREATED_AT is the only NOT NULL column, and SID is UNIQUE, so two rows with the
        // same non-null SID cannot both be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"CASE_ENTITY\" (" + //
                "\"SUBJECT\" TEXT," + // 0: subject
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"PRIORITY\" TEXT," + // 2: priority
                "\"STATE\" TEXT," + // 3: state
                "\"NOTE\" TEXT," + // 4: note
                "\"LAST_UPDATED_STATE\" INTEGER," + // 5: lastUpdatedState
                "\"REMINDER\" INTEGER," + // 6: reminder
                "\"ACCOUNT_ID\" INTEGER," + // 7: account_id
                "\"CONTACT_ID\" INTEGER," + // 8: contact_id
                "\"CASE_TYPE_ID\" INTEGER," + // 9: caseType_id
                "\"VISIT_ID\" INTEGER," + // 10: visit_id
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 11: id
                "\"VALID\" INTEGER," + // 12: valid
                "\"SID\" INTEGER UNIQUE ," + // 13: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 14: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 15: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CASE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CaseEntity entity) {
        // Clearing first is needed because greenDAO reuses compiled statements; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String subject = entity.getSubject();
        if (subject != null) {
            // Strings are bound as given, so an empty subject is stored as an empty string; only
            // null becomes NULL.
            stmt.bindString(1, subject);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(3, priority);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        java.util.Date lastUpdatedState = entity.getLastUpdatedState();
        if (lastUpdatedState != null) {
            // Unlike createdAt, lastUpdatedState may be null and is then stored as NULL.
            stmt.bindLong(6, lastUpdatedState.getTime());
        }
 
        Boolean reminder = entity.getReminder();
        if (reminder != null) {
            // Stored as 1 or 0; for example, reminder = false binds 0 at index 7.
            stmt.bindLong(7, reminder ? 1L: 0L);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(8, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(9, contact_id);
        }
 
        Long caseType_id = entity.getCaseType_id();
        if (caseType_id != null) {
            stmt.bindLong(10, caseType_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(11, visit_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, which makes it NULL, so SQLite assigns the next
            // autoincrement value on insert.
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
 
        // createdAt is required: it is bound as epoch milliseconds with no null check, matching
        // the NOT NULL column.
        stmt.bindLong(15, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CaseEntity entity) {
        // Binds the same values at the same indexes as the DatabaseStatement variant above, for
        // the raw Android statement type, so the two variants must change together.
        stmt.clearBindings();
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(1, subject);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(3, priority);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        java.util.Date lastUpdatedState = entity.getLastUpdatedState();
        if (lastUpdatedState != null) {
            stmt.bindLong(6, lastUpdatedState.getTime());
        }
 
        Boolean reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindLong(7, reminder ? 1L: 0L);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(8, account_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(9, contact_id);
        }
 
        Long caseType_id = entity.getCaseType_id();
        if (caseType_id != null) {
            stmt.bindLong(10, caseType_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(11, visit_id);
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
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 11 (_id), counted from offset, which is where this entity's columns
        // start in the cursor.
        return cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }    

    @Override
    public CaseEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first; for example, a NULL REMINDER gives null,
        // 0 gives false and any other number gives true. createdAt is read without a check because
        // its column is NOT NULL.
        CaseEntity entity = new CaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // subject
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // lastUpdatedState
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // reminder
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // account_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // contact_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // caseType_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // visit_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // valid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // SID
            new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CaseEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructing
        // variant above, so every field is overwritten, including those read as null.
        entity.setSubject(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPriority(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdatedState(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setReminder(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAccount_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setContact_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCaseType_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setVisit_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setValid(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSID(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 14)));
        entity.setUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CaseEntity entity, long rowId) {
        // Copies the row id that SQLite produced on insert into the entity, so a later update or
        // delete targets that same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CaseEntity entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CaseEntity entity) {
        // The entity must be non-null here, unlike in getKey. An entity without an id counts as
        // not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh loaded entities of this type in place through the
        // three-argument readEntity.
        return true;
    }

    @Override
    protected final void attachEntity(CaseEntity entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "cases" to-many relationship of Account. */
    public List<CaseEntity> _queryAccount_Cases(Long account_id) {
        // Only the one-time construction is locked; after that, every caller shares the built
        // query as a template.
        synchronized (this) {
            if (account_CasesQuery == null) {
                QueryBuilder<CaseEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual account id is set on each call
                // below.
                queryBuilder.where(Properties.Account_id.eq(null));
                account_CasesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb another thread using the shared template.
        Query<CaseEntity> query = account_CasesQuery.forCurrentThread();
        // A null account_id binds ACCOUNT_ID = NULL, which matches no row in SQL, so the list
        // comes back empty.
        query.setParameter(0, account_id);
        return query.list();
    }

    /** Internal query to resolve the "cases" to-many relationship of Visit. */
    public List<CaseEntity> _queryVisit_Cases(Long visit_id) {
        synchronized (this) {
            if (visit_CasesQuery == null) {
                QueryBuilder<CaseEntity> queryBuilder = queryBuilder();
                // Same pattern as the account query, matching VISIT_ID instead.
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_CasesQuery = queryBuilder.build();
            }
        }
        Query<CaseEntity> query = visit_CasesQuery.forCurrentThread();
        // As with the account query, a null visit_id matches no row and gives an empty list.
        query.setParameter(0, visit_id);
        return query.list();
    }

}
