/*
 * Maps GarmetixArea objects to GARMETIX_AREA rows for greenDAO. Each Properties entry fixes a
 * field's ordinal and column, and that ordinal is the bind index minus one in bindValues and the
 * cursor offset in readEntity, so Properties, createTable, bindValues and readEntity must change
 * together. Rows are keyed by an autoincrement _id that is copied back into the entity after
 * insert, while the server key sits in a UNIQUE SID column. attachEntity passes the session on to
 * each entity so that its own delete, refresh and update calls work.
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
 * DAO for table "GARMETIX_AREA": maps GarmetixArea entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class GarmetixAreaDao extends AbstractDao<GarmetixArea, Long> {

    public static final String TABLENAME = "GARMETIX_AREA";

    /**
     * Properties of entity GarmetixArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Area = new Property(0, String.class, "area", false, "AREA");
        public final static Property City_id = new Property(1, Long.class, "city_id", false, "CITY_ID");
        public final static Property District = new Property(2, String.class, "district", false, "DISTRICT");
        public final static Property RegionText = new Property(3, String.class, "regionText", false, "REGION_TEXT");
        /**
         * The only primary key property; readKey and getKey both use it.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        /**
         * Unique column: SQLite rejects a second row with the same non-null SID.
         */
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Kept for attachEntity; null when the single-argument constructor was used.
     */
    private DaoSession daoSession;

    public GarmetixAreaDao(DaoConfig config) {
        super(config);
    }
    
    public GarmetixAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the property ordinals; CREATED_AT is the only column declared NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GARMETIX_AREA\" (" + //
                "\"AREA\" TEXT," + // 0: area
                "\"CITY_ID\" INTEGER," + // 1: city_id
                "\"DISTRICT\" TEXT," + // 2: district
                "\"REGION_TEXT\" TEXT," + // 3: regionText
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GARMETIX_AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GarmetixArea entity) {
        // Null fields are skipped below rather than bound, so clearing first stops a reused
        // statement from keeping the previous entity's values.
        stmt.clearBindings();
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(1, area);
        }
 
        Long city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindLong(2, city_id);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(3, district);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(4, regionText);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // createdAt must be non-null here: getTime() is called on it directly, and the column is
        // NOT NULL.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GarmetixArea entity) {
        stmt.clearBindings();
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(1, area);
        }
 
        Long city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindLong(2, city_id);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(3, district);
        }
 
        String regionText = entity.getRegionText();
        if (regionText != null) {
            stmt.bindString(4, regionText);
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
        // Offset plus 4 is the _id column, matching the Id property's ordinal.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public GarmetixArea readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal, so the same code works when these columns
        // follow others in a wider cursor; a stored valid of any non-zero value reads back as
        // true.
        GarmetixArea entity = new GarmetixArea( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // area
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // city_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // district
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // regionText
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GarmetixArea entity, int offset) {
        // Fills an existing entity in place instead of creating one; each setter gets null for a
        // NULL column.
        entity.setArea(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCity_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDistrict(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegionText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Read without a null check, relying on the NOT NULL column.
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GarmetixArea entity, long rowId) {
        // Copies the rowid SQLite assigned to the autoincrement _id into the entity, so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GarmetixArea entity) {
        // Returns null for a null entity, whereas hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GarmetixArea entity) {
        // A null id means no row key is known yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updating and refreshing entities through this DAO.
        return true;
    }

    @Override
    protected final void attachEntity(GarmetixArea entity) {
        super.attachEntity(entity);
        // Hands the session to the entity, which takes its DAO from it for delete, refresh and
        // update.
        entity.__setDaoSession(daoSession);
    }

}
