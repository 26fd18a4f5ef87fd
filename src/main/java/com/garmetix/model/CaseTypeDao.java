/*
 * Maps CaseType entities to rows of the CASE_TYPE table for greenDAO. The Properties class ties
 * each entity field to a column position and name, and createTable and dropTable manage the
 * schema. bindValues writes an entity's fields into a prepared statement, and readEntity and
 * readKey read them back from a cursor starting at a given column offset. The column order in
 * Properties, in the CREATE statement, in the one-based bind indexes and in the zero-based cursor
 * offsets must all agree. After an insert, updateKeyAfterInsert writes the new row id into the
 * entity, and attachEntity gives the entity the session it uses to resolve relations.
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
 * DAO for table "CASE_TYPE".
 */
public class CaseTypeDao extends AbstractDao<CaseType, Long> {

    public static final String TABLENAME = "CASE_TYPE";

    /**
     * Handed to each entity in attachEntity; stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity CaseType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column order in createTable and the cursor offsets in
         * readEntity, and bind indexes are ordinal plus one: SID, ordinal 3, binds at index 4.
         */
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        /**
         * Id is the only property flagged as the primary key, and it maps to the column "_id".
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public CaseTypeDao(DaoConfig config) {
        super(config);
    }
    
    public CaseTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so an
        // existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as epoch milliseconds and valid as 0 or 1, both in INTEGER columns; SID
        // is UNIQUE, so two rows cannot share it, and CREATED_AT may not be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CASE_TYPE\" (" + //
                "\"LABEL\" TEXT," + // 0: label
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CASE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CaseType entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of a value left from an earlier binding.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is NULL, which lets AUTOINCREMENT assign the key on insert.
            stmt.bindLong(2, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // A true flag is stored as 1 and a false one as 0; readEntity reads any nonzero value
            // back as true.
            stmt.bindLong(3, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        // No null check here: createdAt must be set before the entity is written, matching the NOT
        // NULL column, or getTime() throws.
        stmt.bindLong(5, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CaseType entity) {
        // Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must stay in step.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(3, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        stmt.bindLong(5, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(CaseType entity) {
        super.attachEntity(entity);
        // With the session set, the entity's relation getters and its delete, refresh and update
        // calls work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 1 because id is the second column; a NULL id gives null.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CaseType readEntity(Cursor cursor, int offset) {
        // Offsets follow the Properties ordinals, so with offset 0 and a VALID column holding 2,
        // valid becomes true, since any nonzero short counts.
        CaseType entity = new CaseType( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SID
            new java.util.Date(cursor.getLong(offset + 4)), // createdAt
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CaseType entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CaseType entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CaseType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CaseType entity) {
        // Unlike getKey, this does not check for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
