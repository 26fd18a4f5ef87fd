/*
 * Maps CalenderEventReportToGuest objects to the CALENDER_EVENT_REPORT_TO_GUEST table, whose rows
 * hold an event report id, a contact id and a nullable present flag. AbstractDao calls bindValues
 * to write properties at index ordinal+1, and readEntity and readKey to read them at
 * offset+ordinal. It also calls updateKeyAfterInsert to store the new row id and attachEntity to
 * hand over the DaoSession. _queryCalenderEventReport_EventReportToContact lists the rows for one
 * event report id. Its query is built once, kept in a shared field and copied for each thread
 * before it runs.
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
 * DAO for table "CALENDER_EVENT_REPORT_TO_GUEST": maps CalenderEventReportToGuest entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CalenderEventReportToGuestDao extends AbstractDao<CalenderEventReportToGuest, Long> {

    /**
     * The same table name appears again inside the SQL of createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "CALENDER_EVENT_REPORT_TO_GUEST";

    /**
     * Properties of entity CalenderEventReportToGuest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix both cursor positions (offset + ordinal) and bind indexes (ordinal +
         * 1), so they must match the column order in createTable.
         */
        public final static Property Event_report_id = new Property(0, Long.class, "event_report_id", false, "EVENT_REPORT_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        /**
         * A nullable Boolean, so a row can hold true, false or NULL for present.
         */
        public final static Property Present = new Property(2, Boolean.class, "present", false, "PRESENT");
        /**
         * The key is at ordinal 3, so readKey reads offset + 3 and bindValues binds it at index 4.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**
         * SID is UNIQUE, so a second row with the same non-null SID is rejected, while any number
         * of NULL SIDs are allowed.
         */
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        /**
         * The only NOT NULL column, so createdAt is bound and read without null checks.
         */
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Handed to each entity in attachEntity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relationship lookup and reused afterwards; building is guarded by
     * synchronized(this).
     */
    private Query<CalenderEventReportToGuest> calenderEventReport_EventReportToContactQuery;

    public CalenderEventReportToGuestDao(DaoConfig config) {
        super(config);
    }
    
    public CalenderEventReportToGuestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false no clause is added, so creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so aliases SQLite's rowid, with AUTOINCREMENT keeping
        // deleted ids from reuse; present, valid and the dates are INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDER_EVENT_REPORT_TO_GUEST\" (" + //
                "\"EVENT_REPORT_ID\" INTEGER," + // 0: event_report_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"PRESENT\" INTEGER," + // 2: present
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDER_EVENT_REPORT_TO_GUEST\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity at index ordinal plus one; for example present (ordinal 2) is bound at 3
     * as 1 or 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CalenderEventReportToGuest entity) {
        // Null fields are skipped below, so clearing first keeps a previous entity's value from
        // staying at that index; a cleared parameter is written as NULL.
        stmt.clearBindings();
 
        Long event_report_id = entity.getEvent_report_id();
        if (event_report_id != null) {
            stmt.bindLong(1, event_report_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(3, present ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so on insert SQLite assigns the next AUTOINCREMENT value;
            // a set id is written as given.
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
 
        // Matches the NOT NULL column; getCreatedAt() must not return null, or getTime() throws
        // NullPointerException.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Dates are stored as their getTime() milliseconds since the epoch.
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on an Android SQLiteStatement; both must
     * change together when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalenderEventReportToGuest entity) {
        stmt.clearBindings();
 
        Long event_report_id = entity.getEvent_report_id();
        if (event_report_id != null) {
            stmt.bindLong(1, event_report_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean present = entity.getPresent();
        if (present != null) {
            stmt.bindLong(3, present ? 1L: 0L);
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
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so with offset 0 the key comes
     * from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /**
     * Each nullable column is checked with isNull first, so NULL becomes a null field, and a
     * stored present of any nonzero value becomes true.
     */
    @Override
    public CalenderEventReportToGuest readEntity(Cursor cursor, int offset) {
        CalenderEventReportToGuest entity = new CalenderEventReportToGuest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // event_report_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // present
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity with the same column mapping as the constructor
     * path; the two must stay aligned.
     */
    @Override
    public void readEntity(Cursor cursor, CalenderEventReportToGuest entity, int offset) {
        entity.setEvent_report_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPresent(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /**
     * Because _id aliases rowid, the row id of the insert is the primary key; it is set on the
     * entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CalenderEventReportToGuest entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(CalenderEventReportToGuest entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences the entity, so a null argument throws NullPointerException; a null id
     * counts as having no key.
     */
    @Override
    public boolean hasKey(CalenderEventReportToGuest entity) {
        return entity.getId() != null;
    }

    /**
     * True because the entity has setters, which updateKeyAfterInsert and the three-argument
     * readEntity use to change it in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session, which is null if the
     * one-argument constructor built the DAO.
     */
    @Override
    protected final void attachEntity(CalenderEventReportToGuest entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "eventReportToContact" to-many relationship of CalenderEventReport. */
    public List<CalenderEventReportToGuest> _queryCalenderEventReport_EventReportToContact(Long event_report_id) {
        // The lock covers only building the shared query, so concurrent first callers cannot both
        // build it; the query itself runs outside the lock.
        synchronized (this) {
            if (calenderEventReport_EventReportToContactQuery == null) {
                QueryBuilder<CalenderEventReportToGuest> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder for parameter 0; the real report id is set
                // on each call.
                queryBuilder.where(Properties.Event_report_id.eq(null));
                calenderEventReport_EventReportToContactQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so the parameter set
        // next cannot leak into a call on another thread.
        Query<CalenderEventReportToGuest> query = calenderEventReport_EventReportToContactQuery.forCurrentThread();
        // Fills the placeholder, so for example event_report_id 7 lists every row whose
        // EVENT_REPORT_ID is 7.
        query.setParameter(0, event_report_id);
        return query.list();
    }

}
