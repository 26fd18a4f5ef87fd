/*
 * Maps Capacity objects to rows of the CAPACITY table for greenDAO. Each ordinal in Properties
 * sets the column's position in createTable, its bind index in bindValues (ordinal plus one) and
 * its cursor position in readKey and readEntity (offset plus ordinal). Unlike CampaignDao, it
 * keeps no session of its own and does not override attachEntity. Capacity also writes to this
 * table through its own raw SQL, using these Property column names.
 */
package com.garmetix.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAPACITY".
*/
public class CapacityDao extends AbstractDao<Capacity, Long> {

    /**
     * Must match Capacity.getTableName and the name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "CAPACITY";

    /**
     * Properties of entity Capacity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Perrmission has ordinal 1, so it is bound at index 2 and read at offset + 1; reordering
         * these properties shifts every bind index and cursor offset.
         */
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        public final static Property Perrmission = new Property(1, Boolean.class, "perrmission", false, "PERRMISSION");
        /**
         * Id is the only primary key property and maps to the "_id" column.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        /**
         * SID is UNIQUE in the table, and Capacity.getUpdateStatement matches rows by this column.
         */
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public CapacityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; no field here keeps it.
     */
    public CapacityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PERRMISSION and VALID hold 1 or 0, and the date columns hold milliseconds from
        // Date.getTime.
        db.execSQL("CREATE TABLE " + constraint + "\"CAPACITY\" (" + //
                "\"LABEL\" TEXT," + // 0: label
                "\"PERRMISSION\" INTEGER," + // 1: perrmission
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAPACITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Capacity entity) {
        // Clearing first stops a reused statement from keeping an earlier entity's value in any
        // slot this entity leaves null.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        Boolean perrmission = entity.getPerrmission();
        if (perrmission != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(2, perrmission ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        // createdAt is dereferenced without a check, so it must be set before an insert, matching
        // the NOT NULL column.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Capacity entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        Boolean perrmission = entity.getPerrmission();
        if (perrmission != null) {
            stmt.bindLong(2, perrmission ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(4, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(5, SID);
        }
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at ordinal 2, read relative to where this entity's columns
        // begin.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public Capacity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so SQL NULL becomes Java null; createdAt is read
        // directly because its column is NOT NULL.
        Capacity entity = new Capacity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // perrmission
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Capacity entity, int offset) {
        // Refills an existing Capacity in place, using the same column mapping as the constructor
        // call above.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPerrmission(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Capacity entity, long rowId) {
        // The new rowid equals _id, since an INTEGER PRIMARY KEY column aliases it, so the entity
        // now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Capacity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Capacity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing Capacity rows as well as insert and delete
        // them.
        return true;
    }
    
}
