/*
 * Maps GeoTrack entities to the GEO_TRACK SQLite table through greenDAO's AbstractDao: it creates
 * and drops the table, binds entity fields to insert or update statement parameters, and rebuilds
 * entities from cursor rows. One column order is shared by every part and must stay in step.
 * Property ordinal n is column n in the CREATE TABLE text, statement parameter n+1 in bindValues,
 * and cursor position offset+n in readKey and readEntity. The base class calls these methods when
 * it saves or loads rows, and it uses updateKeyAfterInsert and getKey to keep the entity's id
 * equal to the row's _id.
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
 * DAO for table "GEO_TRACK".
*/
public class GeoTrackDao extends AbstractDao<GeoTrack, Long> {

    /**
     * Matches the quoted table name written out in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "GEO_TRACK";

    /**
     * Properties of entity GeoTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which must equal the column's
         * position in createTable and the cursor offset used in readEntity. A primitive
         * boolean.class here matches a NOT NULL column, while a wrapper such as Boolean.class or
         * Long.class matches a column that can hold NULL.
         */
        public final static Property Airplane_mode = new Property(0, boolean.class, "airplane_mode", false, "AIRPLANE_MODE");
        public final static Property Internet_access = new Property(1, boolean.class, "internet_access", false, "INTERNET_ACCESS");
        public final static Property Sim = new Property(2, boolean.class, "sim", false, "SIM");
        public final static Property Wifi = new Property(3, boolean.class, "wifi", false, "WIFI");
        public final static Property Operator = new Property(4, String.class, "operator", false, "OPERATOR");
        public final static Property User_id = new Property(5, Long.class, "user_id", false, "USER_ID");
        public final static Property Visit_id = new Property(6, Long.class, "visit_id", false, "VISIT_ID");
        public final static Property System_time = new Property(7, Long.class, "system_time", false, "SYSTEM_TIME");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property System_time_zone = new Property(9, String.class, "system_time_zone", false, "SYSTEM_TIME_ZONE");
        public final static Property Elapsed_real_time = new Property(10, Long.class, "elapsed_real_time", false, "ELAPSED_REAL_TIME");
        public final static Property Satellite_count = new Property(11, Long.class, "satellite_count", false, "SATELLITE_COUNT");
        public final static Property Gps_accuracy = new Property(12, String.class, "gps_accuracy", false, "GPS_ACCURACY");
        public final static Property Gps_time = new Property(13, Long.class, "gps_time", false, "GPS_TIME");
        public final static Property Json_log = new Property(14, String.class, "json_log", false, "JSON_LOG");
        public final static Property Location_lat_g = new Property(15, String.class, "location_lat_g", false, "LOCATION_LAT_G");
        public final static Property Location_lat_n = new Property(16, String.class, "location_lat_n", false, "LOCATION_LAT_N");
        public final static Property Location_long_g = new Property(17, String.class, "location_long_g", false, "LOCATION_LONG_G");
        public final static Property Location_long_n = new Property(18, String.class, "location_long_n", false, "LOCATION_LONG_N");
        public final static Property Utc_source = new Property(19, String.class, "utc_source", false, "UTC_SOURCE");
        public final static Property Utc_time_server = new Property(20, Long.class, "utc_time_server", false, "UTC_TIME_SERVER");
        public final static Property Is_time_valid = new Property(21, boolean.class, "is_time_valid", false, "IS_TIME_VALID");
        /**
         * Sent uses the Boolean wrapper, so a row can hold NULL here as well as 0 or 1, and the
         * entity sees null, false or true.
         */
        public final static Property Sent = new Property(22, Boolean.class, "sent", false, "SENT");
        /**
         * The only property flagged as primary key (true). Its column is named "_id" rather than
         * "ID", so queries must use this Property or "_id" and not the field name.
         */
        public final static Property Id = new Property(23, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(24, Boolean.class, "valid", false, "VALID");
        /**
         * Unlike the other properties, its name and column name are both the upper-case "SID".
         */
        public final static Property SID = new Property(25, Long.class, "SID", false, "SID");
        /**
         * Both Date properties are stored as INTEGER millisecond values, from Date.getTime() on
         * write and new Date(long) on read.
         */
        public final static Property CreatedAt = new Property(26, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(27, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    /**
     * Builds the DAO without a session. The second constructor also passes a DaoSession to the
     * base class.
     */
    public GeoTrackDao(DaoConfig config) {
        super(config);
    }
    
    public GeoTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps it apart from the quoted table name in the
        // concatenated SQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of these column definitions fixes every index used elsewhere in this class.
        // The four flags, IS_TIME_VALID and CREATED_AT are NOT NULL, and _id is INTEGER PRIMARY
        // KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GEO_TRACK\" (" +
                "\"AIRPLANE_MODE\" INTEGER NOT NULL ," + // 0: airplane_mode
                "\"INTERNET_ACCESS\" INTEGER NOT NULL ," + // 1: internet_access
                "\"SIM\" INTEGER NOT NULL ," + // 2: sim
                "\"WIFI\" INTEGER NOT NULL ," + // 3: wifi
                "\"OPERATOR\" TEXT," + // 4: operator
                "\"USER_ID\" INTEGER," + // 5: user_id
                "\"VISIT_ID\" INTEGER," + // 6: visit_id
                "\"SYSTEM_TIME\" INTEGER," + // 7: system_time
                "\"TYPE\" TEXT," + // 8: type
                "\"SYSTEM_TIME_ZONE\" TEXT," + // 9: system_time_zone
                "\"ELAPSED_REAL_TIME\" INTEGER," + // 10: elapsed_real_time
                "\"SATELLITE_COUNT\" INTEGER," + // 11: satellite_count
                "\"GPS_ACCURACY\" TEXT," + // 12: gps_accuracy
                "\"GPS_TIME\" INTEGER," + // 13: gps_time
                "\"JSON_LOG\" TEXT," + // 14: json_log
                "\"LOCATION_LAT_G\" TEXT," + // 15: location_lat_g
                "\"LOCATION_LAT_N\" TEXT," + // 16: location_lat_n
                "\"LOCATION_LONG_G\" TEXT," + // 17: location_long_g
                "\"LOCATION_LONG_N\" TEXT," + // 18: location_long_n
                "\"UTC_SOURCE\" TEXT," + // 19: utc_source
                "\"UTC_TIME_SERVER\" INTEGER," + // 20: utc_time_server
                "\"IS_TIME_VALID\" INTEGER NOT NULL ," + // 21: is_time_valid
                "\"SENT\" INTEGER," + // 22: sent
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 23: id
                "\"VALID\" INTEGER," + // 24: valid
                "\"SID\" INTEGER," + // 25: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 26: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 27: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail. With true,
        // the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEO_TRACK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoTrack entity) {
        // The statement may have been used for an earlier entity, so clearing first matters. Every
        // nullable field skipped below is then bound as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so parameter 1 is column 0. Booleans are stored as 1 or
        // 0, so a true airplane_mode writes 1.
        stmt.bindLong(1, entity.getAirplane_mode() ? 1L: 0L);
        stmt.bindLong(2, entity.getInternet_access() ? 1L: 0L);
        stmt.bindLong(3, entity.getSim() ? 1L: 0L);
        stmt.bindLong(4, entity.getWifi() ? 1L: 0L);
 
        // A null operator is not bound at all and, after clearBindings, reaches the OPERATOR
        // column as NULL. The same pattern is used for every nullable field below.
        String Operator = entity.getOperator();
        if (Operator != null) {
            stmt.bindString(5, Operator);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(6, user_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(7, visit_id);
        }
 
        Long system_time = entity.getSystem_time();
        if (system_time != null) {
            stmt.bindLong(8, system_time);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String system_time_zone = entity.getSystem_time_zone();
        if (system_time_zone != null) {
            stmt.bindString(10, system_time_zone);
        }
 
        Long elapsed_real_time = entity.getElapsed_real_time();
        if (elapsed_real_time != null) {
            stmt.bindLong(11, elapsed_real_time);
        }
 
        Long satellite_count = entity.getSatellite_count();
        if (satellite_count != null) {
            stmt.bindLong(12, satellite_count);
        }
 
        String gps_accuracy = entity.getGps_accuracy();
        if (gps_accuracy != null) {
            stmt.bindString(13, gps_accuracy);
        }
 
        Long gps_time = entity.getGps_time();
        if (gps_time != null) {
            stmt.bindLong(14, gps_time);
        }
 
        String Json_log = entity.getJson_log();
        if (Json_log != null) {
            stmt.bindString(15, Json_log);
        }
 
        String Location_lat_g = entity.getLocation_lat_g();
        if (Location_lat_g != null) {
            stmt.bindString(16, Location_lat_g);
        }
 
        String Location_lat_n = entity.getLocation_lat_n();
        if (Location_lat_n != null) {
            stmt.bindString(17, Location_lat_n);
        }
 
        String Location_long_g = entity.getLocation_long_g();
        if (Location_long_g != null) {
            stmt.bindString(18, Location_long_g);
        }
 
        String Location_long_n = entity.getLocation_long_n();
        if (Location_long_n != null) {
            stmt.bindString(19, Location_long_n);
        }
 
        String utc_source = entity.getUtc_source();
        if (utc_source != null) {
            stmt.bindString(20, utc_source);
        }
 
        Long utc_time_server = entity.getUtc_time_server();
        if (utc_time_server != null) {
            stmt.bindLong(21, utc_time_server);
        }
        // is_time_valid is a primitive with a NOT NULL column, so it is always bound, as 1 or 0.
        stmt.bindLong(22, entity.getIs_time_valid() ? 1L: 0L);
 
        // The Boolean wrapper gives three outcomes: null leaves SENT as NULL, true binds 1 and
        // false binds 0.
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(23, sent ? 1L: 0L);
        }
 
        // When the entity has no id yet, parameter 24 stays NULL, and an insert then lets SQLite
        // pick the next _id. For example, a new entity saved into a table whose highest _id is 6
        // gets row 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(24, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(25, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(26, SID);
        }
        // createdAt is bound with no null check because its column is NOT NULL. getTime() is
        // called directly, so an entity with a null createdAt cannot be bound.
        stmt.bindLong(27, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // updatedAt is optional. When present it is stored as milliseconds since the epoch,
            // the same form createdAt uses.
            stmt.bindLong(28, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoTrack entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
        // must use identical parameter positions and null handling, or rows written through one
        // path would read back differently.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getAirplane_mode() ? 1L: 0L);
        stmt.bindLong(2, entity.getInternet_access() ? 1L: 0L);
        stmt.bindLong(3, entity.getSim() ? 1L: 0L);
        stmt.bindLong(4, entity.getWifi() ? 1L: 0L);
 
        String Operator = entity.getOperator();
        if (Operator != null) {
            stmt.bindString(5, Operator);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(6, user_id);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(7, visit_id);
        }
 
        Long system_time = entity.getSystem_time();
        if (system_time != null) {
            stmt.bindLong(8, system_time);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String system_time_zone = entity.getSystem_time_zone();
        if (system_time_zone != null) {
            stmt.bindString(10, system_time_zone);
        }
 
        Long elapsed_real_time = entity.getElapsed_real_time();
        if (elapsed_real_time != null) {
            stmt.bindLong(11, elapsed_real_time);
        }
 
        Long satellite_count = entity.getSatellite_count();
        if (satellite_count != null) {
            stmt.bindLong(12, satellite_count);
        }
 
        String gps_accuracy = entity.getGps_accuracy();
        if (gps_accuracy != null) {
            stmt.bindString(13, gps_accuracy);
        }
 
        Long gps_time = entity.getGps_time();
        if (gps_time != null) {
            stmt.bindLong(14, gps_time);
        }
 
        String Json_log = entity.getJson_log();
        if (Json_log != null) {
            stmt.bindString(15, Json_log);
        }
 
        String Location_lat_g = entity.getLocation_lat_g();
        if (Location_lat_g != null) {
            stmt.bindString(16, Location_lat_g);
        }
 
        String Location_lat_n = entity.getLocation_lat_n();
        if (Location_lat_n != null) {
            stmt.bindString(17, Location_lat_n);
        }
 
        String Location_long_g = entity.getLocation_long_g();
        if (Location_long_g != null) {
            stmt.bindString(18, Location_long_g);
        }
 
        String Location_long_n = entity.getLocation_long_n();
        if (Location_long_n != null) {
            stmt.bindString(19, Location_long_n);
        }
 
        String utc_source = entity.getUtc_source();
        if (utc_source != null) {
            stmt.bindString(20, utc_source);
        }
 
        Long utc_time_server = entity.getUtc_time_server();
        if (utc_time_server != null) {
            stmt.bindLong(21, utc_time_server);
        }
        stmt.bindLong(22, entity.getIs_time_valid() ? 1L: 0L);
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(23, sent ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(24, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(25, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(26, SID);
        }
        stmt.bindLong(27, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(28, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 23. The offset lets this DAO read its columns when they start partway
        // through a wider cursor row. With offset 0, the id is read from position 23.
        return cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23);
    }    

    @Override
    public GeoTrack readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally to GeoTrack's constructor, so their order must match
        // that constructor and the column order together. Flags are read with getShort and
        // compared with 0, so a stored 1 becomes true. Nullable columns are checked with isNull
        // first, so NULL comes back as null rather than 0.
        GeoTrack entity = new GeoTrack(
            cursor.getShort(offset + 0) != 0, // airplane_mode
            cursor.getShort(offset + 1) != 0, // internet_access
            cursor.getShort(offset + 2) != 0, // sim
            cursor.getShort(offset + 3) != 0, // wifi
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Operator
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // user_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // visit_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // system_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // system_time_zone
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // elapsed_real_time
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // satellite_count
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gps_accuracy
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // gps_time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Json_log
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Location_lat_g
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Location_lat_n
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Location_long_g
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // Location_long_n
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // utc_source
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // utc_time_server
            cursor.getShort(offset + 21) != 0, // is_time_valid
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // sent
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // id
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // valid
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // SID
            new java.util.Date(cursor.getLong(offset + 26)), // createdAt
            cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)) // updatedAt
        );
        // Returns a new entity. The overload below fills an existing object instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeoTrack entity, int offset) {
        // Overwrites every field of an entity that already exists, with the same offsets and null
        // rules as the constructor path. This lets a caller reload an object it already holds from
        // its current row.
        entity.setAirplane_mode(cursor.getShort(offset + 0) != 0);
        entity.setInternet_access(cursor.getShort(offset + 1) != 0);
        entity.setSim(cursor.getShort(offset + 2) != 0);
        entity.setWifi(cursor.getShort(offset + 3) != 0);
        entity.setOperator(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVisit_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSystem_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSystem_time_zone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setElapsed_real_time(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSatellite_count(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setGps_accuracy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGps_time(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setJson_log(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocation_lat_g(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocation_lat_n(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocation_long_g(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocation_long_n(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUtc_source(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUtc_time_server(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // Read without isNull because the column is NOT NULL. It mirrors the unconditional bind of
        // parameter 22.
        entity.setIs_time_valid(cursor.getShort(offset + 21) != 0);
        // Stays three-valued: NULL gives null, and 0 or 1 give false or true.
        entity.setSent(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        // Refreshes the id from column 23 together with the other fields, so the object keeps
        // matching the row it was read from.
        entity.setId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setValid(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setSID(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        // No isNull check, because CREATED_AT is declared NOT NULL and bindValues always writes
        // it.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 26)));
        // A NULL UPDATED_AT becomes a null Date, not a Date at the epoch.
        entity.setUpdatedAt(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GeoTrack entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowId from the insert is the _id value.
        // Storing it here means a later update or delete of this object targets that row, for
        // example id 7 in the earlier insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeoTrack entity) {
        // Returns null both for a null entity and for one not yet inserted, so callers cannot tell
        // these two cases apart from the result alone.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeoTrack entity) {
        // Reports whether an id has been assigned, either set by the caller or written by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that this entity can be changed after it is built.
        // updateKeyAfterInsert and the in-place readEntity both depend on this when they set
        // fields on an existing GeoTrack.
        return true;
    }
    
}
