/*
 * Maps Charge objects to rows of the CHARGE table for greenDAO's AbstractDao, with the same rules
 * as the channel mapping plus a CODE text column. The Properties ordinals set the column order for
 * createTable, both bindValues methods and both readEntity methods, which puts _id third. This DAO
 * also keeps its DaoSession and passes it to each Charge that AbstractDao attaches, through
 * __setDaoSession.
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
 * DAO for table "CHARGE": maps Charge entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class ChargeDao extends AbstractDao<Charge, Long> {

    public static final String TABLENAME = "CHARGE";

    /**
     * Properties of entity Charge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        /**
         * Id is at ordinal 2, after NAME and CODE, so the key is statement parameter 3 and cursor
         * column offset+2.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(3, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(4, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Only the two-argument constructor sets this field; after the one-argument constructor it
     * stays null, and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    public ChargeDao(DaoConfig config) {
        super(config);
    }
    
    public ChargeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and CODE carry no constraint, so the table accepts duplicate codes; only SID, and
        // _id as primary key, are unique.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARGE\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"CODE\" TEXT," + // 1: code
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"VALID\" INTEGER," + // 3: valid
                "\"SID\" INTEGER UNIQUE ," + // 4: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Charge entity) {
        // A null field is skipped rather than bound, so without this clear its parameter would
        // keep the value left from the previous Charge.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 3 NULL, so SQLite picks the next autoincrement _id; a set
            // id writes the row under that id.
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
 
        // createdAt must be set before the Charge is written, or this throws NullPointerException;
        // the column is NOT NULL as well.
        stmt.bindLong(6, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Charge entity) {
        // Same bindings for Android's SQLiteStatement; both methods must use identical parameter
        // numbers.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is read from cursor column 2, which is the _id column declared
        // third in createTable.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public Charge readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; each nullable column becomes null when it
        // holds NULL, and valid reads back true for any non-zero value.
        Charge entity = new Charge( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // valid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SID
            new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Charge entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Charge entity, long rowId) {
        // The SQLite row id equals _id for this INTEGER PRIMARY KEY column, so a Charge inserted
        // as row 42 afterwards reports getId() 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Charge entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Charge entity) {
        // Requires a non-null entity, unlike getKey; true only once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Charge entity) {
        // The superclass bookkeeping runs first, then the entity receives this DAO's session, so
        // each Charge loaded or inserted through this DAO holds it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
