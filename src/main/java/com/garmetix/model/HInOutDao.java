/*
 * Maps HInOut objects to HIN_OUT rows for greenDAO: an integer Type, an InOut flag, a LogDate, an
 * Identification text and Latitude and Longtitude held as text, plus the id, valid, SID and
 * timestamp columns. Each Properties ordinal is the bind index minus one in both bindValues
 * methods and the cursor offset in both readEntity methods. Adding or moving a column therefore
 * means changing Properties, createTable and all four of those methods together. Rows are keyed by
 * an autoincrement _id copied back into the entity after insert, and SID is UNIQUE. It keeps no
 * session reference of its own and does not override attachEntity.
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
 * DAO for table "HIN_OUT": maps HInOut entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class HInOutDao extends AbstractDao<HInOut, Long> {

    public static final String TABLENAME = "HIN_OUT";

    /**
     * Properties of entity HInOut.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column and bind index 1.
         */
        public final static Property Type = new Property(0, Integer.class, "Type", false, "TYPE");
        public final static Property InOut = new Property(1, Boolean.class, "InOut", false, "IN_OUT");
        /**
         * Stored as epoch milliseconds in an INTEGER column.
         */
        public final static Property LogDate = new Property(2, java.util.Date.class, "LogDate", false, "LOG_DATE");
        public final static Property Identification = new Property(3, String.class, "Identification", false, "IDENTIFICATION");
        /**
         * Coordinates are kept as strings, so no numeric format or range is checked here.
         */
        public final static Property Latitude = new Property(4, String.class, "Latitude", false, "LATITUDE");
        public final static Property Longtitude = new Property(5, String.class, "Longtitude", false, "LONGTITUDE");
        /**
         * Primary key at ordinal 6; readKey reads offset plus 6.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(7, Boolean.class, "valid", false, "VALID");
        /**
         * UNIQUE in the table, so two rows can't share a non-null server key, while any number of
         * rows may leave it null.
         */
        public final static Property SID = new Property(8, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(9, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public HInOutDao(DaoConfig config) {
        super(config);
    }
    
    public HInOutDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO keeps no copy.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the property ordinals; CREATED_AT is the only column declared NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HIN_OUT\" (" + //
                "\"TYPE\" INTEGER," + // 0: Type
                "\"IN_OUT\" INTEGER," + // 1: InOut
                "\"LOG_DATE\" INTEGER," + // 2: LogDate
                "\"IDENTIFICATION\" TEXT," + // 3: Identification
                "\"LATITUDE\" TEXT," + // 4: Latitude
                "\"LONGTITUDE\" TEXT," + // 5: Longtitude
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 6: id
                "\"VALID\" INTEGER," + // 7: valid
                "\"SID\" INTEGER UNIQUE ," + // 8: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIN_OUT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HInOut entity) {
        // Resets every placeholder to NULL first, because null fields are skipped below and a
        // reused statement would otherwise keep the last entity's values.
        stmt.clearBindings();
 
        Integer Type = entity.getType();
        if (Type != null) {
            // The Integer is widened and bound as a long.
            stmt.bindLong(1, Type);
        }
 
        Boolean InOut = entity.getInOut();
        if (InOut != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(2, InOut ? 1L: 0L);
        }
 
        java.util.Date LogDate = entity.getLogDate();
        if (LogDate != null) {
            // Bound as epoch milliseconds.
            stmt.bindLong(3, LogDate.getTime());
        }
 
        String Identification = entity.getIdentification();
        if (Identification != null) {
            stmt.bindString(4, Identification);
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(5, Latitude);
        }
 
        String Longtitude = entity.getLongtitude();
        if (Longtitude != null) {
            stmt.bindString(6, Longtitude);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // Bound when set so an insert keeps a known local id; left NULL, it lets SQLite assign
            // one.
            stmt.bindLong(7, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(8, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
 
        // createdAt must be set before any insert or update: getTime() is called on it directly,
        // and the column is NOT NULL.
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HInOut entity) {
        stmt.clearBindings();
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(1, Type);
        }
 
        Boolean InOut = entity.getInOut();
        if (InOut != null) {
            stmt.bindLong(2, InOut ? 1L: 0L);
        }
 
        java.util.Date LogDate = entity.getLogDate();
        if (LogDate != null) {
            stmt.bindLong(3, LogDate.getTime());
        }
 
        String Identification = entity.getIdentification();
        if (Identification != null) {
            stmt.bindString(4, Identification);
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(5, Latitude);
        }
 
        String Longtitude = entity.getLongtitude();
        if (Longtitude != null) {
            stmt.bindString(6, Longtitude);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(8, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(9, SID);
        }
 
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at ordinal 6.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public HInOut readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so these offsets must stay in step with
        // Properties and createTable.
        HInOut entity = new HInOut( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // Type
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // InOut
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // LogDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Identification
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Longtitude
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // valid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // SID
            new java.util.Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HInOut entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        // Any non-zero stored value reads back as true.
        entity.setInOut(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setLogDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setIdentification(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongtitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setValid(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSID(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Read without a null check, relying on the NOT NULL column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HInOut entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HInOut entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HInOut entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updating and refreshing entities through this DAO.
        return true;
    }

}
