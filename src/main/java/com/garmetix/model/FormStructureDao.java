/*
 * Maps FormStructure to the FORM_STRUCTURE table for greenDAO. Properties gives each field an
 * ordinal that serves as its cursor offset, a bind index one higher, and its column name, which
 * FormStructure's own SQL also uses. createTable defines the schema, bindValues writes an entity
 * into a statement, readEntity and readKey read one back from a cursor, and updateKeyAfterInsert
 * copies the new rowid into the entity. attachEntity hands each managed entity this DAO's
 * DaoSession so its lazy relations can resolve.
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
 * DAO for table "FORM_STRUCTURE".
 */
public class FormStructureDao extends AbstractDao<FormStructure, Long> {

    public static final String TABLENAME = "FORM_STRUCTURE";

    /**
     * Properties of entity FormStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow the column order in createTable, so readEntity uses offset plus
         * ordinal and bindValues uses ordinal plus 1; for example, SID is ordinal 5, cursor offset
         * 5 and bind index 6.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Structure = new Property(2, String.class, "structure", false, "STRUCTURE");
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor attachEntity
     * passes null and the entities stay detached.
     */
    private DaoSession daoSession;


    public FormStructureDao(DaoConfig config) {
        super(config);
    }
    
    public FormStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and CREATED_AT are NOT NULL, SID is UNIQUE, and _id autoincrements, which gives the
        // rowid that updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"FORM_STRUCTURE\" (" + //
                "\"NAME\" TEXT NOT NULL ," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"STRUCTURE\" TEXT," + // 2: structure
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORM_STRUCTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FormStructure entity) {
        // The bindings are cleared first because a reused statement would otherwise keep values
        // from the previous entity at the indexes that this entity skips for null fields.
        stmt.clearBindings();
        // name and createdAt are bound without null checks, to match the NOT NULL columns, so both
        // must be set on the entity.
        stmt.bindString(1, entity.getName());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String structure = entity.getStructure();
        if (structure != null) {
            stmt.bindString(3, structure);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FormStructure entity) {
        // Same binding order and null handling as the DatabaseStatement overload, for the raw
        // Android statement type.
        stmt.clearBindings();
        stmt.bindString(1, entity.getName());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String structure = entity.getStructure();
        if (structure != null) {
            stmt.bindString(3, structure);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(6, SID);
        }
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(FormStructure entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for lazy relations and for its delete, refresh and
        // update methods.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 3 is the _id column; a NULL there is returned as a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public FormStructure readEntity(Cursor cursor, int offset) {
        // Arguments follow the FormStructure constructor order, which matches the property
        // ordinals; nullable columns are checked with isNull, and name and createdAt are read
        // directly.
        FormStructure entity = new FormStructure( //
            cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // structure
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FormStructure entity, int offset) {
        entity.setName(cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStructure(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FormStructure entity, long rowId) {
        // Copies the database-assigned rowid into id, so the entity has a key right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FormStructure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FormStructure entity) {
        // A null id means the entity has no database row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
