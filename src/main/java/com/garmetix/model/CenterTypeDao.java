/*
 * Maps CenterType objects to the CENTER_TYPE table for greenDAO. Properties fixes each field's
 * ordinal, field name and column name, and createTable lays out the columns in that same order.
 * Writes bind each field at ordinal plus one, and reads fetch it at the cursor offset plus the
 * ordinal, so the table layout, the ordinals and these methods must change together. The
 * autoincrement _id is the DAO key and is copied back into the entity after an insert.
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

public class CenterTypeDao extends AbstractDao<CenterType, Long> {

    public static final String TABLENAME = "CENTER_TYPE";

    /**
     * The name values double as the JSON keys that CenterType.setJSON reads, and the columnName
     * values feed its hand-written SQL.
     */
    public static class Properties {
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public CenterTypeDao(DaoConfig config) {
        super(config);
    }
    
    public CenterTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT is NOT NULL, which matches bindValues and readEntity treating createdAt as
        // always present; SID is UNIQUE, so no two rows can share a SID.
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER_TYPE\" (" +
                "\"LABEL\" TEXT," + // 0: label
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CENTER_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CenterType entity) {
        // Clearing first means any field left unbound below goes in as NULL, rather than keeping a
        // value from an earlier binding of this statement.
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
            // Booleans are stored as 1 or 0.
            stmt.bindLong(3, valid ? 1L : 0L);
        }
 
        Long offlineCode = entity.getSID();
        if (offlineCode != null) {
            stmt.bindLong(4, offlineCode);
        }
        // Bound without a null check, so an entity with a null createdAt throws
        // NullPointerException here; the NOT NULL column needs a value in any case.
        stmt.bindLong(5, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    /**
     * Same binding as the Database overload, for greenDAO's path that uses Android's
     * SQLiteStatement directly; the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CenterType entity) {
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
            stmt.bindLong(3, valid ? 1L : 0L);
        }

        Long offlineCode = entity.getSID();
        if (offlineCode != null) {
            stmt.bindLong(4, offlineCode);
        }
        stmt.bindLong(5, entity.getCreatedAt().getTime());
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is _id, which is the second column, hence offset + 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }
    
    @Override
    public CenterType readEntity(Cursor cursor, int offset) {
        // Any nonzero VALID reads as true, and CREATED_AT is read without a null check because the
        // column is NOT NULL.
        CenterType entity = new CenterType(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // valid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SID
            new Date(cursor.getLong(offset + 4)), // createdAt
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CenterType entity, int offset) {
        // Refreshes an existing object in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CenterType entity, long rowId) {
        // Writes the rowid that SQLite assigned back into id; because _id is INTEGER PRIMARY KEY,
        // that rowid is the new _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CenterType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CenterType entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
