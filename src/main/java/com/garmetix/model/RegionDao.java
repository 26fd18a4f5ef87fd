/*
 * Converts between Region entities and rows of the REGION SQLite table for the greenDAO base
 * class, which calls these overrides around inserts, updates, loads and refreshes. bindValues
 * sends fields out as parameters 1 to 9, and readKey and readEntity read them back at cursor
 * positions 0 to 8. Both sides depend on the nine-column order that createTable and Properties
 * define (name, regionCode, countryCode, code, _id, valid, SID, CREATED_AT, UPDATED_AT). Because
 * of the extra columns, _id sits at position 4 here rather than 3, so every offset must shift when
 * a column is added before it. No session is stored and entities are not given one on attach; the
 * two-argument constructor passes the session only to the base class.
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
 * DAO for table "REGION" (entity {@link Region}):
 * regions used by product planning.
 */
public class RegionDao extends AbstractDao<Region, Long> {

    /**
     * Same literal as in the create and drop SQL strings.
     */
    public static final String TABLENAME = "REGION";

    /**
     * Properties of entity Region.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 equal column positions. Id, at ordinal 4, is the primary key and is
         * stored in "_id".
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property RegionCode = new Property(1, String.class, "regionCode", false, "REGION_CODE");
        public final static Property CountryCode = new Property(2, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(6, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(7, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Builds the DAO without a session.
     */
    public RegionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base constructor. This class keeps no field for it and does not
     * override attachEntity.
     */
    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is filled by AUTOINCREMENT when left unbound. SID must be unique among non-null
        // values. CREATED_AT must not be NULL, and every other column may be.
        db.execSQL("CREATE TABLE " + constraint + "\"REGION\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"REGION_CODE\" TEXT," + // 1: regionCode
                "\"COUNTRY_CODE\" TEXT," + // 2: countryCode
                "\"CODE\" TEXT," + // 3: code
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: id
                "\"VALID\" INTEGER," + // 5: valid
                "\"SID\" INTEGER UNIQUE ," + // 6: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Region entity) {
        // Clears the previous parameters first, because fields that are null are simply not bound
        // below and must come out as SQL NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String regionCode = entity.getRegionCode();
        if (regionCode != null) {
            stmt.bindString(2, regionCode);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(3, countryCode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        // Parameter 5, not 4, because three code columns precede _id. A null id lets SQLite
        // generate it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // true is stored as 1 and false as 0, while null leaves the column NULL.
            stmt.bindLong(6, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(7, SID);
        }
 
        // Bound unconditionally for the NOT NULL column, so a null createdAt throws
        // NullPointerException. It is written as epoch milliseconds.
        stmt.bindLong(8, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(9, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Region entity) {
        // Same steps as the DatabaseStatement overload, for the platform SQLiteStatement. Both
        // must bind identical numbers.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String regionCode = entity.getRegionCode();
        if (regionCode != null) {
            stmt.bindString(2, regionCode);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(3, countryCode);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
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
        // The key is 4 columns past offset. For example, offset 10 reads _id from column 14.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public Region readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. createdAt has no NULL check because its
        // column is NOT NULL. valid is true for any nonzero short.
        Region entity = new Region( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // regionCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SID
            new java.util.Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        // Refreshes an existing instance field by field, with the same positions as the
        // constructor path.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRegionCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Region entity, long rowId) {
        // Stores the row id SQLite returned after insert. It is the _id value, because an INTEGER
        // PRIMARY KEY column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Region entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Region entity) {
        // True once id has been set by loading or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits the base class to refill loaded entities in place through the three-argument
        // readEntity.
        return true;
    }
    
}
