/*
 * Maps CalenderEvent objects to the CALENDER_EVENT table and answers lookups of events by center,
 * customer or visit id. greenDAO's AbstractDao drives the row mapping: bindValues writes the 17
 * properties into a statement at index ordinal+1, readEntity and readKey read them back at
 * offset+ordinal, updateKeyAfterInsert stores the new row id in the entity, and attachEntity gives
 * entities the DaoSession. Each of the three _query methods builds a one-parameter query on first
 * use and keeps it in a field shared by all threads. On every call it takes a copy for the current
 * thread, sets the id and lists the matching rows. The table from createTable must exist before
 * any of these run.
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
 * DAO for table "CALENDER_EVENT": maps CalenderEvent entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class CalenderEventDao extends AbstractDao<CalenderEvent, Long> {

    /**
     * The same table name is repeated inside the SQL of createTable and dropTable, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "CALENDER_EVENT";

    /**
     * Properties of entity CalenderEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 16 and fix both cursor positions (offset + ordinal) and bind
         * indexes (ordinal + 1), so they must match the column order in createTable.
         */
        public final static Property Contact_id = new Property(0, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Customer_id = new Property(1, Long.class, "customer_id", false, "CUSTOMER_ID");
        public final static Property Center_id = new Property(2, Long.class, "center_id", false, "CENTER_ID");
        /**
         * Visit_id, Center_id and Customer_id are the columns the relationship queries at the end
         * of the class filter on.
         */
        public final static Property Visit_id = new Property(3, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property Visit_category_id = new Property(4, Long.class, "visit_category_id", false, "VISIT_CATEGORY_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Background_color = new Property(7, String.class, "background_color", false, "BACKGROUND_COLOR");
        public final static Property Start = new Property(8, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(9, java.util.Date.class, "end", false, "END");
        /**
         * Declared as primitive boolean, unlike Valid, so the column is NOT NULL and all_day is
         * always bound and read without a null check.
         */
        public final static Property All_day = new Property(10, boolean.class, "all_day", false, "ALL_DAY");
        public final static Property City = new Property(11, String.class, "city", false, "CITY");
        /**
         * The key sits at ordinal 12, in the middle of the row rather than first, so readKey reads
         * offset + 12.
         */
        public final static Property Id = new Property(12, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(13, Boolean.class, "valid", false, "VALID");
        /**
         * SID is UNIQUE, so a second row with the same non-null SID is rejected, while SQLite
         * accepts any number of NULL SIDs.
         */
        public final static Property SID = new Property(14, Long.class, "SID", false, "SID");
        /**
         * createdAt maps to the NOT NULL CREATED_AT column and is read and bound without null
         * checks.
         */
        public final static Property CreatedAt = new Property(15, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(16, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Handed to every entity in attachEntity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Each relationship query is built on first use and then reused for the life of this DAO;
     * building is guarded by synchronized(this).
     */
    private Query<CalenderEvent> center_EventsQuery;
    private Query<CalenderEvent> customer_EventsQuery;
    private Query<CalenderEvent> visit_EventQuery;

    public CalenderEventDao(DaoConfig config) {
        super(config);
    }
    
    public CalenderEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false no clause is added, so creating a table that already exists
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so aliases SQLite's rowid, with AUTOINCREMENT preventing
        // reuse of deleted ids; booleans and dates are INTEGER columns, strings TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDER_EVENT\" (" + //
                "\"CONTACT_ID\" INTEGER," + // 0: contact_id
                "\"CUSTOMER_ID\" INTEGER," + // 1: customer_id
                "\"CENTER_ID\" INTEGER," + // 2: center_id
                "\"VISIT_ID\" INTEGER," + // 3: visit_id
                "\"VISIT_CATEGORY_ID\" INTEGER," + // 4: visit_category_id
                "\"TITLE\" TEXT," + // 5: title
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"BACKGROUND_COLOR\" TEXT," + // 7: background_color
                "\"START\" INTEGER," + // 8: start
                "\"END\" INTEGER," + // 9: end
                "\"ALL_DAY\" INTEGER NOT NULL ," + // 10: all_day
                "\"CITY\" TEXT," + // 11: city
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 12: id
                "\"VALID\" INTEGER," + // 13: valid
                "\"SID\" INTEGER UNIQUE ," + // 14: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 15: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 16: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDER_EVENT\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity at index ordinal plus one; for example title (ordinal 5) is bound as text
     * at 6, and start (ordinal 8) as milliseconds at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CalenderEvent entity) {
        // Null fields are skipped below, so clearing first keeps a previous entity's value from
        // staying at that index; a cleared parameter is written as NULL.
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(2, customer_id);
        }
 
        Long center_id = entity.getCenter_id();
        if (center_id != null) {
            stmt.bindLong(3, center_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        Long visit_category_id = entity.getVisit_category_id();
        if (visit_category_id != null) {
            stmt.bindLong(5, visit_category_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String background_color = entity.getBackground_color();
        if (background_color != null) {
            stmt.bindString(8, background_color);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Dates are stored as their getTime() milliseconds since the epoch, and a null start
            // or end leaves the column NULL.
            stmt.bindLong(9, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(10, end.getTime());
        }
 
        // There is no null branch because the primitive always has a value, written as 1 or 0.
        stmt.bindLong(11, entity.getAll_day() ? 1L: 0L);
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(12, city);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so on insert SQLite assigns the next AUTOINCREMENT value;
            // a set id is written as given.
            stmt.bindLong(13, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Nullable Boolean stored as 1, 0 or NULL, so valid has three states, unlike all_day.
            stmt.bindLong(14, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(15, SID);
        }
 
        // Matches the NOT NULL column; getCreatedAt() must not return null, or getTime() throws
        // NullPointerException.
        stmt.bindLong(16, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on an Android SQLiteStatement; both must
     * be changed together when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalenderEvent entity) {
        stmt.clearBindings();
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(1, contact_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(2, customer_id);
        }
 
        Long center_id = entity.getCenter_id();
        if (center_id != null) {
            stmt.bindLong(3, center_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(4, visit_id);
        }
 
        Long visit_category_id = entity.getVisit_category_id();
        if (visit_category_id != null) {
            stmt.bindLong(5, visit_category_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String background_color = entity.getBackground_color();
        if (background_color != null) {
            stmt.bindString(8, background_color);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(9, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(10, end.getTime());
        }
 
        stmt.bindLong(11, entity.getAll_day() ? 1L: 0L);
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(12, city);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(13, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(15, SID);
        }
 
        stmt.bindLong(16, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so with offset 0 the key comes
     * from column 12.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12);
    }    

    /**
     * Each nullable column is checked with isNull first, so a NULL column becomes a null field
     * rather than a number.
     */
    @Override
    public CalenderEvent readEntity(Cursor cursor, int offset) {
        // The argument order must match the CalenderEvent constructor's parameters, which follow
        // the ordinals; all_day at offset + 10 is read without isNull, and any nonzero value
        // becomes true.
        CalenderEvent entity = new CalenderEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contact_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customer_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // center_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // visit_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // visit_category_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // background_color
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // start
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // end
            cursor.getShort(offset + 10) != 0, // all_day
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // city
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // id
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // valid
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // SID
            new java.util.Date(cursor.getLong(offset + 15)), // createdAt
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)) // updatedAt
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row with the same column mapping as
     * the constructor path; the two must stay aligned.
     */
    @Override
    public void readEntity(Cursor cursor, CalenderEvent entity, int offset) {
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCenter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVisit_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVisit_category_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBackground_color(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStart(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEnd(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        // No null check because ALL_DAY is NOT NULL; any nonzero value means true.
        entity.setAll_day(cursor.getShort(offset + 10) != 0);
        entity.setCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setValid(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        // CREATED_AT is NOT NULL, so its stored milliseconds go straight into a new Date.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 15)));
        entity.setUpdatedAt(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
     }
    
    /**
     * Because _id aliases rowid, the row id of the insert is the primary key; it is set on the
     * entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CalenderEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(CalenderEvent entity) {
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
    public boolean hasKey(CalenderEvent entity) {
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
    protected final void attachEntity(CalenderEvent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "events" to-many relationship of Center. */
    public List<CalenderEvent> _queryCenter_Events(Long center_id) {
        // The lock covers only building the shared query, so two first callers cannot both build
        // it; running the query happens outside the lock on a per-thread copy.
        synchronized (this) {
            if (center_EventsQuery == null) {
                QueryBuilder<CalenderEvent> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder for parameter 0; the real id is set on each
                // call below.
                queryBuilder.where(Properties.Center_id.eq(null));
                center_EventsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting its
        // parameter does not disturb a call running on another thread.
        Query<CalenderEvent> query = center_EventsQuery.forCurrentThread();
        // Fills the placeholder from eq above; for example center_id 5 lists every event whose
        // CENTER_ID is 5.
        query.setParameter(0, center_id);
        return query.list();
    }

    /** Internal query to resolve the "events" to-many relationship of Customer. */
    public List<CalenderEvent> _queryCustomer_Events(Long customer_id) {
        // Same lazy build and per-thread copy as _queryCenter_Events, filtering on CUSTOMER_ID
        // instead.
        synchronized (this) {
            if (customer_EventsQuery == null) {
                QueryBuilder<CalenderEvent> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Customer_id.eq(null));
                customer_EventsQuery = queryBuilder.build();
            }
        }
        Query<CalenderEvent> query = customer_EventsQuery.forCurrentThread();
        // Replaces whatever customer id this thread's copy held from an earlier call.
        query.setParameter(0, customer_id);
        return query.list();
    }

    /** Internal query to resolve the "event" to-many relationship of Visit. */
    public List<CalenderEvent> _queryVisit_Event(Long visit_id) {
        // Same pattern filtering on VISIT_ID; although the relationship is named in the singular,
        // the result is a list that may hold none, one or several events.
        synchronized (this) {
            if (visit_EventQuery == null) {
                QueryBuilder<CalenderEvent> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Visit_id.eq(null));
                visit_EventQuery = queryBuilder.build();
            }
        }
        Query<CalenderEvent> query = visit_EventQuery.forCurrentThread();
        // Sets this call's visit id as parameter 0, replacing the value from the thread's previous
        // call.
        query.setParameter(0, visit_id);
        return query.list();
    }

}
