/*
 * Maps AddressTag entities to the ADDRESS_TAG SQLite table for greenDAO. The Properties list gives
 * each column its index and names, createTable and dropTable issue the DDL, bindValues writes an
 * entity into a statement, and readKey and the readEntity methods rebuild entities from a cursor.
 * Column positions must agree across all of them: index n in Properties is parameter n+1 in bound
 * statements and cursor column offset+n when reading. Booleans are stored as 0/1 integers and
 * dates as epoch milliseconds.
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
 * DAO for table "ADDRESS_TAG".
*/
public class AddressTagDao extends AbstractDao<AddressTag, Long> {

    public static final String TABLENAME = "ADDRESS_TAG";

    /**
     * Properties of entity AddressTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position. It matches the order in
         * createTable and the offsets used in readEntity, so adding or reordering a column means
         * changing all of them together.
         */
        public final static Property Label = new Property(0, String.class, "label", false, "LABEL");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Valid = new Property(2, Boolean.class, "valid", false, "VALID");
        public final static Property SID = new Property(3, Long.class, "SID", false, "SID");
        public final static Property CreatedAt = new Property(4, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public AddressTagDao(DaoConfig config) {
        super(config);
    }
    
    public AddressTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SID is UNIQUE, so inserting a second row with the same non-null SID fails with a
        // constraint error, while several rows may hold a null SID. CREATED_AT is NOT NULL, and
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_TAG\" (" + //
                "\"LABEL\" TEXT," + // 0: label
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"VALID\" INTEGER," + // 2: valid
                "\"SID\" INTEGER UNIQUE ," + // 3: SID
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER);"); // 5: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressTag entity) {
        // Clearing first makes every field skipped below bind as NULL, instead of keeping a value
        // bound for the previous entity on the same reused statement.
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
            // valid is stored as an integer: true binds 1 and false binds 0, and readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(3, valid ? 1L: 0L);
        }
 
        Long SID = entity.getSID();
        if (SID != null) {
            stmt.bindLong(4, SID);
        }
        // createdAt is bound without a null check, so an entity must have it set before insert or
        // update. For example, a Date with getTime() 1000 is stored as 1000.
        stmt.bindLong(5, entity.getCreatedAt().getTime());
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressTag entity) {
        // Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
        // must be kept identical.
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
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset + 1; offset lets this entity's
        // columns start later in a wider cursor row.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    public AddressTag readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order of Properties. Each nullable column maps SQL NULL to
        // Java null, but CREATED_AT is read directly because the NOT NULL schema guarantees a
        // value.
        AddressTag entity = new AddressTag( //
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
    public void readEntity(Cursor cursor, AddressTag entity, int offset) {
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValid(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AddressTag entity, long rowId) {
        // The row id SQLite returns for the insert is the new _id value, since an INTEGER PRIMARY
        // KEY column is the rowid; storing it makes the entity's key match its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AddressTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressTag entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; a null id means the
        // entity has no row key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
