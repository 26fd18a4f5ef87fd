/*
 * Maps SectionToContact entities to rows of SECTION_TO_CONTACT for greenDAO. It creates and drops
 * the table, binds entity fields to statements, reads rows back from cursors and stores the
 * generated _id on the entity. Property ordinals, the column order in createTable, bind indices
 * (ordinal plus one) and cursor positions (offset plus ordinal) all follow one order, so changing
 * a column means changing all four. Each attached entity also receives this DAO's session, so its
 * relation getters and active-entity calls work.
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
 * DAO for table "SECTION_TO_CONTACT": maps SectionToContact entities to its rows, keyed by the local id in the
 * "_id" column.
 */
public class SectionToContactDao extends AbstractDao<SectionToContact, Long> {

    /**
     * Same name that SectionToContact.getTableName returns for its hand-built SQL.
     */
    public static final String TABLENAME = "SECTION_TO_CONTACT";

    /**
     * Properties of entity SectionToContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix the column, bind and cursor positions. name is also the JSON key
         * used by the entity, and columnName is the SQL column.
         */
        public final static Property Section_id = new Property(0, Long.class, "section_id", false, "SECTION_ID");
        public final static Property Contact_id = new Property(1, Long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Is_deleted = new Property(2, Boolean.class, "is_deleted", false, "IS_DELETED");
        /**
         * Id is the only primary-key property and maps to _id; its ordinal 3 is why readKey reads
         * offset + 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(5, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(6, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    /**
     * Null when the one-argument constructor is used, in which case attachEntity gives entities a
     * null session.
     */
    private DaoSession daoSession;

    public SectionToContactDao(DaoConfig config) {
        super(config);
    }
    
    public SectionToContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists the statement has no effect when the table already exists. SID is
        // UNIQUE, so no two rows can share a server key.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION_TO_CONTACT\" (" + //
                "\"SECTION_ID\" INTEGER," + // 0: section_id
                "\"CONTACT_ID\" INTEGER," + // 1: contact_id
                "\"IS_DELETED\" INTEGER," + // 2: is_deleted
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"VALID\" INTEGER," + // 4: valid
                "\"SID\" INTEGER UNIQUE ," + // 5: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 6: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 7: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION_TO_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SectionToContact entity) {
        // Clearing first ensures that every null field left unbound is SQL NULL, not a value left
        // over from an earlier row.
        stmt.clearBindings();
 
        Long section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindLong(1, section_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            // Booleans are stored as 1 or 0 and read back with getShort != 0.
            stmt.bindLong(3, is_deleted ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id is left NULL and SQLite assigns it on insert.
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
 
        // Bound without a null check, so createdAt must be set before a greenDAO insert or update;
        // the column is also NOT NULL.
        stmt.bindLong(7, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SectionToContact entity) {
        stmt.clearBindings();
 
        Long section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindLong(1, section_id);
        }
 
        Long contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindLong(2, contact_id);
        }
 
        Boolean is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            stmt.bindLong(3, is_deleted ? 1L: 0L);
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
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and _id sits at ordinal 3
        // after it.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    @Override
    public SectionToContact readEntity(Cursor cursor, int offset) {
        // Reads CREATED_AT without a null check and relies on its NOT NULL constraint.
        SectionToContact entity = new SectionToContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // section_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contact_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_deleted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // SID
            new java.util.Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SectionToContact entity, int offset) {
        // Overwrites every field of the existing entity from the row, including id.
        entity.setSection_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIs_deleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SectionToContact entity, long rowId) {
        // The rowid that SQLite returns equals _id, because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SectionToContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SectionToContact entity) {
        // An entity without a local id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(SectionToContact entity) {
        super.attachEntity(entity);
        // Hands each attached entity this DAO's session, so getSection, getContact, delete,
        // refresh and update can reach the database.
        entity.__setDaoSession(daoSession);
    }

}
