/*
 * Maps LocationLog objects to rows of LOCATION_LOG for greenDAO. Properties gives each of the ten
 * columns an ordinal, which is its position in createTable and its cursor offset when reading, and
 * its bind index is the ordinal plus one. Dates are stored as epoch milliseconds and booleans as 1
 * or 0. Inserts write the new row id back into the entity. attachEntity hands each entity the DAO
 * session, which gives the entity's own delete, refresh and update methods a DAO to call.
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
 * DAO for table "LOCATION_LOG": maps LocationLog entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class LocationLogDao extends AbstractDao<LocationLog, Long> {

    public static final String TABLENAME = "LOCATION_LOG";

    /**
     * Properties of entity LocationLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The names ("time", "latitude" and so on) are also the JSON keys LocationLog sends and
         * reads, so renaming one changes what is sent and read. The ordinals must match the column
         * order below.
         */
        public final static Property Time = new Property(0, java.util.Date.class, "time", false, "TIME");
        public final static Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public final static Property Longtitude = new Property(2, String.class, "longtitude", false, "LONGTITUDE");
        public final static Property Loctype = new Property(3, String.class, "loctype", false, "LOCTYPE");
        public final static Property GpsStatus = new Property(4, String.class, "gpsStatus", false, "GPS_STATUS");
        /**
         * Ordinal 5, which is why readKey reads offset + 5.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(6, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(7, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor. Built with the one-argument constructor, this
     * stays null and attachEntity passes null on to entities.
     */
    private DaoSession daoSession;

    public LocationLogDao(DaoConfig config) {
        super(config);
    }
    
    public LocationLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_LOG\" (" + //
                "\"TIME\" INTEGER," + // 0: time
                "\"LATITUDE\" TEXT," + // 1: latitude
                "\"LONGTITUDE\" TEXT," + // 2: longtitude
                "\"LOCTYPE\" TEXT," + // 3: loctype
                "\"GPS_STATUS\" TEXT," + // 4: gpsStatus
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 5: id
                "\"VALID\" INTEGER," + // 6: valid
                "\"SID\" INTEGER UNIQUE ," + // 7: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 9: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationLog entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's values into
        // fields that are null now.
        stmt.clearBindings();
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time.getTime());
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }
 
        String longtitude = entity.getLongtitude();
        if (longtitude != null) {
            stmt.bindString(3, longtitude);
        }
 
        String loctype = entity.getLoctype();
        if (loctype != null) {
            stmt.bindString(4, loctype);
        }
 
        String gpsStatus = entity.getGpsStatus();
        if (gpsStatus != null) {
            stmt.bindString(5, gpsStatus);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true becomes 1 and false becomes 0; the read side treats any nonzero value as true.
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        // An entity with a null createdAt throws a NullPointerException here, before anything
        // reaches the database.
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationLog entity) {
        // Same binding as the DatabaseStatement version above, for the plain SQLiteStatement path;
        // the two must stay identical.
        stmt.clearBindings();
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time.getTime());
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }
 
        String longtitude = entity.getLongtitude();
        if (longtitude != null) {
            stmt.bindString(3, longtitude);
        }
 
        String loctype = entity.getLoctype();
        if (loctype != null) {
            stmt.bindString(4, loctype);
        }
 
        String gpsStatus = entity.getGpsStatus();
        if (gpsStatus != null) {
            stmt.bindString(5, gpsStatus);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(7, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(8, SID);
        }
 
        stmt.bindLong(9, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // id is the sixth column, so the key sits at offset + 5.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }    

    @Override
    public LocationLog readEntity(Cursor cursor, int offset) {
        LocationLog entity = new LocationLog( //
            cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // longtitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loctype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gpsStatus
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // valid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // SID
            new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationLog entity, int offset) {
        // Overwrites every field of the given instance, nulls included, which is what
        // LocationLog.refresh relies on.
        entity.setTime(cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLongtitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoctype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGpsStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setValid(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocationLog entity, long rowId) {
        // Copies the new row id into the entity so hasKey and later updates see it as stored.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocationLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocationLog entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(LocationLog entity) {
        // The base class runs first; then the entity gets the session, which gives its delete,
        // refresh and update methods a DAO to use.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
