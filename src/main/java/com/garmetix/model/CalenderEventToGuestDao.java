/*
 * Maps rows that pair an event id with a contact id, plus presence, invite and validity flags, to
 * and from a SQLite table through greenDAO. Each Property ordinal fixes a column position that
 * createTable, both bindValues variants and both readEntity variants share: field n is bound at
 * index n + 1 and read at cursor offset + n. The autoincrement _id is the local key, and SID is a
 * separate unique column. Entities attached by greenDAO receive this DAO's session, and a lazily
 * built, per-thread query lists the rows of one event id.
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
 * DAO for table "CALENDER_EVENT_TO_GUEST": maps CalenderEventToGuest entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CalenderEventToGuestDao extends AbstractDao<CalenderEventToGuest, Long> {

    /**
     * greenDAO reads this constant to name the table in the statements it generates, so it has to
     * stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "CALENDER_EVENT_TO_GUEST";

    /**
     * Properties of entity CalenderEventToGuest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 are the column positions used by every bind and read below. Id, at
         * ordinal 4, is the only primary-key property and maps to the _id column.
         */
        public final static Property Event_id = new Property(0, Long.class, "event_id", false, "EVENT_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Present = new Property(2, Boolean.class, "present", false, "PRESENT");
        public final static Property Has_invite = new Property(3, Boolean.class, "has_invite", false, "HAS_INVITE");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Handed to each entity in attachEntity; it stays null when the one-argument constructor
     * builds the DAO.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryCalenderEvent_EventToContact and reused after that, with
     * creation guarded by synchronized(this).
     */
    private Query<CalenderEventToGuest> calenderEvent_EventToContactQuery;

    public CalenderEventToGuestDao(DaoConfig config) {
        super(config);
    }
    
    public CalenderEventToGuestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Property ordinals. SID is UNIQUE, so two rows with the same
        // non-null SID cannot both be stored. CREATED_AT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDER_EVENT_TO_GUEST\" (" + //
                "\"EVENT_ID\" INTEGER," + // 0: event_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"PRESENT\" INTEGER," + // 2: present
                "\"HAS_INVITE\" INTEGER," + // 3: has_invite
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDER_EVENT_TO_GUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalenderEventToGuest entity) {
        // Clearing first is needed because greenDAO reuses compiled statements. A null field is
        // simply left unbound, and without this it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long event_id = entity.getEvent_id();
        if (event_id != null) {
            stmt.bindLong(1, event_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            // Flags are stored as 1 or 0; for example, present = true binds 1 at index 3.
            stmt.bindLong(3, present ? 1L: 0L);
        }
 
        Boolean has_invite = entity.getHas_invite();
        if (has_invite != null) {
            stmt.bindLong(4, has_invite ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, which makes it NULL, so SQLite assigns the next
            // autoincrement value on insert.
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
 
        // createdAt is required: it is bound as epoch milliseconds with no null check, matching
        // the NOT NULL column.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CalenderEventToGuest entity) {
        // Binds the same values at the same indexes as the DatabaseStatement variant above, for
        // the raw Android statement type, so the two variants must change together.
        stmt.clearBindings();
 
        Long event_id = entity.getEvent_id();
        if (event_id != null) {
            stmt.bindLong(1, event_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(3, present ? 1L: 0L);
        }
 
        Boolean has_invite = entity.getHas_invite();
        if (has_invite != null) {
            stmt.bindLong(4, has_invite ? 1L: 0L);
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
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 4 (_id), counted from offset, which is where this entity's columns
        // start in the cursor.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public CalenderEventToGuest readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so NULL comes back as null rather
        // than 0 or false. Flags read as true for any nonzero value. createdAt is read without a
        // check because its column is NOT NULL.
        CalenderEventToGuest entity = new CalenderEventToGuest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // event_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // present
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // has_invite
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CalenderEventToGuest entity, int offset) {
        // Refreshes an existing instance in place, using the same column offsets as the
        // constructing variant above.
        entity.setEvent_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPresent(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHas_invite(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CalenderEventToGuest entity, long rowId) {
        // Copies the row id that SQLite produced on insert into the entity, so a later update or
        // delete targets that same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CalenderEventToGuest entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CalenderEventToGuest entity) {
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
    protected final void attachEntity(CalenderEventToGuest entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "eventToContact" to-many relationship of CalenderEvent. */
    public List<CalenderEventToGuest> _queryCalenderEvent_EventToContact(Long event_id) {
        // Only the one-time construction is locked; after that, every caller shares the built
        // query as a template.
        synchronized (this) {
            if (calenderEvent_EventToContactQuery == null) {
                QueryBuilder<CalenderEventToGuest> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual event id is set on each call
                // below.
                queryBuilder.where(Properties.Event_id.eq(null));
                calenderEvent_EventToContactQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb another thread using the shared template.
        Query<CalenderEventToGuest> query = calenderEvent_EventToContactQuery.forCurrentThread();
        // A null event_id binds EVENT_ID = NULL, which matches no row in SQL, so the list comes
        // back empty.
        query.setParameter(0, event_id);
        return query.list();
    }

}
