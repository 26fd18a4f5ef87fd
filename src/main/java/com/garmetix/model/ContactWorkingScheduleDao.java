/*
 * Stores and loads ContactWorkingSchedule objects in the SQLite table CONTACT_WORKING_SCHEDULE
 * through greenDAO's AbstractDao. The Properties ordinals fix the column order shared by
 * createTable, by both bindValues overloads (parameter ordinal + 1) and by both readEntity methods
 * (cursor position offset + ordinal). The local key is "_id" at ordinal 8. One lazily built query
 * lists the rows whose contact address id equals a given value: it is built once under a lock,
 * then copied per thread before its parameter is set. attachEntity hands the shared DaoSession to
 * each entity the base class tracks.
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
 * DAO for table "CONTACT_WORKING_SCHEDULE": maps ContactWorkingSchedule entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ContactWorkingScheduleDao extends AbstractDao<ContactWorkingSchedule, Long> {

    public static final String TABLENAME = "CONTACT_WORKING_SCHEDULE";

    /**
     * Properties of entity ContactWorkingSchedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 are the cursor positions and, plus one, the bind indexes.
         * Contact_address_id is the column the relationship query filters on.
         */
        public final static Property Description = new Property(0, String.class, "description", false, "DESCRIPTION");
        public final static Property DayOfWeek = new Property(1, String.class, "dayOfWeek", false, "DAY_OF_WEEK");
        public final static Property IsPreferred = new Property(2, Boolean.class, "isPreferred", false, "IS_PREFERRED");
        public final static Property Contact_id = new Property(3, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Center_address_id = new Property(4, Long.class, "center_address_id", false, "CENTER_ADDRESS_ID");
        public final static Property Contact_address_id = new Property(5, Long.class, "contact_address_id", false, "CONTACT_ADDRESS_ID");
        /**
         * FromTime and ToTime are full Dates, stored like the other dates as epoch milliseconds in
         * INTEGER columns.
         */
        public final static Property FromTime = new Property(6, java.util.Date.class, "fromTime", false, "FROM_TIME");
        public final static Property ToTime = new Property(7, java.util.Date.class, "toTime", false, "TO_TIME");
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Given to every tracked entity in attachEntity. It stays null with the one-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Null until the first _queryContactAddress_ContactWorkingSchedule call, then reused. It is
     * only read or set inside synchronized (this).
     */
    private Query<ContactWorkingSchedule> contactAddress_ContactWorkingScheduleQuery;

    public ContactWorkingScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public ContactWorkingScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. SQLite assigns "_id" when it is
        // unbound, SID UNIQUE rejects a duplicate non-null SID, and CREATED_AT NOT NULL rejects
        // rows without a creation time. The id columns carry no foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_WORKING_SCHEDULE\" (" + //
                "\"DESCRIPTION\" TEXT," + // 0: description
                "\"DAY_OF_WEEK\" TEXT," + // 1: dayOfWeek
                "\"IS_PREFERRED\" INTEGER," + // 2: isPreferred
                "\"CONTACT_ID\" INTEGER," + // 3: contact_id
                "\"CENTER_ADDRESS_ID\" INTEGER," + // 4: center_address_id
                "\"CONTACT_ADDRESS_ID\" INTEGER," + // 5: contact_address_id
                "\"FROM_TIME\" INTEGER," + // 6: fromTime
                "\"TO_TIME\" INTEGER," + // 7: toTime
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_WORKING_SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactWorkingSchedule entity) {
        // Clearing the reused statement makes every skipped null field go in as SQL NULL rather
        // than the last entity's value.
        stmt.clearBindings();
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(1, description);
        }
 
        String dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindString(2, dayOfWeek);
        }
 
        // Stored as INTEGER 1 or 0. A null flag stays NULL.
        Boolean isPreferred = entity.getIsPreferred();
        if (isPreferred != null) {
            stmt.bindLong(3, isPreferred ? 1L: 0L);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long center_address_id = entity.getCenter_address_id();
        if (center_address_id != null) {
            stmt.bindLong(5, center_address_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(6, contact_address_id);
        }
 
        // A Date is bound as its epoch milliseconds, so a time of 3600000 ms is stored as 3600000.
        // A null time is stored as NULL.
        java.util.Date fromTime = entity.getFromTime();
        if (fromTime != null) {
            stmt.bindLong(7, fromTime.getTime());
        }
 
        java.util.Date toTime = entity.getToTime();
        if (toTime != null) {
            stmt.bindLong(8, toTime.getTime());
        }
 
        // An explicit id is inserted as the key. Without one, SQLite picks the id and
        // updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        // A SID used by another row violates UNIQUE and makes the statement fail.
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        // createdAt must be non-null, or getTime() throws NullPointerException.
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must keep
     * identical parameter indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactWorkingSchedule entity) {
        stmt.clearBindings();
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(1, description);
        }
 
        String dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindString(2, dayOfWeek);
        }
 
        Boolean isPreferred = entity.getIsPreferred();
        if (isPreferred != null) {
            stmt.bindLong(3, isPreferred ? 1L: 0L);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(4, contact_id);
        }
 
        Long center_address_id = entity.getCenter_address_id();
        if (center_address_id != null) {
            stmt.bindLong(5, center_address_id);
        }
 
        Long contact_address_id = entity.getContact_address_id();
        if (contact_address_id != null) {
            stmt.bindLong(6, contact_address_id);
        }
 
        java.util.Date fromTime = entity.getFromTime();
        if (fromTime != null) {
            stmt.bindLong(7, fromTime.getTime());
        }
 
        java.util.Date toTime = entity.getToTime();
        if (toTime != null) {
            stmt.bindLong(8, toTime.getTime());
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(10, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(11, SID);
        }
 
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is ordinal 8, so with offset 0 this reads cursor position 8. It returns null
        // when "_id" is NULL.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public ContactWorkingSchedule readEntity(Cursor cursor, int offset) {
        // Each field is read at offset + ordinal, and isNull guards turn SQL NULL into null
        // fields. A stored flag is true for any non-zero value. createdAt has no guard because its
        // column is NOT NULL.
        ContactWorkingSchedule entity = new ContactWorkingSchedule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // description
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dayOfWeek
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isPreferred
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contact_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // center_address_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // contact_address_id
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // fromTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // toTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
            new java.util.Date(cursor.getLong(offset + 11)), // createdAt
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactWorkingSchedule entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same positions as the
        // constructor-based readEntity.
        entity.setDescription(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDayOfWeek(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsPreferred(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setContact_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCenter_address_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContact_address_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFromTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setToTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactWorkingSchedule entity, long rowId) {
        // Writes the row id of the inserted row into the entity and returns it as the tracked key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Accepts null and returns a null key. hasKey below does not accept null.
     */
    @Override
    public Long getKey(ContactWorkingSchedule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactWorkingSchedule entity) {
        // True only when a local id is present. A null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities as mutable, which the setter-based readEntity and updateKeyAfterInsert
        // rely on.
        return true;
    }

    @Override
    protected final void attachEntity(ContactWorkingSchedule entity) {
        // The base class registers the entity first; it then receives this DAO's session, which
        // may be null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "contactWorkingSchedule" to-many relationship of ContactAddress. */
    public List<ContactWorkingSchedule> _queryContactAddress_ContactWorkingSchedule(Long contact_address_id) {
        // Checking inside the lock means concurrent first calls build the query only once.
        synchronized (this) {
            if (contactAddress_ContactWorkingScheduleQuery == null) {
                QueryBuilder<ContactWorkingSchedule> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which setParameter fills on each call.
                queryBuilder.where(Properties.Contact_address_id.eq(null));
                contactAddress_ContactWorkingScheduleQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not clash with other threads sharing the built query.
        Query<ContactWorkingSchedule> query = contactAddress_ContactWorkingScheduleQuery.forCurrentThread();
        // A null contact address id compares = NULL, which SQL never treats as true, so the list
        // comes back empty.
        query.setParameter(0, contact_address_id);
        return query.list();
    }

}
