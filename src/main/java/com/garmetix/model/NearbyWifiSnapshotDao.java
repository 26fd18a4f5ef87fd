/*
 * Maps NearbyWifiSnapshot objects to rows of the NEARBY_WIFI table for greenDAO. Each row holds
 * one network's SSID, BSSID, capabilities, signal strength, signal level and frequency, a visit id
 * and an inOut flag, plus the usual local _id, valid flag, SID and timestamps. Property ordinals 0
 * to 12 fix the column order in createTable, the bind index (ordinal plus one) in bindValues, and
 * the cursor offset in readKey and readEntity. Booleans are stored as 1 or 0 and dates as epoch
 * milliseconds. The session from the two-argument constructor is injected into each attached
 * entity.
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
 * DAO for table "NEARBY_WIFI" (entity {@link NearbyWifiSnapshot}):
 * Wi-Fi networks seen near the device at a visit's check-in or check-out.
 */
public class NearbyWifiSnapshotDao extends AbstractDao<NearbyWifiSnapshot, Long> {

    /**
     * The table name is NEARBY_WIFI, not the entity's class name, so raw SQL should use this
     * constant.
     */
    public static final String TABLENAME = "NEARBY_WIFI";

    /**
     * Properties of entity NearbyWifiSnapshot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 follow the column order; only Id, at ordinal 8 in the _id column, is
         * the primary key.
         */
        public final static Property Ssid = new Property(0, String.class, "ssid", false, "SSID");
        public final static Property Bssid = new Property(1, String.class, "bssid", false, "BSSID");
        public final static Property Capabilities = new Property(2, String.class, "capabilities", false, "CAPABILITIES");
        public final static Property SignalStrength = new Property(3, Long.class, "signalStrength", false, "SIGNAL_STRENGTH");
        public final static Property SignalLevel = new Property(4, Long.class, "signalLevel", false, "SIGNAL_LEVEL");
        public final static Property Frequency = new Property(5, Long.class, "frequency", false, "FREQUENCY");
        /**
         * visit_id is a plain integer column with no foreign-key constraint in createTable, so the
         * table itself does not check it against any visit.
         */
        public final static Property Visit_id = new Property(6, Long.class, "visit_id", false, "VISIT_ID");
        /**
         * inOut is stored as 1 for true and 0 for false.
         */
        public final static Property InOut = new Property(7, Boolean.class, "inOut", false, "IN_OUT");
        public final static Property Id = new Property(8, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(9, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(10, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(12, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to entities.
     */
    private DaoSession daoSession;

    public NearbyWifiSnapshotDao(DaoConfig config) {
        super(config);
    }
    
    public NearbyWifiSnapshotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Signal values and frequency are stored as plain integers with no range check; SID is
        // UNIQUE and CREATED_AT is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEARBY_WIFI\" (" + //
                "\"SSID\" TEXT," + // 0: ssid
                "\"BSSID\" TEXT," + // 1: bssid
                "\"CAPABILITIES\" TEXT," + // 2: capabilities
                "\"SIGNAL_STRENGTH\" INTEGER," + // 3: signalStrength
                "\"SIGNAL_LEVEL\" INTEGER," + // 4: signalLevel
                "\"FREQUENCY\" INTEGER," + // 5: frequency
                "\"VISIT_ID\" INTEGER," + // 6: visit_id
                "\"IN_OUT\" INTEGER," + // 7: inOut
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 8: id
                "\"VALID\" INTEGER," + // 9: valid
                "\"SID\" INTEGER UNIQUE ," + // 10: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 12: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEARBY_WIFI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearbyWifiSnapshot entity) {
        // Clearing first keeps a null field from inheriting a previous entity's bind, so skipped
        // slots are NULL.
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }
 
        String capabilities = entity.getCapabilities();
        if (capabilities != null) {
            stmt.bindString(3, capabilities);
        }
 
        // These Long wrappers allow null, in which case the slot stays unbound; for example, a
        // snapshot whose frequency is null writes NULL to FREQUENCY.
        Long signalStrength = entity.getSignalStrength();
        if (signalStrength != null) {
            stmt.bindLong(4, signalStrength);
        }
 
        Long signalLevel = entity.getSignalLevel();
        if (signalLevel != null) {
            stmt.bindLong(5, signalLevel);
        }
 
        Long frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(6, frequency);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(7, visit_id);
        }
 
        Boolean inOut = entity.getInOut();
        if (inOut != null) {
            stmt.bindLong(8, inOut ? 1L: 0L);
        }
 
        // Binding no id lets SQLite assign the key on insert.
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
 
        // createdAt must be set before insert; a null here throws NullPointerException from
        // getTime.
        stmt.bindLong(12, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearbyWifiSnapshot entity) {
        // Same bindings as above, for the Android statement type; both bodies must stay identical.
        stmt.clearBindings();
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }
 
        String capabilities = entity.getCapabilities();
        if (capabilities != null) {
            stmt.bindString(3, capabilities);
        }
 
        Long signalStrength = entity.getSignalStrength();
        if (signalStrength != null) {
            stmt.bindLong(4, signalStrength);
        }
 
        Long signalLevel = entity.getSignalLevel();
        if (signalLevel != null) {
            stmt.bindLong(5, signalLevel);
        }
 
        Long frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(6, frequency);
        }
 
        Long visit_id = entity.getVisit_id();
        if (visit_id != null) {
            stmt.bindLong(7, visit_id);
        }
 
        Boolean inOut = entity.getInOut();
        if (inOut != null) {
            stmt.bindLong(8, inOut ? 1L: 0L);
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
    protected final void attachEntity(NearbyWifiSnapshot entity) {
        super.attachEntity(entity);
        // Injects this DAO's session into the entity whenever the base class attaches it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is ordinal 8, so the key is eight columns after the row's start offset.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public NearbyWifiSnapshot readEntity(Cursor cursor, int offset) {
        // Thirteen values are passed positionally in ordinal order. Any non-zero stored value
        // reads as true, and createdAt is read without a check because its column is NOT NULL.
        NearbyWifiSnapshot entity = new NearbyWifiSnapshot( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bssid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // capabilities
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // signalStrength
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // signalLevel
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // frequency
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // visit_id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // inOut
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // valid
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // SID
            new java.util.Date(cursor.getLong(offset + 11)), // createdAt
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NearbyWifiSnapshot entity, int offset) {
        // Overwrites all thirteen fields of an existing instance, nulls included.
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBssid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCapabilities(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignalStrength(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSignalLevel(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFrequency(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVisit_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setInOut(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setValid(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NearbyWifiSnapshot entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the rowid returned by the insert is the _id, so it is
        // stored back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NearbyWifiSnapshot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NearbyWifiSnapshot entity) {
        // Unlike getKey, a null entity is not handled here and throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows updates and refreshes of loaded snapshots by _id.
        return true;
    }
    
}
