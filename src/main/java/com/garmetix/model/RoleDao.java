/*
 * Maps Role objects to ROLE rows for greenDAO. Six leading columns hold the entity name and five
 * permission flags, followed by the shared _id, VALID, SID and timestamp columns. Each flag is a
 * nullable Boolean, stored as 1, 0 or NULL, so an unset permission stays distinct from a denied
 * one. The two bindValues overloads write the columns at index ordinal + 1, and readKey and both
 * readEntity overloads read them back at offset + ordinal, with the key at ordinal 6. CREATED_AT
 * is required: binding a Role whose createdAt is null fails.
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
 * DAO for table "ROLE" (entity {@link Role}):
 * the user's access rights (view, create, edit, assign, delete) per entity name.
 */
public class RoleDao extends AbstractDao<Role, Long> {

    public static final String TABLENAME = "ROLE";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the createTable column order; for example, Deletable is ordinal 5, so it
         * is bound at index 6 and read at offset + 5.
         */
        public final static Property EntityName = new Property(0, String.class, "entityName", false, "ENTITY_NAME");
        public final static Property Viewable = new Property(1, Boolean.class, "viewable", false, "VIEWABLE");
        public final static Property Creatable = new Property(2, Boolean.class, "creatable", false, "CREATABLE");
        public final static Property Editable = new Property(3, Boolean.class, "editable", false, "EDITABLE");
        public final static Property Assignable = new Property(4, Boolean.class, "assignable", false, "ASSIGNABLE");
        public final static Property Deletable = new Property(5, Boolean.class, "deletable", false, "DELETABLE");
        /**
         * The key is the seventh column, so it is bound at index 7 and read at offset + 6.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(7, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(8, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(9, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public RoleDao(DaoConfig config) {
        super(config);
    }
    
    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A unique SID stops two local rows from holding the same SID, and CREATED_AT NOT NULL
        // rejects a row without a creation time.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE\" (" + //
                "\"ENTITY_NAME\" TEXT," + // 0: entityName
                "\"VIEWABLE\" INTEGER," + // 1: viewable
                "\"CREATABLE\" INTEGER," + // 2: creatable
                "\"EDITABLE\" INTEGER," + // 3: editable
                "\"ASSIGNABLE\" INTEGER," + // 4: assignable
                "\"DELETABLE\" INTEGER," + // 5: deletable
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 6: id
                "\"VALID\" INTEGER," + // 7: valid
                "\"SID\" INTEGER UNIQUE ," + // 8: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 10: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Role entity) {
        // Cleared because the statement may be reused; each flag or value skipped below then binds
        // as NULL instead of the previous role's value.
        stmt.clearBindings();
 
        String entityName = entity.getEntityName();
        if (entityName != null) {
            stmt.bindString(1, entityName);
        }
 
        Boolean viewable = entity.getViewable();
        if (viewable != null) {
            // true is stored as 1 and false as 0; a null flag leaves the column NULL.
            stmt.bindLong(2, viewable ? 1L: 0L);
        }
 
        Boolean creatable = entity.getCreatable();
        if (creatable != null) {
            stmt.bindLong(3, creatable ? 1L: 0L);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(4, editable ? 1L: 0L);
        }
 
        Boolean assignable = entity.getAssignable();
        if (assignable != null) {
            stmt.bindLong(5, assignable ? 1L: 0L);
        }
 
        Boolean deletable = entity.getDeletable();
        if (deletable != null) {
            stmt.bindLong(6, deletable ? 1L: 0L);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 7 stays NULL and SQLite assigns the next AUTOINCREMENT key.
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
 
        // Bound with no null check because the column is NOT NULL; a null createdAt throws
        // NullPointerException before the statement runs.
        stmt.bindLong(10, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(11, updatedAt.getTime());
        }
    }

    /**
     * Makes the same bindings for Android's own statement type; the index numbers here must match
     * the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Role entity) {
        stmt.clearBindings();
 
        String entityName = entity.getEntityName();
        if (entityName != null) {
            stmt.bindString(1, entityName);
        }
 
        Boolean viewable = entity.getViewable();
        if (viewable != null) {
            stmt.bindLong(2, viewable ? 1L: 0L);
        }
 
        Boolean creatable = entity.getCreatable();
        if (creatable != null) {
            stmt.bindLong(3, creatable ? 1L: 0L);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(4, editable ? 1L: 0L);
        }
 
        Boolean assignable = entity.getAssignable();
        if (assignable != null) {
            stmt.bindLong(5, assignable ? 1L: 0L);
        }
 
        Boolean deletable = entity.getDeletable();
        if (deletable != null) {
            stmt.bindLong(6, deletable ? 1L: 0L);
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
        // With offset 0 the key is read from column 6; a NULL there gives a null key.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public Role readEntity(Cursor cursor, int offset) {
        // Each flag column is read as getShort != 0, so stored 1 gives true, 0 gives false and
        // NULL gives null; createdAt is read without a null check because its column is NOT NULL.
        Role entity = new Role( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // entityName
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // viewable
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // creatable
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // editable
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // assignable
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // deletable
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // valid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // SID
            new java.util.Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        // Fills an existing Role in place, in the same order and with the same null handling as
        // the constructor call above.
        entity.setEntityName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setViewable(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setCreatable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEditable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setAssignable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDeletable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setValid(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSID(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Role entity, long rowId) {
        // The rowId chosen by SQLite on insert becomes this role's local id, for example 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Role entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Role entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO store the assigned key and reload values into Role objects.
        return true;
    }
    
}
