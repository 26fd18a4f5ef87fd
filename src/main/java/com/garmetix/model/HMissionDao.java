/*
 * Maps HMission objects to and from rows of the HMISSION SQLite table through greenDAO's
 * AbstractDao. Properties gives each of the 21 columns an ordinal from 0 to 20, and createTable
 * declares the columns in that same order. Both bindValues overloads write entity fields into
 * statement parameters numbered ordinal plus one, and both readEntity methods read cursor columns
 * at offset plus ordinal. Dates are stored as epoch milliseconds and Booleans as 0 or 1 integers.
 * The key is the _id column at ordinal 16, and updateKeyAfterInsert copies the row id back into
 * the entity. A change to any column's position must be mirrored in all five places.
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
 * DAO for table "HMISSION".
*/
public class HMissionDao extends AbstractDao<HMission, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "HMISSION";

    /**
     * Properties of entity HMission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, its ordinal, its Java type, the entity field name, a
         * primary-key flag and the column name. The ordinal is the column's position in the table
         * and in query cursors, so these ordinals must match the column order in createTable.
         */
        public final static Property FromDate = new Property(0, java.util.Date.class, "FromDate", false, "FROM_DATE");
        public final static Property ToDate = new Property(1, java.util.Date.class, "ToDate", false, "TO_DATE");
        public final static Property MissionType = new Property(2, String.class, "MissionType", false, "MISSION_TYPE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Area_mission_id = new Property(4, Long.class, "area_mission_id", false, "AREA_MISSION_ID");
        public final static Property Mission_type_id = new Property(5, Long.class, "mission_type_id", false, "MISSION_TYPE_ID");
        public final static Property DocDate = new Property(6, java.util.Date.class, "DocDate", false, "DOC_DATE");
        public final static Property DocNumber = new Property(7, Long.class, "DocNumber", false, "DOC_NUMBER");
        public final static Property Reason = new Property(8, String.class, "Reason", false, "REASON");
        public final static Property Transportation_method = new Property(9, String.class, "transportation_method", false, "TRANSPORTATION_METHOD");
        public final static Property Arrival_date = new Property(10, java.util.Date.class, "arrival_date", false, "ARRIVAL_DATE");
        public final static Property Departure_date = new Property(11, java.util.Date.class, "departure_date", false, "DEPARTURE_DATE");
        public final static Property Staying_time = new Property(12, Long.class, "staying_time", false, "STAYING_TIME");
        public final static Property Stayed_at_hotel = new Property(13, Boolean.class, "stayed_at_hotel", false, "STAYED_AT_HOTEL");
        public final static Property Early_checkin = new Property(14, Boolean.class, "early_checkin", false, "EARLY_CHECKIN");
        public final static Property Late_checkout = new Property(15, Boolean.class, "late_checkout", false, "LATE_CHECKOUT");
        /**
         * Only Id sets the primary-key flag. Its ordinal 16 is why readKey reads offset + 16 and
         * why bindValues binds the id at parameter 17.
         */
        public final static Property Id = new Property(16, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(17, Boolean.class, "valid", false, "VALID");
        /**
         * SID is declared UNIQUE in createTable, so storing a second row with the same non-null
         * SID fails with a constraint error. SQLite still allows many rows whose SID is NULL.
         */
        public final static Property SID = new Property(18, Long.class, "SID", false, "SID");
        /**
         * CREATED_AT is the one NOT NULL column, which is why bindValues and readEntity handle it
         * without a null check.
         */
        public final static Property CreatedAt = new Property(19, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(20, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    /**
     * Builds the DAO from its config alone, with no DaoSession passed to the superclass.
     */
    public HMissionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao.
     */
    public HMissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, with ifNotExists true the statement starts with CREATE TABLE IF NOT EXISTS
        // "HMISSION" and does nothing if the table is already there. With false it fails when the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. Dates, Longs and Booleans are all declared INTEGER,
        // because they are stored as millisecond counts, plain numbers, or 1 and 0.
        db.execSQL("CREATE TABLE " + constraint + "\"HMISSION\" (" +
                "\"FROM_DATE\" INTEGER," + // 0: FromDate
                "\"TO_DATE\" INTEGER," + // 1: ToDate
                "\"MISSION_TYPE\" TEXT," + // 2: MissionType
                "\"STATUS\" TEXT," + // 3: status
                "\"AREA_MISSION_ID\" INTEGER," + // 4: area_mission_id
                "\"MISSION_TYPE_ID\" INTEGER," + // 5: mission_type_id
                "\"DOC_DATE\" INTEGER," + // 6: DocDate
                "\"DOC_NUMBER\" INTEGER," + // 7: DocNumber
                "\"REASON\" TEXT," + // 8: Reason
                "\"TRANSPORTATION_METHOD\" TEXT," + // 9: transportation_method
                "\"ARRIVAL_DATE\" INTEGER," + // 10: arrival_date
                "\"DEPARTURE_DATE\" INTEGER," + // 11: departure_date
                "\"STAYING_TIME\" INTEGER," + // 12: staying_time
                "\"STAYED_AT_HOTEL\" INTEGER," + // 13: stayed_at_hotel
                "\"EARLY_CHECKIN\" INTEGER," + // 14: early_checkin
                "\"LATE_CHECKOUT\" INTEGER," + // 15: late_checkout
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 16: id
                "\"VALID\" INTEGER," + // 17: valid
                "\"SID\" INTEGER UNIQUE ," + // 18: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 19: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 20: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "HMISSION", which raises an error if the
        // table is absent. With true it becomes DROP TABLE IF EXISTS "HMISSION", which does not.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMISSION\"";
        db.execSQL(sql);
    }

    /**
     * Binds values for greenDAO's statement wrapper. SQL parameter indices start at 1, so each
     * field goes to its Property ordinal plus one; FromDate, ordinal 0, binds at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HMission entity) {
        // Clearing first keeps a reused statement from carrying values over from the previous
        // entity. Any field skipped below because it is null is then bound as NULL.
        stmt.clearBindings();
 
        java.util.Date FromDate = entity.getFromDate();
        if (FromDate != null) {
            // Dates are written as getTime() milliseconds, and readEntity rebuilds them with new
            // Date(long). A date stored this way reads back equal to the one written.
            stmt.bindLong(1, FromDate.getTime());
        }
 
        java.util.Date ToDate = entity.getToDate();
        if (ToDate != null) {
            stmt.bindLong(2, ToDate.getTime());
        }
 
        String MissionType = entity.getMissionType();
        if (MissionType != null) {
            stmt.bindString(3, MissionType);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        Long area_mission_id = entity.getArea_mission_id();
        if (area_mission_id != null) {
            stmt.bindLong(5, area_mission_id);
        }
 
        Long mission_type_id = entity.getMission_type_id();
        if (mission_type_id != null) {
            stmt.bindLong(6, mission_type_id);
        }
 
        java.util.Date DocDate = entity.getDocDate();
        if (DocDate != null) {
            stmt.bindLong(7, DocDate.getTime());
        }
 
        Long DocNumber = entity.getDocNumber();
        if (DocNumber != null) {
            stmt.bindLong(8, DocNumber);
        }
 
        String Reason = entity.getReason();
        if (Reason != null) {
            stmt.bindString(9, Reason);
        }
 
        String transportation_method = entity.getTransportation_method();
        if (transportation_method != null) {
            stmt.bindString(10, transportation_method);
        }
 
        java.util.Date arrival_date = entity.getArrival_date();
        if (arrival_date != null) {
            stmt.bindLong(11, arrival_date.getTime());
        }
 
        java.util.Date departure_date = entity.getDeparture_date();
        if (departure_date != null) {
            stmt.bindLong(12, departure_date.getTime());
        }
 
        Long staying_time = entity.getStaying_time();
        if (staying_time != null) {
            stmt.bindLong(13, staying_time);
        }
 
        Boolean stayed_at_hotel = entity.getStayed_at_hotel();
        if (stayed_at_hotel != null) {
            // A Boolean is stored as 1L for true and 0L for false. readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(14, stayed_at_hotel ? 1L: 0L);
        }
 
        Boolean early_checkin = entity.getEarly_checkin();
        if (early_checkin != null) {
            stmt.bindLong(15, early_checkin ? 1L: 0L);
        }
 
        Boolean late_checkout = entity.getLate_checkout();
        if (late_checkout != null) {
            stmt.bindLong(16, late_checkout ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When the id is null, the _id parameter stays NULL, and SQLite assigns a fresh row id
            // to an INTEGER PRIMARY KEY column on insert.
            stmt.bindLong(17, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(18, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(19, SID);
        }
        // Bound with no null check, so an entity whose createdAt is null throws a
        // NullPointerException here, before any SQL runs.
        stmt.bindLong(20, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(21, updatedAt.getTime());
        }
    }

    /**
     * Does the same binding for Android's own SQLiteStatement, with the same index for every
     * field. Any change to one bindValues overload must be copied to the other, or the two
     * statement paths will write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HMission entity) {
        stmt.clearBindings();
 
        java.util.Date FromDate = entity.getFromDate();
        if (FromDate != null) {
            stmt.bindLong(1, FromDate.getTime());
        }
 
        java.util.Date ToDate = entity.getToDate();
        if (ToDate != null) {
            stmt.bindLong(2, ToDate.getTime());
        }
 
        String MissionType = entity.getMissionType();
        if (MissionType != null) {
            stmt.bindString(3, MissionType);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        Long area_mission_id = entity.getArea_mission_id();
        if (area_mission_id != null) {
            stmt.bindLong(5, area_mission_id);
        }
 
        Long mission_type_id = entity.getMission_type_id();
        if (mission_type_id != null) {
            stmt.bindLong(6, mission_type_id);
        }
 
        java.util.Date DocDate = entity.getDocDate();
        if (DocDate != null) {
            stmt.bindLong(7, DocDate.getTime());
        }
 
        Long DocNumber = entity.getDocNumber();
        if (DocNumber != null) {
            stmt.bindLong(8, DocNumber);
        }
 
        String Reason = entity.getReason();
        if (Reason != null) {
            stmt.bindString(9, Reason);
        }
 
        String transportation_method = entity.getTransportation_method();
        if (transportation_method != null) {
            stmt.bindString(10, transportation_method);
        }
 
        java.util.Date arrival_date = entity.getArrival_date();
        if (arrival_date != null) {
            stmt.bindLong(11, arrival_date.getTime());
        }
 
        java.util.Date departure_date = entity.getDeparture_date();
        if (departure_date != null) {
            stmt.bindLong(12, departure_date.getTime());
        }
 
        Long staying_time = entity.getStaying_time();
        if (staying_time != null) {
            stmt.bindLong(13, staying_time);
        }
 
        Boolean stayed_at_hotel = entity.getStayed_at_hotel();
        if (stayed_at_hotel != null) {
            stmt.bindLong(14, stayed_at_hotel ? 1L: 0L);
        }
 
        Boolean early_checkin = entity.getEarly_checkin();
        if (early_checkin != null) {
            stmt.bindLong(15, early_checkin ? 1L: 0L);
        }
 
        Boolean late_checkout = entity.getLate_checkout();
        if (late_checkout != null) {
            stmt.bindLong(16, late_checkout ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(17, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(18, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(19, SID);
        }
        stmt.bindLong(20, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(21, updatedAt.getTime());
        }
    }

    /**
     * Here offset is the cursor index where this entity's columns begin, which is non-zero when
     * they follow other columns in a query. The key is 16 columns past that start.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id cell is NULL; otherwise returns the stored row id.
        return cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
    }    

    /**
     * Builds a new HMission from one cursor row, passing arguments in ordinal order to the
     * matching constructor.
     */
    @Override
    public HMission readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL cell becomes a Java null
        // rather than 0. Booleans go through getShort(...) != 0; with offset 0, a 1 in column 13
        // gives stayed_at_hotel true, a 0 gives false, and NULL gives null. createdAt at offset +
        // 19 is read without a null check because the column is NOT NULL.
        HMission entity = new HMission(
            cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)), // FromDate
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // ToDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MissionType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // area_mission_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // mission_type_id
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // DocDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // DocNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Reason
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // transportation_method
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // arrival_date
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // departure_date
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // staying_time
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // stayed_at_hotel
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // early_checkin
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // late_checkout
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // id
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // valid
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // SID
            new java.util.Date(cursor.getLong(offset + 19)), // createdAt
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)) // updatedAt
        );
        // The row's _id becomes the entity's id, so the object is tied to its row.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, id included, from the cursor row. It uses the
     * same offsets and null rules as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, HMission entity, int offset) {
        entity.setFromDate(cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)));
        entity.setToDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setMissionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArea_mission_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMission_type_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDocDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setDocNumber(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setReason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTransportation_method(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArrival_date(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setDeparture_date(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setStaying_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStayed_at_hotel(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setEarly_checkin(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLate_checkout(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setValid(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setSID(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // Read without an isNull check, as in the other readEntity, because the schema forbids
        // NULL in CREATED_AT.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 19)));
        entity.setUpdatedAt(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
     }
    
    /**
     * After an insert, the row id SQLite produced becomes the entity's id. Because _id is declared
     * INTEGER PRIMARY KEY, that row id is the _id value.
     */
    @Override
    protected final Long updateKeyAfterInsert(HMission entity, long rowId) {
        entity.setId(rowId);
        // Returns the same value as a Long, so the caller gets the key that was just stored in the
        // entity.
        return rowId;
    }
    
    /**
     * Reads the key from the entity's id field.
     */
    @Override
    public Long getKey(HMission entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already carries a key. Unlike getKey, it calls entity.getId()
     * directly, so passing null throws a NullPointerException.
     */
    @Override
    public boolean hasKey(HMission entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that HMission rows may be changed in place by update calls,
     * not only inserted and deleted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
